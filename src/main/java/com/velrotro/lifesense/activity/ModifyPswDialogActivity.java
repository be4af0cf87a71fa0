/*
 * Shows a dialog-style screen with one button saying the password was modified; confirming opens
 * LoginActivity with the MODIFY_PSW extra set to true. setFinishOnTouchOutside is called before
 * super.onCreate, and any Error or Exception it throws is only printed, so the screen still opens.
 */
package com.velrotro.lifesense.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrotro.lifesense.control.MyApplication;

import oblavo.vitasigns.android.R;

public class ModifyPswDialogActivity extends Activity {
    TextView tvContent;
    Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            this.setFinishOnTouchOutside(false);
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        final MyApplication application = (MyApplication)getApplication();

        setContentView(R.layout.dialog_singlebtn);
        tvContent = (TextView) findViewById(R.id.two_dialog_text);
        btn = (Button) findViewById(R.id.single_dialog_btn);
        tvContent.setText(R.string.psw_modify);
        btn.setText(R.string.confirm);
        // The click starts LoginActivity without finishing this screen.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("MODIFY_PSW", true);
                intent.setClass(ModifyPswDialogActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }
}
