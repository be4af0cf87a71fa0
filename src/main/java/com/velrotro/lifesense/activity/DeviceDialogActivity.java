/*
 * Shows a single-button screen with a message about a device type. The typeCode intent extra picks
 * a localized device name, which is placed between a title string and a content string, and the
 * button closes the screen.
 */
package com.velrotro.lifesense.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import oblavo.vitasigns.android.R;

public class DeviceDialogActivity extends Activity {
	TextView tvContent;
	Button btn;
	String deviceType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_singlebtn);
		tvContent = (TextView) findViewById(R.id.two_dialog_text);
		btn = (Button) findViewById(R.id.single_dialog_btn);
		Intent intent = getIntent();
		// A missing extra reads as 0; only the codes 1, 2, 4 and 8 map to a device name.
		int type = intent.getIntExtra("typeCode", 0);
		switch (type) {
		case 1:
			deviceType = getString(R.string.str_device_weight);
			break;
		case 2:
			deviceType = getString(R.string.str_device_fat);
			break;
		case 4:
			deviceType = getString(R.string.str_device_activity);
			break;
		case 8:
			deviceType = getString(R.string.str_device_blood);
			break;

		// Unmapped codes keep deviceType empty, so the message is just the title followed by the
		// content text.
		default:
			break;
		}
		// Example: typeCode 8 yields the title, then the blood device name, then the content text.
		String content = getString(R.string.dialog_device_title) + deviceType
				+ getString(R.string.dialog_device_content);
		tvContent.setText(content);
		btn.setText(R.string.dialog_ok);
		btn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				DeviceDialogActivity.this.finish();
			}
		});
	}

}
