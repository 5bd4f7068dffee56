package com.valvilin.ucard;

import android.os.Looper;

import com.valvilin.stub.ApiServer;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/** The host's part of a run: the API stand-in on loopback, and waiting for the app's requests. */
public final class Host {
    private static ApiServer server;

    /** Starts the API stand-in with the sample data once, and points AppConfig at it. */
    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = new ApiServer(new File("stubs/server/data"), new File("stubs/server/files"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("ucard.server", server.url());
        }
        return server;
    }

    /** Runs the main looper until the requests in flight are answered and handled. */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        int seen = server == null ? 0 : server.requests.size();
        long end = quietSince + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            int now = server == null ? 0 : server.requests.size();
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
