package com.lorratra.gamaabacus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorratra.gamaabacus.Adapters.TeacherListAdapter;
import com.lorratra.gamaabacus.Models.TeacherListModel;
import com.lorratra.gamaabacus.WebServices.URLs;
import com.lorratra.gamaabacus.WebServices.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The franchise's home: own profile, students, fees, exams, certificates and logout, over the
 * list of the franchise's teachers.
 */
public class FranchiseHomeActivity extends MenuActivity {
    TeacherListAdapter teacherListAdapter;
    String franchise_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_franchise_home);

        franchise_id = SharedPrefManager.getInstance(this).getUser().getUser_id();
        open(R.id.bt_profile, new Intent(this, EditFranchiseActivity.class));
        open(R.id.bt_students, new Intent(this, FindStudentbyAd.class));
        open(R.id.bt_fees, new Intent(this, FeeListActivity.class));
        // The list screens read their filters from extras: this franchise's own, "" for the rest.
        open(R.id.bt_exams, new Intent(this, ExamListActivity.class).putExtra("franchise_id", franchise_id)
                .putExtra("year", "").putExtra("month", "").putExtra("status_id", ""));
        open(R.id.bt_certificates, new Intent(this, CertificateListActivity.class)
                .putExtra("state_id", "").putExtra("franchise_id", franchise_id));
        logoutOn(R.id.bt_logout);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        teacherListAdapter = new TeacherListAdapter(this, false);
        recyclerView.setAdapter(teacherListAdapter);
        getTeacherList();
    }

    private void getTeacherList() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.URL_TEACHER_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getBoolean("status")) {
                                JSONArray list = obj.getJSONArray("teacher_list");
                                ArrayList<TeacherListModel> teachers = new ArrayList<>();
                                for (int i = 0; i < list.length(); i++) {
                                    TeacherListModel model = new TeacherListModel();
                                    model.setTeacher_id(list.getJSONObject(i).getString("user_id"));
                                    model.setTeacher_name(list.getJSONObject(i).getString("name"));
                                    teachers.add(model);
                                }
                                teacherListAdapter.addItems(teachers);
                            } else {
                                Toast.makeText(FranchiseHomeActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(FranchiseHomeActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("franchise_id", franchise_id);
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
