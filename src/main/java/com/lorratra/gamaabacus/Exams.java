/*
 * Runs a timed number-series exam that shows each question's numbers in a list and reads them
 * aloud. A start dialog waits for text-to-speech setup; OK then posts the exam id and user id to a
 * server and parses the returned question list. Two countdowns live in static fields. The
 * whole-exam timer saves the answer on screen and opens ResultActivity when it expires. The
 * per-question timer moves to the next question when it runs out. Answers are kept in answerlist
 * as "number#answer#id" strings: saveAnswer must run before displayqs, which clears and refills
 * the answer field, and getAnswersJson turns the list into JSON for the result screen.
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Exams extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled by addQuestions from the server's questions_list, in server order; question_num
     * indexes it, and displayqs, saveAnswer and the speak runnable read from it.
     */
    public ArrayList<QuestionModel> questions;
    Toolbar toolbar;
    TextView totaltimer,singletimer,tv_question_no,tv_total_qs,tv_exam_type;
    RecyclerView question_recyclerview;
    ImageView next,previous,skip,speaker;
    /**
     * question_count is set only from the server's count, so it is null until questions load; the
     * finish handler checks for null before parsing it.
     */
    String exam_id,question_count,enter_answer,student_answer_id;
    QuestionAdapter questionAdapter;
    public ArrayList<String> correctanswers=new ArrayList<>();
    EditText et_answer;
    ProgressDialog proDialog;
    MyCountDownTimer myCountDownTimer;
    /**
     * Index of the question on screen, from 0 to count-1: next and the per-question timer raise it
     * only while it is below count-1, and previous lowers it only while it is above 0.
     */
    int question_num=0;
    TextToSpeech t1;
    /**
     * speaker_status decides whether displayqs reads the numbers aloud; the speaker button and the
     * total timer's expiry turn it off.
     */
    boolean voice_initial=false,speaker_status=true;
    Handler handler = new Handler();
    Button finish;
    Runnable runnable;
    /**
     * TIME_BW_QS is seconds per question, total time divided by question count: first from intent
     * extras in onCreate, then replaced by server values in addQuestions.
     */
    private static double TIME_BW_QS,TIME_BW_NO;
    /**
     * Static, so every instance of this screen shares them; timers and singletimes refuse to start
     * one while its field is non-null, which is why the finish, Cancel and expiry paths and
     * onDestroy set them back to null.
     */
    private static CountDownTimer countDownTimer,singlecountDownTimer;
    /**
     * each_qs_time is the server's seconds per question, e.g. time 300 and count 10 give 30.0;
     * singletimes turns it into the length of the per-question countdown.
     */
    double exquesTime,each_qs_time;
    Boolean isttsInitialized = false;
    String user_id,examTotalTime,examTime,qCount,operation_type,digit,row,list_id;
    /**
     * Tap counter for the speaker button: starting at 1, the first tap makes it 2 (even, mute) and
     * the next makes it 3 (odd, unmute).
     */
    int speaker_count=1;
    /**
     * Cleared by the Cancel and finish buttons; the total timer's onFinish does its
     * save-and-open-results work only while this is true.
     */
    boolean app_status=true;
    String pass_list,opn;
    ArrayList<String>  answerlist=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exams);
        toolbar=(Toolbar) findViewById(R.id.toolbar);
        // Toolbar navigation goes through onBackPressed, so it shows the same can't-quit dialog
        // instead of leaving the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        user_id= SharedPrefManager.getInstance(Exams.this).getUser().getUser_id();
        exam_id=getIntent().getStringExtra("id");
        digit=getIntent().getStringExtra("digit");
        row=getIntent().getStringExtra("row");
        operation_type=getIntent().getStringExtra("operation_type");
        // opn is the word getvoice speaks before later numbers: "add" for addition and "less" for
        // subtraction, matched case-insensitively.
        if (operation_type.equalsIgnoreCase("addition")){
            opn="add";
        }else if (operation_type.equalsIgnoreCase("Subtraction")){
            opn="less";
        }
        examTotalTime=getIntent().getStringExtra("time");
        qCount=getIntent().getStringExtra("question_count");
        // Total exam seconds from the launching screen, kept so the finish button can compute
        // elapsed time.
        exquesTime=Double.parseDouble(examTotalTime);
        totaltimer=(TextView)findViewById(R.id.timer);
        singletimer=(TextView)findViewById(R.id.timer2);
        question_recyclerview=(RecyclerView)findViewById(R.id.question_recyclerview);
        tv_question_no=(TextView)findViewById(R.id.tv_question_no);
        tv_total_qs=(TextView)findViewById(R.id.tv_total_qs);
        next=(ImageView)findViewById(R.id.next);
        speaker=(ImageView)findViewById(R.id.img_speaker);
        previous=(ImageView)findViewById(R.id.previous);
        skip=(ImageView)findViewById(R.id.skip);
        et_answer=(EditText)findViewById(R.id.et_answer);
        tv_exam_type=(TextView)findViewById(R.id.tv_exam_type);
        finish=(Button)findViewById(R.id.bt_finish);

        double total_seconds = Double.parseDouble(examTotalTime);
        // Example: time "300" and question_count "10" give 30.0 seconds per question. These
        // intent-based values are replaced once the server answers in addQuestions.
        TIME_BW_QS = total_seconds / Integer.parseInt(qCount);
        TIME_BW_NO=(TIME_BW_QS/Integer.parseInt(qCount))*2;

        tv_exam_type.setText(digit+" Digit "+row+" Rows");

        final AlertDialog.Builder builder = new AlertDialog.Builder(Exams.this);

        builder.setTitle("Exam");
        LayoutInflater inflater = getLayoutInflater();
        final View dialog_view =inflater.inflate(R.layout.voice_initial_alert, null);

        builder.setView(dialog_view);
        final Button cancel=(Button) dialog_view.findViewById(R.id.cancel);
        final TextView text=(TextView)dialog_view.findViewById(R.id.title);

        final Button ok=(Button) dialog_view.findViewById(R.id.ok);

        // The dialog cannot be closed by back or by outside taps, so OK or Cancel is the only way
        // on; the TTS init callback makes those buttons visible.
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Speech uses US English at 0.8 times the normal rate; isttsInitialized tells displayqs
        // that it may read numbers aloud.
        t1=new TextToSpeech(Exams.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status == TextToSpeech.SUCCESS){
                    t1.setLanguage(Locale.US);

                    t1.setSpeechRate((float)0.80);
                    isttsInitialized = true;
                    // The OK and Cancel buttons are made visible 3 s after a successful TTS init,
                    // so questions are fetched only once speech is ready.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ok.setVisibility(View.VISIBLE);
                            cancel.setVisibility(View.VISIBLE);

                            text.setText("Questions are Loaded, You  can start Now!");
                        }
                    }, 3000);

                }else {
                    // Without speech the questions are still shown, so the exam can be started or
                    // left.
                    ok.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each question's utterances share its index as their id, except the final piece, which is
        // tagged "end"; only that piece posts a delayed task here, with TIME_BW_QS cast to long as
        // the delay.
        t1.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                Log.d("start", utteranceId);
            }

            @Override
            public void onDone(String utteranceId) {
                Log.d("done", utteranceId);
                if(utteranceId.equals("end")) {
                    runnable= new Runnable() {
                        @Override
                        public void run() {
                            Log.e("Entered","Yes");

                        }
                    };
                    handler.postDelayed(runnable,(long)TIME_BW_QS);

                }
            }

            @Override
            public void onError(String utteranceId) {
                Log.d("err", utteranceId);
            }
        });

        // Questions are requested only after OK, so both timers start when the student confirms
        // rather than when the screen is created.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addQuestions();
                dialog.dismiss();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // app_status is cleared before leaving, and the static timer fields are nulled so
                // that a later instance of this screen can start its own timers.
                app_status=false;
                t1.shutdown();
                countDownTimer=null;
                singlecountDownTimer=null;

                finish();
                dialog.dismiss();
            }
        });

        next.setOnClickListener(this);
        previous.setOnClickListener(this);
        skip.setOnClickListener(this);
        speaker.setOnClickListener(this);
        finish.setOnClickListener(this);
        // enter_answer mirrors the field on every change; saveAnswer reads et_answer directly
        // instead.
        et_answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                enter_answer=et_answer.getText().toString();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



    }
    /**
     * Starts the per-question countdown from each_qs_time, but only when none is running and the
     * total timer exists, so timers must be called first. String.valueOf of a double is never
     * empty, so the seconds branch is the one taken: 30.0 becomes 30000 ms.
     */
    public void singletimes() {
        if (singlecountDownTimer == null) {
            if (countDownTimer != null) {
                String sec = String.valueOf(each_qs_time);
                Log.e("Timer", singletimer.getText().toString());

                if (sec.equals("") || sec.length() <= 0) {
                    Toast.makeText(Exams.this, "Please enter Seconds", Toast.LENGTH_SHORT).show();

                } else {
                    long millisInput = (long) (Double.parseDouble(sec) * 1000);
                    startSingleTimer(millisInput);
                }
            }
        } else {
            Toast.makeText(Exams.this, "Something is wrong", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Starts the whole-exam countdown from the text of totaltimer, which addQuestions has just set
     * to the server's time in plain seconds, e.g. "300" gives 300000 ms. It must run before the
     * first tick rewrites that text as mm:ss, which Double.parseDouble cannot read.
     */
    public void timers(){
        if (countDownTimer==null){
            String seconds = totaltimer.getText().toString();

            Log.e("Timer",totaltimer.getText().toString());
            if (seconds.equals("") || seconds.length() <= 0) {
                Toast.makeText(Exams.this, "Please enter no. of Minutes.", Toast.LENGTH_SHORT).show();

            } else {
                long millisInput = (long) (Double.parseDouble(seconds)*1000);
                startTimer(millisInput);

            }
        }else{
            Toast.makeText(Exams.this, "wrong", Toast.LENGTH_SHORT).show();
        }

    }
    public void startSingleTimer(double millis) {
        singlecountDownTimer = new CountDownTimer((long) millis, 1000) {//milliseconds, countdown interval

            public void onTick(long millisUntilFinished) {
                // Shows minutes within the hour and seconds within the minute: 90500 ms gives 1
                // minute and 90 - 60 = 30 seconds, displayed as "01:30".
                String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                singletimer.setText(hms);
            }

            public void onFinish() {
                singletimer.setText("00:00");
                // The field is cleared first because singletimes will not start a new timer while
                // it is non-null. On the last question nothing advances, and the clock stays at
                // 00:00 until the total timer ends the exam.
                singlecountDownTimer=null;
                if (question_num < Integer.parseInt(question_count)-1) {
                    saveAnswer();
                    question_num++;
                    displayqs(question_num);
                    singletimes();

                }
            }
        }.start();

    }
    public void startTimer(double millis) {

        countDownTimer = new CountDownTimer((long) millis , 1000){//milliseconds, countdown interval
            public void onTick(long millisUntilFinished) {
                String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                totaltimer.setText(hms);


            }
            public void onFinish() {
                countDownTimer=null;
                singlecountDownTimer=null;

                // Only while app_status holds: speech stops, the answer on screen is saved, and
                // ResultActivity receives the answers JSON, the exam and list ids, and the
                // server's full exam time, since the whole time was used.
                if (app_status){
                    if (t1!=null){
                        t1.stop();
                        t1.shutdown();


                    }

                    if  ( question_num < Integer.parseInt(question_count)) {
                        saveAnswer();
                    }
                    speaker_status=false;
                    totaltimer.setText("TIME'S UP!!");
                    singletimer.setText("Over");
                    countDownTimer=null;
                    singlecountDownTimer=null;
                    Log.e("app_StaTus", String.valueOf(app_status));

                    Intent intent = new Intent(Exams.this, ResultActivity.class);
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
     * Posts oral_exam_id and user_id as form fields through the shared Volley queue, with a
     * progress dialog shown until either the response or the error arrives.
     */
    private void addQuestions() {
        proDialog = new ProgressDialog(Exams.this,R.style.MyAlertDialogStyle);

        proDialog.setMessage("Please wait");
        proDialog.show();
        questions=new ArrayList<>();
        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://exam-server.example/app_ctrl/get_questions", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                proDialog.dismiss();

                Log.d("QUESTION",response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // A false status only shows a toast; the screen stays with no questions and no
                    // timers running.
                    boolean success=jsonObject.getBoolean("status");
                    if (success){
                        question_count=String.valueOf(jsonObject.getInt("count"));
                        tv_total_qs.setText(question_count);
                        Log.e("Timesss",jsonObject.getString("time"));

                        examTime=jsonObject.getString("time");
                        Log.e("time",examTime);

                        list_id=jsonObject.getString("list_id");
                        totaltimer.setText(examTime);

                        double examMillis=(Double.parseDouble(examTime)*1000);
                        // Per-question seconds replace the onCreate estimate: server time "300"
                        // and count 10 give each_qs_time 30.0, which singletimer shows raw until
                        // its first tick.
                        each_qs_time=Double.parseDouble(examTime)/Integer.parseInt(question_count);
                        singletimer.setText(String.valueOf(each_qs_time));
                        TIME_BW_QS = each_qs_time;
                        TIME_BW_NO=(TIME_BW_QS/Integer.parseInt(question_count))*2;
                        Log.d("examtimee", String.valueOf(examMillis));
                        // Each entry becomes one QuestionModel holding its number label, the
                        // student_answer_id later sent back with the answer, the expected answer,
                        // and its numbers as strings.
                        JSONArray jsonArray=jsonObject.getJSONArray("questions_list");
                        for(int j=0;j<jsonArray.length();j++) {
                            JSONObject jsonObject1=jsonArray.getJSONObject(j);
                            QuestionModel questionModel = new QuestionModel();
                            questionModel.setQuestion_no(jsonObject1.getString("question_number"));
                            questionModel.setStudent_examId(jsonObject1.getString("student_answer_id"));
                            questionModel.setAnswer(jsonObject1.getString("answer"));

                            JSONArray array=jsonObject1.getJSONArray("questions");
                            ArrayList<String> numbers=new ArrayList<>();
                            for (int k=0;k<array.length();k++){
                                numbers.add(array.getString(k));
                            }
                            questionModel.setQuestions(numbers);
                            questions.add(questionModel);
                        }
                        questionAdapter=new QuestionAdapter(Exams.this);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(Exams.this);
                        question_recyclerview.setLayoutManager(layoutManager);
                        question_recyclerview.setItemAnimator(new DefaultItemAnimator());
                        question_recyclerview.setAdapter(questionAdapter);

                        // The order matters: displayqs fills the first question, timers reads
                        // totaltimer's plain-seconds text before any tick, and singletimes needs
                        // countDownTimer to be set already.
                        if (question_num < Integer.parseInt(question_count)) {
                            displayqs(question_num);
                            timers();
                            singletimes();
                        }

                    }else {
                        Toast.makeText(Exams.this, "Something went wrong!", Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    // Malformed JSON is only logged; the progress dialog has already been
                    // dismissed, and no timers start.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                proDialog.dismiss();
                Toast.makeText(Exams.this, "Unable To Connect,Check Your Internet Connection", Toast.LENGTH_SHORT).show();

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                map.put("oral_exam_id",exam_id);

                map.put("user_id",user_id);
                Log.d("ooo", String.valueOf(map));

                return map;
            }
        };
        VolleySingleton.getInstance(Exams.this).addToRequestQueue((stringRequest));

    }

    // entries are stored as question_no#answer#student_answer_id
    public void saveAnswer(){

        // Any earlier entry for the question on screen is removed before the new one is appended,
        // so moving back and forth replaces answers instead of piling them up. Example:
        // ["3#12#a7"], with question 3 on screen and field text "15", becomes ["3#15#a7"].
        if (answerlist.size() > 0) {
            for (int i = 0; i < answerlist.size(); i++) {

                if (answerlist.get(i).contains("#")) {
                    String value = answerlist.get(i).split("#")[0];
                    if (value.equals(questions.get(question_num).question_no)) {
                        answerlist.remove(i);
                    }

                }
            }
            // The empty-list branch below appends the same entry.
            answerlist.add(questions.get(question_num).question_no
                    + "#" + et_answer.getText().toString() + "#" + questions.get(question_num).student_examId);

        } else {
            answerlist.add(questions.get(question_num).question_no
                    + "#" + et_answer.getText().toString() + "#" + questions.get(question_num).student_examId );
        }
        Log.e("answersss", String.valueOf(answerlist));

    }

    @Override
    public void onClick(View view) {

        // Next works only while the total timer runs and not on the last question. The answer is
        // saved before question_num moves, because displayqs clears the field, and any running
        // per-question timer is cancelled so the new question gets a full one.
        if (view==next){
            if (countDownTimer!=null) {
                if (question_num < Integer.parseInt(question_count)-1) {
                    saveAnswer();
                    question_num++;
                    Log.e("Question_NoNext", String.valueOf(question_num));
                    Log.e("Question_NoNext", question_count);

                    if (singlecountDownTimer!=null) {
                        singlecountDownTimer.cancel();
                        singlecountDownTimer=null;

                        displayqs(question_num);
                        singletimes();

                    } else {
                        displayqs(question_num);
                        singletimes();
                    }
                }
            }
        }
        if (view==previous){
            if (countDownTimer!=null) {
            // Allowed only from the second question on, and only while the total timer runs.
            if (question_num > 0 && question_num < Integer.parseInt(question_count)) {
                Log.e("Question_No", String.valueOf(question_num));
                // The typed answer is saved under the current question before going back.
                saveAnswer();
                // displayqs then refills the field with the answer saved for the earlier question,
                // if there is one.
                et_answer.getText().clear();
                question_num--;

                if (singlecountDownTimer!=null){
                    singlecountDownTimer.cancel();
                    singlecountDownTimer=null;

                    displayqs(question_num);
                    singletimes();
                }
                else{
                    displayqs(question_num);
                    singletimes();
                }


            }
            }

        }

        // Muting acts on the device's music stream through AudioManager, not only on this screen's
        // speech: API 23 and up use ADJUST_MUTE, older versions use setStreamMute.
        if (view==speaker){
            speaker_count++;
            if (speaker_count%2==0) {
                speaker.setImageResource(R.drawable.ic_speakeroff);
                speaker_status=false;
                if (t1!=null){
                    AudioManager amanager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        amanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                    } else {
                        amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    }
                }

            }else{
                speaker_status=true;
                speaker.setImageResource(R.drawable.ic_speaker);
                AudioManager amanager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    amanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                } else {
                    amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                }
                // A new engine is built only when t1 is null; otherwise the existing engine is
                // kept.
                if (t1==null){
                    speak();
                }

            }
        }
        // Ends the exam early; app_status is cleared first, so the total timer's onFinish will not
        // also launch results.
        if (view == finish) {

            app_status = false;


            double time_taken = 0;
            // Elapsed seconds come from the mm:ss text: exquesTime 300 with "03:20" left gives 300
            // - 200 = 100. If the text has no colon, as before the first tick, time_taken stays 0.
            if (!totaltimer.getText().toString().contains(":")) {
            } else {
                String timer_text = totaltimer.getText().toString();
                String values[] = timer_text.split(":");
                String minutes = values[0];
                String seconds = values[1];
                time_taken = (exquesTime - (Integer.parseInt(minutes) * 60 + Integer.parseInt(seconds)));
            }

            // Saves the answer for the question on screen before building the result list. No
            // question_count means the questions never loaded.
            if (question_count != null && question_num < Integer.parseInt(question_count)) {
                    saveAnswer();
            }
            if (singlecountDownTimer!=null) {
                singlecountDownTimer.cancel();
            }
            singlecountDownTimer=null;
            if (countDownTimer!=null) {
                countDownTimer.cancel();
            }
            countDownTimer = null;
            // Speech is shut down before ResultActivity starts; it receives the answers, the ids
            // and the elapsed seconds as strings.
            t1.shutdown();
            pass_list = getAnswersJson();
                Log.e("PASSLIST", pass_list);
            Log.e("EXAMID", exam_id);
            Log.e("TIME", String.valueOf(time_taken));

            Intent intent = new Intent(Exams.this, ResultActivity.class);
            intent.putExtra("pass_list", pass_list);
            intent.putExtra("exam_id", exam_id);
            intent.putExtra("list_id", list_id);
            intent.putExtra("time", String.valueOf(time_taken));
            startActivity(intent);
            finish();

        }

    }


    /**
     * Builds a fresh TTS engine with the same language and rate as onCreate. After a question's
     * "end" utterance, its listener redisplays the current question after TIME_BW_QS cast to long,
     * and displayqs then reads it aloud again while speaker_status holds.
     */
    public void speak(){
        t1=new TextToSpeech(Exams.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status == TextToSpeech.SUCCESS){
                    t1.setLanguage(Locale.US);
                    isttsInitialized = true;

                    t1.setSpeechRate((float)0.80);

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
                if(utteranceId.equals("end")) {
                    runnable= new Runnable() {
                        @Override
                        public void run() {

                            if (question_num<questions.size()) {
                                displayqs(question_num);
                            }

                        }
                    };
                    handler.postDelayed(runnable,(long)TIME_BW_QS);


                }
            }

            @Override
            public void onError(String utteranceId) {
                Log.d("err", utteranceId);
            }
        });
    }



    /**
     * Queues one question for speech. The first number flushes whatever is still queued, each
     * later number is added behind it with 500 ms silences in between, and the final number
     * carries the id "end" and is followed by " that is".
     */
    private void getvoice(ArrayList<String> numbers) {
        Log.e("VoiceText", String.valueOf(numbers));


        for (int i = 0; i < numbers.size(); i++) {
            // In add mode a negative number after the first is spoken without "add" in front, and
            // positive ones get "add". Example: ["12","-4","7"] speaks 12, less4, add, 7, then "
            // that is".
            if (opn.equalsIgnoreCase("add")) {
                if (i == 0) {
                    final HashMap<String, String> params = new HashMap();
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(question_num));

                    // A minus sign is spoken as the word "less", so "-4" becomes "less4".
                    if (numbers.get(i).contains("-")) {
                        String minus_num=numbers.get(i).replace("-","less");
                        t1.speak(minus_num + "   ", TextToSpeech.QUEUE_FLUSH, params);

                    } else {
                        t1.speak(numbers.get(i) + "   ", TextToSpeech.QUEUE_FLUSH, params);

                    }
                    t1.playSilence(500, TextToSpeech.QUEUE_ADD, params);

                } else if (i < numbers.size() - 1) {
                    final HashMap<String, String> params = new HashMap();
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(question_num));

                if (numbers.get(i).contains("-")) {
                        String minus_num=numbers.get(i).replace("-","less");
                        t1.speak(minus_num+ "   ", TextToSpeech.QUEUE_ADD, params);


                    } else {
                        t1.speak(opn, TextToSpeech.QUEUE_ADD, params);

                        t1.speak(numbers.get(i) + "   ", TextToSpeech.QUEUE_ADD, params);


                    }
                    t1.playSilence(500, TextToSpeech.QUEUE_ADD, params);

                }
                if (i == numbers.size() - 1) {
                    final HashMap<String, String> params = new HashMap();
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "end");

                    if (numbers.get(i).contains("-")) {
                        String minus_num=numbers.get(i).replace("-","less");
                        t1.speak(minus_num+ "   ", TextToSpeech.QUEUE_ADD, params);

                    } else {
                        t1.speak(opn, TextToSpeech.QUEUE_ADD, params);

                        t1.speak(numbers.get(i) + "   ", TextToSpeech.QUEUE_ADD, params);

                    }
                    t1.playSilence(500, TextToSpeech.QUEUE_ADD, params);
                    t1.speak(" that is", TextToSpeech.QUEUE_ADD, params);

                }
            }
            // In less mode every number after the first is preceded by "less", so a negative one
            // is spoken as "less" followed by "less4".
            if (opn.equalsIgnoreCase("less")) {

                if (i == 0) {
                    final HashMap<String, String> params = new HashMap();
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(question_num));

                    if (numbers.get(i).contains("-")) {
                        String minus_num=numbers.get(i).replace("-","less");
                        t1.speak(minus_num + "   ", TextToSpeech.QUEUE_FLUSH, params);

                    } else {
                        t1.speak(numbers.get(i) + "   ", TextToSpeech.QUEUE_FLUSH, params);

                    }
                    t1.playSilence(500, TextToSpeech.QUEUE_ADD, params);


                } else if (i < numbers.size() - 1) {
                    final HashMap<String, String> params = new HashMap();
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(question_num));

                    if (numbers.get(i).contains("-")) {
                        String minus_num=numbers.get(i).replace("-","less");
                        t1.speak(opn, TextToSpeech.QUEUE_ADD, params);

                        t1.speak(minus_num + "   ", TextToSpeech.QUEUE_ADD, params);

                    } else {
                        t1.speak(opn, TextToSpeech.QUEUE_ADD, params);

                        t1.speak(numbers.get(i) + "   ", TextToSpeech.QUEUE_ADD, params);

                    }
                    t1.playSilence(500, TextToSpeech.QUEUE_ADD, params);


                }
                if (i == numbers.size() - 1) {
                    final HashMap<String, String> params = new HashMap();
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "end");

                    if (numbers.get(i).contains("-")) {
                        String minus_num=numbers.get(i).replace("-","less");
                        t1.speak(opn, TextToSpeech.QUEUE_ADD, params);

                        t1.speak(minus_num+ "   ", TextToSpeech.QUEUE_ADD, params);

                    } else {
                        t1.speak(opn, TextToSpeech.QUEUE_ADD, params);

                        t1.speak(numbers.get(i) + "   ", TextToSpeech.QUEUE_ADD, params);

                    }
                    t1.playSilence(500, TextToSpeech.QUEUE_ADD, params);

                    t1.speak(" that is", TextToSpeech.QUEUE_ADD, params);
                }
            }

        }
    }



    private void displayqs(int i) {
        // Indexes at or past question_count are ignored.
        if (i<Integer.parseInt(question_count)){

            tv_question_no.setText(questions.get(i).question_no);
            questionAdapter.setList(questions.get(i).questions);

            // Clears the field on every display, so callers must run saveAnswer before calling
            // this. An answer already saved for the question is put back.
            et_answer.getText().clear();
            for (String saved : answerlist) {
                if (saved.split("#")[0].equals(questions.get(i).question_no)) {
                    // The -1 limit keeps trailing empty parts: "3##" splits into ["3","",""], so
                    // index 1 exists and an empty answer is restored instead of throwing.
                    et_answer.setText(saved.split("#", -1)[1]);
                }
            }
            // Speech happens only after TTS init has succeeded and while the speaker is on.
            if (isttsInitialized) {
                myCountDownTimer = new MyCountDownTimer(15000,500);
                myCountDownTimer.start();
                if (speaker_status) {
                    getvoice(questions.get(i).questions);

                }
            }
        }
    }


    /**
     * Converts each answerlist entry into an AnswerModel and serializes the list with Gson for
     * ResultActivity. A plain split drops trailing empty parts, and the length checks cover this:
     * "3#12#a7" gives three parts, "3#12#" gives two (answer_id ""), and "3##" gives only ["3"],
     * so both answer and id become empty.
     */
    public String getAnswersJson() {
        ArrayList<AnswerModel> answers = new ArrayList<>();
        Log.e("MY_ANSWER_LIST", String.valueOf(answerlist));

        for (int i = 0; i <answerlist.size(); i++) {
            AnswerModel result = new AnswerModel();
            String temp[]=answerlist.get(i).split("#");
            if (temp.length==3){
                result.question_num=temp[0];
                result.answer_entered=temp[1];
                result.answer_id=temp[2];
            }else if (temp.length==2){
                result.question_num=temp[0];
                result.answer_entered=temp[1];
                result.answer_id="";

            }else{
                result.question_num=temp[0];
                result.answer_entered="";
                result.answer_id="";

            }
            Log.e("fr", String.valueOf(result));
            answers.add(result);
        }
        Gson gson = new Gson();
        String answersJson = gson.toJson(answers);
        System.out.println(answersJson);
        return answersJson;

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
            long progress = millisUntilFinished / 100;

        }
    }
    private class QuestionAdapter extends RecyclerView.Adapter<MyViewHolder> {
        Context context;
        ArrayList<String> itemList;
        public QuestionAdapter(Context context) {
            this.context=context;
            this.itemList = new ArrayList<>();

        }
        /**
         * Replaces the shown list with the question's own number list rather than a copy and
         * redraws every row, one row per number.
         */
        public void setList(ArrayList<String> itemList) {
            this.itemList = itemList;
            notifyDataSetChanged();
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view1 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_question_layout, parent, false);

            return new MyViewHolder(view1);

        }
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Each row shows one number string exactly as received from the server.
            holder.tv_questions.setText(itemList.get(position));

        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_questions;
        int x= new Random().nextInt(23);
        public MyViewHolder(View view) {
            super(view);
            tv_questions = (TextView)view.findViewById(R.id.tv_questions);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static timers would outlive this screen and keep the next one from starting its own.
        if (countDownTimer!=null) {
            countDownTimer.cancel();
            countDownTimer=null;
        }
        if (singlecountDownTimer!=null) {
            singlecountDownTimer.cancel();
            singlecountDownTimer=null;
        }
        // Speech is shut down here too, even when the finish or Cancel path has already shut it
        // down.
        t1.shutdown();
    }

    /**
     * Back never leaves the exam: the default handler is not called, and the dialog's OK only
     * closes the dialog.
     */
    @Override
    public void onBackPressed() {

        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alert.setMessage("Sorry you are unable to quit the exam !");
        alert.setTitle("Exam Alert");

        alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alert.show();

    }

}
