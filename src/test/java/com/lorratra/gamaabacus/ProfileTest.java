/*
 * Checks the teacher's profile screen and the edit forms of students, teachers and franchises. A
 * form loads the saved details and fills the country, state and district spinners in turn from
 * replies. places waits until that cascade has settled, and pick selects a spinner item by its
 * text. update presses the button and waits for the success toast. The tests then reopen the form,
 * or read the backend through saved, to check that the edits persisted.
 */
package com.lorratra.gamaabacus;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 and 8: the teacher's profile and editing one's own profile. */
public class ProfileTest extends AppTest {

    private static Object picked(Activity screen, int spinner) {
        return ((Spinner) screen.findViewById(spinner)).getSelectedItem();
    }

    /** Waits until the cascade of requests ends, and the spinners show the places. */
    private static void places(Activity screen, String country, String state, String district) {
        // A null district means the district spinner must have no adapter at all, as happens for a
        // state without districts.
        waitFor(() -> quiet() && country.equals(picked(screen, R.id.sp_countries)) && state.equals(picked(screen, R.id.sp_states))
                && (district == null ? ((Spinner) screen.findViewById(R.id.sp_districts)).getAdapter() == null
                : district.equals(picked(screen, R.id.sp_districts))));
    }

    private static void pick(Activity screen, int id, String name) {
        Spinner spinner = screen.findViewById(id);
        // Selects every position whose item equals the name. If nothing matches, the spinner stays
        // as it was.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(name)) {
                spinner.setSelection(i);
            }
        }
    }

    /** A field of the student's profile as the backend shows it. */
    private String saved(String studentId, String field) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST. The body is the form-encoded
        // student_id, and the field is read from the first element of student_details.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "app_ctrl/get_student_profile").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("student_id=" + studentId).getBytes(StandardCharsets.UTF_8));
        String reply = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new JSONObject(reply).getJSONArray("student_details").getJSONObject(0).getString(field);
    }

    private static void update(Activity screen) {
        // Clears earlier toasts, so a success message left over from a previous update cannot end
        // the wait.
        ShadowToast.reset();
        screen.findViewById(R.id.bt_update).performClick();
        waitFor(() -> "Updated successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the form from the home, checks the saved values, edits a field and the district, saves and reopens. */
    private static void editAndSave(Class<? extends Activity> home, int button, Class<? extends Activity> screen,
                                    int field, String saved, String edited) {
        Activity form = openFrom(home, button, screen);
        // Every profile form starts in Colombo, so switching to Gampaha shows both a changed field
        // and a changed place after saving.
        places(form, "Sri Lanka", "Western Province", "Colombo");
        assertEquals(saved, text(form, field));
        ((TextView) form.findViewById(field)).setText(edited);
        pick(form, R.id.sp_districts, "Gampaha");
        update(form);
        Activity again = Robolectric.buildActivity(screen).setup().get();
        places(again, "Sri Lanka", "Western Province", "Gampaha");
        assertEquals(edited, text(again, field));
    }

    @Test
    public void teacherProfileShowsTheTeachersDetails() {
        login("4", "Kumari Jayasinghe", "teacher", "");
        Activity info = openFrom(TeacherHomeActivity.class, R.id.bt_profile, TeacherBasicInfoActivity.class);
        waitFor(() -> text(info, R.id.tname).equals("Kumari Jayasinghe"));
        assertEquals("4", text(info, R.id.tv_teacher_id));
        assertEquals("Colombo Central", text(info, R.id.tv_franchise_name));
        // The age text starts with ", " as the screen shows it.
        assertEquals(", 31yrs", text(info, R.id.tv_age));
        assertEquals("kumari@colombo.example", text(info, R.id.tv_email));
    }

    @Test
    public void studentEditsTheProfile() {
        login("7", "Amaya Perera", "student", "Term 1");
        editAndSave(StudentHomeActivity.class, R.id.bt_profile, EditStudentActivity.class,
                R.id.et_mob, "0773000001", "0779999999");
    }

    @Test
    public void teacherEditsTheProfile() {
        login("4", "Kumari Jayasinghe", "teacher", "");
        editAndSave(TeacherHomeActivity.class, R.id.bt_edit_profile, EditTeacherActivity.class,
                R.id.et_p_exp, "5 years", "7 years");
        Activity info = openFrom(TeacherHomeActivity.class, R.id.bt_profile, TeacherBasicInfoActivity.class);
        // The experience edited in the form must also appear on the teacher's profile screen.
        waitFor(() -> text(info, R.id.tv_exp).equals("7 years"));
    }

    @Test
    public void franchiseEditsTheProfile() {
        login("2", "Colombo Central", "franchise", "");
        editAndSave(FranchiseHomeActivity.class, R.id.bt_profile, EditFranchiseActivity.class,
                R.id.et_name, "Ruwan Silva", "Ruwan P. Silva");
    }

    /** Update tapped once the saved details show, before the places arrive, saves the field and keeps the places. */
    private static void updateAtOnce(Class<? extends Activity> screen, int field, String edited) {
        Activity form = Robolectric.buildActivity(screen).create().get(); // setup() would let the places arrive first
        // Waits only for the saved field. The place spinners may still be empty when update is
        // pressed.
        waitFor(() -> !text(form, field).isEmpty());
        ((TextView) form.findViewById(field)).setText(edited);
        update(form);
        Activity again = Robolectric.buildActivity(screen).setup().get();
        // The reopened form must still show Colombo, so updating before the places loaded did not
        // overwrite them.
        places(again, "Sri Lanka", "Western Province", "Colombo");
        assertEquals(edited, text(again, field));
    }

    @Test
    public void updateAtOnceSavesTheFormAndTheTeachersHobbies() {
        login("7", "Amaya Perera", "student", "Term 1");
        updateAtOnce(EditStudentActivity.class, R.id.et_mob, "0779999999");
        login("4", "Kumari Jayasinghe", "teacher", "");
        updateAtOnce(EditTeacherActivity.class, R.id.et_hobbies, "Chess");
        login("2", "Colombo Central", "franchise", "");
        updateAtOnce(EditFranchiseActivity.class, R.id.et_name, "Ruwan P. Silva");
    }

    @Test
    public void anotherCountryReloadsTheStatesAndAStateWithoutDistrictsPostsZero() throws Exception {
        // Student 19 starts in Gampaha.
        login("19", "Senuri Liyanage", "student", "Term 1");
        Activity form = Robolectric.buildActivity(EditStudentActivity.class).setup().get();
        places(form, "Sri Lanka", "Western Province", "Gampaha");
        pick(form, R.id.sp_countries, "United States");
        // A new country reloads the states to their "select" placeholder, clears the district
        // spinner and shows "No Data !".
        places(form, "United States", "select", null);
        assertEquals("No Data !", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        pick(form, R.id.sp_states, "California");
        // California has no districts, so choosing it shows "No Data !" again. The wait also lets
        // its requests finish.
        waitFor(() -> quiet() && "No Data !".equals(ShadowToast.getTextOfLatestToast()));
        update(form);
        assertEquals("", saved("19", "district")); // district 0 names no place; a stale id would name one
        Activity again = Robolectric.buildActivity(EditStudentActivity.class).setup().get();
        // The reopened form shows California with no district adapter.
        places(again, "United States", "California", null);
    }
}
