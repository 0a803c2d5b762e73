/*
 * Lets an admin pick a state, franchise, teacher, term and student status from linked spinners,
 * then opens StudentListActivity with those choices as intent extras. onCreate attaches the
 * spinner listeners and then starts getStates and getTerms. Picking a state calls getFranchises
 * with that state's id, and picking a franchise calls getTeacherList with that franchise's id.
 * Each loader posts through the shared VolleySingleton queue, reads a JSON reply gated by a
 * boolean "status", and rebuilds parallel name and id lists whose index 0 is a placeholder. The
 * sel_* fields hold the current choices, and the find button sends whatever they hold at the
 * moment it is tapped.
 */
package com.lorratra.gamaabacus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.gamaabacus.Models.FranchiseListModel;
import com.lorratra.gamaabacus.Models.StateModel;
import com.lorratra.gamaabacus.Models.TeacherListModel;
import com.lorratra.gamaabacus.Models.TermModel;
import com.lorratra.gamaabacus.WebServices.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
    Admin user selctes student list
 */
public class FindStudentbyAd extends AppCompatActivity {

    Toolbar toolbar;
    Spinner sp_term, sp_state, sp_franchise, sp_teacher, sp_status;
    Button bt_find;
    /**
     * Rebuilt on every getTerms call; listofterms holds the labels shown by sp_term, with the
     * "term" placeholder at index 0 once a non-empty reply has arrived.
     */
    ArrayList<TermModel> termModels;
    List<String> listofterms = new ArrayList<String>();


    String[] names;

    /**
     * Order matters: the first entry is what sp_status shows first, and the status listener maps
     * each label to the id that gets sent.
     */
    String[] student_status = {"Active","Inactive",};

    //all states
    ArrayList<StateModel> stateModels;
    /**
     * Kept parallel to listofstateids, so spinner position i shows listofstates.get(i) and stands
     * for listofstateids.get(i); the state listener depends on this when it indexes the id list
     * with the spinner position.
     */
    List<String> listofstates = new ArrayList<String>();
    List<String> listofstateids = new ArrayList<String>();
    /**
     * sel_state_id starts as "743" and getFranchises sends whatever it holds, so this value is
     * used until the state spinner reports its first selection; sel_state keeps the chosen label.
     */
    String sel_state, sel_state_id = "743";

    //all franchises
    ArrayList<FranchiseListModel> franchiseListModels;
    /**
     * Parallel name and id lists for sp_franchise; the id stored at index 0 is the placeholder
     * text, but the franchise listener turns position 0 into an empty id, so that text is never
     * sent.
     */
    List<String> listoffranchises = new ArrayList<String>();
    List<String> listoffranchiseids = new ArrayList<String>();
    /**
     * An empty sel_franchise_id stands for the placeholder choice and is what both get_teachers
     * and the find button receive in that case.
     */
    String sel_Franchise, sel_franchise_id = "";

    //all teacher list
    ArrayList<TeacherListModel> teacherListModels;
    /**
     * Parallel name and id lists for sp_teacher, built the same way as the franchise lists, with a
     * "teacher" placeholder at index 0.
     */
    List<String> listofteachers = new ArrayList<String>();
    List<String> listofteacherids = new ArrayList<String>();

    //teacher selected id
    String sel_teacher_id = "",sel_status_id;

    /**
     * Null until the term spinner reports a selection, so the "term" extra is null if the button
     * is tapped before any terms have loaded; an empty string means the placeholder is chosen.
     */
    String sel_term;

    /**
     * Looks up the views and attaches every listener before the first requests go out, so replies
     * that arrive later fill spinners whose selection handlers are already in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_studentby_ad);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's navigation icon simply closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        sp_state = (Spinner) findViewById(R.id.sp_state);
        sp_franchise = (Spinner) findViewById(R.id.sp_franchise);
        sp_teacher = (Spinner) findViewById(R.id.sp_teacher);
        sp_term = (Spinner) findViewById(R.id.sp_term);
        sp_status = (Spinner) findViewById(R.id.sp_status);


        bt_find = (Button) findViewById(R.id.bt_find);
        bt_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each extra is read from a sel_* field at tap time, so it reflects the latest
                // spinner callbacks; empty strings mark placeholder choices, and a field never set
                // by a callback is sent as null.
                Intent i = new Intent(FindStudentbyAd.this, StudentListActivity.class);

                i.putExtra("state_id", sel_state_id);
                i.putExtra("franchise_id", sel_franchise_id);
                i.putExtra("teacher_id", sel_teacher_id);
                i.putExtra("term", sel_term);
                i.putExtra("student_status", sel_status_id);
                startActivity(i);
            }
        });

        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sel_state = adapterView.getSelectedItem().toString();
                // The spinner position indexes the parallel id list directly; for example, labels
                // ["state","A","B"] with ids ["","11","12"] give "12" for position 2 and "" for
                // the placeholder at position 0.
                sel_state_id = listofstateids.get(i);

                // Every state pick, including the placeholder, reloads franchises with the new id;
                // that reply replaces sp_franchise's adapter, which in turn drives a teacher
                // reload.
                getFranchises();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        sp_teacher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 is the "teacher" placeholder and maps to an empty id; any other
                // position takes the id stored at the same index in listofteacherids.
                if (sp_teacher.getSelectedItemPosition() == 0){
                    sel_teacher_id ="";
                }else {
                    sel_teacher_id = listofteacherids.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //student status
        sp_status.setAdapter(new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item, student_status));
        // This spinner has no placeholder, so its initial selection of "Active" sets sel_status_id
        // to "1"; before that callback runs the field is null.
        sp_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String status = adapterView.getSelectedItem().toString();
                // The match is on the label text, so renaming an entry in student_status without
                // changing these cases leaves sel_status_id at its previous value.
                switch (status){
                    case "Active":
                        sel_status_id = "1";
                        break;

                    case "Inactive":
                        sel_status_id = "0";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_franchise.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the franchise placeholder and becomes an empty id instead of the
                // placeholder text stored at index 0 of listoffranchiseids.
                if (sp_franchise.getSelectedItemPosition() == 0){
                    sel_franchise_id = "";
                }else {
                    sel_franchise_id = listoffranchiseids.get(i);
                }
                // Runs for every franchise selection, including the placeholder, so the teacher
                // list is also requested with an empty franchise_id.
                getTeacherList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_term.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Terms have no separate id list; the label itself is sent, and the placeholder at
                // position 0 becomes an empty string.
                if (sp_term.getSelectedItemPosition() == 0){
                    sel_term = "";
                }else {
                    sel_term = adapterView.getSelectedItem().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The two requests are independent and their replies may arrive in either order, since
        // each one touches only its own spinner and lists.
        getStates();
        getTerms();
    }

    /**
     * Posts with no form fields, turns each "term" entry into a TermModel, and then copies the
     * terms into listofterms behind the placeholder for sp_term.
     */
    private void getTerms() {
        termModels = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.POST, "https://school-backend.example/app_ctrl/get_terms",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject volley_response = null;
                        Boolean status;
                        try {
                            volley_response = new JSONObject(response);
                            status = volley_response.getBoolean("status");
                            if (status){
                                JSONArray term = volley_response.getJSONArray("term");

                                // With an empty array only a toast is shown; listofterms keeps its
                                // earlier contents, which are still handed to the adapter below.
                                if (term.length()== 0){
                                    Toast.makeText(FindStudentbyAd.this, "term list is unavailable!", Toast.LENGTH_SHORT).show();
                                }else {
                                    for (int i=0; i < term.length(); i++){
                                        TermModel model = new TermModel();
                                        JSONObject jobj = term.getJSONObject(i);
                                        model.setTerm(jobj.getString("term"));
                                        termModels.add(model);
                                    }
                                    // The list is cleared before the placeholder is inserted, so
                                    // repeated loads never stack duplicate entries.
                                    listofterms.clear();
                                    listofterms.add(0, "term");
                                    for (int i=0; i < termModels.size(); i++){
                                        listofterms.add(termModels.get(i).getTerm());
                                    }
                                }
                                // Reached on every "status" true reply, including an empty array,
                                // so the spinner always gets a fresh adapter over listofterms.
                                ArrayAdapter arrayAdapter = new ArrayAdapter(FindStudentbyAd.this, android.R.layout.simple_spinner_dropdown_item, listofterms);
                                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp_term.setAdapter(arrayAdapter);
                            }else {
                                Toast.makeText(FindStudentbyAd.this, "No Data !", Toast.LENGTH_SHORT).show();
                                // A false status empties the term spinner, while sel_term keeps
                                // whatever value it last held.
                                sp_term.setAdapter(null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Shown when Volley reports any failure, timeouts included after the
                        // retries run out.
                        Toast.makeText(FindStudentbyAd.this, "Unable To Connect, Check Your Internet Connections !", Toast.LENGTH_SHORT).show();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The terms endpoint receives an empty parameter map.
                HashMap<String, String> hashMap = new HashMap<>();
                return hashMap;
            }
        };

        // Sets a 20000 ms initial timeout with Volley's default retry count and backoff
        // multiplier; the same policy is used for every request here.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton volleySingleton = VolleySingleton.getInstance(FindStudentbyAd.this);
        volleySingleton.addToRequestQueue(request);
    }

    //get teachers for selected franchise
    private void getTeacherList() {
        // Called from the franchise listener; each call replaces teacherListModels, and the reply
        // rebuilds both teacher lists and sp_teacher's adapter.
        teacherListModels = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.POST, "https://school-backend.example/app_ctrl/get_teachers",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject volley_response = null;
                        Boolean status;
                        try {
                            volley_response = new JSONObject(response);
                            status = volley_response.getBoolean("status");
                            if (status){
                                JSONArray teacher_list = volley_response.getJSONArray("teacher_list");

                                // An empty array clears both lists and the selected id; the
                                // adapter set below then wraps the empty listofteachers, so the
                                // spinner shows no entries.
                                if (teacher_list.length()== 0){
                                    Toast.makeText(FindStudentbyAd.this, "Teacher list is unavailable!", Toast.LENGTH_SHORT).show();
                                    listofteacherids.clear();
                                    listofteachers.clear();
                                    sel_teacher_id = "";
                                }else {
                                    for (int i=0; i < teacher_list.length(); i++){
                                        TeacherListModel model = new TeacherListModel();
                                        JSONObject jobj = teacher_list.getJSONObject(i);

                                        model.setTeacher_name(jobj.getString("name"));
                                        model.setTeacher_id(jobj.getString("user_id"));

                                        teacherListModels.add(model);
                                    }

                                    //getting user name to display and selecting id respective to name
                                    listofteacherids.clear();
                                    listofteachers.clear();

                                    // The placeholder is added at index 0 of both lists so spinner
                                    // positions keep lining up with ids; the listener never sends
                                    // the placeholder id.
                                    listofteacherids.add(0,"teacher");
                                    listofteachers.add(0,"teacher");
                                    for (int i=0; i < teacherListModels.size(); i++){
                                        listofteachers.add(teacherListModels.get(i).getTeacher_name());
                                        listofteacherids.add(teacherListModels.get(i).getTeacher_id());
                                    }
                                }
                                ArrayAdapter arrayAdapter = new ArrayAdapter(FindStudentbyAd.this, android.R.layout.simple_spinner_dropdown_item, listofteachers);
                                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp_teacher.setAdapter(arrayAdapter);
                            }else {
                                // A false status removes the teacher adapter and resets the
                                // teacher choice to the empty placeholder id.
                                Toast.makeText(FindStudentbyAd.this, "No Data !", Toast.LENGTH_SHORT).show();
                                sp_teacher.setAdapter(null);
                                sel_teacher_id = "";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(FindStudentbyAd.this, "Unable To Connect, Check Your Internet Connections !", Toast.LENGTH_SHORT).show();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                // getParams runs when Volley builds the request body, so it picks up
                // sel_franchise_id as it stands at that point.
                hashMap.put("franchise_id", sel_franchise_id);
                return hashMap;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton volleySingleton = VolleySingleton.getInstance(FindStudentbyAd.this);
        volleySingleton.addToRequestQueue(request);
    }

    //get franchises for selected state
    private void getFranchises() {
        // Called from the state listener; each call replaces franchiseListModels, and the reply
        // rebuilds the franchise lists, which in turn clears or reloads teachers.
        franchiseListModels = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.POST, "https://school-backend.example/app_ctrl/get_franchise",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject volley_response = null;
                        Boolean status;
                        try {
                            volley_response = new JSONObject(response);
                            status = volley_response.getBoolean("status");
                            if (status){
                                JSONArray franchise_list = volley_response.getJSONArray("franchise_list");

                                if (franchise_list.length()== 0){
                                    Toast.makeText(FindStudentbyAd.this, "franchise list is unavailable!", Toast.LENGTH_SHORT).show();
                                    // Nothing of the state chosen before stays chosen.
                                    listoffranchiseids.clear();
                                    listoffranchises.clear();
                                    sel_franchise_id = "";
                                    sp_teacher.setAdapter(null);
                                    sel_teacher_id = "";
                                }else {
                                    for (int i=0; i < franchise_list.length(); i++){
                                        FranchiseListModel model = new FranchiseListModel();
                                        JSONObject jobj = franchise_list.getJSONObject(i);

                                        // Names come from "franchise_name" and ids from "id"; a
                                        // missing key throws and drops the whole reply into the
                                        // catch block.
                                        model.setFranchise_name(jobj.getString("franchise_name"));
                                        model.setFranchise_id(jobj.getString("id"));

                                        franchiseListModels.add(model);
                                    }

                                    //getting franchise name to display and selecting id respective to name
                                    listoffranchiseids.clear();
                                    listoffranchises.clear();

                                    // Placeholder at index 0 of both lists, which keeps spinner
                                    // positions aligned with ids.
                                    listoffranchiseids.add(0,"franchise");
                                    listoffranchises.add(0,"franchise");
                                    for (int i=0; i < franchiseListModels.size(); i++){
                                        listoffranchises.add(franchiseListModels.get(i).getFranchise_name());
                                        listoffranchiseids.add(franchiseListModels.get(i).getFranchise_id());
                                    }
                                }
                                ArrayAdapter arrayAdapter = new ArrayAdapter(FindStudentbyAd.this, android.R.layout.simple_spinner_dropdown_item, listoffranchises);
                                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // Setting a new adapter makes the spinner report a selection at
                                // its first item, so the franchise listener runs, resets
                                // sel_franchise_id to "" and requests teachers again.
                                sp_franchise.setAdapter(arrayAdapter);
                            }else {
                                Toast.makeText(FindStudentbyAd.this, "No Data !", Toast.LENGTH_SHORT).show();
                                // A false status clears both the franchise and teacher spinners
                                // and resets both ids, so no choice from the earlier state
                                // remains.
                                sp_franchise.setAdapter(null);
                                sel_franchise_id = "";
                                sp_teacher.setAdapter(null);
                                sel_teacher_id = "";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(FindStudentbyAd.this, "Unable To Connect, Check Your Internet Connections !", Toast.LENGTH_SHORT).show();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                // The current sel_state_id is read when the body is built; before any state
                // callback this is the initial value of the field.
                hashMap.put("state_id", sel_state_id);
                return hashMap;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton volleySingleton = VolleySingleton.getInstance(FindStudentbyAd.this);
        volleySingleton.addToRequestQueue(request);
    }


    //get all states
    private void getStates() {
        // Posts with no form fields and builds the parallel state name and id lists; once the new
        // adapter is set, the state listener takes over and starts the franchise chain.
        stateModels = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.POST, "https://school-backend.example/app_ctrl/get_all_states",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject volley_response = null;
                        Boolean status;
                        try {
                            volley_response = new JSONObject(response);
                            status = volley_response.getBoolean("status");
                            if (status){
                                JSONArray state_list = volley_response.getJSONArray("state_list");

                                // With an empty array only a toast is shown; both state lists keep
                                // their earlier contents.
                                if (state_list.length()== 0){
                                    Toast.makeText(FindStudentbyAd.this, "state list is unavailable!", Toast.LENGTH_SHORT).show();
                                }else {
                                    for (int i=0; i < state_list.length(); i++){
                                        StateModel model = new StateModel();
                                        JSONObject jobj = state_list.getJSONObject(i);

                                        // Names come from "state_name" and ids from "id"; a
                                        // missing key throws and drops the whole reply into the
                                        // catch block.
                                        model.setState_name(jobj.getString("state_name"));
                                        model.setId(jobj.getString("id"));

                                        stateModels.add(model);
                                    }

                                    //getting state name to display and selecting id respective to state name
                                    listofstates.clear();
                                    listofstateids.clear();

                                    listofstates.add(0,"state");
                                    // The placeholder asks for every state, as the other spinners' do.
                                    listofstateids.add(0,"");
                                    for (int i=0; i < stateModels.size(); i++){
                                        listofstates.add(stateModels.get(i).getState_name());
                                        listofstateids.add(stateModels.get(i).getId());
                                    }
                                }
                                sp_state.setSelection(6);
                                // The adapter wraps listofstates, so the labels shown always line
                                // up with listofstateids at the same index.
                                ArrayAdapter arrayAdapter = new ArrayAdapter(FindStudentbyAd.this, android.R.layout.simple_spinner_dropdown_item, listofstates);
                                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp_state.setAdapter(arrayAdapter);
                                sp_state.setSelection(504);
                            }else {
                                Toast.makeText(FindStudentbyAd.this, "No Data !", Toast.LENGTH_SHORT).show();
                                // A false status removes the state adapter, while sel_state_id
                                // keeps its last value for the find button.
                                sp_state.setAdapter(null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(FindStudentbyAd.this, "Unable To Connect, Check Your Internet Connections !", Toast.LENGTH_SHORT).show();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The states endpoint receives an empty parameter map.
                HashMap<String, String> hashMap = new HashMap<>();
                return hashMap;
            }
        };

        // Uses the same 20000 ms timeout and default retry settings as the other loaders before
        // the request joins the shared queue.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton volleySingleton = VolleySingleton.getInstance(FindStudentbyAd.this);
        volleySingleton.addToRequestQueue(request);
    }
}
