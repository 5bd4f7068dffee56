package com.valvilin.ucard;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.valvilin.stub.ApiServer;
import com.valvilin.ucard.net.ApiClient;

import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/** The host's part of a run: the API stand-in on loopback, and waiting for the app's requests. */
public final class Host {
    private static ApiServer server;
    /** Requests handed to the HTTP client and not yet done with (their answer posted to the main looper). */
    private static final AtomicInteger pending = new AtomicInteger();
    /**
     * The requests handed over since the last settle. Once a request is done, the HTTP client's message to
     * the main looper holds its handler only weakly: held here, a garbage collection can't drop the answer.
     */
    private static final List<Runnable> held = new CopyOnWriteArrayList<>();
    private static final ThreadPoolExecutor requests = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60,
            TimeUnit.SECONDS, new SynchronousQueue<>()) {
        @Override
        public Future<?> submit(Runnable task) {
            held.add(task);
            return super.submit(task);
        }

        @Override
        public void execute(Runnable command) {
            pending.incrementAndGet();
            super.execute(command);
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            pending.decrementAndGet();
        }
    };
    private static ApiClient client;

    /**
     * Starts the API stand-in with the sample data once, and points AppConfig at it. Called before each
     * test, it also makes FileProvider forget the folders of the test before, since each has its own app.
     */
    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = new ApiServer(new File("stubs/server/data"), new File("stubs/server/files"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("ucard.server", server.url());
        }
        watch();
        try {
            Field folders = FileProvider.class.getDeclaredField("sCache");
            folders.setAccessible(true);
            ((Map<?, ?>) folders.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /**
     * Runs the main looper until the app's requests are answered and handled: no request running on
     * the HTTP client's threads, none arriving at the stand-in, and nothing left on the main looper.
     */
    public static void settle() {
        watch();
        long end = System.currentTimeMillis() + 10000;
        int seen = -1;
        int quiet = 0;
        while (quiet < 8 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            int now = server == null ? 0 : server.requests.size();
            boolean busy = pending.get() > 0 || now != seen
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            seen = now;
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (quiet == 8) {
            held.clear();
        }
    }

    /** The screen's next started activity, once the image loader's threads have let it start (10 s at most). */
    public static Intent started(Activity screen) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return next;
    }

    /** Taps a view of the screen as the user does and lets the requests go. */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Host.settle();
    }

    static void type(Activity screen, int id, CharSequence text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Builds the activity that the given activity started last, from that very intent, and lets the requests go. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + " but " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Host.settle();
        return activity;
    }

    /** How many requests went to a path ending so. */
    static long asked(String pathEnd) {
        return server.requests.stream().filter(request -> request.path.endsWith(pathEnd)).count();
    }

    /** Runs the HTTP client's requests on the pool that settle() watches, from before the app's first request. */
    private static void watch() {
        if (ApiClient.getInstance() != client) {
            client = ApiClient.getInstance();
            client.setThreadPool(requests);
        }
    }
}
