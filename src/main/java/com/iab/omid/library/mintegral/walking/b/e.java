/*
 * In the background, the task returns its JSON payload as a string. Then, in onPostExecute, it
 * passes that string and the double to b of the state publisher of each registered session whose
 * id is in its set. After publishing, it notifies the listener through super.b.
 */
package com.iab.omid.library.mintegral.walking.b;

import com.iab.omid.library.mintegral.adsession.g;

import java.util.HashSet;

import measurement.sdk.core.lib.internal.registry.SessionRegistry;

import org.json.JSONObject;

public class e extends com.iab.omid.library.mintegral.walking.b.a {
    public e(b_2.b_3 callback, HashSet<String> sessionIds, JSONObject jsonData, double duration) {
        super(callback, sessionIds, jsonData, duration);
    }

    private void d(String str) {
        SessionRegistry registry = SessionRegistry.getInstance();
        // With no registry, nothing is published, but super.b still runs, so the queue moves on.
        if (registry != null) {
            for (g session : registry.getSessions()) {
                if (this.c.contains(session.getAdSessionId())) {
                    session.getAdSessionStatePublisher().b(str, this.e);
                }
            }
        }
    }

    @Override
    protected void b(String str) {
        d(str);
        // Publishing happens before super.b, so the next queued task starts only after the
        // sessions have received the data.
        super.b(str);
    }

    protected String c(Object... params) {
        return this.d_4.toString();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return c(params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        b((String) obj);
    }
}
