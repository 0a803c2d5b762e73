/*
 * Drives the student's exam flow through Robolectric, from the home screen through the week and
 * day lists to the exam list, an exam, its result and the checked answers; the oral exam screen is
 * built straight from an Intent. The helpers chain: examList reaches the list, startExam taps a
 * row and confirms, begin reports the speech engine ready and passes the voice dialog, answer
 * types and taps, and result waits for the result figures. The main looper moves only when a test
 * calls idle, so timers are stepped by exact amounts. assertResult joins right, wrong, skipped,
 * count and time into one string, so a failure shows all five.
 */
package com.lorratra.gamaabacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.lorratra.gamaabacus.Models.QuestionModel;
import com.lorratra.gamaabacus.WebServices.VolleySingleton;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 to 5: the student's exams, their result and the checked answers. */
public class StudentExamTest extends AppTest {
    /**
     * Colour of rows not yet sat; the tests below expect other colours once an exam is finished.
     */
    private static final int RED = Color.parseColor("#c42116");

    private static void idle(long millis) {
        // Advances Robolectric's clock by the given time and runs the main-looper tasks due by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int colour(View row) {
        // The cast holds only while the row's linear view has a plain colour background.
        return ((ColorDrawable) row.findViewById(R.id.linear).getBackground()).getColor();
    }

    /** Student 7 goes from the home to Exams, week 1, day 1: the exam list of Term 1 shows. */
    private static TestTermActivity examList() {
        login("7", "Amaya Perera", "student", "Term 1");
        AbacusActivity weeks = openFrom(StudentHomeActivity.class, R.id.bt_exams, AbacusActivity.class);
        assertEquals("Term 1", weeks.term.getText().toString());
        // The term has 12 weeks and each week 7 days, as the next adapter count checks.
        assertEquals(12, weeks.exam_term_recyclerview.getAdapter().getItemCount());
        row(weeks.exam_term_recyclerview, 0).performClick();
        DayActivity days = next(DayActivity.class);
        assertEquals(7, days.exam_day_recyclerview.getAdapter().getItemCount());
        row(days.exam_day_recyclerview, 0).performClick();
        return shown(next(TestTermActivity.class));
    }

    private static TestTermActivity shown(TestTermActivity list) {
        // Rows can be read only after an adapter is attached, which this waits for.
        waitFor(() -> list.recyclerView.getAdapter() != null);
        return list;
    }

    private static View dialogButton(int id) {
        // The latest dialog is cast to the support AlertDialog whose layout carries the ok and
        // cancel ids.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(id);
    }

    /** Taps row i, confirms, lets the speech engine start and OK the voice dialog: question 1 shows. */
    private static <T extends Activity> T startExam(TestTermActivity list, int i, Class<T> screen) {
        row(list.recyclerView, i).performClick();
        dialogButton(R.id.ok).performClick();
        return begin(next(screen));
    }

    private static <T extends Activity> T begin(T exam) {
        // The shadow engine never reports readiness itself, so onInit is called by hand with
        // SUCCESS.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // At 2999 ms the OK button is still hidden; the extra 1 ms reaches the 3000 ms mark where
        // it can be tapped.
        idle(2999);
        assertEquals(View.GONE, dialogButton(R.id.ok).getVisibility());
        idle(1);
        dialogButton(R.id.ok).performClick();
        TextView total = exam.findViewById(R.id.tv_total_qs);
        // The total is filled only once the questions have been received.
        waitFor(() -> total.length() > 0);
        assertEquals("5", total.getText().toString());
        assertEquals("1", ((TextView) exam.findViewById(R.id.tv_question_no)).getText().toString());
        return exam;
    }

    private static List<String> spoken() {
        // Reads the most recent speech engine, so after a second exam or a recreate it lists only
        // the new screen's words.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    private static void answer(Activity exam, String text, int button) {
        ((EditText) exam.findViewById(R.id.et_answer)).setText(text);
        // The button decides the move: next, previous, finish or skip.
        exam.findViewById(button).performClick();
    }

    private static ResultActivity result() {
        ResultActivity result = next(ResultActivity.class);
        waitFor(() -> result.tv_question_count.length() > 0);
        return result;
    }

    private static void assertResult(ResultActivity result, String right, String wrong, String skipped, String time) {
        // For example "4/1/0/5/6" means 4 right, 1 wrong, 0 skipped, 5 questions and 6 s.
        assertEquals(right + "/" + wrong + "/" + skipped + "/5/" + time,
                result.tv_right_answer.getText() + "/" + result.tv_wrong_answer.getText() + "/"
                        + result.skiped_questions.getText() + "/" + result.tv_question_count.getText() + "/"
                        + result.tv_answering_time.getText());
    }

    @Test
    public void addSubExamFromHomeToCheckedAnswers() {
        TestTermActivity list = examList();
        // Rows 0 to 3 are add, subtract, multiply and divide; rows 0 and 1 open Exams, rows 2 and
        // 3 ExamDivMul, as the startExam calls in this class use.
        String[] signs = {"( + )", "( - )", "( * )", "( / )"};
        for (int i = 0; i < 4; i++) {
            assertEquals(signs[i], text(row(list.recyclerView, i), R.id.type));
            assertEquals(RED, colour(row(list.recyclerView, i)));
        }
        View first = row(list.recyclerView, 0);
        assertEquals("A1 -/1/3", text(first, R.id.identifier) + "/" + text(first, R.id.tv_digit) + "/"
                + text(first, R.id.tv_no_row));

        Exams exam = startExam(list, 0, Exams.class);
        List<String> numbers = exam.questions.get(0).questions;
        // Row 1 of the question list shows the second number of question 1.
        assertEquals(numbers.get(1), text(row(exam.question_recyclerview, 1), R.id.tv_questions));
        assertTrue(spoken().contains(" that is"));
        idle(5000);
        // The timers show whole seconds left, rounded down: 5 s in, 54 of 60 and 6 of 12.
        assertEquals("00:54", exam.totaltimer.getText().toString());
        assertEquals("00:06", exam.singletimer.getText().toString());
        for (int i = 0; i < 5; i++) {
            String right = exam.questions.get(i).answer;
            // Question index 2 gets a wrong answer by appending "1" (an answer 12 becomes 121);
            // indexes 0 to 3 tap Next, the last taps Finish, giving 4 right and 1 wrong.
            answer(exam, i == 2 ? right + "1" : right, i < 4 ? R.id.next : R.id.bt_finish);
        }

        ResultActivity result = result();
        assertResult(result, "4", "1", "0", "6");
        result.tv_check.performClick();
        CheckAnswersActivity check = next(CheckAnswersActivity.class);
        for (int i = 0; i < 5; i++) {
            View row = row(check.recyclerview_answers, i);
            QuestionModel question = exam.questions.get(i);
            assertEquals(question.question_no, text(row, R.id.tv_ques_no));
            assertEquals(question.answer, text(row, R.id.tv_right));
            // The entered column shows what was typed, also for right answers.
            assertEquals(i == 2 ? question.answer + "1" : question.answer, text(row, R.id.tv_wrong));
            // The third question gets the cross drawable, the others the tick.
            assertEquals(i == 2 ? R.drawable.ic_clear_black_24dp : R.drawable.ic_check_black_24dp,
                    shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        }

        check.list.performClick();
        View done = row(shown(next(TestTermActivity.class)).recyclerView, 0);
        // With no question skipped the row turns green and can no longer be tapped.
        assertEquals(Color.parseColor("#FF79AE43"), colour(done));
        assertFalse(done.isEnabled());
    }

    @Test
    public void mulDivExamShowsBothNumbersAndTheSign() {
        ExamDivMul exam = startExam(examList(), 2, ExamDivMul.class);
        List<String> numbers = exam.questions.get(0).questions;
        // The empty string makes the first + a string join of the two CharSequences.
        assertEquals(numbers.get(0) + "*" + numbers.get(1),
                exam.fdigit.getText() + "" + exam.operator.getText() + exam.sdigit.getText());
        assertTrue(spoken().contains("multiply"));
        // Previous keeps the typed answer and shows the saved one, so nothing is lost going back.
        answer(exam, exam.questions.get(0).answer, R.id.next);
        // The wrong answer typed on question 2 is kept when going back, so it counts as wrong in
        // the result.
        answer(exam, exam.questions.get(1).answer + "1", R.id.previous);
        assertEquals(exam.questions.get(0).answer, exam.et_answer.getText().toString());
        // From question 1, two Next taps reach question 3; 3, 4 and 5 stay unanswered and count as
        // skipped.
        exam.next.performClick();
        exam.next.performClick();
        exam.findViewById(R.id.bt_finish).performClick();

        ResultActivity result = result();
        assertResult(result, "1", "1", "3", "1");
        result.list.performClick();
        View row = row(shown(next(TestTermActivity.class)).recyclerView, 2);
        // Here, with three skipped, the row turns orange and stays tappable.
        assertEquals(Color.parseColor("#ec970f"), colour(row));
        assertTrue(row.isEnabled());
    }

    /** The oral exam of exam 1, started as Exams is, once the speech engine is ready. */
    private static ActivityController<SpeechActivity> oral(String time) {
        login("7", "Amaya Perera", "student", "Term 1");
        // Exam id 1 with 1 digit, 3 rows and 5 questions; the total time in seconds comes from the
        // caller.
        ActivityController<SpeechActivity> screen = Robolectric.buildActivity(SpeechActivity.class,
                new Intent(app(), SpeechActivity.class).putExtra("id", "1").putExtra("digit", "1")
                        .putExtra("row", "3").putExtra("time", time).putExtra("question_count", "5")).setup();
        shadowOf(screen.get().t1).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return screen;
    }

    @Test
    public void oralExamSpeaksEachQuestionAndFinishesAfterTenAnswers() {
        ActivityController<SpeechActivity> screen = oral("60");
        SpeechActivity oral = screen.get();
        waitFor(() -> oral.ques.size() == 5);
        // Nine seconds after the questions load, no question number is shown yet.
        idle(9000);
        assertEquals("", oral.tv_question_no.getText().toString());
        // Skip before the first question shows records nothing.
        oral.bt_skip.performClick();
        idle(1000);
        // At 10 s question 1 shows and its first number is the first thing spoken.
        assertEquals("1", oral.tv_question_no.getText().toString());
        assertEquals(oral.ques.get(0).questions.get(0), shadowOf(oral.t1).getSpokenTextList().get(0));

        // Five questions from the stand-in; Finish waits for the tenth Next all the same.
        for (int i = 0; i < 10; i++) {
            assertFalse(oral.bt_finish.isEnabled());
            // Index 3 gets "x", a wrong answer; indexes 0 to 4 otherwise get the right one, and 5
            // to 9 send empty answers.
            answer(oral, i == 3 ? "x" : i < 5 ? oral.ques.get(i).answer : "", R.id.bt_skip);
            idle(1000);
            // The number rises by one per tap but stops at 5: i = 0 shows 2, and from i = 3 it
            // stays 5.
            assertEquals(String.valueOf(Math.min(i + 2, 5)), oral.tv_question_no.getText().toString());
        }
        assertTrue(oral.bt_finish.isEnabled());
        oral.bt_finish.performClick();
        screen.destroy();
        // Destroying the screen shuts its speech engine down.
        assertTrue(shadowOf(oral.t1).isShutdown());
        assertResult(result(), "4", "1", "0", "11");
    }

    @Test
    public void oralExamOnASlowNetworkTimesOutWithTheWholeTime() throws Exception {
        // The questions arrive after the first one was due; time runs out with two unasked.
        Field field = VolleySingleton.class.getDeclaredField("mRequestQueue");
        field.setAccessible(true);
        RequestQueue queue = (RequestQueue) field.get(VolleySingleton.getInstance(app()));
        queue.stop();
        SpeechActivity oral = oral("25").get();
        // Ten seconds pass with no reply; only after start() does the request go out.
        idle(10000);
        queue.start();
        waitFor(() -> oral.tv_question_no.length() > 0);
        answer(oral, oral.ques.get(0).answer, R.id.bt_skip);
        idle(25000);
        // Of 25 s, all are used; the one answered question is right and the four never reached
        // count as skipped.
        assertResult(result(), "1", "0", "4", "25");
    }

    @Test
    public void oralExamMutedSpeaksNoMoreAndLeftByBackOpensNoResult() {
        ActivityController<SpeechActivity> screen = oral("60");
        SpeechActivity oral = screen.get();
        waitFor(() -> oral.ques.size() == 5);
        idle(10000);
        // The speaker is muted 10 s after the questions arrived.
        oral.img_speaker.performClick();
        int said = shadowOf(oral.t1).getSpokenTextList().size();
        idle(10000);
        assertEquals("2", oral.tv_question_no.getText().toString());
        // After muting, exactly one more entry, a single space, is spoken, as the size check below
        // confirms.
        assertEquals(List.of(" "), shadowOf(oral.t1).getSpokenTextList().subList(said, said + 1));
        assertEquals(said + 1, shadowOf(oral.t1).getSpokenTextList().size());

        oral.onBackPressed();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.destroy();
        // 70 s passes the 60 s exam time, yet no result screen is started once the exam was left.
        idle(70000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void answersAreKeptPerQuestionAndSentOnFinish() throws Exception {
        // An exam finished at once leaves no timer running into the next one.
        TestTermActivity list = examList();
        // Finishing the first exam at once and opening the second checks that no timer of the
        // first carries over.
        startExam(list, 0, Exams.class).findViewById(R.id.bt_finish).performClick();
        next(ResultActivity.class);
        Exams exam = startExam(list, 1, Exams.class);
        assertTrue(spoken().contains("less"));
        String[] right = new String[5];
        for (int i = 0; i < 5; i++) {
            right[i] = exam.questions.get(i).answer;
        }
        idle(10000);
        answer(exam, right[0] + "1", R.id.next);
        // Going back from question 2 shows question 1 with its wrong answer still typed.
        answer(exam, right[1], R.id.previous);
        assertEquals("1", exam.tv_question_no.getText().toString());
        assertEquals(right[0] + "1", exam.et_answer.getText().toString());
        answer(exam, right[0], R.id.next);

        // Speaker off: nothing more should be spoken while the questions move on.
        exam.speaker.performClick();
        int said = spoken().size();
        exam.et_answer.setText(right[1]);
        // Each question gets 12 s: 3 s in, question 2 is still showing; by 12 s it has moved to 3.
        idle(3000);
        assertEquals("2", exam.tv_question_no.getText().toString());
        idle(9000);
        assertEquals("3", exam.tv_question_no.getText().toString());
        assertEquals(said, spoken().size());
        // Question 2's typed answer was never confirmed with a button but still counts as right.
        answer(exam, right[2] + "1", R.id.bt_finish);

        // Peeked, not taken, so result() can still open this Intent.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("2", sent.getStringExtra("list_id"));
        // Time is sent as a decimal string, while the result screen shows it as 23.
        assertEquals("23.0", sent.getStringExtra("time"));
        JSONArray answers = new JSONArray(sent.getStringExtra("pass_list"));
        // Only the three questions reached are sent; questions 4 and 5 are absent and count as
        // skipped.
        assertEquals(3, answers.length());
        JSONObject first = answers.getJSONObject(0);
        // The first entry's question_num, answer_entered and answer_id are joined with slashes for
        // one comparison.
        assertEquals("1/" + right[0] + "/2-1", first.getString("question_num") + "/"
                + first.getString("answer_entered") + "/" + first.getString("answer_id"));
        assertResult(result(), "2", "1", "2", "23");
    }

    @Test
    public void timeRunningOutSendsTheAnswersAndTheWholeTime() {
        // As above, after an exam finished at once; Cancel on the confirmation starts nothing.
        TestTermActivity list = examList();
        row(list.recyclerView, 3).performClick();
        dialogButton(R.id.cancel).performClick();
        // Cancel on the confirmation leaves the start queue empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        startExam(list, 2, ExamDivMul.class).findViewById(R.id.bt_finish).performClick();
        next(ResultActivity.class);
        ExamDivMul exam = startExam(list, 3, ExamDivMul.class);
        assertEquals("/", exam.operator.getText().toString());
        assertTrue(spoken().contains("divide"));
        exam.et_answer.setText(exam.questions.get(0).answer);
        // With 12 s per question, question 5 shows from 48 s, so at 59 s it is still the current
        // one.
        idle(59000);
        assertEquals("5", exam.tv_question_no.getText().toString());
        exam.previous.performClick();
        assertEquals("4", exam.tv_question_no.getText().toString());
        exam.et_answer.setText(exam.questions.get(3).answer);
        idle(1000);
        // At 60 s the total timer ends the exam; question 1's and question 4's typed answers make
        // 2 right with 3 skipped.
        assertEquals("TIME'S UP!!", exam.totaltimer.getText().toString());
        ResultActivity result = result();
        assertResult(result, "2", "0", "3", "60");
        result.home.performClick();
        next(StudentHomeActivity.class);
    }

    @Test
    public void examsWithoutSpeechOrQuestionsCanStillBeLeft() {
        TestTermActivity list = examList();
        row(list.recyclerView, 2).performClick();
        dialogButton(R.id.ok).performClick();
        ExamDivMul mul = next(ExamDivMul.class);
        // ERROR from the speech engine on a multiply exam shows Cancel, which closes the screen.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
        assertEquals(View.VISIBLE, dialogButton(R.id.cancel).getVisibility());
        dialogButton(R.id.cancel).performClick();
        assertTrue(mul.isFinishing());

        // Without speech the exam still starts; the questions fail to load, and Finish leaves.
        row(list.recyclerView, 0).performClick();
        dialogButton(R.id.ok).performClick();
        Exams exam = next(Exams.class);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
        // On Exams the same error still leaves OK visible, so the exam can start without speech.
        assertEquals(View.VISIBLE, dialogButton(R.id.ok).getVisibility());
        // With the server stopped, the question request fails and the connection toast appears.
        server.stop();
        dialogButton(R.id.ok).performClick();
        waitFor(() -> "Unable To Connect,Check Your Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        // Finish still opens the result screen although no questions were loaded.
        exam.finish.performClick();
        next(ResultActivity.class);
    }

    @Test
    public void examRecreatedMidwayStartsItsTimersAgain() {
        TestTermActivity list = examList();
        row(list.recyclerView, 2).performClick();
        dialogButton(R.id.ok).performClick();
        ActivityController<ExamDivMul> screen = Robolectric.buildActivity(ExamDivMul.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        TextToSpeech old = begin(screen.get()).t1;
        // recreate replaces the activity instance, so begin runs again on the new one.
        screen.recreate();
        ExamDivMul exam = begin(screen.get());
        idle(1000);
        assertTrue(exam.totaltimer.getText().toString().contains(":"));
        // The first instance's speech engine was shut down when it was destroyed.
        assertTrue(shadowOf(old).isShutdown());
    }

    @Test
    public void failedResultShowsAMessageAndNoAnswers() {
        login("7", "Amaya Perera", "student", "Term 1");
        // List id 9 with an empty answer list; the result request ends in the error toast.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, new Intent(app(), ResultActivity.class)
                .putExtra("exam_id", "1").putExtra("list_id", "9").putExtra("pass_list", "[]")
                .putExtra("time", "5")).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        result.tv_check.performClick();
        // After the failed result, Check opens no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
