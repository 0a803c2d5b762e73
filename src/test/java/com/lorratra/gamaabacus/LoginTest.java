/*
 * Checks launching, logging in and logging out under Robolectric. launchLeadsTo runs the splash
 * screen, lets its delayed work run, and expects the splash to finish and the given screen to
 * start next. The login helper stores a user, so the next launch is routed by that user's type.
 * submit fills a fresh login screen and presses log-in, and the test then reads the toast, the
 * stored user and the started screen.
 */
package com.lorratra.gamaabacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the launch, log-in and log-out. */
public class LoginTest extends AppTest {

    private static void launchLeadsTo(Class<? extends Activity> screen) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances simulated time by 3 seconds, so work the splash posted with a delay within that
        // time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        next(screen);
    }

    @Test
    public void launchOpensTheScreenOfTheStoredLogin() {
        // No user is stored yet, so the launch must reach the login screen.
        launchLeadsTo(FirstScreenActivity.class);
        login("7", "Amaya Perera", "student", "Term 1");
        launchLeadsTo(StudentHomeActivity.class);
        login("4", "Teacher", "teacher", "");
        launchLeadsTo(TeacherHomeActivity.class);
        // The user type here is capitalised, and the launch must still reach the franchise home.
        login("2", "Franchise", "Franchise", "");
        launchLeadsTo(FranchiseHomeActivity.class);
        login("1", "Admin", "admin", "");
        launchLeadsTo(HomeActivity.class);
    }

    private static FirstScreenActivity submit(String username, String password) {
        FirstScreenActivity screen = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_username)).setText(username);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.bt_login).performClick();
        return screen;
    }

    @Test
    public void loginStoresTheUserAndOpensItsHome() {
        // A wrong password must show a toast, keep the login screen open, store nothing and start
        // no screen.
        FirstScreenActivity wrong = submit("student1", "nope");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());
        assertFalse(SharedPrefManager.getInstance(app()).isLoggedIn());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        FirstScreenActivity good = submit("student1", "student123");
        waitFor(good::isFinishing);
        User user = SharedPrefManager.getInstance(app()).getUser();
        assertEquals("7", user.getUser_id());
        assertEquals("student", user.getUser_type());
        assertEquals("Term 1", user.getExam_term());
        next(StudentHomeActivity.class);

        waitFor(submit("teacher1", "teacher123")::isFinishing);
        // The teacher's exam term is stored as an empty string, not null.
        assertEquals("", SharedPrefManager.getInstance(app()).getUser().getExam_term());
        next(TeacherHomeActivity.class);
    }

    @Test
    public void logoutClearsTheUserAndShowsTheLoginScreen() {
        login("1", "Admin", "admin", "");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.bt_logout).performClick();
        assertTrue(home.isFinishing());
        assertFalse(SharedPrefManager.getInstance(app()).isLoggedIn());
        // peek leaves the intent queued, so next() can still take and check it.
        int flags = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getFlags();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, flags & Intent.FLAG_ACTIVITY_CLEAR_TASK); // no way back into the home
        next(FirstScreenActivity.class);
        // After logging out, a fresh launch must go to the login screen.
        launchLeadsTo(FirstScreenActivity.class);
    }
}
