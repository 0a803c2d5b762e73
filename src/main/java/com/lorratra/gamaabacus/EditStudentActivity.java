/*
 * Shows a student's saved profile in an editable form and posts the edited form back to the
 * server. setValues fetches the profile, fills the text fields and stores the saved country, state
 * and district names, then calls get_countries. Each lookup fills a spinner and selects the entry
 * whose name matches the stored one. That selection fires the spinner's listener, which records
 * the matching id and starts the next lookup: country, then state, then district. The listener-set
 * ids and the text fields are what editValues posts when the update button is tapped.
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

public class EditStudentActivity extends AppCompatActivity {
    /**
     * setValues fills these fields from the profile response, and editValues reads them back into
     * the update request. onCreate binds each one it uses before it queues the first request.
     */
    TextInputEditText et_name, et_mob, et_blood_group, et_land, et_email, et_adhaar_no,
            et_zip, et_gender, et_dob, et_occupation, et_address_school, et_name_school,
            et_name_guardian, et_address, et_sage, et_city, et_state;
    Spinner sp_countries, sp_states, sp_districts;
    Button bt_update;

    /**
     * country, state and district hold the profile's saved names, which the preselection loops
     * compare against. The sel_*_id fields hold ids taken from spinner positions, which the
     * lookups and the update post. Each stays null until something assigns it.
     */
    String sel_state_id, sel_state, state, district, sel_district, sel_district_id,
            sel_country_id, user_id, user_type, sel_country, country;
    Toolbar toolbar;

    /**
     * Each name list and its id list share indexes, so a spinner position is also an index into
     * the id list. Index 0 is the "select" placeholder, whose id "0" names no place.
     */
    List<String> listofcountries = new ArrayList<>();
    List<String> listofids = new ArrayList<>();

    List<String> listofstates = new ArrayList<>();
    List<String> listofstateids = new ArrayList<>();

    List<String> listofdistricts = new ArrayList<>();
    List<String> listofdistrictids = new ArrayList<>();

    /**
     * Each lookup method replaces its list before sending, and its response appends to whatever
     * list the field holds when that response arrives.
     */
    ArrayList<CountryModel> countryModels;
    ArrayList<StateModel> stateModels;
    ArrayList<DistrictModel> districtModels;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_student);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's navigation button closes this screen without saving anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Both values are read once here, before setValues runs, and both are posted to identify
        // the profile for the fetch and for the update.
        user_id = SharedPrefManager.getInstance(EditStudentActivity.this).getUser().getUser_id();
        user_type = SharedPrefManager.getInstance(EditStudentActivity.this).getUser().getUser_type();
        et_name = (TextInputEditText) findViewById(R.id.et_name);
        et_dob = (TextInputEditText) findViewById(R.id.et_dob);
        et_sage = (TextInputEditText) findViewById(R.id.et_sage);
        et_gender = (TextInputEditText) findViewById(R.id.et_gender);
        et_blood_group = (TextInputEditText) findViewById(R.id.et_blood_group);
        et_adhaar_no = (TextInputEditText) findViewById(R.id.et_adhaar_no);
        et_name_guardian = (TextInputEditText) findViewById(R.id.et_name_guardian);
        et_occupation = (TextInputEditText) findViewById(R.id.et_occupation);
        et_mob = (TextInputEditText) findViewById(R.id.et_mob);
        et_land = (TextInputEditText) findViewById(R.id.et_land);
        et_email = (TextInputEditText) findViewById(R.id.et_email);
        et_address = (TextInputEditText) findViewById(R.id.et_address);
        et_city = (TextInputEditText) findViewById(R.id.et_city);
        et_zip = (TextInputEditText) findViewById(R.id.et_zip);
        et_name_school = (TextInputEditText) findViewById(R.id.et_name_school);
        et_address_school = (TextInputEditText) findViewById(R.id.et_address_school);

        // These three spinners form a chain: a selection in one starts the lookup that fills the
        // next.
        sp_countries = (Spinner) findViewById(R.id.sp_countries);
        sp_states = (Spinner) findViewById(R.id.sp_states);
        sp_districts = (Spinner) findViewById(R.id.sp_districts);


        bt_update = (Button) findViewById(R.id.bt_update);

        // The user-details response sets country, state and district, which the
        // spinner preselection compares against, and then requests the countries.
        setValues();

        // Each tap queues a separate update request built from the form as it stands when the
        // request is sent.
        bt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editValues();

            }
        });

        // Also fires when get_countries preselects the saved country, so that preselection reaches
        // the state lookup.
        sp_countries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sel_country = parent.getSelectedItem().toString();
                // At position 0 this stores the id "0" of the placeholder, which names no
                // country for the state lookup and the profile update.
                sel_country_id = listofids.get(position);

                // Every country selection sends a new state lookup, the placeholder included, and
                // the lookup posts the id stored just above.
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
                // Same index pairing as the country spinner: position 0 gives the id "0".
                sel_state_id = listofstateids.get(position);
                // The district lookup posts this state id, so it must be assigned before the call.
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
                // Only this listener sets sel_district_id, apart from the "0" written when the
                // district or state request returns status false.
                sel_district_id = listofdistrictids.get(position);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches the districts of sel_state_id, fills the district spinner and selects the saved
     * district name, which sets sel_district_id through the spinner's listener.
     */
    private void getDistrictlist() {
        districtModels = new ArrayList<DistrictModel>();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://learning-portal.example/app_ctrl/get_districts",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getBoolean throws when status is missing or not a boolean. The catch
                            // below then only prints the stack trace and leaves the spinner as it
                            // was.
                            boolean status = jsonObject.getBoolean("status");
                            if (status) {
                                JSONArray jsonArray = jsonObject.getJSONArray("district_list");
                                // Both lists are cleared and refilled together so their
                                // indexes stay paired. Adding one without the other shifts
                                // every later id by one position. An empty array leaves
                                // only the placeholder.
                                listofdistricts.clear();
                                listofdistrictids.clear();

                                listofdistricts.add(0, "select");
                                listofdistrictids.add(0, "0");
                                // An empty list still reaches the adapter below, so the spinner
                                // shows just "select" and posts id "0".
                                if (jsonArray.length() == 0) {
                                    Toast.makeText(EditStudentActivity.this, "district list is unavailable!", Toast.LENGTH_SHORT).show();


                                } else {
                                    // Each entry needs both district_name and id. A missing key
                                    // throws, and parsing stops after the lists were already reset
                                    // to the placeholder alone.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        DistrictModel districtModel = new DistrictModel();
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        districtModel.setDistrict_name(object.getString("district_name"));
                                        districtModel.setId(object.getString("id"));

                                        districtModels.add(districtModel);

                                    }


                                    // The model order is copied into both lists at once. For
                                    // example, entries {id "7", "North"} and {id "9", "South"}
                                    // give names [select, North, South] and ids [0, 7, 9], so
                                    // position 2 maps to "9".
                                    for (int i = 0; i < districtModels.size(); i++) {
                                        listofdistricts.add(districtModels.get(i).getDistrict_name());
                                        listofdistrictids.add(districtModels.get(i).getId());
                                    }


                                }


                                // The adapter is built over listofdistricts, and both the closed
                                // view and the drop-down use the same row layout.
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                                        EditStudentActivity.this, android.R.layout.simple_spinner_dropdown_item, listofdistricts);
                                dataAdapter.setDropDownViewResource
                                        (android.R.layout.simple_spinner_dropdown_item);

                                // Installing the adapter gives the spinner a selection, which the
                                // district listener turns into sel_district_id.
                                sp_districts.setAdapter(dataAdapter);

                                // preselect the student's saved district
                                for (int i = 0; i < listofdistricts.size(); i++) {
                                    String districtName = listofdistricts.get(i);

                                    // equals on a null district is false, so nothing is
                                    // preselected when the profile gave no district name. The loop
                                    // has no break, so if two entries share a name, the later
                                    // index wins.
                                    if (districtName.equals(district)){

                                        sp_districts.setSelection(i);
                                    }
                                }


                            } else {

                                // A false status removes the spinner's choices and resets the id,
                                // so the update posts "0" for the district.
                                Toast.makeText(EditStudentActivity.this, "No Data !", Toast.LENGTH_SHORT).show();
                                sp_districts.setAdapter(null);
                                sel_district_id = "0";

                            }
                        } catch (
                                JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only a toast is shown. The message ending differs from the other
                        // lookups' messages, so the failing request can be told apart.
                        Toast.makeText(EditStudentActivity.this, "Unable To Connect, Check Your Internet Connection...d !", Toast.LENGTH_SHORT).show();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                // This is the id held when the request body is built. After a placeholder
                // selection it is "0".
                map.put("state_id", sel_state_id);

                Log.d("dtaparamss", map.toString());
                return map;

            }
        };
        // The initial timeout is 20 seconds, and the retry count and backoff multiplier are
        // Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes onto the shared queue and returns at once. Results arrive later through
        // the listeners above.
        VolleySingleton.getInstance(EditStudentActivity.this).addToRequestQueue(stringRequest);


    }

    /**
     * Fetches the states of sel_country_id, fills the state spinner and selects the saved state
     * name, whose listener then starts the district lookup.
     */
    private void getStateslist() {

        stateModels = new ArrayList<StateModel>();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://learning-portal.example/app_ctrl/get_states",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing or non-boolean status throws into the catch, and the state
                            // spinner keeps its old contents.
                            boolean status = jsonObject.getBoolean("status");
                            if (status) {
                                JSONArray jsonArray = jsonObject.getJSONArray("state_list");
                                // As with districts, an empty array leaves only the placeholder.
                                listofstates.clear();
                                listofstateids.clear();

                                listofstates.add(0, "select");
                                listofstateids.add(0, "0");
                                // With no states, the spinner offers only the placeholder, whose
                                // selection still sends a district lookup for id "0".
                                if (jsonArray.length() == 0) {
                                    Toast.makeText(EditStudentActivity.this, "state list is unavailable!", Toast.LENGTH_SHORT).show();


                                } else {
                                    // A missing state_name or id throws and ends parsing, with the
                                    // lists already reset to the placeholder alone.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        StateModel stateModel = new StateModel();
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        stateModel.setState_name(object.getString("state_name"));
                                        stateModel.setId(object.getString("id"));

                                        stateModels.add(stateModel);

                                    }


                                    // Names and ids are appended in the same order, so index i in
                                    // one list matches index i in the other.
                                    for (int i = 0; i < stateModels.size(); i++) {
                                        listofstates.add(stateModels.get(i).getState_name());
                                        listofstateids.add(stateModels.get(i).getId());
                                    }


                                }


                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                                        EditStudentActivity.this, android.R.layout.simple_spinner_dropdown_item, listofstates);
                                dataAdapter.setDropDownViewResource
                                        (android.R.layout.simple_spinner_dropdown_item);

                                // The new adapter makes the state listener run, which sets
                                // sel_state_id and queues a district lookup.
                                sp_states.setAdapter(dataAdapter);


                                // preselect the student's saved state
                                for (int i = 0; i < listofstates.size(); i++) {
                                    String stateName = listofstates.get(i);

                                    // A match selects the saved state, so its id is what the
                                    // district lookup posts. With a null or unknown state name,
                                    // the spinner stays at the placeholder.
                                    if (stateName.equals(state)){

                                        sp_states.setSelection(i);
                                    }
                                }


                            } else {

                                Toast.makeText(EditStudentActivity.this, "No Data !", Toast.LENGTH_SHORT).show();
                                // No state, and so no district, is left to pick or to post.
                                sp_states.setAdapter(null);
                                sel_state_id = "0";
                                sp_districts.setAdapter(null);
                                sel_district_id = "0";

                            }
                        } catch (
                                JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only a toast is shown, and the state and district spinners keep what
                        // they had.
                        Toast.makeText(EditStudentActivity.this, "Unable To Connect, Check Your Internet Connection ..s !", Toast.LENGTH_SHORT).show();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                // The placeholder's "0" is sent when the country spinner sits on "select".
                map.put("country_id", sel_country_id);

                Log.d("staparamss", map.toString());
                return map;

            }
        };
        // The same 20-second initial timeout and default retry settings as the other requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(EditStudentActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Loads every country and selects the one named in country. That selection
     * starts the state and district cascade.
     */
    private void get_countries() {
        // A fresh list per call, filled only if the response holds a non-empty country_list.
        countryModels = new ArrayList<CountryModel>();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://learning-portal.example/app_ctrl/get_countries",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean("status");
                            if (status) {
                                JSONArray jsonArray = jsonObject.getJSONArray("country_list");
                                // On an empty country_list, the name and id lists are left as they
                                // were, so the adapter below shows their earlier contents, or
                                // nothing on the first load.
                                if (jsonArray.length() == 0) {
                                    Toast.makeText(EditStudentActivity.this, "country list is unavailable!", Toast.LENGTH_SHORT).show();


                                } else {
                                    // Each entry must carry country_name and id. A missing key
                                    // throws before the lists are rebuilt, so they keep their old
                                    // contents.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        CountryModel countryModel = new CountryModel();
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        countryModel.setCountry_name(object.getString("country_name"));
                                        countryModel.setId(object.getString("id"));

                                        countryModels.add(countryModel);

                                    }

                                    // The placeholder is inserted after clearing so that position
                                    // 0 is the placeholder in both lists, matching the listener's
                                    // index lookup.
                                    listofcountries.clear();
                                    listofids.clear();
                                    listofcountries.add(0, "select");
                                    listofids.add(0, "0");


                                    // Country names and ids are appended in step. For example, a
                                    // single entry {id "3", "India"} gives names [select, India]
                                    // and ids [0, 3].
                                    for (int i = 0; i < countryModels.size(); i++) {
                                        listofcountries.add(countryModels.get(i).getCountry_name());

                                        listofids.add(countryModels.get(i).getId());

                                    }
                                    Log.d("edttt", String.valueOf(listofids));


                                }


                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                                        EditStudentActivity.this, android.R.layout.simple_spinner_dropdown_item, listofcountries);
                                dataAdapter.setDropDownViewResource
                                        (android.R.layout.simple_spinner_dropdown_item);

                                // Setting the adapter gives the country listener its first
                                // selection, which starts a state lookup.
                                sp_countries.setAdapter(dataAdapter);
                                Log.d("qqq", String.valueOf(country));


                                // preselect the student's saved country
                                for (int i = 0; i < listofcountries.size(); i++) {
                                    String countryName = listofcountries.get(i);


                                    // If country is null because setValues got no profile, no
                                    // entry matches and the spinner keeps its placeholder. If
                                    // names repeat, the last match wins.
                                    if (countryName.equals(country)){

                                        sp_countries.setSelection(i);
                                        }
                                }



                            } else {

                                // A false status leaves the country spinner without a new adapter,
                                // so no state lookup follows from this response.
                                Toast.makeText(EditStudentActivity.this, "No Data !", Toast.LENGTH_SHORT).show();

                            }
                        } catch (
                                JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(EditStudentActivity.this, "Unable To Connect, Check Your Internet Connection...c !", Toast.LENGTH_SHORT).show();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The country lookup posts no fields.
                Map<String, String> map = new HashMap<String, String>();

                return map;

            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }


    /**
     * Posts the form as it stands when the request is sent. Location fields go as ids: "0" if
     * the placeholder is chosen, or the last value set by a spinner listener, and not at all
     * before a lookup has set one.
     */
    private void editValues() {

        // Sends the update. Its response only shows a toast, and the form is not reloaded
        // afterwards.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://learning-portal.example/app_ctrl/edit_student_profile",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("sss",response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean("status");
                            // A response without a boolean status falls into the catch and shows
                            // no toast.
                            if (status)
                                Toast.makeText(EditStudentActivity.this, "Updated successfully", Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(EditStudentActivity.this, "not updated", Toast.LENGTH_SHORT).show();
                        } catch (
                                JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The form keeps its edits, so the user can tap update again.
                        Toast.makeText(EditStudentActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();


                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> newhash_map = new HashMap<>();

                // The same identifiers that setValues used for the fetch.
                newhash_map.put("user_id", user_id);
                newhash_map.put("user_type", user_type);
                // The posted keys differ from the ones setValues reads, for example adhaar_no
                // against identity_no and zip against postal_code. et_email is filled from the
                // profile, but no email key is added here.
                newhash_map.put("student_name", et_name.getText().toString());
                newhash_map.put("dob", et_dob.getText().toString());
                newhash_map.put("age", et_sage.getText().toString());
                newhash_map.put("gender", et_gender.getText().toString());
                newhash_map.put("blood_group", et_blood_group.getText().toString());
                newhash_map.put("adhaar_no", et_adhaar_no.getText().toString());
                newhash_map.put("guardian_name", et_name_guardian.getText().toString());
                newhash_map.put("occupation", et_occupation.getText().toString());
                newhash_map.put("mob", et_mob.getText().toString());
                newhash_map.put("landphone", et_land.getText().toString());
                newhash_map.put("address", et_address.getText().toString());
                // Each location id is added only once a spinner listener or a failed lookup has
                // assigned it. Before the first country response, none of the three is posted.
                if (sel_country_id != null)
                    newhash_map.put("country", sel_country_id);
                if (sel_state_id != null)
                    newhash_map.put("state", sel_state_id);
                if (sel_district_id != null)
                    newhash_map.put("district", sel_district_id);
                newhash_map.put("city", et_city.getText().toString());
                newhash_map.put("zip", et_zip.getText().toString());
                newhash_map.put("school_name", et_name_school.getText().toString());
                newhash_map.put("school_address", et_address_school.getText().toString());


                // Only the key set is logged, not the entered values.
                Log.d("editstud", String.valueOf(newhash_map.keySet()));
                return newhash_map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    /**
     * Fetches the stored profile for user_id and user_type and writes it into the form. It also
     * records the saved country, state and district names used for spinner preselection, then
     * loads the countries.
     */
    private void setValues() {

        // Fetches the profile for user_id and user_type, fills the form, and always moves on to
        // the country lookup once a response arrives.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://learning-portal.example/app_ctrl/get_user_details",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean("status");
                            if (status) {

                                JSONArray jsonArray = jsonObject.getJSONArray("user_details");
                                // Every element in user_details overwrites the same fields, so
                                // with several entries the last one wins. A missing key throws and
                                // leaves the remaining fields and names unset.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);

                                    et_name.setText(object.getString("name"));
                                    et_dob.setText(object.getString("dob"));
                                    et_sage.setText(object.getString("age"));
                                    et_gender.setText(object.getString("gender"));
                                    et_blood_group.setText(object.getString("blood_group"));
                                    // The profile's identity_no fills et_adhaar_no. Several other
                                    // response keys, such as guardian, mobile, postal_code and
                                    // school, also differ from the keys that editValues posts.
                                    et_adhaar_no.setText(object.getString("identity_no"));
                                    et_name_guardian.setText(object.getString("guardian"));
                                    et_occupation.setText(object.getString("occupation"));
                                    et_mob.setText(object.getString("mobile"));
                                    et_land.setText(object.getString("landphone"));
                                    et_email.setText(object.getString("email"));
                                    et_address.setText(object.getString("address"));
                                    et_city.setText(object.getString("city"));
                                    et_zip.setText(object.getString("postal_code"));
                                    et_name_school.setText(object.getString("school"));
                                    et_address_school.setText(object.getString("school_address"));

                                    // Kept in this screen for get_countries() to compare
                                    // against, so no earlier profile's country is used.
                                    country = object.getString("country");
                                    Log.d("cvcvcv", country);
                                    // These names are matched later by the state and district
                                    // preselection loops, and a missing key leaves them null.
                                    state = object.getString("state");
                                    district = object.getString("district");

                                }

                            } else {

                                // With a false status, no field is filled and the saved names stay
                                // null, but the countries still load below.
                                Toast.makeText(EditStudentActivity.this, "No Data", Toast.LENGTH_SHORT).show();

                            }


                        } catch (
                                JSONException e) {
                            e.printStackTrace();
                        }
                        // The call sits outside the try, so the countries load after success, a
                        // false status or a parse failure. A network error goes to the error
                        // listener instead, which never starts the cascade.
                        get_countries();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure leaves the form empty, and no country lookup starts.
                        Toast.makeText(EditStudentActivity.this, "Connection Failed..setvalues", Toast.LENGTH_SHORT).show();


                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                // Both values come from onCreate, where they are read before this request is
                // queued.
                map.put("user_id", user_id);
                map.put("user_type", user_type);
                Log.d("detailff", String.valueOf(map));
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
