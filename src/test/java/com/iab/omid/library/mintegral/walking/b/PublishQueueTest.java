/*
 * Checks, under Robolectric, how queued publish tasks reach ad sessions. Each task is built with
 * the shared callback, a set of session ids, a JSON state and a timestamp, and it is added to a
 * c_2 queue. The tests expect only the sessions named in the id set to receive anything. The
 * callback keeps one JSON snapshot field, so each task can read what the task before it stored.
 * Draining waits on the last task submitted, which relies on the tasks finishing in the order they
 * were queued.
 */
package com.iab.omid.library.mintegral.walking.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iab.omid.library.mintegral.adsession.g;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PublishQueueTest {
    private JSONObject snapshot;
    /**
     * Writes through a() and reads through b() on the same snapshot field, so a later task sees
     * the JSON an earlier task handed over.
     */
    private final b_2.b_3 callback = new b_2.b_3() {
        @Override
        public void a(JSONObject jsonObject) {
            snapshot = jsonObject;
        }

        @Override
        public JSONObject b() {
            return snapshot;
        }
    };

    private static void drain(b_2 last) throws InterruptedException {
        // Polls at most 500 times at 10 ms each, about five seconds in all, and idles the main
        // looper each time so that work posted there runs. It stops early once the task is
        // FINISHED and does not fail on timeout, leaving that to the assertions.
        for (int i = 0; i < 500 && last.getStatus() != android.os.AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void publishesChangedStatesInOrderToTheNamedSessions() throws Exception {
        g named = new g("named");
        g other = new g("other");
        HashSet<String> ids = new HashSet<>(Collections.singleton("named"));
        JSONObject state = new JSONObject().put("x", 1);
        c_2 queue = new c_2();

        f first = new f(callback, ids, state, 1.0);
        queue.b(first);
        f same = new f(callback, ids, new JSONObject().put("x", 1), 2.0);
        queue.b(same);
        drain(same);
        // The second task carries equal JSON at 2.0, yet the expected timestamp stays 1.0, so an
        // unchanged state must not be published again.
        assertEquals(state.toString(), named.getAdSessionStatePublisher().state);
        assertEquals(1.0, named.getAdSessionStatePublisher().timestamp, 0);
        // The other session's id is not in the set, so it must get nothing.
        assertNull(other.getAdSessionStatePublisher().state);

        // After d_2 and an empty-state task, the same x=1 state is queued again, and the expected
        // timestamp of 4.0 shows that it is published this time.
        d_2 clear = new d_2(callback);
        queue.b(clear);
        e empty = new e(callback, ids, new JSONObject(), 3.0);
        queue.b(empty);
        f again = new f(callback, ids, new JSONObject().put("x", 1), 4.0);
        queue.b(again);
        drain(again);
        assertEquals("{}", named.getAdSessionStatePublisher().emptyState);
        assertEquals(4.0, named.getAdSessionStatePublisher().timestamp, 0);
        assertNull(other.getAdSessionStatePublisher().emptyState);
    }
}
