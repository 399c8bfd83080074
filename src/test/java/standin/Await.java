package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper, its clock going with real time, until a condition holds (answers from the stand-in server come
 * on other threads).
 */
public final class Await {
    private Await() {
    }

    /** The first value the supplier gives that is not null. */
    public static <T> T next(java.util.function.Supplier<T> supplier) {
        java.util.concurrent.atomic.AtomicReference<T> value = new java.util.concurrent.atomic.AtomicReference<>();
        // Keeps the first non-null value and stops calling the supplier, so a supplier that
        // consumes what it returns (such as getNextStartedActivity) loses nothing.
        until(() -> value.updateAndGet(v -> v != null ? v : supplier.get()) != null);
        return value.get();
    }

    public static void until(BooleanSupplier condition) {
        // Ten seconds of real time, then the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Moves the looper clock 10 ms and sleeps 10 ms, so its time keeps pace with real time
            // while other threads answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
