/*
 * On the Next tap, trims the three text fields into Const's static y_s fields, then starts
 * YUNOSaveActivity. The Intent carries no extras, so the three lines reach that screen only
 * through Const.
 */
package com.velbetra.jobakaspecial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Input screen of the "Y U NO" poster: three lines, stored trimmed in Const before
 * YUNOSaveActivity draws them.
 */
public class YUNODetailsActivity extends Activity {
    EditText edt_text1, edt_text2, edt_text3;
    ImageView btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_yuno);
        edt_text1 = (EditText) findViewById(R.id.edt_text1);
        edt_text2 = (EditText) findViewById(R.id.edt_text2);
        edt_text3 = (EditText) findViewById(R.id.edt_text3);
        btnNext = (ImageView) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming happens at the tap, not while typing: "  Hi " is stored as "Hi", and an
                // empty field stores an empty string.
                Const.y_s1 = edt_text1.getText().toString().trim();
                Const.y_s2 = edt_text2.getText().toString().trim();
                Const.y_s3 = edt_text3.getText().toString().trim();
                // All three fields are assigned before the start call, so the new screen finds the
                // text from this tap.
                startActivity(new Intent(YUNODetailsActivity.this, YUNOSaveActivity.class));
            }
        });
    }
}
