/*
 * Runs the app from a command line: main starts a StubServer on a free port, points
 * VolleySingleton at it through a system property and runs the nested Launch class with JUnitCore,
 * so Robolectric drives the screens. Launch builds SplashActivity, then nextScreen advances the
 * main looper until the current screen finishes, builds the activity named by the started Intent
 * and prints its visible text. The login words reach Launch only through the start.login property,
 * which main sets before the run. Failure traces are printed and the process exits with status 1.
 */
package com.lorratra.gamaabacus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorratra.gamaabacus.WebServices.VolleySingleton;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;

/**
 * Starts the app as its host does: the stand-in backend runs, Robolectric launches SplashActivity,
 * waits out the splash and prints what the screen it reaches shows. Given a username and a
 * password, it logs in on that screen and prints the home screen too.
 */
public class Start {
    public static void main(String[] args) throws Exception {
        // Robolectric loads Launch anew in its own class loader: the login travels as a property.
        System.setProperty("start.login", String.join(" ", args).trim());
        // Port 0 lets the server take any free port; url() is read back on the next line, so the
        // property names the port actually bound.
        StubServer server = StubServer.start(0);
        // Set before JUnitCore runs Launch, so the app's requests built during the run find this
        // server.
        System.setProperty(VolleySingleton.SERVER_PROPERTY, server.url());
        // Failures inside Launch are gathered in the Result rather than thrown here.
        Result result = new JUnitCore().run(Launch.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Stopped before System.exit, which ends the process without running any later code.
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() {
            // setup() runs create, start and resume, so the splash work is queued on the main
            // looper before any idling.
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            screen = nextScreen(screen, Duration.ofSeconds(3));
            // No arguments give "", which splits to one empty element, so no login happens; only
            // exactly two words are taken as username and password.
            String[] login = System.getProperty("start.login").split("\\s+");
            if (login.length == 2) {
                ((EditText) screen.findViewById(R.id.et_username)).setText(login[0]);
                ((EditText) screen.findViewById(R.id.et_password)).setText(login[1]);
                screen.findViewById(R.id.bt_login).performClick();
                // The returned screen is not kept; nextScreen already prints it.
                nextScreen(screen, Duration.ofMillis(100));
            }
        }

        /** Runs the app for a while, opens the screen it started and prints it. */
        private static Activity nextScreen(Activity current, Duration wait) {
            // Stops once the screen finishes or after 50 rounds: with 3 s steps that is up to 150
            // s of looper time, with 100 ms steps 5 s.
            for (int i = 0; i < 50 && !current.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(wait);
                // A real pause gives threads outside the looper, such as network work, time to
                // post their results.
                sleep();
            }
            // Takes the earliest Intent not yet taken from the app's start queue and removes it.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                // When nothing was started, for example after a refused login, the latest toast
                // explains why; it prints null when no toast was shown.
                System.out.println("== " + current.getClass().getSimpleName() + " stays: " + ShadowToast.getTextOfLatestToast());
                return current;
            }
            // Built from the Intent itself so the new screen receives its extras.
            Activity screen = Robolectric.buildActivity(classOf(intent), intent).setup().get();
            for (int i = 0; i < 50; i++) { // replies from the backend, and the layout they bring
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                sleep();
            }
            System.out.println("== " + screen.getClass().getSimpleName());
            // The decor view is the window's root, so everything on screen is walked.
            print(screen.getWindow().getDecorView());
            return screen;
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> classOf(Intent intent) {
            try {
                // The class is loaded by this code's class loader, the one Robolectric set up for
                // Launch.
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void print(View view) {
            // Returning here skips the whole subtree, so children of a hidden group are never
            // printed.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                // Text wins over hint: an empty field with hint Password prints as "[Password]",
                // and an empty view with no hint prints nothing.
                String shown = text.getText().length() > 0 ? text.getText().toString()
                        : text.getHint() != null ? "[" + text.getHint() + "]" : "";
                if (!shown.isEmpty()) {
                    // EditText is tested first because it is also a TextView; other clickable text
                    // views, such as buttons, print as button.
                    System.out.println((view instanceof EditText ? "  field  " : view.isClickable() ? "  button " : "  text   ") + shown);
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i));
                }
            }
        }

        private static void sleep() {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
