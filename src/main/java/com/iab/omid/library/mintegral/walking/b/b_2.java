/*
 * AsyncTask base that holds a b_3 callback. When the background result arrives in onPostExecute,
 * the string goes to b, which hands the finished task to the registered listener.
 * a(ThreadPoolExecutor) runs the task on the given executor with no parameters.
 */
package com.iab.omid.library.mintegral.walking.b;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class b_2 extends AsyncTask {
    protected final b_3 b;
    private a a_4;

    public interface a {
        void a(b_2 task);
    }

    public b_2(b_3 callback) {
        this.b = callback;
    }

    public void a(a listener) {
        this.a_4 = listener;
    }

    public void a(ThreadPoolExecutor threadPoolExecutor) {
        executeOnExecutor(threadPoolExecutor, new Object[0]);
    }

    /**
     * Subclasses override this to use the result and then call super, so the listener still learns
     * that the task has finished.
     */
    protected void b(String str) {
        if (this.a_4 != null) {
            this.a_4.a(this);
        }
    }

    @Override
    protected void onPostExecute(Object obj) {
        b((String) obj);
    }

    public interface b_3 {
        void a(JSONObject jsonObject);

        JSONObject b();
    }
}
