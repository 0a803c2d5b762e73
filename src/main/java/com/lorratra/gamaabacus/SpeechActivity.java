/*
 * Runs a timed oral abacus exam. It reads the exam settings from the launching intent and fetches
 * the questions by a Volley POST. Ten seconds after creation it starts one countdown for the whole
 * exam and shows the first question. Each question's numbers are listed in a RecyclerView and read
 * aloud by text-to-speech, followed by an "end" utterance whose completion schedules the next
 * question ten seconds later; the skip/Next button records the typed answer and moves on at once.
 * Answers accumulate in answerlist in question order. Finish, once enabled, or the exam countdown
 * running out passes getAnswersJson, list_id and the time used to ResultActivity.
 */
package com.lorratra.gamaabacus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

public class SpeechActivity extends AppCompatActivity {

    /**
     * Per-number and per-question pauses for 60 s and 120 s exams; onCreate sets them only for
     * those two lengths.
     */
    private static int TIME_NO;
    private static int TIME_QS;

    private static int TIME_BETWEEN_NUM = 500;
    private static int TIME_BETWEEN_QUES = 6000;
    private static int TIME_BW_NO = 680;
    private static int TIME_BW_QS = 10000;
    /**
     * Both displayqs and getvoice need this engine: questions are only read, and the per-question
     * bar only started, once isttsInitialized is true.
     */
    TextToSpeech t1;
    String answer;
    Boolean isttsInitialized = false;

    Handler handler = new Handler();
    /**
     * Index of the next question to show, which is also the count already shown; displayqs
     * increments it after each display.
     */
    int question_num = 0;

    Button bt_start, bt_skip,bt_finish;
    ImageView img_speaker;
    CardView cardView;
    TextView tv_question_no,tv_total_qs,tv_exam_type;
    LinearLayout linear_question;
    EditText et_answer;
    String digit, row, exam_type;

    ProgressBar progressBar,pbtime;
    Toolbar toolbar;
    QuestionAdapter questionAdapter;
    /**
     * Speaker state read by the mute button, getvoice and onStop: 0 is on, 1 is off.
     */
    int button01pos = 0;
    RecyclerView question_recyclerview;

    public ArrayList<QuestionModel> ques;

    String question_count;
    int ques_count, eachtimeqs;
    MyCountDownTimer myCountDownTimer;
    CountDownTimer waitTimer;
    String exam_id, list_id;



    String enter_answer,timerTime;

    int clickcount = 0;
    TextView timer;
    /**
     * Holds whichever delayed task is pending on handler: first the exam start, then each
     * auto-advance set in onDone, so the skip button can remove it.
     */
    Runnable runnable;
    String pass_list;
    String examTotalTime,examTime;
    int exquesmilliTime,exquesTime;
    /**
     * One entry per question left by timeout or by skip, in order; getAnswersJson matches entry i
     * to question i.
     */
    public ArrayList<String> answerlist = new ArrayList<>();
    public ArrayList<String> correctanswers = new ArrayList<>();
      int time = 30;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oral_test_layout);
        exam_id = getIntent().getStringExtra("id");
        digit = getIntent().getStringExtra("digit");
        row = getIntent().getStringExtra("row");
        examTotalTime = getIntent().getStringExtra("time");

        question_count = getIntent().getStringExtra("question_count");
        timer = findViewById(R.id.timer);

        // Intent extras "time" (seconds) and "question_count" must be integer strings, and the
        // count must not be zero. Example: "120" and "10" give exquesmilliTime 120000 and
        // eachtimeqs 12000.
        exquesTime= Integer.parseInt(examTotalTime);
        ques_count= Integer.parseInt(question_count);
        exquesmilliTime=exquesTime*1000;
        eachtimeqs=exquesmilliTime/ques_count;

        if(exquesmilliTime==60000){
            TIME_NO = 250;
            TIME_QS = 3000;
        }
        else if(exquesmilliTime==120000){
            TIME_NO = 500;
            TIME_QS = 6000;
        }


        pbtime = (ProgressBar) findViewById(R.id.pbtime);
        question_recyclerview = (RecyclerView) findViewById(R.id.question_recyclerview);
        bt_skip = (Button) findViewById(R.id.bt_skip);
        bt_finish = (Button) findViewById(R.id.bt_finish);
        // Finish stays disabled until the tenth skip press turns it on.
        bt_finish.setEnabled(false);

        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The answers are captured first, then waitTimer is cancelled so its onFinish
                // cannot start ResultActivity a second time.
                pass_list = getAnswersJson();
                Log.d("ghgh", pass_list);
                if (waitTimer!=null){
                    waitTimer.cancel();
                    waitTimer=null;

                }
                timerTime = timer.getText().toString();

                Log.d("timertimeprint", timerTime);
                // remaining time is shown as "minutes:seconds"
                String[] timearray=timerTime.split(":");
                // This relies on the "m:s" text written by onTick. Example: "1:25" in a 120 s exam
                // gives 85 s left, so time_taken is "35" seconds used.
                String min = timearray[0];
                 String  sec=timearray[1];
                int minutes= Integer.parseInt(min);
                int seconds= Integer.parseInt(sec);
                int secondsLeft=(minutes*60)+seconds;
               String time_taken=String.valueOf(exquesTime-secondsLeft);

                Toast.makeText(SpeechActivity.this, time_taken, Toast.LENGTH_SHORT).show();

                       Intent intent = new Intent(SpeechActivity.this, ResultActivity.class);
                        intent.putExtra("pass_list", pass_list);
                        intent.putExtra("exam_id", exam_id);
                        intent.putExtra("list_id", list_id);
                        intent.putExtra("time", time_taken);
                        startActivity(intent);
                        finish();

                    }


        });

        progressBar = findViewById(R.id.progressBar);
        tv_question_no = findViewById(R.id.tv_question_no);
        tv_total_qs = findViewById(R.id.tv_total_qs);
        et_answer = findViewById(R.id.et_answer);
        tv_exam_type = findViewById(R.id.tv_exam_type);
        linear_question = findViewById(R.id.linear_question);
        img_speaker = findViewById(R.id.img_speaker);

        img_speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 means the speaker is on and 1 means it is off; muting stops the utterance
                // currently playing, and getvoice speaks no numbers while it is off.
                if (button01pos == 0) {

                    img_speaker.setImageResource(R.drawable.ic_speakeroff);

                    button01pos = 1;
                    t1.stop();
                } else if (button01pos == 1) {
                    img_speaker.setImageResource(R.drawable.ic_speakeron);

                    button01pos = 0;
                }
            }
        });

        // Example: digit "2" and row "5" show "2 Digit 5 Rows".
        exam_type = digit + " Digit " + row + " Rows";
        tv_exam_type.setText(exam_type);
        tv_total_qs.setText(""+ques_count);
        et_answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the field relabels the skip button "Next", including the clearing
                // that follows a skip.
                bt_skip.setText("Next");

            }

            @Override
            public void afterTextChanged(Editable s) {
                bt_skip.setText("Next");
            }
        });



        /*for speaking*/
        t1 = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    // isttsInitialized becomes true only on success, so a failed engine leaves
                    // every question unread and its bar unstarted.
                    t1.setLanguage(Locale.UK);

                    isttsInitialized = true;
                }
            }
        });
/*for question and answers*/
        t1.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String s) {
                Log.d("start", s);

            }

            @Override
            public void onDone(String s) {
                Log.d("done", s);
                // Only the blank "end" utterance queued after a question's last number triggers
                // the next question; per-number ids are only logged.
                if (s.equals("end")) {
                    // The listener runs off the main thread. handler was created on the main
                    // thread, so the posted task can touch the views. Storing the task in runnable
                    // lets a skip press cancel it.
                    runnable=new Runnable() {
                        @Override
                        public void run() {
                            // Whatever is typed when the ten seconds run out is taken as the
                            // answer, empty or not; this path does not clear the field or add to
                            // clickcount.
                            enter_answer = et_answer.getText().toString();
                            Log.d("wwww", enter_answer);
                            answerlist.add(enter_answer);
                            // Stops past the last question; the exam then ends by Finish or the
                            // countdown.
                            if (question_num < ques.size()) {
                                displayqs();
                            }
                        }};
                        // TIME_BW_QS gives the student 10000 ms after the reading ends.
                        handler.postDelayed(runnable,TIME_BW_QS);
                    }

                }


            @Override
            public void onStop(String s, boolean interrupted) {
                // Muting stops the question being read and drops its "end" utterance, which must
                // still schedule the next question.
                if (button01pos == 1) {
                    onDone(s);
                }
            }

            @Override
            public void onError(String s) {
                Log.d("err", s);

            }
        });
        bt_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is answered before the first question shows. Only displayqs creates
                // myCountDownTimer, and only while text-to-speech is ready.
                if (question_num == 0) {
                    return;
                }
                if (myCountDownTimer != null) {
                    myCountDownTimer.cancel();
                }
                // Counts skip presses only. The check below uses ==, so Finish is enabled exactly
                // on the tenth press.
                clickcount++;
                // Drops the pending auto-advance so this question is not advanced a second time.
                handler.removeCallbacks(runnable);
                enter_answer = et_answer.getText().toString();
                answerlist.add(enter_answer);
                Log.d("answer", enter_answer);
                Log.d("answerllll", String.valueOf(answerlist));
                if (question_num < ques.size()) {
                    displayqs();
                }
                // Cleared after displayqs, so the next question starts with an empty field.
                et_answer.setText("");
                if (clickcount==10){
                    bt_finish.setEnabled(true);
                    bt_finish.setBackgroundResource(R.color.green);
                }


            }
        });

     // The request is asynchronous and ques starts empty. The start task checks ques.size(), and
     // the response handler checks waitTimer, so the first question shows whichever of the two
     // comes last.
     addQuestions();



        // Volley delivers responses on the main thread, after onCreate returns, so the adapter
        // exists before any displayqs call.
        questionAdapter = new QuestionAdapter(this);
        LinearLayoutManager firstlayoutManager = new LinearLayoutManager(this);
        question_recyclerview.setLayoutManager(firstlayoutManager);
        question_recyclerview.setItemAnimator(new DefaultItemAnimator());
        question_recyclerview.setAdapter(questionAdapter);

          runnable = new Runnable() {
               @Override
               public void run() {
                   // Ticks each second over the whole exam, writing "m:s" that the Finish handler
                   // parses back.
                   waitTimer = new CountDownTimer(exquesmilliTime, 1000) {

                       public void onTick(long millisUntilFinished) {
                           // Seconds are not zero-padded. Example: 85000 ms gives minutes 1 and 85
                           // - 60 = 25 seconds, so "1:25"; 65000 ms gives "1:5".
                           timer.setText(String.format("%d:%d",
                                   TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                                   TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                           TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
                           );

                       }

                       public void onFinish() {

                           timer.setText("time out");
                           Intent intent = new Intent(SpeechActivity.this, ResultActivity.class);
                           intent.putExtra("pass_list", getAnswersJson());
                           intent.putExtra("exam_id", exam_id);
                           intent.putExtra("list_id", list_id);
                           // On timeout the whole exam time was used.
                           intent.putExtra("time", examTotalTime);
                           startActivity(intent);
                           finish();

                       }
                   }.start();
                   if (question_num < ques.size()) {
                       displayqs();
                   }
               }
           };

           // The exam clock and the first question begin TIME_BW_QS (10 s) after creation.
           handler.postDelayed(runnable, TIME_BW_QS);



    }



    /**
     * Appends ", " after every element, the last included: {"a","b"} gives "a, b, ", and an empty
     * array gives "".
     */
    private String arraytostring(String[] mStringArray) {

        String mString = "";
        for (int i = 0; i < mStringArray.length; i++) {
            mString = mString.concat(mStringArray[i]).concat(", ");
        }
        return mString;
    }

    private void addQuestions() {
        // Starts empty so the guards on ques.size() hold until the response fills it.
        ques = new ArrayList<>();


        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://quiz-server.example/app_ctrl/get_questions",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("QUESTION", response);
                        try {
//converting response to json object
                            JSONObject obj = new JSONObject(response);
//if no error in response
                            if (obj.getBoolean("status")) {
                                examTime=obj.getString("time");
                                // list_id is passed to ResultActivity; it stays null if no
                                // successful response arrives first.
                                list_id=obj.getString("list_id");
                                // The server time is whole seconds: "120" gives millitime 120000
                                // and cms 12000.
                                int millitime=Integer.parseInt(examTime)*1000;
                                int cms=millitime/10;
                                Log.d("examtimee", String.valueOf(millitime));


                                JSONArray questionArray = obj.getJSONArray("questions_list");
                                // Each entry supplies a question_number, an answer and a
                                // "questions" array of strings, which are the numbers listed and
                                // spoken.
                                for (int i = 0; i < questionArray.length(); i++) {
                                    JSONObject question = questionArray.getJSONObject(i);


                                    QuestionModel questionModel=new QuestionModel();
                                    questionModel.setQuestion_no(question.getString("question_number"));
                                    questionModel.setAnswer(question.getString("answer"));
                                    JSONArray jsonArray2=question.getJSONArray("questions");

                                    ArrayList<String> questionlist=new ArrayList<>();
                                    for(int j=0;j<jsonArray2.length();j++)
                                    {
                                        questionlist.add(jsonArray2.getString(j));
                                    }
                                    questionModel.setQuestions(questionlist);
                                ques.add(questionModel);


                                }
                                // Questions that arrive after the exam has started show at once.
                                if (waitTimer != null && question_num < ques.size()) {
                                    displayqs();
                                }

                            } else {
                                Toast.makeText(SpeechActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SpeechActivity.this, "Unable To Connect,Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("oral_exam_id", exam_id);
                Log.d("ooo", String.valueOf(params));
                return params;
            }
        };

        VolleySingleton.getInstance(SpeechActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Callers must ensure question_num < ques.size(). Without text-to-speech, the question is
     * shown but neither read nor timed, and no "end" utterance follows, so only the skip button
     * moves on.
     */
    private void displayqs() {

        tv_question_no.setText(ques.get(question_num).question_no);
        questionAdapter.setList(ques.get(question_num).questions);
        // One correct answer is added per question shown, so correctanswers lines up by index with
        // the questions displayed.
        correctanswers.add(ques.get(question_num).answer);
        Log.d("correctlist", String.valueOf(correctanswers));


        if (isttsInitialized) {
           pbtime.setProgress(100);
                // A 15 s bar ticking every 500 ms; onTick sets progress to millis/100.
                myCountDownTimer = new MyCountDownTimer((15000), 500);
              Log.d("mmm", String.valueOf(eachtimeqs));
               myCountDownTimer.start();

            getvoice(ques.get(question_num).questions);
        }
        // Incremented last, so getvoice above still sees the index of the question being read.
        question_num++;
    }

    /**
     * Rows show one spoken number each.
     */
    private class QuestionAdapter extends RecyclerView.Adapter<SpeechActivity.MyViewHolder> {

        Context context;


        private ArrayList<String> itemList;

        /**
         * Keeps the given list itself and redraws all rows.
         */
        public void setList(ArrayList<String> itemlist) {
            itemList = itemlist;
            notifyDataSetChanged();
        }

        public QuestionAdapter(Context context2) {
            context = context2;
            itemList = new ArrayList<String>();

        }


        @Override
        public SpeechActivity.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_question_layout, parent, false);

            return new SpeechActivity.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final SpeechActivity.MyViewHolder holder, final int position) {
            final String question = itemList.get(position);
            holder.tv_questions.setText(question);

        }


        @Override
        public int getItemCount() {


            return itemList.size();

        }
    }

    /**
     * randomIndex is drawn from 0 to 22 when each holder is made.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        Random random = new Random();
        int randomIndex = random.nextInt(23);

        TextView tv_questions;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_questions = (TextView) itemView.findViewById(R.id.tv_questions);
        }
    }




    /**
     * This pairs each question with the answer at the same index; a question with no answer yet
     * gets "". The result is a JSON array built by Gson.
     */
    public String getAnswersJson() {

         ArrayList<AnswerModel> answers = new ArrayList<>();

          // Example: with 10 questions and 3 answers, indices 3 to 9 get "". Any answer beyond
          // ques.size() is left out.
          for (int i = 0; i < ques.size(); i++) {
              AnswerModel result = new AnswerModel();
              result.question_num = ques.get(i).question_no;
              result.answer_entered = i < answerlist.size() ? answerlist.get(i) : "";

              answers.add(result);

          }

          String listJson = new Gson().toJson(answers);

         System.out.println(listJson);
         return listJson;

    }



    /**
     * Queues each number of one question, with TIME_BW_NO of silence after it, under the
     * question's index as utterance id, then a blank "end" utterance. An empty list queues
     * nothing, so no "end" follows and no auto-advance is scheduled.
     */
    private void getvoice(ArrayList<String> queslist) {


        for (int i = 0; i < queslist.size(); i++) {


            progressBar.setVisibility(View.GONE);
            // While muted only the "end" utterance is queued, so the next question still follows.
            if (button01pos == 0 && i == 0) {
                HashMap<String, String> params = new HashMap<>();
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(question_num));
                // QUEUE_FLUSH on the first number discards anything still queued from an earlier
                // question.
                t1.speak(queslist.get(i), TextToSpeech.QUEUE_FLUSH, params);
                // With QUEUE_ADD, TIME_BW_NO (680 ms) of silence follows each
                // number.
                t1.playSilence(TIME_BW_NO, TextToSpeech.QUEUE_ADD, params);

            } else if (button01pos == 0) {
                HashMap<String, String> params = new HashMap<>();
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(question_num));
                t1.speak(queslist.get(i), TextToSpeech.QUEUE_ADD, params);
                t1.playSilence(TIME_BW_NO, TextToSpeech.QUEUE_ADD, params);
            }
            // The "end" utterance is queued whether or not the speaker is muted.
            if (i == queslist.size() - 1) {
                HashMap<String, String> params = new HashMap<>();
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "end");
                t1.speak(" ", TextToSpeech.QUEUE_ADD, params);

            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The exam countdown, the question bar and the next question end with the screen.
        if (waitTimer != null) {
            waitTimer.cancel();
        }
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        // A null token removes every pending task on handler, both the exam start and any
        // auto-advance.
        handler.removeCallbacksAndMessages(null);
        t1.shutdown();
    }

    /**
     * Back does not call super; it only leaves when OK is chosen in the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SpeechActivity.this,R.style.MyAlertDialogStyle);
        builder.setMessage("Are You Sure Want To Exit...");
        builder.setTitle("Alert");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Speech is stopped here; the timers and pending tasks are cleared in onDestroy
                // once finish runs.
                t1.shutdown();
                SpeechActivity.this.finish();


            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing

            }
        });
        builder.show();

    }



    /**
     * Drives the per-question bar that displayqs starts.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            pbtime.setProgress(0);


        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 7500 ms left gives 75. ProgressBar clamps values above its max.
            int progress = (int) (millisUntilFinished / 100);

            pbtime.setProgress(progress);
        }

    }
    /**
     * Pads 0 to 9 to two characters: 5 gives "05", 12 gives "12".
     */
    public String checkDigit(int number)
    {
        return number<=9?"0"+number:String.valueOf(number);
    }
}
