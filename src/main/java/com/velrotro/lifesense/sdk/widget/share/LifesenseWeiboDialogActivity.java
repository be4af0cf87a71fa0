/*
 * Shows a Sina Weibo share dialog with text and an optional image from the "sharePath" extra.
 * onResume decodes the image for preview, and onPause recycles it. The post button starts
 * sendWeibo, which calls StatusesAPI update or upload on a worker thread with latitude and
 * longitude "0.0", using the Weibo instance's access token. The request listener posts the outcome
 * as a Message to myHander on the main thread. myHander dismisses the progress dialog, sets
 * RESULT_OK or RESULT_CANCELED and finishes.
 */
package com.velrotro.lifesense.sdk.widget.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.velrotro.lifesense.sdk.R;
import com.velrotro.lifesense.sdk.util.SConstants;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class LifesenseWeiboDialogActivity extends Activity implements View.OnClickListener{

	EditText etContent;
	ImageView ivContent;
	Button btnCanale,btnPost;
	private static final int ACTIVITY_PICKLOCAL = 0;
	private static final int ACTIVITY_PICKCAMERA = 1;
	
	private static final String DIR_PATH = "/WeiboShare/photo";
	private static final String COMPRESS_FILE_NAME = "compress.jpg";
	private static final String FILE_NAME = "photo.jpg";
	private Bitmap bitmap;
	private File imgFile;
	private Dialog dialog;
	/**
	 * Message codes sent from statuses_listener to myHander; the GEO codes are accepted but do
	 * nothing.
	 */
	private static final int MSG_WHAT_SEND_SUCCESS = 0;
	private static final int MSG_WHAT_SEND_FAIL = 1;
	
	private static final int MSG_WHAT_GEO_SUCCESS = 2;
	private static final int MSG_WHAT_GEO_FAIL = 3;
	
	private Weibo weibo;
	String picUrl;
	
	String defaultContent = "";
	
	private final int TYPE_MAIN =0;
	private final int TYPE_WEIGHT =1;
	private final int TYPE_BLOOD =2;
	String strContent;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_weibo_share);
		

		// default_content serves as both the input hint and the fallback text when the field is
		// empty.
		defaultContent = getIntent().getStringExtra("default_content");
		
		findViews();
		initOther();

	
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// getContent runs on every resume because onPause recycles the bitmap.
		getContent();
		openKeyboard();
	}
	private String sharePath="";
	private void getContent(){
		

		// The key here is "sharePath", unlike the "share_url" extra read by LShareDialogActivity.
		sharePath = getIntent().getStringExtra("sharePath");
		if(sharePath!=null&&!"".equals(sharePath)){
			bitmap = BitmapFactory.decodeFile(sharePath);
			ivContent.setImageBitmap(bitmap);
		}

		
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The bitmap is freed on every pause; getContent decodes it again on the next resume.
		if(bitmap!=null&&!bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
	}
	private void findViews() {
		btnCanale = (Button) findViewById(R.id.btn_cancle);
		btnPost = (Button) findViewById(R.id.btn_post);
		etContent = (EditText) findViewById(R.id.et_weibo);
		ivContent = (ImageView) findViewById(R.id.iv_weibo);
		btnCanale.setOnClickListener(this);
		btnPost.setOnClickListener(this);
		etContent.setHint(defaultContent);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId == R.id.btn_cancle){
			finish();
		}else if(viewId == R.id.btn_post){
			try {
			  sendWeibo();
			} catch (OutOfMemoryError e) {
			    finish();
			}
		}


	}
	/**
	 * Kept in a field so myHander can dismiss it; failures while showing are only logged.
	 */
	private void showProgressDialog(String title){
		dialog = new ProgressDialog(this);
		dialog.setTitle(title);
		try{
			dialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	private void initOther(){
		weibo = Weibo.getInstance(SConstants.WEIBO_APP_KEY, SConstants.WEIBO_URL);
	}
	/**
	 * Callbacks run outside the main thread, so results are sent as Messages for myHander to
	 * handle on the main thread.
	 */
	private RequestListener statuses_listener = new RequestListener(){

		@Override
		public void onComplete(String response) {
			Message msg = Message.obtain();
			msg.what = MSG_WHAT_SEND_SUCCESS;
			myHander.sendMessage(msg);
		}

		@Override
		public void onIOException(IOException e) {
			Message msg = Message.obtain();
			msg.what = MSG_WHAT_SEND_FAIL;
			msg.obj = e;
			myHander.sendMessage(msg);
		}

		@Override
		public void onError(WeiboException e) {
			Message msg = Message.obtain();
			msg.what = MSG_WHAT_SEND_FAIL;
			msg.obj = e;
			myHander.sendMessage(msg);
		}
		
	};

	private void sendWeibo() {
		showProgressDialog(getString(R.string.share_sending));
		new Thread(){
			public void run() {
				final StatusesAPI statusesAPI = new StatusesAPI(weibo.accessToken);
				String longitude = "0.0";
				String latitude = "0.0";
		
				strContent = etContent.getText().toString();
				// Empty input falls back to defaultContent, as in LShareDialogActivity.
				if("".equals(strContent))strContent=defaultContent;
				// The image is decoded again because onPause may have recycled the earlier bitmap;
				// a null result sends a text-only update, otherwise the file at sharePath is
				// uploaded.
				if(sharePath!=null&&!"".equals(sharePath))
					bitmap = BitmapFactory.decodeFile(sharePath);
				
				if (bitmap==null) {
					statusesAPI.update(strContent, latitude, longitude,statuses_listener);
				} else {
					String string = new StringBuilder()
							.append(Environment.getExternalStorageDirectory().getAbsolutePath())
							.append(sharePath).toString();
					statusesAPI.upload(strContent, sharePath, latitude, longitude, statuses_listener);
				}
	};

		}.start();
	}
	/**
	 * Created on the main thread, so handleMessage can touch views; the result code lets the
	 * caller learn whether the post succeeded.
	 */
	private Handler myHander = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dissmissDialog(dialog);
			switch(msg.what){
			case MSG_WHAT_SEND_SUCCESS:
				setResult(RESULT_OK);
				finish();
				
				break;
			case MSG_WHAT_SEND_FAIL:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case MSG_WHAT_GEO_SUCCESS:
				break;
			case MSG_WHAT_GEO_FAIL:
				break;
			}
			dissmissDialog(dialog);
		}

	};

	private void dissmissDialog(Dialog dialog){

		// The null and isShowing checks make the repeated calls in handleMessage harmless.
		if(dialog !=null&&dialog.isShowing())dialog.dismiss();

	}

	private void openKeyboard() {
		// After 500 ms a Timer thread toggles the soft keyboard, with HIDE_NOT_ALWAYS as the hide
		// flag.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}
		}, 500);
	}

}
