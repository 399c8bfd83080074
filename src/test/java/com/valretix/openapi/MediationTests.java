package com.valretix.openapi;

import com.valretix.ValreTixAdSDK;

import org.robolectric.RuntimeEnvironment;

import java.util.stream.Collectors;

import standin.Await;
import standin.StandInServer;

/** Starts the mediation SDK as the app does, against the stand-in server, and reads what it reported. */
final class MediationTests {
    private MediationTests() {
    }

    static void init() throws Exception {
        StandInServer.start();
        StandInServer.REQUESTS.clear();
        ValreTixAdSDK.init(RuntimeEnvironment.getApplication(), "valretix-app");
    }

    /** The event types reported for a block (sent in parallel, so sorted), once there are the given number. */
    static String reports(String blockId, int count) {
        Await.until(() -> StandInServer.requests("/valretix/report").stream()
                .filter(r -> r.contains("blockId=" + blockId + "&")).count() >= count);
        return StandInServer.requests("/valretix/report").stream().filter(r -> r.contains("blockId=" + blockId + "&"))
                .map(r -> r.replaceAll(".*eventType=(\\d+).*", "$1")).sorted().collect(Collectors.joining(" "));
    }
}
