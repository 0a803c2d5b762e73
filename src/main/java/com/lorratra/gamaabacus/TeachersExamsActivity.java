/*
 * Runs an oral abacus exam screen: it posts the exam id and user id to a server, turns the
 * returned list into question models, and shows one question at a time as a list of numbers while
 * reading them aloud through TextToSpeech. The next and previous buttons move the shared index
 * question_num; each move redraws the list, hides the revealed answer and, unless speech is off,
 * queues the spoken question again. The answer for the current index comes from a list filled in
 * the same order as the questions. The speaker button mutes or unmutes the device's music stream,
 * and leaving the screen shuts the speech engine down and undoes a mute left on. Answers kept as
 * "#"-joined strings can be turned into a JSON array.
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.gson.Gson;
import com.lorratra.gamaabacus.Models.QuestionModel;
import com.lorratra.gamaabacus.Models.AnswerModel;
import com.lorratra.gamaabacus.WebServices.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeachersExamsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Seconds per question and twice that figure's share per question count; set first from the
     * intent in onCreate, then again from the server's figures once questions arrive. Being
     * static, they are shared by every instance of this activity.
     */
    private static double TIME_BW_QS ;
    private static double TIME_BW_NO;
    private static CountDownTimer countDownTimer;
    private static CountDownTimer singlecountDownTimer;
    TextView totaltimer,singletimer;
    TextView tv_question_no;
    TextView tv_total_qs;
    ImageView next;
    ImageView speaker;
    ImageView  previous;
    TextView et_answer;
    TextView tv_exam_type;
    ImageView skip;
    Button finish;
    LinearLayout linearLayout;
    TextView header;
    /**
     * digit and row only feed the exam-type label built in onCreate.
     */
    String digit;
    String row;
    TextView show_ans;
    CardView cardans;
    /**
     * Speech engine created in onCreate, replaced only by speak(), and shut down on back-confirm
     * and in onDestroy.
     */
    TextToSpeech t1;
    boolean voice_initial;
    String exam_id;
    // "0" until the questions arrive, so next and previous stay put before then.
    String qCount, question_count = "0";
    String operation_type;
    RecyclerView question_recyclerview;
    /**
     * One QuestionModel per item of the server's questions_list, in server order; empty until a
     * successful response.
     */
    public ArrayList<QuestionModel> questions;
    Toolbar toolbar;
    String list_id;
    String pass_list;
    public ArrayList<String> correctanswers = new ArrayList<>();
    /**
     * Index of the question on screen; starts at 0 and is moved only by next and previous, which
     * keep it between 0 and the count minus one.
     */
    int question_num= 0;
    String student_answer_id;
    ProgressDialog proDialog;
    double exquesTime,each_qs_time;
    Exams.MyCountDownTimer myCountDownTimer;
    /**
     * True while speech is on; displayqs and the engine's init callback check it before reading a
     * question aloud.
     */
    boolean speaker_status=true;

    QuestionAdapter questionAdapter;
    String user_id;
    String examTotalTime,examTime;
    Boolean isttsInitialized=false;
    /**
     * Starts at 1 and grows by one on every speaker tap; an even value means muted, so the first
     * tap mutes.
     */
    int speaker_count=1;
    boolean  app_status=true;

    /**
     * Entries of the form questionNo#answer#studentExamId, written by saveAnswer and parsed back
     * by getAnswersJson.
     */
    ArrayList<String> answerlist = new ArrayList<>();
    Handler handler;
    Runnable runnable;
    String enter_answer;
    /**
     * "add" or "less", picked from operation_type; getvoice uses it both to choose its branch and
     * as the word spoken between numbers.
     */
    String opn;
    /**
     * Expected answers, appended in the same order as questions so one index fits both lists.
     */
    List<String> question_answers =new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachers_exams);
        toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        linearLayout = (LinearLayout) findViewById(R.id.linear);

        header = (TextView) findViewById(R.id.header);

        // The stored user id is sent with the exam id when the questions are requested.
        user_id = SharedPrefManager.getInstance(TeachersExamsActivity.this).getUser().getUser_id();
        exam_id = getIntent().getStringExtra("id");
        digit = getIntent().getStringExtra("digit");
        row = getIntent().getStringExtra("row");
        qCount = getIntent().getStringExtra("question_count");
        operation_type = getIntent().getStringExtra("operation_type");
        // Maps the operation type to the spoken operator word; matching ignores case, so
        // "ADDITION" also gives "add".
        if (operation_type.equalsIgnoreCase("addition")){
            opn = "add";
        }else if (operation_type.equalsIgnoreCase("Subtraction")){
            opn = "less";
        }
        question_recyclerview = findViewById(R.id.question_recyclerview);
        tv_question_no = findViewById(R.id.tv_question_no);
        tv_total_qs = findViewById(R.id.tv_total_qs);
        next = findViewById(R.id.next);
        speaker = findViewById(R.id.img_speaker);
        previous = findViewById(R.id.previous);
        skip = (ImageView) findViewById(R.id.skip);
        et_answer = (TextView) findViewById(R.id.et_answer);
        tv_exam_type = (TextView) findViewById(R.id.tv_exam_type);
        finish = (Button) findViewById(R.id.bt_finish);
        show_ans = (TextView) findViewById(R.id.show_ans);
        cardans = (CardView) findViewById(R.id.cardans);


        examTotalTime = getIntent().getStringExtra("time");
        // The "time" and "question_count" extras must be numeric strings; parseDouble and parseInt
        // throw on anything else.
        double total_seconds = Double.parseDouble(examTotalTime);

        // Time per question and time between spoken numbers, derived from the total exam time
        TIME_BW_QS = total_seconds/(Integer.parseInt(qCount)) ;
        // For example time "600" and question_count "10": TIME_BW_QS = 600/10 = 60, TIME_BW_NO =
        // (60/10)*2 = 12.
        TIME_BW_NO = (TIME_BW_QS/(Integer.parseInt(qCount)))*2;
        // For example digit "2" and row "5" show "2 Digit 5 Rows".
        tv_exam_type.setText(digit + " Digit " + row + " Rows");


        // Engine setup finishes asynchronously; isttsInitialized stays false until onInit reports
        // SUCCESS.
        t1 = new TextToSpeech(TeachersExamsActivity.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    t1.setLanguage(Locale.US);
                    t1.setSpeechRate((float) 0.8);
                    isttsInitialized = true;
                    // Reads the question that arrived before the engine was ready.
                    if (speaker_status && question_num < questions.size()) {
                        getvoice(questions.get(question_num).questions);
                    }
                }
            }
        });
        // getvoice tags the pieces of a question's last number and its closing words with the id
        // "end"; only that id is acted on here.
        t1.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String s) {
                Log.d("start", s);
            }
            @Override
            public void onDone(String s) {
                Log.d("done", s);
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

        // All five controls route to this activity's onClick, which tells them apart by comparing
        // the view passed in.
        next.setOnClickListener(this);
        previous.setOnClickListener(this);
        speaker.setOnClickListener(this);
        finish.setOnClickListener(this);
        show_ans.setOnClickListener(this);

        // The download starts last, after every view the response handler writes to has been
        // looked up.
        addQuestions();

    }
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {


        }


        @Override
        public void onTick(long millisUntilFinished) {
            long millis = millisUntilFinished / 100L;

        }
    }
    private void addQuestions() {

        // The dialog covers the screen until either the success or the error listener dismisses
        // it.
        proDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        proDialog.setMessage("Please wait");
        proDialog.show();
        questions = new ArrayList<>();

        // Volley POST whose form fields come from getParams below; the listeners run once the
        // response or error arrives.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://exam-portal.example/app_ctrl/get_teacher_questions",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        proDialog.dismiss();
                        Log.d("QUESTION", response);
                        try {
                            JSONObject obj = new JSONObject(response);

                            // A false status stops here, leaving questions empty and
                            // question_count "0", so next and previous do nothing.
                            if (!obj.getBoolean("status")) {
                                Toast.makeText(TeachersExamsActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The server's count replaces the intent's count for navigation and
                            // the total shown.
                            question_count = String.valueOf(obj.getInt("count"));
                            tv_total_qs.setText(question_count);

                            Log.e("Timesss",obj.getString("time"));

                            examTime = obj.getString("time");

                            Log.e("time",examTime);

                            double total_exam_time = Double.parseDouble(examTime);
                            // For example time "300" and count 5: each_qs_time = 60 and TIME_BW_NO
                            // = (60/5)*2 = 24. A count of 0 divides doubles, giving Infinity or
                            // NaN rather than an exception.
                            each_qs_time = total_exam_time /(Integer.parseInt(question_count));

                             TIME_BW_QS = each_qs_time;
                             TIME_BW_NO = (TIME_BW_QS/(Integer.parseInt(question_count)))*2;

                            JSONArray jsonArray = obj.getJSONArray("questions_list");
                            // Cleared so answers from an earlier load cannot sit ahead of the new
                            // ones and break index alignment with questions.
                            question_answers.clear();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj1 = jsonArray.getJSONObject(i);
                                    QuestionModel model = new QuestionModel();
                                    // The answer is kept both on the model and in
                                    // question_answers; the show-answer button reads the latter.
                                    question_answers.add(obj1.getString("answer"));
                                    model.setQuestion_no(obj1.getString("question_number"));
                                    model.setAnswer(obj1.getString("answer"));
                                    // The question's numbers arrive as strings, some of which may
                                    // carry a minus sign that getvoice turns into a spoken word.
                                    JSONArray jsonArray1= obj1.getJSONArray("questions");
                                    ArrayList<String> strings = new ArrayList<>();
                                    for (int j =0 ; j<jsonArray1.length() ; j++){
                                        strings.add(jsonArray1.getString(j));
                                    }
                                    model.setQuestions(strings);

                                    questions.add(model);

                                }

                                // The adapter exists only from here on, so displayqs needs a
                                // successful response first; until then question_count is "0" and
                                // the navigation guards block it.
                                questionAdapter = new QuestionAdapter(TeachersExamsActivity.this);
                                final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(TeachersExamsActivity.this);
                                question_recyclerview.setLayoutManager(layoutManager);
                                question_recyclerview.setItemAnimator(new DefaultItemAnimator());
                                question_recyclerview.setAdapter(questionAdapter);

                                // Shows and, when speech is on, reads the current question; if the
                                // engine is not yet initialised the spoken part does not play, and
                                // the onInit callback reads it instead.
                                if (question_num < Integer.parseInt(question_count)) {
                                    displayqs(question_num);
                                }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error dismisses the dialog and shows a toast; the
                        // screen stays without questions.
                        proDialog.dismiss();
                        Toast.makeText(TeachersExamsActivity.this, "Unable To Connect,Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The exam id from the intent is sent under the field name oral_exam_id.
                params.put("oral_exam_id", exam_id);
                params.put("user_id", user_id);
                Log.d("ooo", String.valueOf(params));
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }


    @Override
    public void onClick(View v) {

        if (v == speaker) {
            // Each tap toggles between muted and unmuted speech
            speaker_count++;
            // Muting acts on the device-wide music stream rather than stopping the engine, so
            // speech already queued keeps running silently; Android M and above use ADJUST_MUTE,
            // older versions setStreamMute.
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
                // Unmuting does not re-read the current question; the next displayqs call speaks
                // again.
                speaker_status = true;
                speaker.setImageResource(R.drawable.ic_speaker_white);
                AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    amanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                } else {
                    amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                }
                // speak() builds a new engine only when none exists.
                if (t1 == null) {
                    speak();
                }
            }
        }

        // The size check keeps the tap from reading past the answers, for example before any have
        // loaded.
        if (v == show_ans && question_num < question_answers.size()){
            show_ans.setVisibility(View.GONE);
            cardans.setVisibility(View.VISIBLE);
            Log.e("Listss", String.valueOf(question_answers.size()));
            Log.e("List", String.valueOf(question_answers.get(question_num)));
            et_answer.setText(question_answers.get(question_num));
        }

        if (v == next) {
            show_ans.setVisibility(View.VISIBLE);
            cardans.setVisibility(View.GONE);
            et_answer.setText("");
            // For example count "10": next advances while question_num is at most 8, so index 9 is
            // the last reachable and a tap there only clears the answer area.
            if (question_num < Integer.parseInt(question_count) - 1) {

                finish.setVisibility(View.GONE);
                question_num++;



                displayqs(question_num);

                // Finish appears when the new question's question_number text equals the count
                // text, for example both "10"; this depends on the server numbering the last
                // question with the count.
                if (question_count.equals(questions.get(question_num).question_no)){
                    finish.setVisibility(View.VISIBLE);
                }


            }

        }
        if (v == previous) {
            show_ans.setVisibility(View.VISIBLE);
            cardans.setVisibility(View.GONE);
            et_answer.setText("");

            // At index 0 a tap only resets the answer area.
            if (question_num > 0) {

                // The else branch shows the finish button when the index is at or past the count.
                if (question_num < Integer.parseInt(question_count)) {

                    finish.setVisibility(View.GONE);
                    Log.e("Question_No", String.valueOf(question_num));
                    et_answer.setText("");
                    question_num--;



                    displayqs(question_num);

                }else {
                    finish.setVisibility(View.VISIBLE);

                }

            }


        }
        // finish() closes the screen; onDestroy then shuts the engine down and undoes a mute.
        if (v == finish) {
            finish();
        }
    }

    /**
     * The parameter shadows the field, but every call here passes the field's own value, and
     * getvoice reads the field for its utterance id.
     */
    private void displayqs(int question_num) {

        if (question_num < Integer.parseInt(question_count)) {
            tv_question_no.setText(questions.get(question_num).question_no);
            // The adapter receives the model's own list, since setList stores the reference it is
            // given.
            questionAdapter.setList(questions.get(question_num).questions);
            et_answer.setText("");
            // When muted, the numbers still show but nothing is queued for speech.
            if (speaker_status) {
                getvoice(questions.get(question_num).questions);

            }

        }

    }


    /**
     * Builds a replacement engine with the same language and rate as onCreate's but does not read
     * a question on init; its listener, on an "end" utterance, stores a Runnable that redisplays
     * and so re-reads the current question if the index is in range.
     */
    public void speak() {

        t1 = new TextToSpeech(TeachersExamsActivity.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    t1.setLanguage(Locale.US);
                    isttsInitialized = true;
                    t1.setSpeechRate((float) 0.8);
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
                if (s.equals("end")) {

                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (question_num < questions.size()) {
                                displayqs(question_num);
                            }

                        }
                    };
                }
            }

            @Override
            public void onError(String s) {
                Log.d("err", s);

            }
        });


    }

    // Reads the numbers of a question aloud, naming the operation between them
    private void getvoice(ArrayList<String> qs) {
        Log.e("VoiceText", String.valueOf(qs));
        // One params map is reused: before each speak call the utterance id is set, to the
        // question index for leading pieces and to "end" for the last number and closing words.
        HashMap<String, String> params = new HashMap();

        for (int i =0 ;i<qs.size() ; i++){
            // For example add mode with ["12","-5","7"] queues "12", pause, "less5", pause, "add",
            // "7", pause, " that is".
            if (opn.equalsIgnoreCase("add")) {
                if (i == 0) {
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(question_num));
                    if (qs.get(i).contains("-")){
                        String spoken = qs.get(i).replace("-","less");
                        // QUEUE_FLUSH on the first number drops whatever the engine still had
                        // queued, so moving to another question cuts the previous reading off.
                        t1.speak(spoken + "   ", TextToSpeech.QUEUE_FLUSH, params);
                    }else{
                        t1.speak(qs.get(i) + "   ", TextToSpeech.QUEUE_FLUSH, params);
                    }
                    // Each number is followed by a queued 500 ms pause.
                    t1.playSilence(500, TextToSpeech.QUEUE_ADD, params);
                } else if (i < qs.size() - 1) {
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(question_num));

                    // In add mode a number with a minus sign has the sign spoken as "less" and no
                    // "add" word before it.
                    if (qs.get(i).contains("-")){
                        String spoken = qs.get(i).replace("-","less");
                        t1.speak(spoken + "   ", TextToSpeech.QUEUE_ADD, params);
                    }else{
                        t1.speak(opn, TextToSpeech.QUEUE_ADD, params);
                        t1.speak(qs.get(i) + "   ", TextToSpeech.QUEUE_ADD, params);
                    }
                    t1.playSilence(500, TextToSpeech.QUEUE_ADD, params);
                }
                if (i == qs.size() - 1) {
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "end");
                    if (qs.get(i).contains("-")){
                        String spoken = qs.get(i).replace("-","less");
                        t1.speak(spoken + "   ", TextToSpeech.QUEUE_ADD, params);
                    }else{
                        t1.speak(opn, TextToSpeech.QUEUE_ADD, params);
                        t1.speak(qs.get(i) + "   ", TextToSpeech.QUEUE_ADD, params);
                    }
                    t1.playSilence(500, TextToSpeech.QUEUE_ADD, params);
                    // The closing words come after the final pause, once the last number has been
                    // read.
                    t1.speak(" that is", TextToSpeech.QUEUE_ADD, params);

                }
            }
            // In subtraction mode "less" is spoken before every number after the first, whether or
            // not it has a minus sign; for example ["20","5","3"] queues "20", "less", "5",
            // "less", "3", " that is".
            if (opn.equalsIgnoreCase("less")) {

                if (i == 0) {
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(question_num));
                    if (qs.get(i).contains("-")){
                        String spoken = qs.get(i).replace("-","less");
                        t1.speak(spoken + "   ", TextToSpeech.QUEUE_FLUSH, params);
                    }else{
                        t1.speak(qs.get(i) + "   ", TextToSpeech.QUEUE_FLUSH, params);
                    }

                    t1.playSilence(500, TextToSpeech.QUEUE_ADD, params);
                } else if (i < qs.size() - 1) {
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(question_num));

                    if (qs.get(i).contains("-")){
                        String spoken = qs.get(i).replace("-","less");
                        t1.speak(opn, TextToSpeech.QUEUE_ADD, params);
                        t1.speak(spoken + "   ", TextToSpeech.QUEUE_ADD, params);
                    }else {

                        t1.speak(opn, TextToSpeech.QUEUE_ADD, params);
                        t1.speak(qs.get(i) + "   ", TextToSpeech.QUEUE_ADD, params);
                    }
                    t1.playSilence(500, TextToSpeech.QUEUE_ADD, params);
                }
                if (i == qs.size() - 1) {
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "end");
                    if (qs.get(i).contains("-")){
                        String spoken = qs.get(i).replace("-","less");
                        t1.speak(opn, TextToSpeech.QUEUE_ADD, params);
                        t1.speak(spoken + "   ", TextToSpeech.QUEUE_ADD, params);
                    }else{
                        t1.speak(opn, TextToSpeech.QUEUE_ADD, params);
                        t1.speak(qs.get(i) + "   ", TextToSpeech.QUEUE_ADD, params);
                    }
                    t1.playSilence(500, TextToSpeech.QUEUE_ADD, params);
                    t1.speak(" that is", TextToSpeech.QUEUE_ADD, params);
                }
            }
        }
    }

    /**
     * Records the text in et_answer for the current question as questionNo#answer#studentExamId,
     * for example "3#15#7", after removing stored entries whose question field contains the
     * current question number.
     */
    public void saveAnswer()
    {

        // Both branches append the same entry; the removal pass only runs when something is
        // already stored.
        if (answerlist.size() > 0) {
            for (int i = 0; i < answerlist.size(); i++) {
                if (answerlist.get(i).contains("#")) {
                    java.lang.String[] split_data = answerlist.get(i).split("#");
                    if (split_data[0].contains(questions.get(question_num).question_no)) {
                        answerlist.remove(i);
                    }
                }
            }
            answerlist.add(questions.get(question_num).question_no + "#" + et_answer.getText().toString()+ "#"+ questions.get(question_num).student_examId);
        } else {
            answerlist.add(questions.get(question_num).question_no + "#" + et_answer.getText().toString()+"#"+ questions.get(question_num).student_examId);
        }
        Log.e("answersss", String.valueOf(answerlist));
    }

    /**
     * Turns each stored entry back into an AnswerModel, keeping the list's order.
     */
    public String getAnswersJson() {
        ArrayList<AnswerModel> list = new ArrayList<AnswerModel>();

        Log.e("MY_ANSWER_LIST", String.valueOf(answerlist));
        for (int i=0;i<answerlist.size();i++) {
            AnswerModel t = new AnswerModel();
            // String.split drops trailing empty fields: "3#15#7" gives three parts, "3#15#" gives
            // two so answer_id becomes "", and "3##" gives only "3" so answer and id both become
            // "".
            String[] splitAns = answerlist.get(i).split("#");

            if (splitAns.length == 3){
                t.question_num = splitAns[0];
                t.answer_entered = splitAns[1];
                t.answer_id = splitAns[2];
            } else if (splitAns.length == 2) {
                t.question_num = splitAns[0];
                t.answer_entered = splitAns[1];
                t.answer_id = "";
            } else {
                t.question_num = splitAns[0];
                t.answer_entered = "";
                t.answer_id = "";
            }


            Log.e("fr", String.valueOf(t));
            list.add(t);
        }
        // Serializes the list of AnswerModel objects into one JSON array string, one object per
        // stored answer.
        Gson gson = new Gson();
        String json = gson.toJson(list);
        System.out.println(json);
        return json;
    }
    /**
     * Shows the numbers of the current question, one row each; displayqs swaps in a new list for
     * every question.
     */
    private class QuestionAdapter extends RecyclerView.Adapter<MyViewHolder> {

        Context context;
        ArrayList<String> itemList;

        public QuestionAdapter(Context context) {
            this.context = context;
            itemList = new ArrayList<>();
        }
        public void setList(ArrayList<String> list)
        {
            // Keeps the given list itself rather than a copy, then redraws every row.
            itemList = list;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_question_layout, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Each row shows one number string exactly as the server sent it, minus sign included.
            holder.tv_questions.setText(itemList.get(position));
        }


        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }
    /**
     * Holds the row's text view, looked up once when the holder is created so binding does not
     * search the layout again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_questions;
        int randomIndex = new Random().nextInt(23);


        public MyViewHolder(View itemView) {
            super(itemView);
            tv_questions = (TextView) itemView.findViewById(R.id.tv_questions);
        }
    }

    /**
     * Asks for confirmation before leaving. YES shuts down the speech engine and closes the
     * screen; NO just dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
        builder.setMessage("Quit this exam !");
        builder.setTitle("Exam Alert");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The engine is shut down before closing; onDestroy later calls shutdown on the
                // same engine too.
                t1.shutdown();
                finish();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Releases the speech engine and, when the speaker was left off, unmutes the music stream that
     * the speaker button muted for the whole device.
     */
    @Override
    protected void onDestroy() {
        t1.shutdown();
        // Only a mute left on by this screen is undone, so the stream is not touched when speech
        // was on at exit.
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
