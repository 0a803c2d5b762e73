/*
 * Wires the franchise's buttons to their screens, passing the logged-in franchise's id as a
 * filter, and fills a vertical list with that franchise's teachers from the server. The id is read
 * once from the stored user and then used both in the button intents and in the teacher-list
 * request. The reply arrives later through MenuActivity.loadList and is turned into
 * TeacherListModel rows for the adapter.
 */
package com.lorratra.gamaabacus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorratra.gamaabacus.Adapters.TeacherListAdapter;
import com.lorratra.gamaabacus.Models.TeacherListModel;
import com.lorratra.gamaabacus.WebServices.URLs;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The franchise's home: own profile, students, fees, exams, certificates and logout, over the
 * list of the franchise's teachers.
 */
public class FranchiseHomeActivity extends MenuActivity {
    TeacherListAdapter teacherListAdapter;
    /**
     * Holds the logged-in user's id, which for a franchise user is the franchise's own id.
     */
    String franchise_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_franchise_home);

        // This must run before the intents and getTeacherList, which both copy the value.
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
        // The adapter is created and attached before the request is sent, so the reply always has
        // an adapter to fill.
        teacherListAdapter = new TeacherListAdapter(this, false);
        recyclerView.setAdapter(teacherListAdapter);
        getTeacherList();
    }

    private void getTeacherList() {
        HashMap<String, String> params = new HashMap<>();
        // This is the only form field, so the server is asked for this franchise's teachers alone.
        params.put("franchise_id", franchise_id);
        loadList(URLs.URL_TEACHER_LIST, params, "teacher_list", new Rows() {
            @Override
            public void show(JSONArray list) throws JSONException {
                ArrayList<TeacherListModel> teachers = new ArrayList<>();
                // Rows keep the server's order, and an empty array adds nothing. A row without
                // "user_id" or "name" throws, and loadList's catch then drops the whole batch
                // before addItems runs.
                for (int i = 0; i < list.length(); i++) {
                    TeacherListModel model = new TeacherListModel();
                    model.setTeacher_id(list.getJSONObject(i).getString("user_id"));
                    model.setTeacher_name(list.getJSONObject(i).getString("name"));
                    teachers.add(model);
                }
                teacherListAdapter.addItems(teachers);
            }
        });
    }
}
