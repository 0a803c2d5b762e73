/*
 * Runs a timed multiplication or division exam. Once the speech engine reports and the user
 * presses OK, it posts the exam and user ids to the server, builds the QuestionModel list from the
 * reply, and shows one question at a time with its operands read aloud. Two static CountDownTimers
 * share the work: a total timer set from the server's time, and a per-question timer of time/count
 * seconds whose expiry saves the typed answer and moves on. Answers live in answerlist as
 * "question_no#answer#student_answer_id" strings that are replaced on each save and restored when
 * a question is shown again. Finish, or the total timer running out, turns that list into JSON
 * with Gson and opens ResultActivity.
 */
package com.lorratra.gamaabacus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamDivMul extends AppCompatActivity implements View.OnClickListener {
    /**
     * Only TIME_BW_NO has an initial value; both are computed from the exam time and question
     * count, first from the intent extras and again from the server reply, and TIME_BW_QS is the
     * delay posted after the last spoken operand.
     */
    private static double TIME_BW_QS, TIME_BW_NO = 680;
    Toolbar toolbar;
    ImageView  skip;
    ImageView previous;
    ImageView next;
    EditText et_answer;
    /**
     * Static, so the references outlive an instance; timers() and singletimes() treat a non-null
     * reference as a running timer, which is why every stop path also sets them to null.
     */
    private static CountDownTimer countDownTimer, singlecountDownTimer;
    TextView sdigit, singletimer;
    MyCountDownTimer myCountDownTimer;
    RecyclerView question_recyclerview;

    /**
     * question_count stays null until the server reply arrives; opn is the word spoken between
     * operands.
     */
    String user_id, exam_id, row, digit, operation_type, question_count, opn;
    String examTotalTime, examTime,pass_list;
    /**
     * Total exam time in seconds from the "time" extra; the Finish button subtracts the seconds
     * left on the clock from it to get the time taken.
     */
    double exquesTime;

    TextView tv_question_no, fdigit, tv_total_qs, operator, tv_exam_type, totaltimer;
    String enter_answer, student_answer_id, qCount;
    Button finish;
    ProgressDialog proDialog;
    public ArrayList<QuestionModel> questions;
    public ArrayList<String> correctanswers = new ArrayList<>();
    /**
     * Zero-based index into questions, whereas question_no on each QuestionModel is the server's
     * own label.
     */
    int question_num = 0;
    /**
     * speaker_status decides whether displayqs reads a question aloud; it is cleared on mute and
     * when time runs out.
     */
    boolean voice_initial = false, speaker_status =true;
    ImageView  speaker;
    TextToSpeech t1;
    Boolean isttsInitialized = false;
    Handler handler = new Handler();
    Runnable runnable;
    /**
     * Parity holds the speaker state: it starts at 1, so the first tap makes it 2 and mutes, and
     * the second makes it 3 and unmutes.
     */
    int speaker_count = 1;
    double each_qs_time;
    /**
     * Read only by the total timer's onFinish, which builds results only while it is true.
     */
    boolean app_status = true;
    /**
     * Identifier from the server reply, passed unchanged to ResultActivity.
     */
    String list_id;
    /**
     * One entry per answered question in the form "question_no#typed text#student_answer_id";
     * saveAnswer keeps at most one entry per question.
     */
    ArrayList<String> answerlist = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_div_mul);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // user_id and the "id" extra are the two parameters of the question request.
        user_id = SharedPrefManager.getInstance(this).getUser().getUser_id();
        exam_id = getIntent().getStringExtra("id");
        digit = getIntent().getStringExtra("digit");
        row = getIntent().getStringExtra("row");
        operation_type = getIntent().getStringExtra("operation_type");
        examTotalTime = getIntent().getStringExtra("time");
        // Any other operation_type leaves opn null, and displayqs then sets no operator sign.
        if (operation_type.equalsIgnoreCase("multiplication")) {
            opn = "multiply";
        } else if (operation_type.equalsIgnoreCase("division")) {
            opn = "divide";
        }
        qCount = getIntent().getStringExtra("question_count");
        exquesTime = Double.parseDouble(examTotalTime);


        totaltimer = findViewById(R.id.timer);
        fdigit = findViewById(R.id.fdigit);
        sdigit = findViewById(R.id.sdigit);
        operator = findViewById(R.id.operator);
        singletimer = findViewById(R.id.timer2);
        tv_question_no = findViewById(R.id.tv_question_no);
        tv_total_qs = findViewById(R.id.tv_total_qs);
        next = findViewById(R.id.next);
        speaker =findViewById(R.id.img_speaker);
        previous = findViewById(R.id.previous);
        skip = findViewById(R.id.skip);
        et_answer = findViewById(R.id.et_answer);
        tv_exam_type = findViewById(R.id.tv_exam_type);
        finish = findViewById(R.id.bt_finish);
        // Example: time "60" and question_count "10" give 6.0 for TIME_BW_QS and 6.0 / 10 * 2 =
        // 1.2 for TIME_BW_NO; addQuestions overwrites both from the server's values.
        TIME_BW_QS = Double.parseDouble(examTotalTime) / Integer.parseInt(qCount);
        TIME_BW_NO=TIME_BW_QS / Integer.parseInt(qCount) * 2;
        tv_exam_type.setText(digit + " Digit " + row + " Rows");


        // The dialog ignores back presses and outside touches, so OK, which loads the questions,
        // and Cancel, which closes the screen, are the only ways out of it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.voice_initial_alert, null);
        builder.setView(view);
        final Button cancel = (Button) view.findViewById(R.id.cancel);
        final TextView text = (TextView) view.findViewById(R.id.title);
        final Button ok = (Button) view.findViewById(R.id.ok);
        builder.setTitle("Exam");
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        t1 = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The start buttons become visible 3 s after speech initialises successfully, or at
                // once when it fails.
                if (status == TextToSpeech.SUCCESS) {
                    t1.setLanguage(Locale.US);
                    isttsInitialized = true;

                    // A rate of 0.8 is slower than the engine's normal 1.0.
                    t1.setSpeechRate(0.8f);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ok.setVisibility(View.VISIBLE);
                            cancel.setVisibility(View.VISIBLE);
                            text.setText("Questions are Loaded, You  can start Now!");
                        }
                    }, 3000);
                } else {
                    // Without speech the questions are still shown, so the exam can be started or
                    // left.
                    ok.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.VISIBLE);
                }
            }
        });
        // Every callback of this listener only logs; speak() installs one whose "end" handling
        // shows the question again.
        t1.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                Log.d("start", utteranceId);
            }

            @Override
            public void onDone(String utteranceId) {
                Log.d("done", utteranceId);
                if (utteranceId.equals("end")) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {

                            Log.e("Entered", "Yes");

                        }
                    };
                    handler.postDelayed(runnable, (long) TIME_BW_QS);
                }

            }

            @Override
            public void onError(String utteranceId) {
                Log.d("err", utteranceId);

            }
        });


        // Questions load only after OK, so both timers start when the server replies rather than
        // when the screen is created.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addQuestions();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Questions and timers start only after OK, so shutting speech down and clearing
                // the static references is enough before closing.
                app_status = false;
                t1.shutdown();


                countDownTimer = null;
                singlecountDownTimer = null;
                finish();
                dialog.dismiss();
            }
        });

        next.setOnClickListener(this);
        previous.setOnClickListener(this);
        skip.setOnClickListener(this);
        speaker.setOnClickListener(this);
        finish.setOnClickListener(this);
        // Keeps enter_answer equal to the field's text on every change; saveAnswer reads the field
        // directly.
        et_answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enter_answer = et_answer.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Starts the per-question timer for each_qs_time seconds, e.g. 30.0 gives 30,000 ms. It starts
     * only while the total timer reference is set and no per-question timer is, so callers null
     * singlecountDownTimer first and the total timer must already be running.
     */
    public void singletimes() {
        if (singlecountDownTimer == null) {
            if (countDownTimer != null) {

                String sec = String.valueOf(each_qs_time);
                Log.e("Timer", singletimer.getText().toString());
                if (!sec.equals("") && sec.length() > 0) {
                    double millis = Double.parseDouble(sec) * 1000;
                    startSingleTimer(millis);

                } else {
                    Toast.makeText(ExamDivMul.this, "Please enter Seconds", Toast.LENGTH_SHORT).show();
                }


            }
        } else {
            // Reached when a per-question timer is still registered, meaning the caller did not
            // cancel and null it first.
            Toast.makeText(ExamDivMul.this, "Something is wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the total timer from the seconds text that addQuestions put in totaltimer, e.g. "300"
     * gives 300,000 ms. It must run before the first tick, since ticks replace the text with
     * "mm:ss", which parseDouble rejects.
     */
    public void timers() {
        if (countDownTimer == null) {
            String seconds = totaltimer.getText().toString();
            Log.e("Timer", totaltimer.getText().toString());
            if (!seconds.equals("") && seconds.length() > 0) {
                double millis = Double.parseDouble(seconds) * 1000;
                startTimer(millis);

            } else {
                Toast.makeText(ExamDivMul.this, "Please enter no. of Minutes.", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(ExamDivMul.this, "wrong", Toast.LENGTH_SHORT).show();
        }
    }

    public void startSingleTimer(double millis) {

        // Ticks every second; the object is kept in the static field so Next, Previous and Finish
        // can cancel it.
        singlecountDownTimer = new CountDownTimer((long) millis, 1000) {
            public void onTick(long millisUntilFinished) {
                // Same minute:second format as the total timer, e.g. 30,000 ms shows "00:30".
                String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                singletimer.setText(hms);

            }

            public void onFinish() {
                singletimer.setText("00:00");
                // Nulled before singletimes(), which refuses to start while this field is set.
                singlecountDownTimer = null;
                // On the last index, for example 9 of 10 questions, nothing advances and the total
                // timer decides when the exam ends.
                if (question_num < Integer.parseInt(question_count) - 1) {
                    // The typed text is saved under the current index before question_num moves
                    // on; displayqs then clears the field.
                    saveAnswer();

                    question_num = question_num + 1;
                    displayqs(question_num);
                    singletimes();
                }

            }

        }.start();
    }

    public void startTimer(double millis) {

        countDownTimer = new CountDownTimer((long) millis, 1000) {
            public void onTick(long millisUntilFinished) {
                // Shows minutes within the hour and seconds within the minute, so 95,000 ms shows
                // "01:35" and 3,700,000 ms shows "01:40". The Finish button parses this text back
                // into seconds.
                String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                totaltimer.setText(hms);

            }

            // app_status is false after Finish or Cancel, so a late onFinish does not open a second
            // result screen.
            public void onFinish() {

                countDownTimer = null;
                singlecountDownTimer = null;
                if (app_status) {
                    // Stops any speech in progress and releases the engine before leaving.
                    if (t1 != null) {
                        t1.stop();
                        t1.shutdown();
                    }

                    // Records what is on screen for the current question, since no button press
                    // will do it now.
                    if (question_num < Integer.parseInt(question_count)) {
                        saveAnswer();
                    }
                    speaker_status=false;
                    totaltimer.setText("TIME'S UP!!");
                    singletimer.setText("Over");
                    countDownTimer = null;
                    singlecountDownTimer = null;
                    Log.e("app_StaTus", String.valueOf(app_status));
                    // The reported time is the server's full examTime, because the clock ran out.
                    Intent intent = new Intent(ExamDivMul.this, ResultActivity.class);
                    Log.e("LIST", getAnswersJson());

                    intent.putExtra("pass_list", getAnswersJson());
                    intent.putExtra("exam_id", exam_id);
                    intent.putExtra("list_id", list_id);
                    intent.putExtra("time", examTime);
                    startActivity(intent);
                    finish();

                }

            }

        }.start();
    }

    /**
     * Posts oral_exam_id and user_id to the server behind a progress dialog. The reply sets
     * question_count, examTime, list_id and the per-question time, fills questions, then shows the
     * first question and starts both timers. A reply with status false only shows a toast, and a
     * JSON error is only printed, so in both cases no timer starts.
     */
    private void addQuestions() {
        proDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        proDialog.setMessage("Please wait");
        proDialog.show();
        // Replaced on each call, so the list holds only the latest reply's questions.
        questions = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://exam-server.example/app_ctrl/get_questions",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        proDialog.dismiss();
                        Log.d("QUESTION", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("status")) {
                                // question_count comes from the reply's "count", not from the
                                // length of questions_list; displayqs and the navigation checks
                                // compare against it.
                                question_count = String.valueOf(jsonObject.getInt("count"));
                                tv_total_qs.setText(question_count);
                                Log.e("Timesss", jsonObject.getString("time"));
                                examTime = jsonObject.getString("time");
                                list_id = jsonObject.getString("list_id");
                                totaltimer.setText(examTime);

                                // Seconds per question, e.g. "300" over 10 questions gives 30.0,
                                // shown raw as "30.0" until the first tick.
                                each_qs_time=Double.parseDouble(examTime)/Integer.parseInt(question_count);
                                singletimer.setText(String.valueOf(each_qs_time));
                                // With 30.0 seconds and 10 questions, TIME_BW_QS becomes 30.0 and
                                // TIME_BW_NO 30.0 / 10 * 2 = 6.0.
                                TIME_BW_QS=each_qs_time;
                                TIME_BW_NO=TIME_BW_QS/ Integer.parseInt(question_count) * 2;

                                JSONArray jsonArray = jsonObject.getJSONArray("questions_list");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject object = jsonArray.getJSONObject(j);
                                    QuestionModel question = new QuestionModel();
                                    question.setQuestion_no(object.getString("question_number"));
                                    question.setStudent_examId(object.getString("student_answer_id"));
                                    question.setAnswer(object.getString("answer"));

                                    // Operand list; displayqs shows the first two operands and
                                    // getvoice reads all of them.
                                    JSONArray jsonArray1 = object.getJSONArray("questions");
                                    ArrayList<String> numbers = new ArrayList<>();
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        numbers.add(jsonArray1.getString(i));
                                    }
                                    question.setQuestions(numbers);
                                    questions.add(question);
                                }
                                // timers() runs before singletimes() because the per-question
                                // timer starts only while the total timer reference is set.
                                if (question_num < Integer.parseInt(question_count)) {
                                    displayqs(question_num);
                                    timers();
                                    singletimes();
                                }
                            } else {
                                Toast.makeText(ExamDivMul.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proDialog.dismiss();
                Toast.makeText(ExamDivMul.this, "Unable To Connect,Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("oral_exam_id", exam_id);
                params.put("user_id", user_id);
                Log.d("ooo", String.valueOf(params));
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Stores the field's text for questions[question_num], first removing any entry with the same
     * question_no. Example: "3#12#77" followed by typing 15 on question 3 leaves "3#15#77". At
     * most one earlier entry can match, because every save removes before adding.
     */
    public void saveAnswer() {

        // Replace any earlier answer stored for the current question
        if (answerlist.size() > 0) {
            for (int i = 0; i < answerlist.size(); i++) {
                if (answerlist.get(i).contains("#")) {

                    // Only the text before the first "#" is compared, so question numbers match as
                    // whole strings.
                    String value = answerlist.get(i).split("#")[0];
                    if (value.equals(questions.get(question_num).question_no)) {
                        answerlist.remove(i);
                    }
                }
            }
            // An empty field gives an entry like "3##77", which still splits into three parts in
            // getAnswersJson.
            answerlist.add(questions.get(question_num).question_no + "#" + et_answer.getText().toString() + "#" + questions.get(question_num).student_examId);

        } else {
            answerlist.add(questions.get(question_num).question_no + "#" + et_answer.getText().toString() + "#" + questions.get(question_num).student_examId);
        }
        Log.e("answersss", String.valueOf(answerlist));
    }


    /**
     * Next, Previous and Finish each save the field's text before changing question or leaving.
     * Next and Previous do nothing until the total timer runs, which also ensures question_count
     * is set before it is parsed.
     */
    @Override
    public void onClick(View view) {
        if (view == next) {
            if (countDownTimer != null) {
                // Next stops at the last index, e.g. 9 of 10; the per-question timer is cancelled
                // and restarted so the new question gets its full time.
                if (question_num < Integer.parseInt(question_count) - 1) {
                    saveAnswer();
                    question_num = question_num + 1;
                    if (singlecountDownTimer != null) {
                        singlecountDownTimer.cancel();
                        singlecountDownTimer = null;
                        displayqs(question_num);
                        singletimes();
                    } else {
                        displayqs(question_num);
                        singletimes();

                    }
                }
            }

        }
        if (view == previous) {
            if (countDownTimer != null) {
                // Previous works from index 1 upward, checked against the count from the server.
                if (question_num > 0 && question_num < Integer.parseInt(question_count)) {
                    Log.e("Question_No", String.valueOf(question_num));
                    // Text typed on the current question is recorded before going back.
                    saveAnswer();
                    // Cleared here, and displayqs then restores the saved text of the earlier
                    // question.
                    et_answer.getText().clear();
                    question_num = question_num - 1;
                    if (singlecountDownTimer != null) {
                        singlecountDownTimer.cancel();
                        singlecountDownTimer = null;
                        displayqs(question_num);
                        singletimes();

                    } else {

                        displayqs(question_num);
                        singletimes();
                    }


                }
            }

        }


        if (view == speaker) {
            speaker_count = speaker_count + 1;
            // Muting acts on the device's music stream and also clears speaker_status, so
            // displayqs stops calling getvoice.
            if (speaker_count % 2 == 0) {
                speaker.setImageResource(R.drawable.ic_speakeroff);
                speaker_status=false;

                if (t1 != null) {
                    AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    // ADJUST_MUTE exists from API 23 (M); earlier versions use setStreamMute.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        amanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                    } else {
                        amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    }
                }

            } else {
                speaker_status=true;
                speaker.setImageResource(R.drawable.ic_speaker);
                AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    amanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                } else {
                    amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                }
                // A new engine is built only when none exists; speak() sets it up with the
                // listener that repeats the question.
                if (t1==null){
                    speak();

                }
            }

        }
        if (view == finish) {
            app_status = false;
            // Records the answer on screen before the results are built. No question_count means the
            // questions never loaded.
            if (question_count != null && question_num < Integer.parseInt(question_count)) {
                saveAnswer();
            }

            // time_taken stays 0.0 when the clock text has no colon, for example before its first
            // tick or after "TIME'S UP!!".
            double time_taken=0.00;
            if (totaltimer.getText().toString().contains(":")){

                String [] time = totaltimer.getText().toString().split(":");
                String min = time[0];
                String sec = time[1];
                // Example: exquesTime 300 and a clock reading "04:10" give secondsLeft 250 and
                // time_taken 50.0.
                int secondsLeft = (Integer.parseInt(min) * 60)+Integer.parseInt(sec);
                time_taken=exquesTime-secondsLeft;
            }

            // Both timers are cancelled and nulled so no late tick or onFinish runs after the
            // results screen opens.
            if (singlecountDownTimer != null) {
                singlecountDownTimer.cancel();
            }
            singlecountDownTimer = null;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = null;
            t1.shutdown();
            pass_list = getAnswersJson();
            Log.e("PASSLIST", pass_list);
            Log.e("EXAMID", exam_id);
            Log.e("TIME", String.valueOf(time_taken));

            Intent intent = new Intent(ExamDivMul.this, ResultActivity.class);
            intent.putExtra("pass_list", pass_list);
            intent.putExtra("exam_id", exam_id);
            intent.putExtra("list_id", list_id);
            // Sends the elapsed seconds as a double string such as "50.0", unlike the time-out
            // path, which sends examTime.
            intent.putExtra("time", String.valueOf(time_taken));
            startActivity(intent);
            finish();
        }


    }
    /**
     * Builds a new US English speech engine. Its listener waits TIME_BW_QS after the utterance
     * tagged "end" and then shows the current question again if the index is in range, which
     * through displayqs reads it aloud once more while speech is on.
     */
    public void speak() {

        t1 = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    t1.setLanguage(Locale.US);
                    isttsInitialized = true;
                }
            }
        });
        t1.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                Log.d("start", utteranceId);
            }

            @Override
            public void onDone(String utteranceId) {
                Log.d("done", utteranceId);
                if (utteranceId.equals("end")) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (question_num < questions.size()) {
                                displayqs(question_num);
                            }

                        }
                    };
                    // The double is cast to long and used as milliseconds, so 30.0 waits 30 ms.
                    handler.postDelayed(runnable, (long) TIME_BW_QS);
                }

            }

            @Override
            public void onError(String utteranceId) {
                Log.d("err", utteranceId);

            }
        });
    }

    /**
     * Queues the current question's operands. The first flushes earlier speech, each operand
     * except the last is followed by a 500 ms pause and the operation word, and the last is
     * followed by a pause and " that is" under the id "end". Example: ["12","4"] with opn "divide"
     * reads "12, divide, 4, that is". With a single operand both the first and the last branch
     * run, so it is read twice.
     */
    private void getvoice(ArrayList<String> numbers) {
        Log.e("VoiceText", String.valueOf(numbers));
        for (int i = 0; i < numbers.size(); i++) {

            if (i == 0) {
                HashMap<String, String> map = new HashMap<>();
                // Earlier utterances carry the question index as their id, so only the final one
                // triggers the "end" handling.
                map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(question_num));
                // A minus sign becomes the word "less", so "-5" is read as "less5".
                if (numbers.get(i).contains("-")) {
                    String spoken = numbers.get(i).replace("-", "less");
                    t1.speak(spoken + "   ", TextToSpeech.QUEUE_FLUSH, map);
                } else {
                    t1.speak(numbers.get(i) + "   ", TextToSpeech.QUEUE_FLUSH, map);
                }
                t1.playSilence(500, TextToSpeech.QUEUE_ADD, map);
                t1.speak(opn, TextToSpeech.QUEUE_ADD, map);

            } else if (i < numbers.size() - 1) {
                HashMap<String, String> map = new HashMap<>();
                map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(question_num));
                if (numbers.get(i).contains("-")) {
                    String spoken = numbers.get(i).replace("-", "less");
                    t1.speak(spoken + "   ", TextToSpeech.QUEUE_ADD, map);
                } else {
                    t1.speak(numbers.get(i) + "   ", TextToSpeech.QUEUE_ADD, map);
                }
                t1.playSilence(500, TextToSpeech.QUEUE_ADD, map);
                t1.speak(opn, TextToSpeech.QUEUE_ADD, map);
            }
            if (i == numbers.size() - 1) {
                HashMap<String, String> map = new HashMap<>();
                map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "end");
                if (numbers.get(i).contains("-")) {
                    String spoken = numbers.get(i).replace("-", "less");
                    t1.speak(spoken + "   ", TextToSpeech.QUEUE_ADD, map);
                } else {
                    t1.speak(numbers.get(i) + "   ", TextToSpeech.QUEUE_ADD, map);
                }
                t1.playSilence(500, TextToSpeech.QUEUE_ADD, map);
                t1.speak(" that is", TextToSpeech.QUEUE_ADD, map);
            }



        }
    }

    /**
     * Shows the question at index when it is below question_count: label, first two operands and
     * operator sign. It clears the field and restores any saved answer, then, if speech is ready,
     * starts a MyCountDownTimer and reads the operands when the speaker is on. get(1) throws if a
     * question has fewer than two operands.
     */
    private void displayqs(int index) {

        if (index<Integer.parseInt(question_count)) {



            tv_question_no.setText(questions.get(index).question_no);

            fdigit.setText(questions.get(index).questions.get(0));
            sdigit.setText(questions.get(index).questions.get(1));

            if (operation_type.equalsIgnoreCase("multiplication")) {
                operator.setText("*");
            } else if (operation_type.equalsIgnoreCase("division")) {
                operator.setText("/");
            }
            Log.e("TESt", String.valueOf(questions.get(index).questions));
            et_answer.getText().clear();
            // An answer already recorded for the question is put back.
            for (String saved : answerlist) {
                if (saved.split("#")[0].equals(questions.get(index).question_no)) {
                    // The -1 limit keeps empty fields, so an empty saved answer is restored as
                    // empty text.
                    et_answer.setText(saved.split("#", -1)[1]);
                }
            }


            if (isttsInitialized) {
                // A new 15,000 ms timer with 500 ms ticks is created on every display.
                myCountDownTimer = new MyCountDownTimer(15000, 500);
                myCountDownTimer.start();
                if (speaker_status){
                    getvoice(questions.get(index).questions);
                }
            }
        }
    }

    /**
     * Serialises answerlist as a JSON array of AnswerModel objects with question_num,
     * answer_entered and answer_id, in the order the answers were stored.
     */
    public String getAnswersJson() {
        ArrayList<AnswerModel> answers = new ArrayList<>();

        Log.e("MY_ANSWER_LIST", String.valueOf(answerlist));
        for (int i=0;i<answerlist.size();i++){
            AnswerModel result = new AnswerModel();
            String[] parts=answerlist.get(i).split("#");
            // split drops trailing empty strings: "3#12#77" gives three parts, "3#12#" gives two
            // and "3##" gives one, and each missing field becomes "".
            if (parts.length==3){
                result.question_num=parts[0];
                result.answer_entered=parts[1];
                result.answer_id=parts[2];
            }else if (parts.length==2){
                result.question_num=parts[0];
                result.answer_entered=parts[1];
                result.answer_id="";
            }else {
                result.question_num=parts[0];
                result.answer_entered="";
                result.answer_id="";
            }

            Log.e("fr", String.valueOf(result));


            answers.add(result);
        }

        Gson gson = new Gson();
        String json = gson.toJson(answers);
        System.out.println(json);
        return json;
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static timers would outlive this screen and keep the next one from starting its own.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (singlecountDownTimer != null) {
            singlecountDownTimer.cancel();
            singlecountDownTimer = null;
        }
        // Finish and the total timer's onFinish have already called shutdown on this same engine
        // before the screen closes.
        t1.shutdown();
    }

    /**
     * Back does not leave the exam: it only shows a notice whose NO button closes it. The toolbar
     * arrow leads here too, so the exam ends only through Finish, the opening Cancel, or the total
     * timer.
     */
    @Override
    public void onBackPressed() {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(ExamDivMul.this,R.style.MyAlertDialogStyle);
        alertDialogBuilder.setMessage("Sorry you are unable to quit the exam !");
        alertDialogBuilder.setTitle("Exam Alert");

        alertDialogBuilder.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });
        alertDialogBuilder.show();
    }

    /**
     * displayqs starts one of these for each question it shows while speech is ready, lasting
     * 15,000 ms with a tick every 500 ms.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 12,500 ms left gives 125 tenths of a second.
            long progress = millisUntilFinished / 100;
        }

        @Override
        public void onFinish() {

        }
    }
}
