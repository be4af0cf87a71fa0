/*
 * Shows a share dialog that posts the image at the "share_url" path, with typed or default text,
 * to Facebook or Twitter as chosen by the "share_type" extra. For Facebook, onResume starts login
 * through the hidden LoginButton when no session is open. The post button calls performPublish,
 * which records a pending action and, if needed, asks for publish permission. UiLifecycleHelper
 * routes session changes to onSessionStateChange, which runs the pending photo upload once the
 * token is updated. For Twitter, a twitter4j client built from token extras and manifest keys
 * uploads the image to Twitpic on a worker thread, then tweets the text plus the returned link.
 */
package com.velrotro.lifesense.sdk.widget.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import api.Facebook;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.umeng.analytics.MobclickAgent;
import com.velrotro.lifesense.sdk.R;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.SConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;
import twitter4j.media.ImageUpload;
import twitter4j.media.ImageUploadFactory;
import twitter4j.media.MediaProvider;

public class LShareDialogActivity extends Activity implements View.OnClickListener{
	/**
	 * Forwards activity lifecycle and results to the Facebook SDK so the active Session opens,
	 * saves and closes with this activity.
	 */
	private UiLifecycleHelper uiHelper;
	
	/**
	 * Only POST_PHOTO is acted on in handlePendingAction; POST_STATUS_UPDATE matches no case there
	 * and does nothing.
	 */
	private enum PendingAction {
	    NONE,
	    POST_PHOTO,
	    POST_STATUS_UPDATE
	}
	
	/**
	 * Carries the requested action across the asynchronous permission round-trip: set in
	 * performPublish and postPhoto, cleared by handlePendingAction or by an authorization failure.
	 */
	private PendingAction pendingAction = PendingAction.NONE;
	private static final String PERMISSION = "publish_actions";
	private Bitmap bitmap;
	
	
    /**
     * Handed to UiLifecycleHelper so every session state change reaches onSessionStateChange.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }      
    }; 
   //WIDGET VIEWS
	TextView ivTitle;
    Button btnCanale;
    Button btnPost;
    EditText etContent;
    ImageView ivContent;
    LoginButton mLoginBtn;
    
    //WHICH SHARE TYPE 
    private int share_type; 
    private String strContent;
    /**
     * Replaced in onCreate by the "share_url" extra, which may be null; every use checks for both
     * null and empty.
     */
    private String sharePath = "";
    
    
	/**
	 * Match the "share_type" extra; a missing extra reads as 0, so Facebook is the default.
	 */
	private final int TYPE_FACEBOOK = 0;
	private final int TYPE_TWITTER = 1;
	
	private Twitter mTwitter;
	private String mTwitterToken;
	private String mTwitterSecret;
	
	
	/**
	 * Filled by initApiKey from manifest meta-data, falling back to SConstants values.
	 */
	String TW_API_KEY;
	String TW_API_SECRET;
	String TWITPIC_API_KEY;
	DialogUtil dialogUtil;
	private String defaultContent;
	private String description;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper must exist before any lifecycle or result forwarding below, and before the
		// login button is used.
		uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_weibo_share);
	
		
		// Keys are loaded first so they are ready before any post.
		initApiKey();
		sharePath = getIntent().getStringExtra("share_url");
		share_type = getIntent().getIntExtra("share_type", 0);
		defaultContent = getIntent().getStringExtra("default_content");
		
		description = getIntent().getStringExtra("description");
		dialogUtil = new DialogUtil();
		// findViews reads share_type and defaultContent, so it must run after the extras are read;
		// init in turn needs ivContent from findViews.
		findViews();
	
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
		MobclickAgent.onResume(this);
		getContent();
		openKeyboard();
		
		// Only Facebook logs in on resume; Twitter relies on the token pair passed as extras.
		switch(share_type){
		case TYPE_FACEBOOK:
			if(!isFBLoggedIn()){
				loginFB();
			}
			break;
			default:
				break;
			
		}
	}
	
	@Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        uiHelper.onSaveInstanceState(bundle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        uiHelper.onPause();
        MobclickAgent.onPause(this);
        // Closes the shared loading dialog so it does not stay up while the activity is paused.
        DialogUtil.dismissDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        uiHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
        // Frees the decoded image; the isRecycled guard prevents a second recycle.
        if(bitmap!=null&&!bitmap.isRecycled()){
    		bitmap.recycle();
    		bitmap = null;
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes login and permission dialog results to the SDK so the session can move to its
        // opened or token-updated state.
        uiHelper.onActivityResult(requestCode, resultCode, data);
    }

	
	private void init() {
		
		// BitmapFactory.decodeFile returns null for an unreadable file, which leaves the preview
		// empty and makes the Facebook upload send a null bitmap.
		if(sharePath!=null&&!"".equals(sharePath)){
			bitmap = BitmapFactory.decodeFile(sharePath);
			ivContent.setImageBitmap(bitmap);
		}

	}
	private void getContent(){
		
		
	}
	private void findViews() {
		ivTitle = (TextView) findViewById(R.id.iv_title);
		btnCanale = (Button) findViewById(R.id.btn_cancle);
		btnPost = (Button) findViewById(R.id.btn_post);
		etContent = (EditText) findViewById(R.id.et_weibo);
		ivContent = (ImageView) findViewById(R.id.iv_weibo);
		btnCanale.setOnClickListener(this);
		btnPost.setOnClickListener(this);
		
		mLoginBtn = (LoginButton) findViewById(R.id.login_button);
		// SUPPRESS_SSO makes login use the web dialog rather than an installed Facebook app.
		mLoginBtn.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO); 
	    switch(share_type){
	    case TYPE_FACEBOOK:
	    	ivTitle.setText(R.string.share_facebook);
	    	break;
	    case TYPE_TWITTER:
	    	ivTitle.setText(R.string.share_tweet);
	    	break;
	    	default:break;
	    }
	    // The hint shows the default text, which onClick posts when the field is left empty.
	    etContent.setHint(defaultContent);
		
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId == R.id.btn_cancle){
			finish();
		}else if(viewId == R.id.btn_post){
			strContent = etContent.getText().toString();
			// Example: with an empty field and default_content "My weight today", strContent
			// becomes "My weight today".
			if("".equals(strContent))strContent=defaultContent;
			try {
			  shareProcess();
			} catch (OutOfMemoryError e) {
			    finish();
			}
		}


	}
	private void shareProcess() {
		// show loading process dialog
		DialogUtil.dismissDialog();
		dialogUtil.showLoadingDialog(this);

		switch (share_type) {
		case TYPE_FACEBOOK:
			shareFacebookNew();
			break;
		case TYPE_TWITTER:
		    shareTwitter();
			break;
		default:
			break;
		}
	}
	private void shareTwitter() {   
		// Tokens are read from the intent on each post; consumer keys come from initApiKey.
		mTwitterToken = getIntent().getStringExtra("access_token");
		mTwitterSecret = getIntent().getStringExtra("token_secret");
		AccessToken accessToken = new AccessToken(mTwitterToken,mTwitterSecret);
		mTwitter = new TwitterFactory().getInstance();
		mTwitter.setOAuthConsumer(TW_API_KEY,TW_API_SECRET);
		mTwitter.setOAuthAccessToken(accessToken);
		// Network work runs off the main thread; finish in finally closes the activity whether the
		// upload succeeds, fails or is skipped because there is no image path.
		new Thread() {
			public void run() {
				try {
				if(sharePath!=null&&!"".equals(sharePath))
					tweetPhoto();
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					finish();
				}

			}
		}.start();
	}
	
	
	private boolean isFBLoggedIn() {
		Session session = Session.getActiveSession();
		// Logged in means an active session exists and is in an opened state.
		return (session != null && session.getState().isOpened());
	}
    private void performPublish(PendingAction action) {
        Session session = Session.getActiveSession();
        // Without an active session nothing happens and pendingAction is left unchanged.
        if (session != null) {
            pendingAction = action;
            // With the permission already granted the photo is posted at once; otherwise an opened
            // session asks for it, and the OPENED_TOKEN_UPDATED callback later resumes the action.
            if (hasPublishPermission()) {
                // We can do the action right away.
                handlePendingAction();
            } else if (session.isOpened()) {
                // We need to get new permissions, then complete the action when we get called back.
                Session.NewPermissionsRequest permissionRequest = new Session.NewPermissionsRequest(this, PERMISSION);
                permissionRequest.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
                session.requestNewPublishPermissions(permissionRequest);
            }
        }
    }
    private void handlePendingAction() {
        // The action is copied and then reset, so postPhoto can set it to pending again without
        // being overwritten afterwards.
        PendingAction previouslyPendingAction = pendingAction;
        // These actions may re-set pendingAction if they are still pending, but we assume they
        // will succeed.
        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case POST_PHOTO:
                postPhoto();
                break;
        }
    }
    /**
     * Wraps the given bitmaps in a native FacebookDialog photo-share builder.
     */
    private FacebookDialog.PhotoShareDialogBuilder createShareDialogBuilderForPhoto(Bitmap... photos) {
        return new FacebookDialog.PhotoShareDialogBuilder(this)
                .addPhotos(Arrays.asList(photos));
    }
    private void postPhoto() {
    	// This may run from the session callback after a permission grant, so the loading dialog
    	// is shown again if it has closed.
    	if(!DialogUtil.getIsShowing()){
			dialogUtil.showLoadingDialog(LShareDialogActivity.this);
		}
        if (hasPublishPermission()) {
            Request request = Request.newUploadPhotoRequest(Session.getActiveSession(), bitmap, new Request.Callback() {
                @Override
                public void onCompleted(Response response) {
                	// Stays -1 if reading the code throws IOException; a response without a
                	// connection is counted as 200, so only code 200 shows "Post Success!".
                	int r_code = -1;
                	try{
                	   if(response.getConnection()!=null){
                		   r_code = response.getConnection().getResponseCode();
                	   }
                	   else r_code =200;
                	}
                	catch (IOException e) {
                	}
                	Log.i("emmm", ""+r_code);
                	
                	Toast t;
                	if(r_code==200)t = Toast.makeText(getApplicationContext(), "Post Success!", Toast.LENGTH_SHORT);
                	else t = Toast.makeText(getApplicationContext(), "Post failed, please retry.", Toast.LENGTH_SHORT);
                	t.setGravity(Gravity.CENTER, 0, 0);
                	t.show();
                	DialogUtil.dismissDialog();
    				finish();
                }
            });
            // The typed text is added as the "message" parameter of the upload request before it
            // is sent.
            Bundle params = request.getParameters();
            params.putString("message", etContent.getText().toString());
            request.executeAsync();
           
        } else {
            // Without permission the photo stays pending until a token update calls
            // handlePendingAction.
            pendingAction = PendingAction.POST_PHOTO;
        }
    }

    private boolean hasPublishPermission() {
        Session session = Session.getActiveSession();
        // True only when the active session's granted permissions include publish_actions.
        return session != null && session.getPermissions().contains("publish_actions");
    }
    private void loginFB(){
    	// Clicking the hidden login button starts the Facebook login flow, using the behavior set
    	// in findViews.
    	mLoginBtn.performClick();
    }
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        // A cancellation or authorization error while an action is pending shows an alert and
        // drops the action; a token update, such as after publish permission is granted, runs the
        // pending action.
        if (pendingAction != PendingAction.NONE &&
                (exception instanceof FacebookOperationCanceledException ||
                exception instanceof FacebookAuthorizationException)) {
                new AlertDialog.Builder(LShareDialogActivity.this)
                    .setTitle("permission not granted")
                    .setMessage("permission not granted")
                    .setPositiveButton("OK", null)
                    .show();
            pendingAction = PendingAction.NONE;
        } else if (state == SessionState.OPENED_TOKEN_UPDATED) {
            handlePendingAction();
        }
    }
	
    private void shareFacebookNew(){
    	
    	performPublish(PendingAction.POST_PHOTO);
    }
    
	/**
	 * Posts the text to me/feed and then the image file to me/photos through api.Facebook on a
	 * worker thread, closing the activity in every case.
	 */
	private void shareFacebook(){
		new Thread() {
			public void run() {

				try {
					Facebook facebook = new Facebook(LShareDialogActivity.this,
							SConstants.FB_APP_KEY, SConstants.FB_APP_SECRET);
					facebook.post("me/feed", "message", strContent);
					if(sharePath!=null&&!"".equals(sharePath)){
						File file = new File(sharePath);
						InputStream is = new FileInputStream(file);
						facebook.post("me/photos", "photo", is);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					finish();
				}
			}
		}.start();
		
	}
	
	private void openKeyboard() {
	}
	
	/**
	 * Opens the image file; FileNotFoundException reaches the worker thread's catch, and the
	 * finally block closes the stream even if the upload throws.
	 */
	private void tweetPhoto() throws FileNotFoundException, TwitterException {
	      File file = new File(sharePath);
	      InputStream is = new FileInputStream(file);
	      try {
	          updatePhoto(is,strContent,description);
	      } finally {
	          try {
	              is.close();
	          } catch (IOException e) {
	              Log.i("twitter", e.toString());
	          }
	      }
	}
	
	@SuppressLint("NewApi")
	public void initApiKey(){
		try {
			// Reads application meta-data from the manifest; a missing or empty key falls back to
			// its default, and a missing package only logs the error.
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			TW_API_KEY = appInfo.metaData.getString("TW_API_KEY");
			TW_API_SECRET = appInfo.metaData.getString("TW_API_SECRET");
			TWITPIC_API_KEY = appInfo.metaData.getString("TWITPIC_API_KEY");
			if(TW_API_KEY==null||TW_API_KEY.isEmpty())
				TW_API_KEY = SConstants.TW_APP_KEY;
			if(TW_API_SECRET==null||TW_API_SECRET.isEmpty())
				TW_API_SECRET = SConstants.TW_APP_SECRET;
			if(TWITPIC_API_KEY==null||TWITPIC_API_KEY.isEmpty())
				TWITPIC_API_KEY = "YOUR_TWITPIC_API_KEY";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Builds a separate twitter4j configuration with the same consumer and access tokens plus the
     * media key, uploads the stream to Twitpic with message " " and the given description, then
     * tweets using the returned link.
     */
    public void updatePhoto(InputStream stream,String text,String description) throws TwitterException{
        ConfigurationBuilder confBuild = new ConfigurationBuilder();
            confBuild.setOAuthConsumerKey(TW_API_KEY);
            confBuild.setOAuthConsumerSecret(TW_API_SECRET);
            confBuild.setOAuthAccessToken(mTwitter.getOAuthAccessToken().getToken());
            confBuild.setOAuthAccessTokenSecret(mTwitter.getOAuthAccessToken().getTokenSecret());
            confBuild.setMediaProviderAPIKey(TWITPIC_API_KEY);
            Configuration configuration = confBuild.build();
            ImageUploadFactory factory = new ImageUploadFactory(configuration);
            ImageUpload upload = factory.getInstance(MediaProvider.TWITPIC);
            String uploadre = upload.upload(" ",stream,description);
            System.out.println("uploadre"+uploadre);
            if(stream!=null){
              try {
                stream.close();
               } catch (IOException e) {
                  Log.i("twitter", e.toString());
               }
            }
            // An empty upload result means no tweet; for text "Hi" and result link L, the status
            // posted is "Hi L".
            if (!uploadre.equals("")) {
               mTwitter.updateStatus(text + " " + uploadre);
                System.out.println("uploadre=" +uploadre);
            }
          }
}
