/*
 * Shows one fee record, passed in as a serialized FeeModel under the intent extra "datas", as
 * eight read-only text fields. The intent must carry that extra; otherwise feeModel is null and
 * the first setText call throws.
 */
package com.lorratra.gamaabacus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lorratra.gamaabacus.Models.FeeModel;

public class StudentFeeDetails extends AppCompatActivity {

    TextView teacher , term , term_instal , term_fee , reciept , franchise , student_name , student_id;
    FeeModel feeModel;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_fee_details);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        // The navigation icon closes this screen and returns to the previous one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The model is read before any view is filled, and every setText below depends on it being
        // non-null.
        feeModel = (FeeModel) getIntent().getSerializableExtra("datas");

        franchise = (TextView)findViewById(R.id.franchise);
        teacher = (TextView)findViewById(R.id.teacher);
        student_id = (TextView)findViewById(R.id.student_id);
        student_name = (TextView)findViewById(R.id.student_name);
        term = (TextView)findViewById(R.id.term);
        term_fee = (TextView)findViewById(R.id.term_fee);
        term_instal = (TextView)findViewById(R.id.term_instal);
        reciept = (TextView)findViewById(R.id.reciept);

        // Each getter's value is copied once; the screen does not refresh if the model changes
        // later.
        franchise.setText(feeModel.getFranchise());
        teacher.setText(feeModel.getTeacher());
        student_name.setText(feeModel.getStudentName());
        student_id.setText(feeModel.getStudentId());
        term.setText(feeModel.getTerm());
        term_instal.setText(feeModel.getInstallment());
        term_fee.setText(feeModel.getTermFee());
        reciept.setText(feeModel.getReceiptno());

    }
}
