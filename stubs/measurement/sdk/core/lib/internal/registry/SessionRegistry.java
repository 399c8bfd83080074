/* Stand-in for the OMID session registry (outside code, not to be had here). */
package measurement.sdk.core.lib.internal.registry;

import com.iab.omid.library.mintegral.adsession.g;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionRegistry {
    private static final SessionRegistry INSTANCE = new SessionRegistry();
    private final Collection<g> sessions = new ConcurrentLinkedQueue<>();

    public static SessionRegistry getInstance() {
        return INSTANCE;
    }

    public Collection<g> getSessions() {
        return sessions;
    }
}
