/*
 * Shows a share dialog with buttons for Twitter, Facebook, Weibo, email and WeChat, then hands a
 * bitmap and default text to the chosen channel. One instance is reused: getInstance refreshes the
 * static context, the share type, the Twitter keys, the dialog, WeChat registration and the member
 * id on every call, and showPop must follow it to supply the bitmap and show the dialog. Facebook,
 * Weibo, Twitter and WeChat first write the bitmap to one PNG file on external storage; the first
 * three then start a share activity with its path, and WeChat sends it through its own API.
 * Twitter goes through OAuth in a WebView dialog, doing network calls on background threads and
 * storing the tokens in preferences so later shares skip the login.
 */
package com.velrotro.lifesense.sdk.widget.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import api.Facebook;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.velrotro.lifesense.sdk.R;
import com.velrotro.lifesense.sdk.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.sdk.util.SConstants;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.sdk.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Serves as the click listener for every share button. Its fields hold what the latest getInstance
 * and showPop calls set, so a second screen calling getInstance replaces the context and dialog
 * the first one was using.
 */
public class ShareFactory implements View.OnClickListener {
	/**
	 * The TYPE_ values only pick the default text in getShareDefaultContent; TYPE_CHILDWEIGHT
	 * reuses the adult weight string.
	 */
	public static final int TYPE_MAIN = 0;
	public static final int TYPE_WEIGHT = 1;
	public static final int TYPE_FAT = 2;
	public static final int TYPE_BLOOD = 3;
	public static final int TYPE_PEDOMETER = 4;
	public static final int TYPE_CHILDWEIGHT = 5;
	public static final int TYPE_CHILDHEIGHT = 6;
	public static final int TYPE_CHILDBMI = 7;

	// Twitter OAuth callback; redirects starting with it carry the verifier
	private static final String TW_URL_SAVEKEY = "icare-share-01-android:///";

	/**
	 * Created by the first getInstance and kept for the life of the process; later calls
	 * reconfigure this same object rather than making a new one.
	 */
	private static ShareFactory shareFactory = null;
	PopupWindow popup;
	
	LWeightInfoDao lWeightInfoDao;
	LBloodPressureInfoDao lbInfoDao;
	LMemberInfoDao memberInfoDao;


	/**
	 * Static and replaced on each getInstance. The Twitter error paths, authoriseNewUser and
	 * shareWeibo cast it to Activity, so the caller must pass an Activity for those channels.
	 */
	static Context ctx;

	int shareType;
	static SharePreUtil sharePreUtil ;

	LinearLayout mPopLayout;
	
	private Dialog loadingdialog;
	private Dialog logindialog;

	/**
	 * Read from preferences on each getInstance, using the stored family id, and passed to the CSV
	 * email path.
	 */
	static String memberId;
	
	String content;
	/**
	 * Filled by getShareDefaultContent for the current share type and passed as "default_content"
	 * to every share activity.
	 */
	String defaultContent="";
	Bitmap shareBitmap = null;
	/**
	 * Request code for the Weibo share activity; its result reaches the calling Activity's
	 * onActivityResult, not this class.
	 */
	private final int REQUEST_WEIBO = 1;
	private DecimalFormat decimalFormat = new DecimalFormat("#0.0");

	File StorageDirectory = null;
	String newPath;
	
	File imageFile;
	File csvFile;

	/**
	 * Channels whose buttons initPop makes visible. It is null until set; getInstance then fills
	 * in Twitter, Facebook and email. clearCache can reset it to null so the next getInstance
	 * restores those defaults.
	 */
	static SConstants.ShareChange[] sChange = null;
	/**
	 * Maps each channel to its button id. initPop fills it, and every entry gets the click
	 * listener whether or not its button is visible.
	 */
	Map<SConstants.ShareChange, Integer> map = new HashMap<SConstants.ShareChange, Integer>();
	Button btnTwitter;
	Button btnFacebook;
	Button btnEmail;
	Button btnWechat;
	Button btnCancle, btnWeibo;

	Dialog shareDialog;

	/**
	 * Chooses the email path in onClick: true sends member data through SharedByEmailData, false
	 * sends only the bitmap.
	 */
	private boolean enableCSV=false;

	private Twitter twitter;
	private RequestToken mReqToken;
	private String TW_API_KEY;
	private String TW_API_SECRET;
	private double bfp;
	private String cFatnass;

	ShareDataUtil.ShareType[] shareEmailType;
	protected IWXAPI api;

	/**
	 * Message what 1 restarts a Twitter share using the stored token if there is one. The handler
	 * runs on the looper of the thread that created the instance.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				shareTW(false);
				break;
			}
		};
	};
	private ShareFactory() {
		// The Weibo client is taken once, with the app key and redirect URL, and kept for all
		// later shares.
		weibo = Weibo.getInstance(SConstants.WEIBO_APP_KEY,
				SConstants.WEIBO_URL);
	}

	/**
	 * Order matters: ctx is set before initApiKey and getShareDefaultContent, which both read it,
	 * and sChange is defaulted before initPop reads it. Because the dialog and WeChat client are
	 * rebuilt on each call, they always belong to the latest context.
	 */
	public static ShareFactory getInstance(Context ctx, int shareType) {
		
		
		if (shareFactory == null) {
			shareFactory = new ShareFactory();
		}
		shareFactory.shareType = shareType;
		ShareFactory.ctx = ctx;
		System.out.println("this:  ctx"+ctx);
		shareFactory.initApiKey();
		shareFactory.defaultContent = shareFactory.getShareDefaultContent(shareType);
		// Defaults apply only when no list was set by setShareChange or when clearCache reset it.
		if (sChange == null) {
			sChange = new SConstants.ShareChange[] { SConstants.ShareChange.TWITTER, SConstants.ShareChange.FACEBOOK,
					SConstants.ShareChange.EMAIL };
		}
		// Builds a new dialog each call and replaces shareDialog, so showPop and dissPop always
		// act on the newest one.
		shareFactory.initPop(ctx,sChange);
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		shareFactory.api = WXAPIFactory.createWXAPI(ctx, null);
		// 将应用的appId注册到微信
		shareFactory.api.registerApp(SConstants.WECHAT_APP_ID);
		sharePreUtil = new SharePreUtil(ctx);
		String familyId =sharePreUtil.getFamilyId();
		memberId =sharePreUtil.getMemberId(familyId);
		return shareFactory;
	}

	/**
	 * Takes effect only at the next getInstance, because initPop reads sChange there. Each channel
	 * passed needs an entry in map; otherwise map.get returns null and unboxing it throws.
	 */
	public static void setShareChange(SConstants.ShareChange... shChang) {
		sChange = shChang;
	}

	@SuppressLint("NewApi")
	public void initApiKey() {
	
		try {
			ApplicationInfo appInfo = ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(),
							PackageManager.GET_META_DATA);

			if (appInfo.metaData != null) {
				TW_API_KEY = appInfo.metaData.getString("TW_API_KEY");
				TW_API_SECRET = appInfo.metaData.getString("TW_API_SECRET");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (TW_API_KEY == null || TW_API_KEY.isEmpty()) {
			TW_API_KEY = SConstants.TW_APP_KEY;
		}
		if (TW_API_SECRET == null || TW_API_SECRET.isEmpty()) {
			TW_API_SECRET = SConstants.TW_APP_SECRET;
		}
	}

	/**
	 * Must follow getInstance, which builds shareDialog. The bitmap is kept until clearCache and
	 * is read by each channel when its button is pressed, so it must still be unrecycled then.
	 */
	public void showPop(Bitmap bitamp,ShareDataUtil.ShareType... emailType) {
		this.shareEmailType=emailType;
		shareBitmap = bitamp;
		shareDialog.show();
	}

	@SuppressLint("NewApi")
	private void initPop(Context ctx,SConstants.ShareChange... shareChange) {

		LayoutInflater layoutInflater = LayoutInflater.from(ctx);
		View view = layoutInflater.inflate( R.layout.pop_share,null);
		TextView title = (TextView ) view.findViewById(R.id.textView1);
		btnTwitter = (Button) view.findViewById(R.id.btn_twitter);
		btnFacebook = (Button) view.findViewById(R.id.btn_facebook);
		btnWeibo = (Button) view.findViewById(R.id.btn_weibo);
		btnEmail = (Button) view.findViewById(R.id.btn_email);
		btnWechat = (Button) view.findViewById(R.id.btn_wechat);
		btnCancle = (Button) view.findViewById(R.id.btn_cancle);
		title.setText(R.string.share_dialog_title);
		shareDialog = new AlertDialog.Builder(ctx,R.style.customDialogTheme)
							.setView(view).create();
		

		map.put(SConstants.ShareChange.TWITTER, R.id.btn_twitter);
		map.put(SConstants.ShareChange.FACEBOOK, R.id.btn_facebook);
		map.put(SConstants.ShareChange.WEIBO, R.id.btn_weibo);
		map.put(SConstants.ShareChange.EMAIL, R.id.btn_email);
		map.put(SConstants.ShareChange.WECHAT, R.id.btn_wechat);
		
		// Only the listed channels are made visible here; the other buttons keep whatever
		// visibility the layout gives them.
		for (int i = 0; i < shareChange.length; i++) {
			view.findViewById(map.get(shareChange[i]))
					.setVisibility(View.VISIBLE);
		}

		for( int i:map.values()){
			view.findViewById(i).setOnClickListener(this);
		}

		btnCancle.setOnClickListener(this);
	}

	// 销毁数据
	public  void clearCache() {
		
		// Everything is reset only when a live bitmap is held. If the bitmap is already null or
		// recycled, sChange and map stay as they are. A cleared map is refilled by initPop on the
		// next getInstance.
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			shareBitmap.recycle();
			
			shareBitmap = null;
			sChange = null;
			map.clear();
		}
	}

	@Override
	public void onClick(View v) {
		// Routes by button id. Email picks the CSV or the plain image path from enableCSV; Cancel
		// does nothing but fall through. The dialog is cancelled after every click, whatever the
		// button.
		int viewId = v.getId();
		if (viewId == R.id.btn_twitter) {
			shareTW(false);
		} else if (viewId == R.id.btn_email) {
			String title =ctx.getString(R.string.email_project_main);
			if(enableCSV){
				ShareDataUtil.SharedByEmailData(memberId, shareBitmap, ctx, title ,shareEmailType
																				);
			}else{
				ShareDataUtil.shareByEmail(shareBitmap,ctx);				
			}
		} else if (viewId != R.id.btn_cancle) {
			if (viewId == R.id.btn_wechat) {
				shareWechat();
			} else if (viewId == R.id.btn_weibo) {
				shareWeibo();
			} else if (viewId == R.id.btn_facebook) {
				shareFBNew();
			}
		}

		dissPop();

	}

	@SuppressWarnings("unused")
	private void shareFB() {
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			picPath = saveMyBitmap(shareBitmap);
		}
		String fb_id =  ctx.getResources().getString(R.string.fb_app_id);
		String fb_secret = ctx.getResources().getString(R.string.fb_app_secret);
		final Facebook facebook = new Facebook(ctx, fb_id, fb_secret);
		facebook.showAuthorization(
						"publish_stream,publish_checkins").setOnDismissListener(
								new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										if( facebook.isAuthorized() ){
											Intent intent = new Intent(ctx,
													LShareDialogActivity.class);
											intent.putExtra("share_type", "0");
											intent.putExtra("default_content", defaultContent);
											intent.putExtra("share_url", picPath);
											ctx.startActivity(intent);
										}
									}
								});
	}

	/**
	 * Path of the last written bitmap, shared by all channels. When the bitmap is null or recycled
	 * it is not rewritten and keeps the previous value, or null if nothing was written yet.
	 */
	String picPath;

	
	private void shareFBNew() {
		
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			picPath = saveMyBitmap(shareBitmap);
		}
		Intent intent = new Intent(ctx,LShareDialogActivity.class);
		intent.putExtra("share_type", "0");
		intent.putExtra("default_content", defaultContent);
		intent.putExtra("share_url", picPath);
		ctx.startActivity(intent);

	}

	Weibo weibo ;


	private void shareTW2() {
		final SharedPreferences mPrefs = ctx.getSharedPreferences("twitterPrefs", Context.MODE_PRIVATE);
		
		final WebView twitterSite = new WebView(ctx);
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(TW_API_KEY, TW_API_SECRET);
		
		// If it authorised go straight to loggin in
		// Otherwise setup web view and go through authorisation process
		if (mPrefs.contains("access_token")) {
			loginAuthorisedUser();
		} else {
			LinearLayout.LayoutParams lp ;
			LinearLayout tlayout = new LinearLayout(ctx);
			 lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			 Resources resources= ctx.getResources();
			 lp.leftMargin=resources.getDimensionPixelSize(R.dimen.dialog_left_margin);
			 lp.topMargin=resources.getDimensionPixelSize(R.dimen.dialog_top_margin);
			 lp.rightMargin=resources.getDimensionPixelSize(R.dimen.dialog_right_margin);
			 lp.bottomMargin=resources.getDimensionPixelSize(R.dimen.dialog_bottom_margin);
			 tlayout.addView(twitterSite, lp);
			 showPopupWindow(tlayout,ctx); 
		
			


			new Thread() {
				@Override
				public void run() {
					try {
						mReqToken = twitter
								.getOAuthRequestToken(TW_URL_SAVEKEY);
						final String loginUrl = mReqToken
								.getAuthenticationURL();
							twitterSite.setWebViewClient(new WebViewClient() {
								
							@Override
							public boolean shouldOverrideUrlLoading(
									WebView view, String url) {
								if (url != null
										&& url.startsWith(TW_URL_SAVEKEY)) {
									Uri uri = Uri.parse(url);
									String oauthVerifier = uri.getQueryParameter("oauth_verifier");
									twitterSite.setWebViewClient(null);
									dismissPopupWindow();

									authoriseNewUser(oauthVerifier);
									return true;
								}
								return false;
							}
						});
							twitterSite.loadUrl(loginUrl);
					} catch (TwitterException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	/**
	 * relogin true forces the OAuth flow even when a token is stored. Otherwise a stored token
	 * goes straight to loginAuthorisedUser. The client that catches the callback is installed
	 * before the page loads, so the redirect carrying the verifier cannot be missed.
	 */
	public void shareTW(boolean relogin) {
		final SharedPreferences mPrefs = ctx.getSharedPreferences("twitterPrefs", Context.MODE_PRIVATE);
		
		final WebView twitterSite = new WebView(ctx);
		new ProgressBar(ctx);
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(SConstants.TW_APP_KEY, SConstants.TW_APP_SECRET);
		
		// If it authorised go straight to loggin in
		// Otherwise setup web view and go through authorisation process
		if (mPrefs.contains("access_token") && !relogin) {
			loginAuthorisedUser();
		} else {
			

			LinearLayout.LayoutParams lp ;
			LinearLayout tlayout = new LinearLayout(ctx);
			 lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			 Resources resources= ctx.getResources();
			 lp.leftMargin=resources.getDimensionPixelSize(R.dimen.dialog_left_margin);
			 lp.topMargin=resources.getDimensionPixelSize(R.dimen.dialog_top_margin);
			 lp.rightMargin=resources.getDimensionPixelSize(R.dimen.dialog_right_margin);
			 lp.bottomMargin=0;
			 tlayout.addView(twitterSite, lp);
			 twitterSite.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						if (url != null
								&& url.startsWith(TW_URL_SAVEKEY)) {
							Uri uri = Uri.parse(url);
							String oauthVerifier = uri.getQueryParameter("oauth_verifier");
							// Dropping the client stops it from handling any further redirects
							// once the verifier has been taken.
							twitterSite.setWebViewClient(null);
							dismissPopupWindow();
							showLoading();
							// Runs the token exchange on its own thread; the loading dialog stays
							// up until it ends.
							authoriseNewUser(oauthVerifier);
							return true;
						}
						
						return false;
					}
				});
			 showPopupWindow(tlayout,ctx); 

			
			new Thread() {
				@Override
				public void run() {
					try {
						// The request token is a network call, so it runs off the UI thread. It is
						// kept in mReqToken because authoriseNewUser must trade this same token
						// with the verifier.
						mReqToken = twitter.getOAuthRequestToken(TW_URL_SAVEKEY);
						final String loginUrl = mReqToken.getAuthenticationURL();
						
						((Activity)ctx).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								twitterSite.loadUrl(loginUrl);
							}
						});
						

					} catch (TwitterException e) {
						e.printStackTrace();
						((Activity)ctx).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissPopupWindow();
								Toast.makeText(ctx, "Error!", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}.start();
		}
	}
	
	/** 关闭popupwindow */
	protected void dismissPopupWindow() {
		// Closes the login dialog only if it is showing. Any exception from dismiss is ignored.
		if (logindialog != null && logindialog.isShowing()) {
			try {
				logindialog.dismiss();
			} catch (Exception e) {
			}
		}
	}
	  /**
	   * Closes any earlier login dialog first, so only one is open, then shows the view full size
	   * in a new dialog.
	   */
	  protected void showPopupWindow(View view,Context ctx) {
		  dismissPopupWindow();
	        logindialog = new Dialog(ctx, R.style.dialog);
	        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
	                LinearLayout.LayoutParams.MATCH_PARENT);
	        logindialog.setContentView(view, layoutParams);
	        logindialog.show();
	    }
	  
	  /**
	   * Makes a new dialog on each call and overwrites the reference, so dismissLoading only
	   * closes the latest one.
	   */
	  public void showLoading(){
			
			 loadingdialog = new Dialog(ctx, R.style.dialog);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		                LinearLayout.LayoutParams.MATCH_PARENT);
			View view = View.inflate(ctx, R.layout.dialog_loading, null);
		         
			loadingdialog.setContentView(view, layoutParams);
		     loadingdialog.show();
		}
		
		/**
		 * Called at the end of authoriseNewUser after both success and failure.
		 */
		public void dismissLoading(){
			
			if (loadingdialog != null && loadingdialog.isShowing()) {
				try {
					loadingdialog.dismiss();
				} catch (Exception e) {
				}
			}
						
		}
		
	  
	/**
	 * Sends the saved image to the WeChat timeline with a thumbnail at most 200 px wide. For
	 * example, 800×600 gives tWidth 200 and tHeight 600*200/800 = 150. An image 200 px wide or
	 * narrower keeps its size. Unlike the other channels, shareBitmap is read here without a null
	 * check.
	 */
	private void shareWechat() {
		dissPop();
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			picPath = saveMyBitmap(shareBitmap);
			
		}
		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(picPath);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		int width = shareBitmap.getWidth();
		int height = shareBitmap.getHeight();

		int tWidth = 0, tHeight = 0;
		if (width > 200) {
			tWidth = 200;
			// Multiplying before dividing keeps the integer result exact, so the aspect ratio
			// holds.
			tHeight = height * tWidth / width;
		}else {
			tWidth = width;
			tHeight = height;
		}

		Bitmap thumbBmp = ThumbnailUtils.extractThumbnail(shareBitmap, tWidth,
				tHeight);
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id joins the type and the current millisecond count, so an id ends in
		// something like "img123". A null type gives only the count.
		req.transaction = buildTransaction("img");
		req.message = msg;
		// Targets the timeline scene rather than a single chat.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}
	
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}



	/**
	 * Authorizes with Weibo first. Only on completion is the Weibo share activity started for a
	 * result. Exceptions, errors and cancels each just show a toast.
	 */
	private void shareWeibo() {
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			picPath = saveMyBitmap(shareBitmap);
		}
		weibo.authorize(ctx, new WeiboAuthListener() {			
			@Override
			public void onWeiboException(WeiboException e) {
				Toast.makeText(ctx, "WeiboException!", Toast.LENGTH_SHORT).show();
			}			
			@Override
			public void onError(WeiboDialogError e) {
				Toast.makeText(ctx, "Error!", Toast.LENGTH_SHORT).show();
			}			
			@Override
			public void onComplete(Bundle values) {
			    Intent intent = new Intent(ctx,LifesenseWeiboDialogActivity.class);
				intent.putExtra("sharePath", picPath);
				intent.putExtra("default_content", defaultContent);
				((Activity) ctx).startActivityForResult(intent, REQUEST_WEIBO);
			}			
			@Override
			public void onCancel() {
				Toast.makeText(ctx, "Cancel!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Always writes to csv/big.png under external storage, so every share overwrites the previous
	 * image. If the file cannot be opened, the path is returned anyway without writing, and
	 * callers may get a stale or missing file. mkdir creates only that one folder level.
	 */
	private String saveMyBitmap(Bitmap mBitmap) {
		StorageDirectory = Environment.getExternalStorageDirectory();
		newPath = StorageDirectory.getAbsolutePath() + "/csv";
		File file = new File(newPath);
		if (!file.exists()) {
			file.mkdir();
		}
		String str = newPath + "/" + "big.png";
		Log.i("Blo", "newPath=" + str);
		File f = new File(str.trim());
		try {
			f.createNewFile();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return str;
		}
		// PNG is lossless, so the quality value of 100 has no effect.
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
		}
	
		return str;
	}

	/**
	 * Cancels the dialog built by the latest initPop. WeChat sharing calls it too, and onClick
	 * calls it again afterward.
	 */
	public void dissPop() {
		shareDialog.cancel();

	}
	
	/**
	 * A type outside the eight constants returns the empty string. Reads ctx, which getInstance
	 * sets before calling it.
	 */
	private String getShareDefaultContent(int shareType) {
		String defaultContent = "";
		switch (shareType) {
		case TYPE_MAIN:
			defaultContent = ctx.getString(R.string.email_project_main);
			break;
		case TYPE_WEIGHT:
			defaultContent = ctx.getString(R.string.email_project_weight);
			break;
		case TYPE_FAT:
			defaultContent = ctx.getString(R.string.email_project_fat);
			break;
		case TYPE_CHILDHEIGHT:
			defaultContent = ctx.getString(R.string.email_project_heigt);
			break;
		case TYPE_CHILDWEIGHT:
			defaultContent = ctx.getString(R.string.email_project_weight);
			break;
		case TYPE_CHILDBMI:
			defaultContent = ctx.getString(R.string.email_project_bmi);
			break;
		case TYPE_PEDOMETER:
			defaultContent = ctx.getString(R.string.email_project_pede);
			break;
		case TYPE_BLOOD:
			defaultContent = ctx.getString(R.string.email_project_blood);
			break;
		}
		return defaultContent;
	}
	
	/**
	 * Uses the token pair saved by saveAccessToken and starts the Twitter share screen with
	 * share_type as the int 1.
	 */
	private void loginAuthorisedUser() {
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			picPath = saveMyBitmap(shareBitmap);
		}
			SharedPreferences mPrefs = ctx.getSharedPreferences("twitterPrefs", Context.MODE_PRIVATE);
			String token = mPrefs.getString("access_token", null);
			String secret = mPrefs.getString("token_secret", null);
			
			Intent intent = new Intent(ctx, LShareDialogActivity.class);
			intent.putExtra("share_type", 1);
			intent.putExtra("access_token", token);
			intent.putExtra("token_secret", secret);
			intent.putExtra("share_url", picPath);
			intent.putExtra("description", "photo");//描述
			intent.putExtra("default_content", defaultContent);
			ctx.startActivity(intent);
	}

	/**
	 * Runs on a background thread because the access-token exchange is a network call. It relies
	 * on mReqToken set by shareTW's thread; that is set before the login page loads, so it is
	 * ready by the time the callback arrives. The token is saved before the share screen opens so
	 * the next shareTW can skip login. Any exception closes the loading dialog and shows a toast.
	 */
	protected void authoriseNewUser(final String oauthVerifier) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (shareBitmap != null && !shareBitmap.isRecycled()) {
						picPath = saveMyBitmap(shareBitmap);
					}
					AccessToken at = twitter.getOAuthAccessToken(mReqToken,
							oauthVerifier);
					twitter.setOAuthAccessToken(at);
					saveAccessToken(at);
						Intent intent = new Intent(ctx, LShareDialogActivity.class);
						intent.putExtra("share_type", 1);
						intent.putExtra("access_token", twitter.getOAuthAccessToken().getToken());
						intent.putExtra("token_secret", twitter.getOAuthAccessToken().getTokenSecret());
						intent.putExtra("share_url", picPath);
						intent.putExtra("description", "photo");//描述
						intent.putExtra("default_content", defaultContent);
						ctx.startActivity(intent);
					 dismissLoading();
				} catch (Exception e) {
					e.printStackTrace();
					((Activity) ctx).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissLoading();
							Toast.makeText(ctx, "Error!", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}
	
	
	/**
	 * Stores the token and secret under the keys that shareTW checks and loginAuthorisedUser
	 * reads. commit writes synchronously, which is acceptable here because the caller runs on a
	 * background thread.
	 */
	private void saveAccessToken(AccessToken at) {
		String token = at.getToken();
		String secret = at.getTokenSecret();

		SharedPreferences mPrefs = ctx.getSharedPreferences("twitterPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString("access_token", token);
		editor.putString("token_secret", secret);
		editor.commit();
	}


	/**
	 * Stays set across getInstance calls, since only this method changes it.
	 */
	public void setEnableCSV(boolean b) {
		enableCSV=b;
	}


	
}
