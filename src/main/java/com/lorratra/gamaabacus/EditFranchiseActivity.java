/*
 * Shows a form for editing the signed-in franchise user's profile and posts the edited fields back
 * to the server. Loading runs as a chain of Volley requests. The profile details come first, and
 * their response starts the country request. Each country or state picked in a spinner then starts
 * the request for the next level down. Every level keeps two parallel lists of display names and
 * ids, where the index matches the spinner position and index 0 is a "select" row with id "0". The
 * profile's country, state and district names are kept in fields so that each list, once loaded,
 * can preselect its matching row.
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
 * Form state lives in fields shared by the click listeners, the spinner listeners and the response
 * callbacks, so a value such as sel_state_id set in one place is read later by another request's
 * parameters.
 */
public class EditFranchiseActivity extends AppCompatActivity {
    Spinner sp_countries,sp_states,sp_districts;
    ArrayList<CountryModel> countryModels;
    ArrayList<StateModel> stateModels;
    ArrayList<DistrictModel> districtModels;
    /**
     * Each name list is paired with the id list below it and filled in the same order, so the
     * spinner position picked from a name list indexes the matching id; a change to one list must
     * be mirrored in its partner or the ids shift by a row.
     */
    List<String> listofcountries = new ArrayList<String>();
    List<String> listofids = new ArrayList<String>();
    List<String> listofstates = new ArrayList<String>();
    List<String> listofstateids = new ArrayList<String>();
    List<String> listofdistricts = new ArrayList<String>();
    List<String> listofdistrictids = new ArrayList<String>();
    /**
     * The sel_ fields hold the current spinner choice: id "0" for the "select" row and null before
     * any choice is made. The country, state and district fields hold the names from the saved
     * profile and are used only to find the row to preselect.
     */
    String sel_country,sel_state,sel_district,sel_country_id,sel_state_id,sel_district_id,user_id,user_type,state,district,country;
    Toolbar toolbar;
    Button bt_update;
    TextInputEditText et_mobile,et_email,et_name,et_phone,et_designation,et_dob,et_age,
            et_address,et_zip,et_franchise_id,et_franchise_name,et_franchise_Address,et_franchise_mobile,
            et_franchise_landphone,et_city;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_franchise);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // user_id and user_type identify the account in both the details request and the update
        // request; they are read once here and not refreshed while the screen is open.
        user_id=SharedPrefManager.getInstance(this).getUser().getUser_id();
        user_type=SharedPrefManager.getInstance(this).getUser().getUser_type();
        bt_update=findViewById(R.id.bt_update);
        et_name=findViewById(R.id.et_name);
        et_email=findViewById(R.id.et_email);
        et_mobile=findViewById(R.id.et_mobile);
        et_designation=findViewById(R.id.et_designation);
        et_phone=findViewById(R.id.et_phone);
        et_dob=findViewById(R.id.et_dob);
        et_age=findViewById(R.id.et_age);
        et_address=findViewById(R.id.et_address);
        et_city=findViewById(R.id.et_city);
        et_zip=findViewById(R.id.et_zip);
        et_franchise_id=findViewById(R.id.et_franchise_id);
        et_franchise_name=findViewById(R.id.et_franchise_name);
        et_franchise_Address=findViewById(R.id.et_franchise_Address);
        et_franchise_mobile=findViewById(R.id.et_franchise_mobile);
        et_franchise_landphone=findViewById(R.id.et_franchise_landphone);
        sp_countries = findViewById(R.id.sp_countries);
        sp_states = findViewById(R.id.sp_states);
        sp_districts = findViewById(R.id.sp_districts);
        // setValues is called only after every view is bound, because its response writes into
        // these text fields and then starts the country request that feeds sp_countries.
        setValues();

        //edit values
        bt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editValues();
            }
        });

        //countrylist
        sp_countries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sel_country = parent.getSelectedItem().toString();
                // Position comes from the adapter built on listofcountries, so the same index in
                // listofids gives the matching id; picking row 0 stores "0".
                sel_country_id = listofids.get(position);
                // Each country selection reissues the states request with the newly chosen id,
                // including a selection made by the preselect loop in get_countries.
                getStateslist();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //statelist
        sp_states.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sel_state = parent.getSelectedItem().toString();
                // Same index pairing as for countries: row 0 gives "0", and any other row gives
                // the id parsed from state_list at that position minus one.
                sel_state_id = listofstateids.get(position);
                // A new state choice reloads the districts, so a district picked under an earlier
                // state is replaced once the response arrives.
                getDistrictlist();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //districtlist
        sp_districts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sel_district = parent.getSelectedItem().toString();
                // Districts are the last level, so the choice is only stored here for editValues
                // to post.
                sel_district_id = listofdistrictids.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches every country, rebuilds countryModels and the paired name and id lists, binds them
     * to sp_countries, and preselects the row whose name equals the profile country.
     */
    private void get_countries() {//countries list
        // countryModels array list is where all values of countries are stored
        countryModels =new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://franchise-portal.example/app_ctrl/get_countries",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject =new JSONObject(response);
                    if(jsonObject.getBoolean("status")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("country_list");
                            // With an empty array the name and id lists are left as they were, and
                            // the adapter below is still built from them.
                            if (jsonArray.length() == 0) {
                                Toast.makeText(EditFranchiseActivity.this, "country list is unavailable!", Toast.LENGTH_SHORT).show();
                            }
                            else{
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CountryModel countryModel = new CountryModel();
                                    JSONObject countryObject = jsonArray.getJSONObject(i);
                                    //country_list->country_name
                                    String country_name = countryObject.getString("country_name");
                                    countryModel.setCountry_name(country_name);
                                    //country_list->id
                                    String id = countryObject.getString("id");
                                    countryModel.setId(id);
                                    countryModels.add(countryModel);
                                }
                                //adding countries and ids to list
                                listofcountries.clear();
                                listofids.clear();
                                // Row 0 is a placeholder so that no real country is chosen by
                                // default; its id "0" is what gets posted if the user leaves it.
                                listofcountries.add(0,"select");
                                listofids.add(0,"0");
                                for(int i=0;i<countryModels.size();i++) {
                                    listofcountries.add(countryModels.get(i).getCountry_name());
                                    listofids.add(countryModels.get(i).getId());
                                }
                                Log.d("edttt", String.valueOf(listofids));
                            }
                    //bind countries to spinner
                        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(EditFranchiseActivity.this,
                            android.R.layout.simple_spinner_dropdown_item,listofcountries);
                    countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_countries.setAdapter(countryAdapter);

                    //auto setting profile countries
                        Log.d("qqq", String.valueOf(country));
                    // Matches by name against the profile country. The loop does not stop at the
                    // first hit, so with duplicate names the last one is selected. A null country
                    // matches nothing and leaves row 0 selected. For example, if the list is
                    // select, A, B and the profile says B, index 2 is selected.
                    for(int i = 0; i < listofcountries.size(); i++){
                        if(listofcountries.get(i).equals(country)){
                            // Changing the selection makes the spinner call the country listener
                            // set in onCreate, which is how the states request starts for a
                            // preselected country.
                            sp_countries.setSelection(i);
                        }
                    }
                    }else{
                        // A false status leaves the country spinner without a new adapter, so no
                        // states request follows.
                        Toast.makeText(EditFranchiseActivity.this, "No Data !", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(EditFranchiseActivity.this, "Unable To Connect, Check Your Internet Connection...c !", Toast.LENGTH_SHORT).show();
            }
        }){
            // No parameters are sent, so the server returns its whole country list.
            @Override
            protected Map<String,String> getParams () throws AuthFailureError {
                Map<String,String> param = new HashMap<>();
                return param;
            }
        };
        // Each attempt is given 20000 ms, with Volley's default retry count and backoff
        // multiplier; every request in this class uses the same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(EditFranchiseActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Loads the districts of sel_state_id into sp_districts, rebuilding the paired district lists
     * and preselecting the profile district by name.
     */
    private void getDistrictlist() {//districts list

        // districtModels array list is where all values of districts are stored
        districtModels =new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://franchise-portal.example/app_ctrl/get_districts",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject =new JSONObject(response);
                    if(jsonObject.getBoolean("status")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("district_list");
                        //adding districts and ids to list
                        listofdistricts.clear();
                        listofdistrictids.clear();
                        listofdistricts.add(0,"select");
                        listofdistrictids.add(0,"0");
                        if (jsonArray.length() == 0) {
                            Toast.makeText(EditFranchiseActivity.this, "district list is unavailable!", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            for (int i = 0; i < jsonArray.length(); i++) {
                                DistrictModel districtModel = new DistrictModel();
                                JSONObject districtObject = jsonArray.getJSONObject(i);
                                //district_list->district_name
                                String district_name = districtObject.getString("district_name");
                                districtModel.setDistrict_name(district_name);
                                //district_list->id
                                String id = districtObject.getString("id");
                                districtModel.setId(id);
                                districtModels.add(districtModel);
                            }
                            for(int i=0;i<districtModels.size();i++) {
                                listofdistricts.add(districtModels.get(i).getDistrict_name());
                                listofdistrictids.add(districtModels.get(i).getId());
                            }
                        }
                        //bind districts to spinner
                        ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(EditFranchiseActivity.this,
                                android.R.layout.simple_spinner_dropdown_item,listofdistricts);
                        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_districts.setAdapter(districtAdapter);

                        //auto setting profile districts
                        for(int i = 0; i < listofdistricts.size(); i++){
                            if(listofdistricts.get(i).equals(district)){
                                sp_districts.setSelection(i);
                            }
                        }
                    }else{
                        Toast.makeText(EditFranchiseActivity.this, "No Data !", Toast.LENGTH_SHORT).show();
                        // On a false status the spinner is emptied and the id is forced to "0", so
                        // the update does not post a district left over from an earlier state.
                        sp_districts.setAdapter(null);
                        sel_district_id = "0";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(EditFranchiseActivity.this, "Unable To Connect, Check Your Internet Connection...d !", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String,String> getParams () throws AuthFailureError {
                Map<String,String> param = new HashMap<>();
                // Volley calls getParams when it builds the request body, so the state id is read
                // at send time; for example, a state row with id "7" sends state_id=7.
                param.put("state_id",sel_state_id);
                Log.d("dtaparamss", String.valueOf(param));
                return param;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(EditFranchiseActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Loads the states of sel_country_id into sp_states, rebuilding the paired state lists and
     * preselecting the profile state by name; that selection in turn starts the district request
     * through the state listener.
     */
    private void getStateslist() {//states list

        // stateModels array list is where all values of states are stored
        stateModels =new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://franchise-portal.example/app_ctrl/get_states",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject =new JSONObject(response);
                    if(jsonObject.getBoolean("status")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("state_list");
                        //adding states and ids to list
                        listofstates.clear();
                        listofstateids.clear();
                        listofstates.add(0,"select");
                        listofstateids.add(0,"0");
                        if (jsonArray.length() == 0) {
                            Toast.makeText(EditFranchiseActivity.this, "state list is unavailable!", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            for (int i = 0; i < jsonArray.length(); i++) {
                                StateModel stateModel = new StateModel();
                                JSONObject stateObject = jsonArray.getJSONObject(i);
                                //state_list->state_name
                                String state_name = stateObject.getString("state_name");
                                stateModel.setState_name(state_name);
                                //state_list->id
                                String id = stateObject.getString("id");
                                stateModel.setId(id);
                                stateModels.add(stateModel);
                            }
                            for(int i=0;i<stateModels.size();i++) {
                                listofstates.add(stateModels.get(i).getState_name());
                                listofstateids.add(stateModels.get(i).getId());
                            }
                        }
                        //bind states to spinner
                        ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(EditFranchiseActivity.this,
                                android.R.layout.simple_spinner_dropdown_item,listofstates);
                        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_states.setAdapter(stateAdapter);

                        //auto setting profile states
                            for(int i = 0; i < listofstates.size(); i++){
                                // For example, with rows select, X, Y and the profile state Y,
                                // index 2 is selected and the district request follows for Y's id.
                                if(listofstates.get(i).equals(state)){
                                    sp_states.setSelection(i);
                                }
                            }
                    }else{
                        Toast.makeText(EditFranchiseActivity.this, "No Data !", Toast.LENGTH_SHORT).show();
                        // On a false status both the state and district spinners are cleared and
                        // their ids set to "0", so neither level keeps a value that belongs to
                        // another country.
                        sp_states.setAdapter(null);
                        sel_state_id = "0";
                        sp_districts.setAdapter(null);
                        sel_district_id = "0";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(EditFranchiseActivity.this, "Unable To Connect, Check Your Internet Connection ..s !", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String,String> getParams () throws AuthFailureError {
                Map<String,String> param = new HashMap<>();
                param.put("country_id",sel_country_id);
                Log.d("staparamss", String.valueOf(param));
                return param;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(EditFranchiseActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Posts every form field plus the chosen place ids to the update endpoint and reports the
     * server's status in a toast; the screen stays open either way.
     */
    private void editValues() {//edit profile values
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://franchise-portal.example/app_ctrl/edit_franchise_profile",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject =new JSONObject(response);
                    if(jsonObject.getBoolean("status")) {
                        Toast.makeText(EditFranchiseActivity.this, "Updated successfully", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(EditFranchiseActivity.this, "not updated", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(EditFranchiseActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String,String> getParams () throws AuthFailureError {
                Map<String,String> param = new HashMap<>();
                // The account fields come from the values read in onCreate, and the text fields
                // are read when Volley builds the body, so edits made after the tap but before
                // sending are included.
                param.put("user_id",user_id);
                param.put("user_type",user_type);
                param.put("applicant_name",et_name.getText().toString());
                param.put("email",et_email.getText().toString());
                param.put("mobile",et_mobile.getText().toString());
                param.put("designation",et_designation.getText().toString());
                param.put("phone",et_phone.getText().toString());
                param.put("dob",et_dob.getText().toString());
                param.put("age",et_age.getText().toString());
                param.put("address_incharge",et_address.getText().toString());
                //a place not yet looked up is not sent
                if (sel_country_id != null) {
                    // A "select" row still sends "0" here, since only null is skipped.
                    param.put("country",sel_country_id);
                }
                if (sel_state_id != null) {
                    param.put("state",sel_state_id);
                }
                if (sel_district_id != null) {
                    param.put("district",sel_district_id);
                }
                param.put("city",et_city.getText().toString());
                param.put("zip",et_zip.getText().toString());
                param.put("franchise_id",et_franchise_id.getText().toString());
                param.put("franchise_name",et_franchise_name.getText().toString());
                param.put("franchise_Address",et_franchise_Address.getText().toString());
                param.put("f_mobile",et_franchise_mobile.getText().toString());
                param.put("f_landline",et_franchise_landphone.getText().toString());
                // Only the key set is logged, so the map shows which place fields were included
                // without printing the values.
                Log.d("editff", String.valueOf(param.keySet()));
                return param;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(EditFranchiseActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Requests the stored profile for user_id and user_type, fills the text fields, keeps the
     * place names for preselection, and then starts the country load.
     */
    private void setValues() {//profile details
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://franchise-portal.example/app_ctrl/get_user_details",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject =new JSONObject(response);
                    if(jsonObject.getBoolean("status")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("user_details");
                        // Every entry overwrites the same fields, so with several entries the last
                        // one wins; a missing key throws JSONException and leaves the later fields
                        // of that entry unset.
                        for(int i=0;i<jsonArray.length();i++) {
                            JSONObject userObject = jsonArray.getJSONObject(i);
                            et_name.setText(userObject.getString("Incharge"));
                            et_email.setText(userObject.getString("incharge_email"));
                            et_mobile.setText(userObject.getString("incharge_mobile"));
                            et_designation.setText(userObject.getString("incharge_designation"));
                            et_phone.setText(userObject.getString("incharge_phone"));
                            et_dob.setText(userObject.getString("dob"));
                            et_age.setText(userObject.getString("age"));
                            et_address.setText(userObject.getString("incharge_address"));
                            et_city.setText(userObject.getString("city"));
                            et_zip.setText(userObject.getString("postal_code"));
                            et_franchise_id.setText(userObject.getString("franchise_id"));
                            et_franchise_name.setText(userObject.getString("franchise"));
                            et_franchise_Address.setText(userObject.getString("address"));
                            et_franchise_mobile.setText(userObject.getString("mobile"));
                            et_franchise_landphone.setText(userObject.getString("landphone"));
                            // Names, not ids, are kept here; they are later compared with the
                            // spinner labels by equals.
                            country=userObject.getString("country");
                            state=userObject.getString("state");
                            district=userObject.getString("district");
                        }
                    }else{
                        Toast.makeText(EditFranchiseActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called after the try block, so the country list loads even when the status is
                // false or parsing fails. It is not called from the error listener, so a failed
                // connection leaves the country spinner empty.
                get_countries();
            }

        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(EditFranchiseActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String,String> getParams () throws AuthFailureError {
                Map<String,String> param = new HashMap<>();
                // Both values identify whose details to return; they are the same two values later
                // sent by editValues.
                param.put("user_id",user_id);
                param.put("user_type",user_type);
                Log.d("detailff", String.valueOf(param));
                return param;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(EditFranchiseActivity.this).addToRequestQueue(stringRequest);
    }
}
