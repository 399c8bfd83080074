/*
 * In the background, the task compares its JSON payload with the callback's last stored one. When
 * they differ, it stores the new payload and returns it as a string. Then it passes that string
 * with the double to a of the state publisher of each registered session whose id is in its set.
 */
package com.iab.omid.library.mintegral.walking.b;

import android.text.TextUtils;

import com.iab.omid.library.mintegral.adsession.g;

import java.util.HashSet;

import measurement.sdk.core.lib.internal.registry.SessionRegistry;
import measurement.sdk.core.lib.internal.util.JsonUtil;

import org.json.JSONObject;

public class f extends com.iab.omid.library.mintegral.walking.b.a {
    public f(b_2.b_3 callback, HashSet<String> sessionIds, JSONObject jsonData, double duration) {
        super(callback, sessionIds, jsonData, duration);
    }

    private void d(String str) {
        SessionRegistry registry = SessionRegistry.getInstance();
        if (registry != null) {
            for (g session : registry.getSessions()) {
                if (this.c.contains(session.getAdSessionId())) {
                    session.getAdSessionStatePublisher().a(str, this.e);
                }
            }
        }
    }

    @Override
    protected void b(String str) {
        // An unchanged payload yields null, which skips publishing. super.b still runs, so the
        // listener can start the next task.
        if (!TextUtils.isEmpty(str)) {
            d(str);
        }
        super.b(str);
    }

    protected String c(Object... params) {
        // nothing to publish when the data matches the last one
        if (JsonUtil.isSame(this.d_4, this.b.b())) {
            return null;
        }
        // The payload is stored before it is returned, so the next task whose payload isSame as
        // this one publishes nothing.
        this.b.a(this.d_4);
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
