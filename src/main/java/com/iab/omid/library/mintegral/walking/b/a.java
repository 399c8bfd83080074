/*
 * Base for tasks that carry a set of ad session ids, a JSON payload and a double that subclasses
 * pass to session publishers.
 */
package com.iab.omid.library.mintegral.walking.b;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class a extends b_2 {
    protected final HashSet<String> c;
    protected final JSONObject d_4;
    protected final double e;

    public a(b_2.b_3 callback, HashSet<String> sessionIds, JSONObject jsonData, double duration) {
        super(callback);
        // The ids are copied, so later changes to the caller's set do not reach the task.
        this.c = new HashSet<>(sessionIds);
        this.d_4 = jsonData;
        this.e = duration;
    }
}
