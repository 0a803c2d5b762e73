/*
 * Wires the admin's buttons like the franchise home, but with every filter extra empty, above a
 * vertical list of franchises. The franchise list is posted with no form fields through
 * MenuActivity.loadList, and its "franchise_list" array becomes FranchiseListModel rows in the
 * adapter.
 */
package com.lorratra.gamaabacus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorratra.gamaabacus.Adapters.FranchiseListAdapter;
import com.lorratra.gamaabacus.Models.FranchiseListModel;
import com.lorratra.gamaabacus.WebServices.URLs;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The admin's home: students, fees, exams, certificates and logout, over the list of franchises.
 */
public class HomeActivity extends MenuActivity {
    /**
     * Created in onCreate before the request is sent, and filled once by getFranchiseList's reply.
     */
    FranchiseListAdapter franchiseListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        open(R.id.bt_students, new Intent(this, FindStudentbyAd.class));
        open(R.id.bt_fees, new Intent(this, FeeListActivity.class));
        // The list screens read their filters from extras; "" asks for all of them.
        open(R.id.bt_exams, new Intent(this, ExamListActivity.class).putExtra("franchise_id", "")
                .putExtra("year", "").putExtra("month", "").putExtra("status_id", ""));
        open(R.id.bt_certificates, new Intent(this, CertificateListActivity.class)
                .putExtra("state_id", "").putExtra("franchise_id", ""));
        logoutOn(R.id.bt_logout);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before getFranchiseList, so the asynchronous reply has somewhere
        // to put its rows.
        franchiseListAdapter = new FranchiseListAdapter(this, false);
        recyclerView.setAdapter(franchiseListAdapter);
        getFranchiseList();
    }

    private void getFranchiseList() {
        // An empty map still sends a POST, just with an empty form body.
        loadList(URLs.URL_FRANCHISE_LIST, new HashMap<String, String>(), "franchise_list", new Rows() {
            @Override
            public void show(JSONArray list) throws JSONException {
                ArrayList<FranchiseListModel> franchises = new ArrayList<>();
                // Franchise rows are read from the key "id", not "user_id" as teacher rows are. A
                // row missing "id" or "franchise_name" throws, and the whole batch is dropped
                // before addItems.
                for (int i = 0; i < list.length(); i++) {
                    FranchiseListModel model = new FranchiseListModel();
                    model.setFranchise_id(list.getJSONObject(i).getString("id"));
                    model.setFranchise_name(list.getJSONObject(i).getString("franchise_name"));
                    franchises.add(model);
                }
                franchiseListAdapter.addItems(franchises);
            }
        });
    }
}
