package com.lorratra.gamaabacus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorratra.gamaabacus.WebServices.VolleySingleton;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StubServer;

/**
 * Base of the app's tests: each test gets a fresh stand-in backend, the app pointed at it, and
 * the app's singletons cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startBackend() throws Exception {
        clearSingletons();
        server = StubServer.start(0);
        System.setProperty(VolleySingleton.SERVER_PROPERTY, server.url());
    }

    @After
    public void stopBackend() throws Exception {
        clearSingletons();
        server.stop();
    }

    private static void clearSingletons() throws Exception {
        Field volley = VolleySingleton.class.getDeclaredField("mInstance");
        volley.setAccessible(true);
        VolleySingleton old = (VolleySingleton) volley.get(null);
        if (old != null) {
            Field queue = VolleySingleton.class.getDeclaredField("mRequestQueue");
            queue.setAccessible(true);
            ((com.android.volley.RequestQueue) queue.get(old)).stop();
        }
        volley.set(null, null);
        Field prefs = SharedPrefManager.class.getDeclaredField("mInstance");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a logged-in user as the log-in screen does, through a screen's context. */
    protected static void login(String id, String name, String type, String term) {
        Activity screen = Robolectric.buildActivity(FirstScreenActivity.class).create().get();
        SharedPrefManager.getInstance(screen).userLogin(new User(id, name, type, term));
    }

    /** Runs the main looper until the condition holds, as replies arrive from the backend. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Whether every request the app has sent is answered and its reply handled. A reply may send
     * the next request of a cascade before it ends, so quiet means no more replies are coming.
     */
    protected static boolean quiet() {
        try {
            Field volley = VolleySingleton.class.getDeclaredField("mInstance");
            volley.setAccessible(true);
            Object instance = volley.get(null);
            if (instance == null) {
                return true;
            }
            Field queue = VolleySingleton.class.getDeclaredField("mRequestQueue");
            queue.setAccessible(true);
            Field current = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            java.util.Set<?> requests = (java.util.Set<?>) current.get(queue.get(instance));
            synchronized (requests) {
                return requests.isEmpty();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the home and taps the button that opens the screen. */
    protected static <T extends Activity> T openFrom(Class<? extends Activity> home, int button, Class<T> screen) {
        Robolectric.buildActivity(home).setup().get().findViewById(button).performClick();
        return next(screen);
    }

    /** The text of a view of a screen or of a row. */
    protected static String text(Object screenOrRow, int id) {
        View parent = screenOrRow instanceof Activity ? ((Activity) screenOrRow).getWindow().getDecorView() : (View) screenOrRow;
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A row of a list once it has arrived, after a layout pass tall enough for every row. */
    protected static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 9000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next screen the app started, launched as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
            fail("expected " + screen.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
