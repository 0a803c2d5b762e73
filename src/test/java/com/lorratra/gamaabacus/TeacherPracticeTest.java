/*
 * Drives the teacher's practice screens through Robolectric: the term, week, day and type lists,
 * then the addition/subtraction and multiplication/division question screens, which show the
 * answer on request instead of grading one. The list screens record each choice in the MyPref
 * shared preferences, read back by pref, and tests that build the type screen directly write those
 * keys first. The exam helper builds the Intent a type row would start, and walk drives either
 * question screen through Next, Previous, Show answer, the speaker and Finish. Further tests cover
 * a reply that is not JSON, an exam without questions and restoring the sound on leaving.
 */
package com.lorratra.gamaabacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorratra.gamaabacus.WebServices.VolleySingleton;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 6: the teacher's practice, from the home screen to the questions. */
public class TeacherPracticeTest extends AppTest {

    private static String pref(String key) {
        // Returns null when the key was never written.
        return app().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString(key, null);
    }

    private static int sum(List<String> numbers) {
        int sum = 0;
        for (String number : numbers) {
            // parseInt throws on anything but an integer; numbers 3, 5 and 2 give 10, the expected
            // addition answer.
            sum += Integer.parseInt(number);
        }
        return sum;
    }

    @Test
    public void teacherOpensAnAdditionAndShowsItsAnswer() {
        login("4", "Teacher", "teacher", "");
        TeachersTermActivity terms = openFrom(TeacherHomeActivity.class, R.id.bt_exams, TeachersTermActivity.class);
        View first = row(terms.findViewById(R.id.recyclerview), 0);
        // Rows are numbered from 1, so the fourth row shows 4.
        assertEquals("1", text(first, R.id.no));
        assertEquals("4", text(row(terms.findViewById(R.id.recyclerview), 3), R.id.no));
        first.performClick();
        TeachersAbacus weeks = next(TeachersAbacus.class);
        // Tapping a term row saves its name before the week list opens; the week and day taps
        // below save their ids the same way.
        assertEquals("Term 1", pref("term_name"));
        assertEquals(12, ((RecyclerView) weeks.findViewById(R.id.exam_term_recyclerview)).getAdapter().getItemCount());
        row(weeks.findViewById(R.id.exam_term_recyclerview), 0).performClick();
        assertEquals("1", pref("week_id"));
        TeachersDayActivity days = next(TeachersDayActivity.class);
        assertEquals(7, ((RecyclerView) days.findViewById(R.id.exam_day_recyclerview)).getAdapter().getItemCount());
        row(days.findViewById(R.id.exam_day_recyclerview), 0).performClick();
        assertEquals("1", pref("day_id"));
        TeachersExamType types = next(TeachersExamType.class);
        View addition = row(types.findViewById(R.id.recyclerview), 0);
        assertEquals("A1 -", text(addition, R.id.identifier));
        assertEquals("( + )", text(addition, R.id.type));
        assertEquals("1", text(addition, R.id.tv_digit));
        assertEquals("3", text(addition, R.id.tv_no_row));
        addition.performClick();

        TeachersExamsActivity exam = next(TeachersExamsActivity.class);
        waitFor(() -> text(exam, R.id.tv_question_no).equals("1"));
        List<String> numbers = exam.questions.get(0).questions;
        assertEquals(3, numbers.size());
        assertEquals(numbers.get(2), text(row(exam.findViewById(R.id.question_recyclerview), 2), R.id.tv_questions));
        // The last words spoken for an addition are " that is".
        assertEquals(" that is", shadowOf(exam.t1).getLastSpokenText());
        exam.findViewById(R.id.show_ans).performClick();
        assertEquals(View.VISIBLE, exam.findViewById(R.id.cardans).getVisibility());
        assertEquals(String.valueOf(sum(numbers)), text(exam, R.id.et_answer));
    }

    private static Intent exam(String id, String type) {
        // A type that occurs in "Addition Subtraction" selects TeachersExamsActivity; any other,
        // such as "Division", selects TeachersMulDivExam.
        return new Intent(app(), "Addition Subtraction".contains(type) ? TeachersExamsActivity.class : TeachersMulDivExam.class)
                .putExtra("id", id).putExtra("digit", "2").putExtra("row", "2").putExtra("time", "60")
                .putExtra("question_count", "5").putExtra("operation_type", type);
    }

    @Test
    public void eachTypeOpensItsScreen() {
        login("4", "Teacher", "teacher", "");
        app().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("term_name", "Term 1")
                .putString("week_id", "1").putString("day_id", "1").commit();
        TeachersExamType types = Robolectric.buildActivity(TeachersExamType.class).setup().get();
        String[] signs = {"( + )", "( - )", "( * )", "( / )"};
        String[] names = {"Addition", "Subtraction", "Multiplication", "Division"};
        for (int i = 0; i < 4; i++) {
            View type = row(types.findViewById(R.id.recyclerview), i);
            assertEquals(signs[i], text(type, R.id.type));
            type.performClick();
            // Taking the Intent empties the start queue, so the next row's check sees only its
            // own.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Comparing components checks that each type opens the matching screen class.
            assertEquals(exam(String.valueOf(i + 1), names[i]).getComponent(), started.getComponent());
            assertEquals(String.valueOf(i + 1), started.getStringExtra("id"));
            assertEquals(names[i], started.getStringExtra("operation_type"));
        }
    }

    /** Walks a screen of five questions from end to end, the speaker off for part of the way. */
    private static void walk(Activity screen, TextToSpeech voice) {
        View finish = screen.findViewById(R.id.bt_finish);
        View card = screen.findViewById(R.id.cardans);
        waitFor(() -> text(screen, R.id.tv_question_no).equals("1"));
        assertEquals("5", text(screen, R.id.tv_total_qs));
        // The count before muting; it must stay the same while the speaker is off.
        int spoken = shadowOf(voice).getSpokenTextList().size();
        assertTrue(spoken > 0);
        screen.findViewById(R.id.img_speaker).performClick();
        // Previous on question 1 stays on question 1.
        screen.findViewById(R.id.previous).performClick();
        assertEquals("1", text(screen, R.id.tv_question_no));
        for (int number = 2; number <= 5; number++) {
            // Finish stays hidden until question 5 is reached.
            assertEquals(View.GONE, finish.getVisibility());
            screen.findViewById(R.id.next).performClick();
            assertEquals(String.valueOf(number), text(screen, R.id.tv_question_no));
        }
        assertEquals(View.VISIBLE, finish.getVisibility());
        assertEquals(spoken, shadowOf(voice).getSpokenTextList().size());
        screen.findViewById(R.id.show_ans).performClick();
        // Next on the last question stays on 5 and hides the shown answer again.
        screen.findViewById(R.id.next).performClick();
        assertEquals("5", text(screen, R.id.tv_question_no));
        assertEquals(View.GONE, card.getVisibility());
        screen.findViewById(R.id.previous).performClick();
        assertEquals("4", text(screen, R.id.tv_question_no));
        // Stepping back from 5 hides Finish again.
        assertEquals(View.GONE, finish.getVisibility());
        screen.findViewById(R.id.img_speaker).performClick();
        screen.findViewById(R.id.next).performClick();
        // With the speaker back on, moving to question 5 speaks again.
        assertTrue(shadowOf(voice).getSpokenTextList().size() > spoken);
        assertFalse(screen.isFinishing());
        finish.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nextPreviousAndFinishAtTheEnds() {
        login("4", "Teacher", "teacher", "");
        TeachersExamsActivity sub = Robolectric.buildActivity(TeachersExamsActivity.class, exam("2", "Subtraction")).setup().get();
        walk(sub, sub.t1);
        // Only create runs here, so the engine's readiness is reported by hand before walking.
        TeachersMulDivExam div = Robolectric.buildActivity(TeachersMulDivExam.class, exam("4", "Division")).create().get();
        shadowOf(div.t1).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        walk(div, div.t1);
    }

    @Test
    public void mulDivShowsBothNumbersTheOperatorAndTheAnswer() {
        login("4", "Teacher", "teacher", "");
        String[] types = {"Multiplication", "Division"};
        for (int i = 0; i < 2; i++) {
            TeachersMulDivExam exam = Robolectric.buildActivity(TeachersMulDivExam.class, exam(3 + i + "", types[i])).create().get();
            shadowOf(exam.t1).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            waitFor(() -> text(exam, R.id.tv_question_no).equals("1"));
            int first = Integer.parseInt(text(exam, R.id.fdigit));
            int second = Integer.parseInt(text(exam, R.id.sdigit));
            assertEquals(i == 0 ? "*" : "/", text(exam, R.id.operator));
            assertTrue(shadowOf(exam.t1).getSpokenTextList().contains(i == 0 ? "multiply" : "divide"));
            exam.findViewById(R.id.show_ans).performClick();
            assertEquals(View.VISIBLE, exam.findViewById(R.id.cardans).getVisibility());
            // The expected value uses Java int division, so numbers 7 and 2 would give 3.
            assertEquals(String.valueOf(i == 0 ? first * second : first / second), text(exam, R.id.et_answer));
        }
    }

    /** A reply that is not the expected JSON closes the wait dialog of the terms and of the exam types. */
    @Test
    public void aBrokenReplyClosesTheWaitDialog() throws Exception {
        login("4", "Teacher", "teacher", "");
        app().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("term_name", "Term 1")
                .putString("week_id", "1").putString("day_id", "1").commit();
        // Port 0 lets the system choose a free port, read back below for the URL.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            // Length 0 sends a chunked body of unknown length.
            exchange.sendResponseHeaders(200, 0);
            // The body is HTML, which cannot be parsed as the expected JSON.
            exchange.getResponseBody().write("<html>".getBytes());
            exchange.close();
        });
        broken.start();
        // Points the app's requests at this server instead of the StubServer.
        System.setProperty(VolleySingleton.SERVER_PROPERTY, "http://127.0.0.1:" + broken.getAddress().getPort() + "/");
        TeachersTermActivity terms = openFrom(TeacherHomeActivity.class, R.id.bt_exams, TeachersTermActivity.class);
        TeachersExamType types = Robolectric.buildActivity(TeachersExamType.class).setup().get();
        waitFor(AppTest::quiet);
        // The server is stopped before the checks; both dialogs must already be closed by then.
        broken.stop(0);
        assertFalse(terms.proDialog.isShowing());
        assertFalse(types.proDialog.isShowing());
    }

    /** After a reply with a false status (exam 0 does not exist), next, previous and show answer do nothing. */
    @Test
    public void buttonsWithoutQuestionsDoNothing() {
        login("4", "Teacher", "teacher", "");
        // Exam id 0 gets a reply with a false status, so both screens hold no questions.
        Activity[] screens = {Robolectric.buildActivity(TeachersExamsActivity.class, exam("0", "Addition")).setup().get(),
                Robolectric.buildActivity(TeachersMulDivExam.class, exam("0", "Division")).setup().get()};
        waitFor(AppTest::quiet);
        for (Activity screen : screens) {
            for (int button : new int[] {R.id.next, R.id.previous, R.id.show_ans}) {
                screen.findViewById(button).performClick();
            }
            // The answer card stays hidden after tapping every button.
            assertEquals(View.GONE, screen.findViewById(R.id.cardans).getVisibility());
        }
    }

    /** Leaving an exam with the speaker off gives the music stream its sound back and frees the voice. */
    @Test
    public void leavingAMutedExamRestoresTheSound() {
        login("4", "Teacher", "teacher", "");
        ActivityController<TeachersExamsActivity> add = Robolectric.buildActivity(TeachersExamsActivity.class, exam("1", "Addition")).setup();
        ActivityController<TeachersMulDivExam> mul = Robolectric.buildActivity(TeachersMulDivExam.class, exam("3", "Multiplication")).setup();
        waitFor(AppTest::quiet);
        for (ActivityController<? extends Activity> screen : List.of(add, mul)) {
            AudioManager audio = (AudioManager) screen.get().getSystemService(Context.AUDIO_SERVICE);
            screen.get().findViewById(R.id.img_speaker).performClick();
            // Turning the speaker off mutes the music stream.
            assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
            screen.get().findViewById(R.id.bt_finish).performClick();
            // Running pause, stop and destroy must unmute it again.
            screen.pause().stop().destroy();
            assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        }
        // Only the addition screen's speech engine is checked for shutdown.
        assertTrue(shadowOf(add.get().t1).isShutdown());
    }
}
