/*
 * Checks the student, fee, exam, certificate, franchise and teacher lists under Robolectric: the
 * rows they show, how they page, how the search spinners narrow the results, and the detail
 * screens they open. Most helpers follow one pattern. They wait on a condition, idle the main
 * looper so posted work runs, and then read views. scrolledRow, line and names turn rows into
 * plain strings, so each check is a single assertEquals. The student search needs its steps in
 * order: finder opens it, inLK1 picks the state that has franchises, and find presses the button
 * and waits for the first page. pages checks paging by comparing adapter notifications with item
 * counts.
 */
package com.lorratra.gamaabacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorratra.gamaabacus.WebServices.VolleySingleton;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9-14: the lists of students, fees, exams, certificates, franchises and teachers. */
public class ListsTest extends AppTest {

    private static void idle() {
        // Advances the paused main looper by 100 ms of simulated time, so layout passes and posted
        // adapter updates run before the test reads any views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A row of a list, scrolled into view once it has arrived. */
    private static View scrolledRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out. So the row
        // must first exist (position 10 needs 11 items), then be scrolled to, then laid out by
        // idle().
        waitFor(() -> list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of some views of a row, joined by spaces. */
    private static String line(View row, int... ids) {
        // Each text is added with a leading space, and trim() drops only the outer ones. A text
        // that itself starts or ends with a space therefore leaves two spaces between parts, as in
        // "Colombo Central  Kumari Jayasinghe".
        String line = "";
        for (int id : ids) {
            line += " " + ((TextView) row.findViewById(id)).getText();
        }
        return line.trim();
    }

    /** The names in all rows of a list that has reached its last page. */
    private static String names(RecyclerView list) {
        String names = "";
        // The item count is reread on every pass, and each name gets a ';'. Two rows give "Kumari
        // Jayasinghe;Saman Wijesekara;".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names += line(scrolledRow(list, i), R.id.tv_name) + ";";
        }
        return names;
    }

    private static String filled(TextView view) {
        // Detail screens fill their fields after a reply arrives, so reading at once could return
        // an empty text.
        waitFor(() -> view.length() > 0);
        return view.getText().toString();
    }

    /**
     * Scrolls to the end after each page; the row counts after each reply, loading row included.
     * Checks that the list was told of each row added or removed.
     */
    private static String pages(RecyclerView list) {
        // The count lives in a one-element array so the anonymous observer can change it. It
        // starts at the current count, and each insert or remove notification moves it, so it ends
        // equal to getItemCount() only if every change was reported.
        int[] told = {list.getAdapter().getItemCount()};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told[0] += count;
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                told[0] -= count;
            }
        });
        String counts = "";
        int before = 0;
        while (true) {
            // seen is an effectively final copy for the lambda. The wait ends on the next change,
            // whether it grows the list or shrinks it.
            int seen = before;
            waitFor(() -> list.getAdapter().getItemCount() != seen);
            int now = list.getAdapter().getItemCount();
            assertEquals("rows told to the list", now, told[0]);
            counts += now + " ";
            // A drop in the count means the loading row was removed after the last page. For
            // students the counts are 11 (10 rows plus the loading row), then 15 (14 plus the
            // loading row), then 14, which is below 15, so the loop returns "11 15 14 ".
            if (now < before) {
                return counts;
            }
            before = now;
            idle();
            // Scrolling far past the end binds the last row, the loading row, which asks for the
            // next page.
            list.scrollBy(0, 100000);
        }
    }

    /**
     * Chooses a spinner item as a user does and waits for the spinner it narrows to be refilled.
     * (Robolectric's one-argument setSelection reports the choice twice, so the two-argument one.)
     */
    private static void choose(Spinner spinner, int position, Spinner narrowed) {
        // A refill shows up as a new adapter object on the narrowed spinner. With no narrowed
        // spinner the wait passes at once.
        Object old = narrowed == null ? null : narrowed.getAdapter();
        // The false argument turns off animation. Only this two-argument form reports the choice
        // once.
        spinner.setSelection(position, false);
        waitFor(() -> narrowed == null || narrowed.getAdapter() != old);
        idle();
    }

    /** The finder from the admin's home, filled; the state it preselects has no franchise. */
    private static FindStudentbyAd finder() {
        FindStudentbyAd find = openFrom(HomeActivity.class, R.id.bt_students, FindStudentbyAd.class);
        // Both the empty-state toast and the term spinner's adapter must be present before the
        // finder's spinners are used.
        waitFor(() -> "No Data !".equals(ShadowToast.getTextOfLatestToast()) && find.sp_term.getAdapter() != null);
        // Robolectric reports the preselection twice: let the second reply land too.
        waitFor(AppTest::quiet);
        return find;
    }

    private static FindStudentbyAd inLK1(FindStudentbyAd find) {
        // The test treats positions in listofstateids as positions in the state spinner.
        choose(find.sp_state, find.listofstateids.indexOf("LK-1"), find.sp_franchise);
        // The teacher spinner fills after the franchise spinner, so the extra wait and idle let
        // both settle.
        waitFor(() -> find.sp_teacher.getAdapter() != null);
        idle();
        return find;
    }

    private static StudentListActivity find(FindStudentbyAd find) {
        find.bt_find.performClick();
        StudentListActivity list = next(StudentListActivity.class);
        // A short list shows its loading row, which asks for the page past the end.
        waitFor(() -> list.isLastPage || list.studentListAdapter.getItemCount() > 10);
        return list;
    }

    /** The call button asks for CALL_PHONE and dials once it is granted. */
    private static void assertCallDials(Activity screen, View call, String number) {
        // Without the permission the first click only requests CALL_PHONE. The loop drains every
        // started activity and checks that each one is the permission request, so none of them
        // dials.
        call.performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the same click starts ACTION_CALL with the number as a
        // tel: URI.
        call.performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " " + number, dial.getAction() + " " + dial.getDataString());
    }

    @Test
    public void findStudentsOpensTheProfileWithIdCardAndCall() {
        login("1", "School Admin", "admin", "");
        RecyclerView list = find(inLK1(finder())).recyclerView;
        assertEquals("8 Term 2 Kavindu Silva", line(scrolledRow(list, 1), R.id.tv_sno, R.id.tv_id, R.id.tv_name));
        scrolledRow(list, 1).findViewById(R.id.img_view).performClick();
        StudentDetailActivity detail = next(StudentDetailActivity.class);
        // The trailing space matches convertCase, which ends every word with a space (see
        // detailScreensCapitaliseEachWord).
        assertEquals("Kavindu Silva ", filled(detail.tv_student_name));
        assertEquals("Colombo Central  Kumari Jayasinghe", line(detail.findViewById(android.R.id.content),
                R.id.tv_franchise_name, R.id.tv_teacher_name));

        detail.idcard.performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        // getRootView climbs from one dialog view to the whole card, so its sibling fields can be
        // read together.
        assertEquals("Kavindu Silva  8 Royal Primary School", line(card.findViewById(R.id.name).getRootView(),
                R.id.name, R.id.stud_id, R.id.school));
        card.findViewById(R.id.close).performClick();
        assertFalse(card.isShowing());

        assertCallDials(detail, detail.linear_call, "tel:0773000001");
    }

    @Test
    public void spinnersNarrowTheSearch() {
        login("1", "School Admin", "admin", "");
        FindStudentbyAd find = finder();
        // The preselected state has no franchises, so the franchise spinner has no adapter, and a
        // search finds nothing and shows "No Data" without the '!'.
        assertEquals(null, find.sp_franchise.getAdapter());
        assertEquals(0, find(find).studentListAdapter.getItemCount());
        assertEquals("No Data", ShadowToast.getTextOfLatestToast());

        inLK1(find);
        // Entry 0 of each list is the placeholder, "franchise" or "teacher".
        assertEquals("[franchise, Colombo Central, Gampaha North]", find.listoffranchises.toString());
        assertEquals("[teacher, Kumari Jayasinghe, Saman Wijesekara, Nadeesha Gunawardena]", find.listofteachers.toString());
        // Franchise 2 is Gampaha North, and picking it narrows the teachers to that franchise's
        // single teacher.
        choose(find.sp_franchise, 2, find.sp_teacher);
        assertEquals("[teacher, Nadeesha Gunawardena]", find.listofteachers.toString());
        choose(find.sp_teacher, 1, null);
        choose(find.sp_term, 2, null);
        assertEquals("Oshadi Ekanayake;", names(find(find).recyclerView));

        // Returning the franchise and term to their placeholders widens the search again. Only the
        // status filter at position 1 still narrows it.
        choose(find.sp_franchise, 0, find.sp_teacher);
        choose(find.sp_term, 0, null);
        choose(find.sp_status, 1, null);
        assertEquals("Chamod Abeysekara;Lahiru Samarasinghe;", names(find(find).recyclerView));
    }

    /** The state, franchise and teacher ids the finder sends to the student list. */
    private static String sent(FindStudentbyAd find) {
        // Robolectric records the intent without starting the list, so its extras can be read. A
        // missing extra would print "null", so "||" means all three ids were sent as empty
        // strings.
        find.bt_find.performClick();
        Intent list = shadowOf(find).getNextStartedActivity();
        return list.getStringExtra("state_id") + "|" + list.getStringExtra("franchise_id") + "|" + list.getStringExtra("teacher_id");
    }

    @Test
    public void stateSpinnerDropsTheOldFranchiseAndItsPlaceholderMeansAll() {
        login("1", "School Admin", "admin", "");
        FindStudentbyAd find = finder();
        // Remembers the preselected state, the one without franchises.
        int empty = find.sp_state.getSelectedItemPosition();
        inLK1(find);
        choose(find.sp_franchise, 1, find.sp_teacher);
        choose(find.sp_teacher, 1, null);
        // Returning to that state must drop the franchise and teacher picked under LK-1. The
        // expected string keeps only the state id.
        choose(find.sp_state, empty, find.sp_franchise);
        assertEquals(find.listofstateids.get(empty) + "||", sent(find));
        // Position 0 is the state placeholder. The franchise spinner then holds 3 entries (its
        // placeholder and both franchises), and all three ids go out empty.
        choose(find.sp_state, 0, find.sp_franchise);
        assertEquals(3, find.sp_franchise.getCount());
        assertEquals("||", sent(find));
    }

    @Test
    public void aFailedPageLoadsOnTheNextScrollAndTheLoadingRowIsABar() {
        login("1", "School Admin", "admin", "");
        RecyclerView students = find(inLK1(finder())).recyclerView;
        // Saves the backend address and points requests at port 1 on this machine, so the next
        // page load fails. The address is restored once the requests have settled.
        String backend = System.getProperty(VolleySingleton.SERVER_PROPERTY);
        System.setProperty(VolleySingleton.SERVER_PROPERTY, "http://127.0.0.1:1/");
        students.scrollBy(0, 100000);
        waitFor(() -> "Connection Failed".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, row 10 is still the loading row, shown as a ProgressBar.
        assertTrue(scrolledRow(students, 10) instanceof ProgressBar);
        waitFor(AppTest::quiet);
        System.setProperty(VolleySingleton.SERVER_PROPERTY, backend);
        // Scrolling back a little and then to the end again makes the loading row bind once more
        // and retry. This time 14 rows plus the loading row arrive, giving 15.
        students.scrollBy(0, -100);
        students.scrollBy(0, 100000);
        waitFor(() -> students.getAdapter().getItemCount() == 15);
        assertEquals("Imasha Karunaratne", line(scrolledRow(students, 10), R.id.tv_name));
    }

    @Test
    public void feeReceiptOpensItsDetails() {
        login("7", "Amaya Perera", "student", "Term 1");
        RecyclerView list = openFrom(StudentHomeActivity.class, R.id.bt_fees, FeeListActivity.class).fee_recyclerview;
        assertEquals("2 2019-01-07 Term fee R1002", line(scrolledRow(list, 1), R.id.tv_id, R.id.tv_date, R.id.tv_feetype, R.id.tv_receipt));
        scrolledRow(list, 1).findViewById(R.id.img_view).performClick();
        StudentFeeDetails receipt = next(StudentFeeDetails.class);
        assertEquals("R1002 Amaya Perera 7 Colombo Central Kumari Jayasinghe 6000", line(receipt.reciept.getRootView(),
                R.id.reciept, R.id.student_name, R.id.student_id, R.id.franchise, R.id.teacher, R.id.term_fee));
    }

    @Test
    public void franchiseSeesItsOwnExamsAndCertificates() {
        login("2", "Colombo Central", "franchise", "");
        RecyclerView exams = openFrom(FranchiseHomeActivity.class, R.id.bt_exams, ExamListActivity.class).recyclerview;
        // Nine exams plus the loading row give 10. Dropping the loading row at the last page gives
        // 9.
        assertEquals("10 9 ", pages(exams));
        assertEquals("2019-03-16 Colombo Central Term 1 Completed",
                line(scrolledRow(exams, 0), R.id.tv_exam_date, R.id.tv_franchise, R.id.tv_term, R.id.tv_status));
        RecyclerView certificates = openFrom(FranchiseHomeActivity.class, R.id.bt_certificates,
                CertificateListActivity.class).recyclerView;
        assertEquals("10 9 ", pages(certificates));
        assertEquals("C2019-003 Kavindu Silva Term 2", line(scrolledRow(certificates, 2), R.id.tv_cert_no, R.id.tv_name, R.id.tv_term));
    }

    @Test
    public void franchiseListOpensTheFranchiseProfile() {
        login("1", "School Admin", "admin", "");
        // The admin's home screen itself holds the franchise list.
        RecyclerView list = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.recyclerview);
        assertEquals("1 2 Colombo Central", line(scrolledRow(list, 0), R.id.tv_sno, R.id.tv_id, R.id.tv_name));
        assertEquals("2 3 Gampaha North", line(scrolledRow(list, 1), R.id.tv_sno, R.id.tv_id, R.id.tv_name));
        scrolledRow(list, 1).findViewById(R.id.img_view).performClick();
        DetailFranchiseActivity detail = next(DetailFranchiseActivity.class);
        assertEquals("Gampaha North ", filled(detail.tv_franchise_name));
        assertEquals("3 Dilani Fernando  Gampaha  11000", line(detail.tv_franchise_id.getRootView(),
                R.id.tv_franchise_id, R.id.tv_franchise_n, R.id.tv_district, R.id.tv_zip));
    }

    @Test
    public void teacherListOpensTheTeacherProfileWithCall() {
        login("2", "Colombo Central", "franchise", "");
        RecyclerView list = Robolectric.buildActivity(FranchiseHomeActivity.class).setup().get().findViewById(R.id.recyclerview);
        assertEquals("Kumari Jayasinghe;Saman Wijesekara;", names(list));
        scrolledRow(list, 1).findViewById(R.id.img_view).performClick();
        TeacherDetailActivity detail = next(TeacherDetailActivity.class);
        assertEquals("Saman Wijesekara ", filled(detail.tv_teacher_name));
        assertEquals("5 Colombo Central  Single", line(detail.tv_teacher_id.getRootView(),
                R.id.tv_teacher_id, R.id.tv_franchise_name, R.id.tv_marital_status));
        assertCallDials(detail, detail.linear_call, "tel:0772000001");
    }

    @Test
    public void listsLoadThePageAfterTheEndAndDropTheLoadingRowPastTheLast() {
        login("1", "School Admin", "admin", "");
        RecyclerView students = find(inLK1(finder())).recyclerView;
        // Each sequence rises while pages arrive and ends one lower when the loading row is
        // dropped. Row 10 exists only once a later page has loaded.
        assertEquals("11 15 14 Imasha Karunaratne", pages(students) + line(scrolledRow(students, 10), R.id.tv_name));
        RecyclerView fees = openFrom(HomeActivity.class, R.id.bt_fees, FeeListActivity.class).fee_recyclerview;
        assertEquals("6 11 13 12 R1011", pages(fees) + line(scrolledRow(fees, 10), R.id.tv_receipt));
        RecyclerView exams = openFrom(HomeActivity.class, R.id.bt_exams, ExamListActivity.class).recyclerview;
        assertEquals("11 14 13 2019-06-29 Gampaha North", pages(exams) + line(scrolledRow(exams, 10), R.id.tv_exam_date, R.id.tv_franchise));
        RecyclerView certificates = openFrom(HomeActivity.class, R.id.bt_certificates, CertificateListActivity.class).recyclerView;
        assertEquals("11 13 12 C2019-011", pages(certificates) + line(scrolledRow(certificates, 10), R.id.tv_cert_no));
    }

    @Test
    public void detailScreensCapitaliseEachWord() {
        // In the student screen, two spaces between words become one. The teacher and franchise
        // screens keep both. Every word is capitalised and followed by a space, and an empty
        // string comes back empty.
        assertEquals("Main Road ", new StudentDetailActivity().convertCase("main  ROAD"));
        assertEquals("Main  Road ", new TeacherDetailActivity().convertCase("main  ROAD"));
        assertEquals("Main  Road ", new DetailFranchiseActivity().convertCase("main  ROAD"));
        assertEquals("", new StudentDetailActivity().convertCase(""));
    }
}
