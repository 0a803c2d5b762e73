/*
 * Shows the term list screen by inflating its layout, with no other setup, so the layout alone
 * decides what appears.
 */
package com.lorratra.gamaabacus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class TermListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.term_list_layout);


    }
}
