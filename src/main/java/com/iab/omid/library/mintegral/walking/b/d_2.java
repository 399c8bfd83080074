/*
 * A task whose background step passes a null JSON object to the callback's a and returns a null
 * result.
 */
package com.iab.omid.library.mintegral.walking.b;

public class d_2 extends b_2 {
    public d_2(b_2.b_3 callback) {
        super(callback);
    }

    protected String c(Object... params) {
        this.b.a(null);
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return c(params);
    }
}
