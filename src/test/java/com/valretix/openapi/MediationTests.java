package com.valretix.openapi;

import com.valretix.ValreTixAdSDK;
import com.xy.sdk.XySdk;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import standin.Await;
import standin.StandInServer;

/** Starts the mediation SDK as the app does, against the stand-in server, and reads what it reported. */
final class MediationTests {
    private MediationTests() {
    }

    static void init() throws Exception {
        StandInServer.start();
        // Without this clear, reports() would also count requests of earlier tests and could reach
        // its count too soon.
        StandInServer.REQUESTS.clear();
        ValreTixAdSDK.init(RuntimeEnvironment.getApplication(), "valretix-app");
        // The XinYi SDK starts once per process and keeps its application; Robolectric makes one per test.
        Field initialized = XySdk.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        ((AtomicBoolean) initialized.get(null)).set(false);
    }

    /** A callback of the given type that records each call by its method name, and the ads an onLoaded gives. */
    static <T> T recorder(Class<T> type, List<String> events, List<Object> loaded) {
        InvocationHandler handler = (proxy, method, args) -> {
            events.add(method.getName());
            // Proxy passes null args for a method with no parameters. Only onLoaded with arguments
            // adds ads, and its first argument must be a List.
            if (method.getName().equals("onLoaded") && args != null) {
                loaded.addAll((List<?>) args[0]);
            }
            // Every callback method gets null, so a callback method with a primitive return type
            // would throw NullPointerException.
            return null;
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    /** The event types reported for a block (sent in parallel, so sorted), once there are the given number. */
    static String reports(String blockId, int count) {
        // The block id is matched with the following "&", so "banner-1" does not also match
        // "banner-10".
        Await.until(() -> StandInServer.requests("/valretix/report").stream()
                .filter(r -> r.contains("blockId=" + blockId + "&")).count() >= count);
        // Each request becomes just its eventType digits ("...eventType=3&..." gives "3"). They
        // sort as strings, so "10" comes before "2".
        return StandInServer.requests("/valretix/report").stream().filter(r -> r.contains("blockId=" + blockId + "&"))
                .map(r -> r.replaceAll(".*eventType=(\\d+).*", "$1")).sorted().collect(Collectors.joining(" "));
    }
}
