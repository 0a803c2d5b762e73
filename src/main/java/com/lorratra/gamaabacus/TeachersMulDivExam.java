/*
 * Runs a teacher-led oral multiplication or division drill. It posts the exam and user ids to the
 * server, parses the returned questions into QuestionModel objects with a parallel list of
 * answers, and shows them one at a time as two operands and an operator symbol. question_num is
 * the shared cursor: the next and previous buttons move it, and displayqs renders the question at
 * that index. When the speech engine has started and the speaker is on, displayqs also hands the
 * question's numbers to getvoice to be read aloud. The answer stays hidden until the show-answer
 * button is tapped, and the speaker button mutes or restores the device's music stream.
 */
package com.lorratra.gamaabacus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.gamaabacus.Models.QuestionModel;
import com.lorratra.gamaabacus.WebServices.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeachersMulDivExam extends AppCompatActivity implements View.OnClickListener {
    RecyclerView question_recyclerview;
    Toolbar toolbar;
    TextView tv_question_no, tv_total_qs, et_answer, tv_exam_type, fdigit, operator, sdigit, show_ans;
    ImageView next, previous, speaker, skip;
    private static CountDownTimer countDownTimer, singlecountDownTimer;
    Handler handler;
    TextView singletimer, totaltimer, header;
    public ArrayList<QuestionModel> questions;
    public ArrayList<String> correctanswers = new ArrayList<>();
    ProgressDialog proDialog;
    Runnable runnable;
    /**
     * Zero-based index into both questions and question_answers, and only the next and previous
     * buttons change it.
     */
    int question_num = 0;
    boolean voice_initial = false;
    String digit, row, pass_list;
    /**
     * True while the speaker is on; displayqs and the engine's init callback read a question aloud
     * only while this holds.
     */
    boolean speaker_status = true;
    /**
     * Exam time divided by question count, first from the intent extras and then overwritten from
     * the server's "time" and "count". It is static, so every instance of this screen shares one
     * value.
     */
    private static double TIME_BW_QS;
    /**
     * Per-question time divided by the question count, then doubled; e.g. 600 over 10 questions
     * gives 60 per question and 60 / 10 * 2 = 12 here.
     */
    private static double TIME_BW_NO;
    CardView cardans;
    LinearLayout linearLayout;
    Button finish;
    Boolean isttsInitialized = false;
    /**
     * Counts speaker taps starting from 1, so the first tap makes it even and turns the speaker
     * off, and the next makes it odd and turns it back on.
     */
    int speaker_count = 1;
    TextToSpeech t1;
    String qCount, opn;
    boolean app_status = true;
    ArrayList<String> answerlist = new ArrayList<>();
    // question_count is "0" until the questions arrive, so next and previous stay put before then.
    String user_id, exam_id, question_count = "0", examTotalTime, examTime, enter_answer, student_answer_id;
    String list_id, operation_type;
    Exams.MyCountDownTimer myCountDownTimer;
    double each_qs_time, exquesTime;
    /**
     * Answers in the same order as questions, so an index valid for one is valid for the other;
     * cleared and refilled on each successful server response.
     */
    List<String> question_answers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachers_mul_div_exam);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        linearLayout = findViewById(R.id.linear);
        header = findViewById(R.id.header);
        fdigit = findViewById(R.id.fdigit);
        sdigit = findViewById(R.id.sdigit);
        operator = findViewById(R.id.operator);
        user_id = SharedPrefManager.getInstance(this).getUser().getUser_id();
        exam_id = getIntent().getStringExtra("id");
        digit = getIntent().getStringExtra("digit");
        row = getIntent().getStringExtra("row");
        qCount = getIntent().getStringExtra("question_count");
        operation_type = getIntent().getStringExtra("operation_type");
        // opn is the spoken word getvoice places between numbers; any other operation_type leaves
        // it null.
        if (operation_type.equalsIgnoreCase("multiplication")) {
            opn = "multiply";
        } else if (operation_type.equalsIgnoreCase("division")) {
            opn = "divide";
        }
        question_recyclerview = findViewById(R.id.question_recyclerview);
        tv_question_no = findViewById(R.id.tv_question_no);
        tv_total_qs = findViewById(R.id.tv_total_qs);

        next = findViewById(R.id.next);
        speaker = findViewById(R.id.img_speaker);
        previous = findViewById(R.id.previous);
        skip = findViewById(R.id.skip);
        et_answer = findViewById(R.id.et_answer);
        tv_exam_type = findViewById(R.id.tv_exam_type);
        finish = findViewById(R.id.bt_finish);

        show_ans = findViewById(R.id.show_ans);
        cardans = findViewById(R.id.cardans);
        examTotalTime = getIntent().getStringExtra("time");
        // These are provisional timings from the intent extras; addQuestions recomputes both from
        // the server's own time and count.
        double total_seconds = Double.parseDouble(examTotalTime);
        TIME_BW_QS = total_seconds / Integer.parseInt(qCount);
        TIME_BW_NO = (TIME_BW_QS / Integer.parseInt(qCount)) * 2;
        tv_exam_type.setText(digit + " Digit " + row + " Rows");
        // The engine starts asynchronously, so onInit may run after the first question is already
        // on screen. displayqs skips speech while isttsInitialized is false, so onInit reads that
        // question itself.
        t1 = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    t1.setLanguage(Locale.US);
                    // 0.8 is slower than the engine's normal rate of 1.0.
                    t1.setSpeechRate(0.8f);
                    isttsInitialized = true;
                    // Reads the question that arrived before the engine was ready.
                    if (speaker_status && question_num < questions.size()) {
                        getvoice(questions.get(question_num).questions);
                    }
                }
            }
        });
        t1.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String s) {
                Log.d("start", s);
            }

            @Override
            public void onDone(String s) {
                Log.d("done", s);
                // "end" is the utterance id that getvoice gives to the last number of a question
                // and its closing phrase.
                if (s.equals("end")) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            Log.e("Entered", "Yes");
                        }
                    };
                }
            }

            @Override
            public void onError(String s) {
                Log.d("err", s);
            }
        });
        next.setOnClickListener(this);
        previous.setOnClickListener(this);
        speaker.setOnClickListener(this);
        finish.setOnClickListener(this);
        show_ans.setOnClickListener(this);
        // Starts the network load; the first question is shown from its response, not here.
        addQuestions();
    }

    private void addQuestions() {
        proDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        proDialog.setMessage("Please wait");
        proDialog.show();
        // A new list on each call, so questions from an earlier load are dropped.
        questions = new ArrayList<>();
        StringRequest stringRequest = new StringRequest
                (Request.Method.POST, "https://school.example/app_ctrl/get_teacher_questions", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        proDialog.dismiss();
                        Log.d("QUESTION", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("status")) {
                                // The server's count, not the intent's, becomes question_count,
                                // which gates navigation and display from here on.
                                question_count = jsonObject.getInt("count") + "";
                                tv_total_qs.setText(question_count);
                                Log.e("Timesss", jsonObject.getString("time"));
                                examTime = jsonObject.getString("time");
                                Log.e("time", examTime);
                                // Example: time "300" with count 10 gives each_qs_time 30, so
                                // TIME_BW_QS becomes 30 and TIME_BW_NO becomes 30 / 10 * 2 = 6.
                                double total_exam_time = Double.parseDouble(examTime);
                                double qs_no = Integer.parseInt(question_count);
                                each_qs_time = total_exam_time / qs_no;
                                TIME_BW_QS = each_qs_time;
                                TIME_BW_NO = (TIME_BW_QS / Integer.parseInt(question_count)) * 2;
                                question_answers.clear();
                                JSONArray jsonArray = jsonObject.getJSONArray("questions_list");

                                // Each entry gives a question number, its answer and a questions
                                // array of operand strings; a minus sign in an operand is left as
                                // text for getvoice to rewrite.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    QuestionModel questionModel = new QuestionModel();
                                    questionModel.setQuestion_no(json.getString("question_number"));
                                    question_answers.add(json.getString("answer"));
                                    questionModel.setAnswer(json.getString("answer"));
                                    JSONArray numbersJson = json.getJSONArray("questions");

                                    ArrayList<String> numbers = new ArrayList<>();
                                    for (int b = 0; b < numbersJson.length(); b++) {
                                        numbers.add(numbersJson.getString(b));
                                    }
                                    questionModel.setQuestions(numbers);
                                    questions.add(questionModel);
                                }
                                // Shows the first question once it is loaded. With a count of 0
                                // nothing is shown, and next, previous and show-answer all fail
                                // their bounds checks.
                                if (question_num < Integer.parseInt(question_count)) {
                                    displayqs(question_num);
                                }
                            } else {
                                Toast.makeText(TeachersMulDivExam.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proDialog.dismiss();
                        Toast.makeText(TeachersMulDivExam.this, "Unable To Connect,Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The exam id comes from the "id" intent extra.
                params.put("oral_exam_id", exam_id);
                params.put("user_id", user_id);
                Log.d("ooo", String.valueOf(params));
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    @Override
    public void onClick(View view) {
        if (view == speaker) {
            speaker_count = speaker_count + 1;
            // An even count means off. This mutes the device-wide music stream, using ADJUST_MUTE
            // from API 23 on and setStreamMute before that, which also silences speech playing on
            // that stream.
            if (speaker_count % 2 == 0) {
                speaker.setImageResource(R.drawable.ic_speakeroff_white);
                speaker_status = false;
                if (t1 != null) {
                    AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        amanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                    } else {
                        amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    }
                }
            } else {

                speaker_status = true;
                speaker.setImageResource(R.drawable.ic_speaker_white);
                AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    amanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                } else {
                    amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                }
                if (t1 == null) {
                    speak();
                }
            }
        }
        if (view == finish) {
            finish();
        }

        // The bounds check keeps a tap that comes before the answers arrive from indexing an empty
        // list.
        if (view == show_ans && question_num < question_answers.size()) {
            show_ans.setVisibility(View.GONE);
            cardans.setVisibility(View.VISIBLE);
            Log.e("Listss", String.valueOf(question_answers.size()));
            Log.e("List", String.valueOf(question_answers.get(question_num)));
            et_answer.setText(question_answers.get(question_num));
        }

        if (view == next) {
            // Each move hides and clears the revealed answer again, so the next question starts
            // unanswered.
            show_ans.setVisibility(View.VISIBLE);
            cardans.setVisibility(View.GONE);
            et_answer.setText("");
            // Stops at the last index, count - 1; e.g. with 10 questions, question_num goes no
            // higher than 9.
            if (question_num < (Integer.parseInt(question_count) - 1)) {
                finish.setVisibility(View.GONE);
                question_num = question_num + 1;
                displayqs(question_num);
                // Finish appears when the new question's own number text equals the count text, so
                // it depends on the server numbering questions 1 to count.
                if (questions.get(question_num).question_no.equals(question_count)) {
                    finish.setVisibility(View.VISIBLE);
                }
            }
        }

        if (view == previous) {
            show_ans.setVisibility(View.VISIBLE);
            cardans.setVisibility(View.GONE);
            et_answer.setText("");
            if (question_num > 0) {
                if (question_num < Integer.parseInt(question_count)) {
                    finish.setVisibility(View.GONE);
                    Log.e("Question_No", String.valueOf(question_num));
                    et_answer.setText("");
                    question_num = question_num - 1;
                    displayqs(question_num);
                } else {
                    finish.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Renders only the first two operands, so each question must carry at least two numbers, while
     * getvoice still reads all of them.
     */
    private void displayqs(int question_num) {
        if (question_num < Integer.parseInt(question_count)) {
            tv_question_no.setText(questions.get(question_num).question_no);
            fdigit.setText(questions.get(question_num).questions.get(0));
            sdigit.setText(questions.get(question_num).questions.get(1));
            if (operation_type.equalsIgnoreCase("multiplication")) {
                operator.setText("*");
            } else if (operation_type.equalsIgnoreCase("division")) {
                operator.setText("/");
            }
            Log.e("TESt", String.valueOf(questions.get(question_num).questions));
            et_answer.setText("");
            // Speech is skipped until the engine reports success; onInit reads the question that
            // was shown before that.
            if (isttsInitialized && speaker_status) {
                getvoice(questions.get(question_num).questions);
            }
        }
    }


    /**
     * Replaces t1 with a fresh engine. Its listener, on the "end" utterance, schedules displayqs
     * for the current index, which shows that question again and reads it again if speech is on.
     */
    public void speak() {
        t1 = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    t1.setLanguage(Locale.US);
                    isttsInitialized = true;
                    t1.setSpeechRate(0.8f);
                }
            }
        });

        t1.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String s) {
                Log.d("start", s);
            }


            @Override
            public void onDone(final String s) {
                Log.d("done", s);
                if (s.equals("end")) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {

                            if (question_num < questions.size()) {
                                displayqs(question_num);
                            }
                        }
                    };
                    // The double TIME_BW_QS is truncated to a long, and postDelayed takes it as
                    // milliseconds.
                    handler.postDelayed(runnable, (long) TIME_BW_QS);
                }
            }

            @Override
            public void onError(String s) {
                Log.d("err", s);
            }
        });
    }


    /**
     * Queues one question as a sequence of spoken parts. The first call flushes anything still
     * being read, and each later part is appended. Example with opn "multiply" and numbers ["12",
     * "-3"]: it says "12", pauses 500 ms, says "multiply", then says "less3", pauses, and says "
     * that is"; the last three parts carry the id "end". A one-number list meets both the first
     * and the last branch, so that number is spoken twice.
     */
    private void getvoice(ArrayList<String> numbers) {
        Log.e("VoiceText", String.valueOf(numbers));
        for (int i = 0; i < numbers.size(); i++) {
            if (i == 0) {
                HashMap<String, String> map = new HashMap<>();
                // Parts before the last are tagged with the question index, so only the final part
                // reaches the "end" handling in the progress listeners.
                map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(question_num));
                if (numbers.get(i).contains("-")) {
                    String neg = numbers.get(i).replace("-", "less");
                    t1.speak(neg + "   ", TextToSpeech.QUEUE_FLUSH, map);
                } else {
                    t1.speak(numbers.get(i) + "   ", TextToSpeech.QUEUE_FLUSH, map);
                }
                t1.playSilence(500, TextToSpeech.QUEUE_ADD, map);
                t1.speak(opn, TextToSpeech.QUEUE_ADD, map);
            } else if (i < numbers.size() - 1) {
                HashMap<String, String> map = new HashMap<>();
                map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(question_num));
                if (numbers.get(i).contains("-")) {
                    String neg = numbers.get(i).replace("-", "less");
                    t1.speak(neg + "   ", TextToSpeech.QUEUE_ADD, map);
                } else {
                    t1.speak(numbers.get(i) + "   ", TextToSpeech.QUEUE_ADD, map);
                }
                t1.playSilence(500, TextToSpeech.QUEUE_ADD, map);
                t1.speak(opn, TextToSpeech.QUEUE_ADD, map);
            }
            // This is a separate if, not an else-if, so a one-number list still gets its closing
            // part.
            if (i == numbers.size() - 1) {
                HashMap<String, String> map = new HashMap<>();
                map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "end");
                if (numbers.get(i).contains("-")) {
                    String neg = numbers.get(i).replace("-", "less");
                    t1.speak(neg + "   ", TextToSpeech.QUEUE_ADD, map);
                } else {
                    t1.speak(numbers.get(i) + "   ", TextToSpeech.QUEUE_ADD, map);
                }
                t1.playSilence(500, TextToSpeech.QUEUE_ADD, map);
                t1.speak(" that is", TextToSpeech.QUEUE_ADD, map);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Both the back key and the toolbar's navigation icon go through this confirmation instead
        // of closing at once.
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alertDialogBuilder.setMessage("Quit this exam !");
        alertDialogBuilder.setTitle("Exam Alert");
        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // YES releases the speech engine before finishing; NO leaves the exam running.
                t1.shutdown();
                finish();
            }
        });

        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Releases the speech engine and, when the speaker was left off, unmutes the music stream that
     * the speaker button muted for the whole device.
     */
    @Override
    protected void onDestroy() {
        t1.shutdown();
        if (!speaker_status) {
            AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                amanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
            } else {
                amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            }
        }
        super.onDestroy();
    }
}
