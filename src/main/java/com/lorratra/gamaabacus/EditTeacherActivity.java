/*
 * Loads the logged-in teacher's profile from a web service, shows it in editable text fields,
 * offers cascading country, state and district spinners, and posts the edited values back.
 * onCreate binds the views and starts setValues. The profile response fills the fields, stores the
 * saved country, state and district names, and then calls get_countries. Choosing a country in its
 * spinner, by the user or by setSelection, fetches states. Choosing a state fetches districts.
 * Each spinner's position indexes a parallel id list, and the selected ids stay in fields until
 * editValues reads them at send time. All five requests go through VolleySingleton with the same
 * retry policy.
 */
package com.lorratra.gamaabacus;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import com.lorratra.gamaabacus.Models.CountryModel;
import com.lorratra.gamaabacus.Models.DistrictModel;
import com.lorratra.gamaabacus.Models.StateModel;
import com.lorratra.gamaabacus.WebServices.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The spinner name lists and id lists are parallel: the same index in both describes the same
 * entry, and index 0 is always a "select" placeholder with id "0" once a list has been filled.
 */
public class EditTeacherActivity extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Both come from the stored user in onCreate and are sent with the profile fetch and the
     * update, so they must be set before either request builds its params.
     */
    String user_id, user_type;
    TextInputEditText et_franchise, et_teacher_id, et_name_teacher, et_guardian_name, et_dob, et_age, et_occupation,
            et_marital_status, et_state, et_gender, et_mob, et_landphone, et_p_address, et_p_city,
            et_p_zip, et_p_blood, et_email, et_p_exp, et_academic_qual, et_reading_lan, et_writing_lan, et_speaking_lan,
            et_hobbies, et_tech_qual, et_extra_curricular;
    /**
     * The saved country name from the profile response; the country spinner is preselected by
     * comparing display names with this, not ids.
     */
    String country;
    Button bt_update;
    Spinner sp_countries;
    /**
     * Adapter data for sp_countries; the adapter wraps this list, so clearing and refilling it
     * changes what the spinner shows.
     */
    List<String> listofcountries = new ArrayList<>();
    /**
     * Country ids at the same positions as listofcountries, read by spinner position in the
     * country listener.
     */
    List<String> listofids = new ArrayList<>();
    /**
     * Replaced with a new empty list on each get_countries call and filled only by that call's
     * response.
     */
    ArrayList<CountryModel> countryModels;

    Spinner sp_states;
    ArrayList<StateModel> stateModels;
    List<String> listofstates = new ArrayList<>();
    List<String> listofstateids = new ArrayList<>();
    /**
     * state is the saved state name from the profile; sel_state_id stays null until the state
     * spinner reports a selection or a failed states fetch sets it to "0".
     */
    String sel_state, state, sel_state_id;

    Spinner sp_districts;
    ArrayList<DistrictModel> districtModels;
    List<String> listofdistricts = new ArrayList<>();
    List<String> listofdistrictids = new ArrayList<>();
    /**
     * district is the saved district name; sel_district_id is null until a district is selected or
     * a failed fetch resets it to "0".
     */
    String sel_district_id, district, sel_district;

    /**
     * sel_country_id is null until the country spinner reports a selection, and it is the id sent
     * to get_states.
     */
    String sel_country, sel_country_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_teacher);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getUser is read twice, once per value; both values are only read later, inside getParams
        // when a request is sent.
        user_id = SharedPrefManager.getInstance(EditTeacherActivity.this).getUser().getUser_id();
        user_type = SharedPrefManager.getInstance(EditTeacherActivity.this).getUser().getUser_type();

        et_franchise = (TextInputEditText) findViewById(R.id.et_franchise);
        et_teacher_id = (TextInputEditText) findViewById(R.id.et_teacher_id);
        et_name_teacher = (TextInputEditText) findViewById(R.id.et_name_teacher);
        et_guardian_name = (TextInputEditText) findViewById(R.id.et_guardian_name);
        et_dob = (TextInputEditText) findViewById(R.id.et_dob);
        et_age = (TextInputEditText) findViewById(R.id.et_age);
        et_occupation = (TextInputEditText) findViewById(R.id.et_occupation);
        et_marital_status = (TextInputEditText) findViewById(R.id.et_marital_status);
        et_state = (TextInputEditText) findViewById(R.id.et_state);
        et_gender = (TextInputEditText) findViewById(R.id.et_gender);
        et_mob = (TextInputEditText) findViewById(R.id.et_mob);
        et_landphone = (TextInputEditText) findViewById(R.id.et_landphone);
        et_p_address = (TextInputEditText) findViewById(R.id.et_p_address);
        et_p_city = (TextInputEditText) findViewById(R.id.et_p_city);
        et_p_zip = (TextInputEditText) findViewById(R.id.et_p_zip);
        et_p_blood = (TextInputEditText) findViewById(R.id.et_p_blood);
        et_email = (TextInputEditText) findViewById(R.id.et_email);
        et_p_exp = (TextInputEditText) findViewById(R.id.et_p_exp);
        et_academic_qual = (TextInputEditText) findViewById(R.id.et_academic_qual);
        et_reading_lan = (TextInputEditText) findViewById(R.id.et_reading_lan);
        et_writing_lan = (TextInputEditText) findViewById(R.id.et_writing_lan);
        et_speaking_lan = (TextInputEditText) findViewById(R.id.et_speaking_lan);
        et_hobbies = (TextInputEditText) findViewById(R.id.et_hobbies);
        et_tech_qual = (TextInputEditText) findViewById(R.id.et_tech_qual);
        et_extra_curricular = (TextInputEditText) findViewById(R.id.et_extra_curricular);

        // The three spinners get no adapter here; each receives its adapter only when its list
        // response arrives.
        sp_countries =(Spinner) findViewById(R.id.sp_countries);
        sp_states =(Spinner) findViewById(R.id.sp_states);
        sp_districts=(Spinner) findViewById(R.id.sp_districts);

        bt_update = (Button) findViewById(R.id.bt_update);
        // The update button sends whatever the fields and selected ids hold at click time, whether
        // or not the profile has loaded.
        bt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editValues();
            }
        });
        // The listeners below are still attached before this response is handled, because Volley
        // delivers responses on the main thread and onCreate is already running there.
        setValues();

        // Each country selection starts a new states request, including the programmatic
        // setSelection made in get_countries to restore the saved country.
        sp_countries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                sel_country = parent.getSelectedItem().toString();

                // Position 0 is the placeholder, so choosing "select" sets the id to "0" and still
                // requests states for country "0".
                sel_country_id  = listofids.get(position);
                getStateslist();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_states.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sel_state = parent.getSelectedItem().toString();

                // Same scheme as countries: listofstateids parallels listofstates, and a new state
                // choice starts a districts request for that id.
                sel_state_id  = listofstateids.get(position);
                getDistrictlist();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_districts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sel_district = parent.getSelectedItem().toString();
                // Only records the choice; the district id is read later by editValues.
                sel_district_id = listofdistrictids.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Posts the edited profile and shows a toast for the server's status; the fields are not
     * reloaded afterwards.
     */
    private void editValues() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/app_ctrl/edit_teacher_profile",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // A missing or non-boolean "status" throws JSONException, which is
                            // only printed, so the user sees no toast in that case.
                            if(jsonObject.getBoolean("status")){
                                Toast.makeText(EditTeacherActivity.this, "Updated successfully", Toast.LENGTH_SHORT).show();

                            }else {
                                Toast.makeText(EditTeacherActivity.this, "not updated", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs for network errors and error HTTP responses; nothing is retried beyond the
                // retry policy set below.
                Toast.makeText(EditTeacherActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashmap = new HashMap<>();
                hashmap.put("user_id", user_id);
                hashmap.put("user_type", user_type);
                hashmap.put("franchise", et_franchise.getText().toString());
                hashmap.put("teacher_id", et_teacher_id.getText().toString());
                hashmap.put("name_teacher", et_name_teacher.getText().toString());
                hashmap.put("guardian", et_guardian_name.getText().toString());
                hashmap.put("dob", et_dob.getText().toString());
                hashmap.put("age", et_age.getText().toString());
                hashmap.put("occupation", et_occupation.getText().toString());
                hashmap.put("marital_status", et_marital_status.getText().toString());
                hashmap.put("gender", et_gender.getText().toString());
                hashmap.put("email", et_email.getText().toString());
                hashmap.put("mob", et_mob.getText().toString());
                hashmap.put("landphone", et_landphone.getText().toString());
                hashmap.put("address", et_p_address.getText().toString());

                // a place not yet looked up is not sent
                if (sel_country_id != null) {
                    hashmap.put("country", sel_country_id);
                }
                // After a failed states or districts fetch the id is set to "0" rather than null,
                // so "0" is sent in that case rather than the key being left out.
                if (sel_district_id != null) {
                    hashmap.put("district", sel_district_id);
                }


                hashmap.put("city", et_p_city.getText().toString());
                hashmap.put("zip", et_p_zip.getText().toString());
                hashmap.put("blood_group", et_p_blood.getText().toString());
                hashmap.put("academic_qual", et_academic_qual.getText().toString());
                hashmap.put("exp", et_p_exp.getText().toString());
                hashmap.put("read_lan", et_reading_lan.getText().toString());
                hashmap.put("writing_lan", et_writing_lan.getText().toString());
                hashmap.put("speaking_lan", et_speaking_lan.getText().toString());
                hashmap.put("tech_qual", et_tech_qual.getText().toString());
                hashmap.put("extra_curricular", et_extra_curricular.getText().toString());
                hashmap.put("hobbies", et_hobbies.getText().toString());
                // The state id goes under "state_name", while "state" below carries the free text
                // of et_state; for example, with state id "12" selected and "Kerala" typed, the
                // body has state_name=12 and state=Kerala.
                if (sel_state_id != null) {
                    hashmap.put("state_name", sel_state_id);
                }
                hashmap.put("state",et_state.getText().toString());

                Log.d("editteach",String.valueOf(hashmap.keySet()));

                return hashmap;


            }
        };
        // Starts with a 20000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(EditTeacherActivity.this).addToRequestQueue(stringRequest);
    }
    /**
     * Fetches all countries, fills the country spinner, and preselects the saved country name,
     * which in turn fires the states fetch.
     */
    private void get_countries() {
        countryModels = new ArrayList<>();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/app_ctrl/get_countries",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jObject = new JSONObject(response);
                            boolean status = jObject.getBoolean("status");
                            if (status) {
                                JSONArray jarry = jObject.getJSONArray("country_list");
                                // With an empty array the lists are not cleared or given a
                                // placeholder; the adapter below still wraps whatever the lists
                                // already hold, which is empty on the first call.
                                if (jarry.length() != 0) {

                                    for (int s = 0; s < jarry.length(); s++) {
                                        CountryModel countryModel = new CountryModel();
                                        JSONObject countryObject = jarry.getJSONObject(s);
                                        countryModel.setCountry_name(countryObject.getString("country_name"));
                                        countryModel.setId(countryObject.getString("id"));
                                        countryModels.add(countryModel);

                                    }
                                    // Clearing before refilling keeps a repeated call from
                                    // duplicating entries; the placeholder is re-added at index 0
                                    // so positions 1..n match countryModels 0..n-1.
                                    listofcountries.clear();
                                    listofids.clear();
                                    listofcountries.add(0, "select");
                                    listofids.add(0, "0");

                                    for (int d = 0; d < countryModels.size(); d++) {

                                        listofcountries.add(countryModels.get(d).getCountry_name());
                                        listofids.add(countryModels.get(d).getId());
                                    }
                                    Log.d("edttt",String.valueOf(listofids));
                                } else {
                                    Toast.makeText(EditTeacherActivity.this, "country list is unavailable!", Toast.LENGTH_SHORT).show();
                                }
                                // The spinner is given a new adapter on each successful response,
                                // which resets its selection before the name-matching loop below.
                                ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(EditTeacherActivity.this, android.R.layout.simple_spinner_dropdown_item, listofcountries);
                                countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp_countries.setAdapter(countryAdapter);
                                Log.d("qqq",String.valueOf(country));

                                // Every match calls setSelection, so with duplicate names the last
                                // one wins. A null or unknown saved country matches nothing and
                                // leaves the placeholder selected.
                                for (int i = 0; i < listofcountries.size(); i++) {
                                    if (listofcountries.get(i).equals(country)) {
                                        sp_countries.setSelection(i);
                                    }
                                }

                            } else {
                                Toast.makeText(EditTeacherActivity.this, "No Data !", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(EditTeacherActivity.this, "Unable To Connect, Check Your Internet Connection...c !", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                // No parameters are sent; the same list is requested on every call.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(EditTeacherActivity.this).addToRequestQueue(stringRequest);


    }
    /**
     * Fetches the districts of sel_state_id, rebuilds the district spinner, and preselects the
     * saved district name.
     */
    private void getDistrictlist() {

        districtModels = new ArrayList<>();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/app_ctrl/get_districts",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jObject = new JSONObject(response);
                            Log.e("distResponse",response);
                            boolean status = jObject.getBoolean("status");
                            if (status) {
                                JSONArray jarry = jObject.getJSONArray("district_list");
                                // Unlike get_countries, the lists are reset and given the
                                // placeholder before the length check, so an empty array leaves
                                // just "select" with id "0".
                                listofdistricts.clear();
                                listofdistrictids.clear();
                                listofdistricts.add(0, "select");
                                listofdistrictids.add(0, "0");
                                if (jarry.length() != 0) {

                                    for (int s = 0; s < jarry.length(); s++) {
                                        DistrictModel districtModel = new DistrictModel();
                                        JSONObject dstObject = jarry.getJSONObject(s);
                                        districtModel.setDistrict_name(dstObject.getString("district_name"));
                                        districtModel.setId(dstObject.getString("id"));
                                        districtModels.add(districtModel);

                                    }

                                    for (int d = 0; d < districtModels.size(); d++) {

                                        listofdistricts.add(districtModels.get(d).getDistrict_name());
                                        listofdistrictids.add(districtModels.get(d).getId());
                                    }
                                } else {
                                    Toast.makeText(EditTeacherActivity.this, "district list is unavailable!", Toast.LENGTH_SHORT).show();
                                }
                                ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(EditTeacherActivity.this, android.R.layout.simple_spinner_dropdown_item, listofdistricts);
                                districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp_districts.setAdapter(districtAdapter);

                                // Matches the saved district by name; with no match the spinner
                                // keeps position 0, and the district listener then sets
                                // sel_district_id to "0".
                                for (int i = 0; i < listofdistricts.size(); i++) {
                                    if (listofdistricts.get(i).equals(district)) {
                                        sp_districts.setSelection(i);
                                    }
                                }
                            } else {
                                // A false status empties the district spinner and forces the id to
                                // "0", so an earlier district id is not sent with a different
                                // state.
                                Toast.makeText(EditTeacherActivity.this, "Please choose State !", Toast.LENGTH_SHORT).show();
                                sp_districts.setAdapter(null);
                                sel_district_id = "0";
                            }
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(EditTeacherActivity.this, "Unable To Connect, Check Your Internet Connection...d !", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> params = new HashMap<String, String>();
                // Placed into a HashMap, so "0" is sent when the placeholder state is selected.
                params.put("state_id", sel_state_id);

                Log.d("dtaparamss", params.toString());

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(EditTeacherActivity.this).addToRequestQueue(stringRequest);


    }

    /**
     * Fetches states for sel_country_id, rebuilds the state spinner, and preselects the saved
     * state name; selecting it then fires getDistrictlist.
     */
    private void getStateslist() {

        stateModels = new ArrayList<>();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/app_ctrl/get_states",
                new Response.Listener<String>() {
                    @Override

                    public void onResponse(String response) {

                        try {
                            JSONObject jObject = new JSONObject(response);
                            boolean status = jObject.getBoolean("status");
                            if (status) {
                                JSONArray jarry = jObject.getJSONArray("state_list");
                                listofstates.clear();
                                listofstateids.clear();
                                listofstates.add(0, "select");
                                listofstateids.add(0, "0");
                                // An empty array still leaves the spinner with the single "select"
                                // entry added just above.
                                if (jarry.length() != 0) {

                                    for (int s = 0; s < jarry.length(); s++) {
                                        StateModel stateModel = new StateModel();
                                        JSONObject stateObject = jarry.getJSONObject(s);
                                        stateModel.setState_name(stateObject.getString("state_name"));
                                        stateModel.setId(stateObject.getString("id"));
                                        stateModels.add(stateModel);

                                    }

                                    for (int d = 0; d < stateModels.size(); d++) {

                                        listofstates.add(stateModels.get(d).getState_name());
                                        listofstateids.add(stateModels.get(d).getId());
                                    }
                                } else {
                                    Toast.makeText(EditTeacherActivity.this, "state list is unavailable!", Toast.LENGTH_SHORT).show();
                                }
                                ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(EditTeacherActivity.this, android.R.layout.simple_spinner_dropdown_item, listofstates);
                                stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp_states.setAdapter(stateAdapter);
                                // For example, with state "Kerala" at index 5 of listofstates,
                                // setSelection(5) leads the listener to read listofstateids.get(5)
                                // and request that state's districts.
                                for (int i = 0; i < listofstates.size(); i++) {
                                    if (listofstates.get(i).equals(state)) {
                                        sp_states.setSelection(i);
                                    }

                                }

                            } else {
                                // A false status clears both the state and district spinners and
                                // sets both ids to "0", since no valid district can follow a
                                // missing state.
                                Toast.makeText(EditTeacherActivity.this, "No Data !", Toast.LENGTH_SHORT).show();
                                sp_states.setAdapter(null);
                                sel_state_id = "0";
                                sp_districts.setAdapter(null);
                                sel_district_id = "0";
                            }
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(EditTeacherActivity.this, "Unable To Connect, Check Your Internet Connection .." +
                        ".s !", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> params = new HashMap<String, String>();
                // The id read from listofids at the selected country position, "0" for the
                // placeholder.
                params.put("country_id", sel_country_id);

                Log.d("staparamss", params.toString());

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(EditTeacherActivity.this).addToRequestQueue(stringRequest);


    }
    /**
     * Fetches the teacher's profile with the stored user id and type, fills every text field, and
     * stores country, state and district names for the spinners to match later.
     */
    private void setValues() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/app_ctrl/get_user_details",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObject = new JSONObject(response);
                            boolean status = jObject.getBoolean("status");
                            if (status) {
                                JSONArray jarry = jObject.getJSONArray("user_details");
                                // Each entry overwrites the fields, so with several entries the
                                // last one's values remain shown and stored.
                                for(int i=0;i<jarry.length();i++){
                                    JSONObject obj=jarry.getJSONObject(i);
                                    et_teacher_id.setText(obj.getString("teacher_id"));
                                    et_name_teacher.setText(obj.getString("teacher_name"));
                                    et_guardian_name.setText(obj.getString("guardian"));
                                    et_dob.setText(obj.getString("dob"));
                                    et_age.setText(obj.getString("age"));
                                    et_occupation.setText(obj.getString("occupation"));
                                    // The server's key is spelled "martial_status" while the
                                    // update sends "marital_status"; the two must stay as the
                                    // server expects each.
                                    et_marital_status.setText(obj.getString("martial_status"));
                                    et_state.setText(obj.getString("state"));
                                    et_franchise.setText(obj.getString("franchise"));
                                    et_email.setText(obj.getString("email"));
                                    et_gender.setText(obj.getString("gender"));
                                    et_mob.setText(obj.getString("mobile"));
                                    et_landphone.setText(obj.getString("landphone"));
                                    et_p_address.setText(obj.getString("address"));
                                    et_p_city.setText(obj.getString("city"));
                                    et_p_zip.setText(obj.getString("postal_code"));
                                    et_p_blood.setText(obj.getString("blood_group"));
                                    et_p_exp.setText(obj.getString("experience"));
                                    et_academic_qual.setText(obj.getString("qualification"));
                                    et_reading_lan.setText(obj.getString("reading_languages"));
                                    et_writing_lan.setText(obj.getString("writing_languages"));
                                    et_speaking_lan.setText(obj.getString("speaking_languages"));
                                    et_hobbies.setText(obj.getString("hobbies"));
                                    et_tech_qual.setText(obj.getString("tech_qualification"));
                                    et_extra_curricular.setText(obj.getString("curricular_activities"));

                                    country=obj.getString("country");
                                    // The same "state" value fills et_state and is kept as the
                                    // name the state spinner matches against.
                                    state=obj.getString("state");
                                    district=obj.getString("district");
                                }
                            } else {
                                Toast.makeText(EditTeacherActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Called after the try/catch, so the country list loads even when status
                        // is false or the JSON fails to parse. In those cases country may be null
                        // and nothing is preselected. A network error skips this call.
                        get_countries();


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(EditTeacherActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashmap = new HashMap<>();
                // The stored user's id and type select whose profile is returned.
                hashmap.put("user_id", user_id);
                hashmap.put("user_type", user_type);
                Log.d("detailtt",String.valueOf(hashmap));

                return hashmap;

            }
        };
        // Same policy as the other requests: a 20000 ms first timeout with Volley's default
        // retries and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(EditTeacherActivity.this).addToRequestQueue(stringRequest);
    }


}
