package standin;

import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps each authority's roots for the process, and Robolectric gives every test its own app directories:
 * forget the roots of earlier tests.
 */
public final class FileProviderCache {
    private FileProviderCache() {
    }

    public static void clear() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        // The map itself is the lock, so the clear does not overlap a lookup that synchronizes on
        // it.
        synchronized (cache.get(null)) {
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }
}
