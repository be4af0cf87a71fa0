/*
 * Lets the user pick main-page card pictures held in ImageCacheUtil and share them as one image
 * with the pictures stacked top to bottom. onCreate reads the current member id, then getHowShow
 * orders the card keys and adds a ShareItemView for each key that is shown and has a cached
 * bitmap. It also records each view's share type. Tapping a picture toggles its selection. The
 * right-hand button or clickShare joins the selected pictures with getShareBitmap and passes the
 * result to ShareFactory's popup. onDestroy removes the cached bitmap of each listed key, so the
 * pictures do not outlive this screen.
 */
package com.velrotro.lifesense.activity.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.activity.MainPageActivity;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.ImageCacheUtil;
import com.velrotro.lifesense.sdk.util.SharePreUtil;
import com.velrotro.lifesense.sdk.widget.share.ShareDataUtil;
import com.velrotro.lifesense.sdk.widget.share.ShareDataUtil.ShareType;
import com.velrotro.lifesense.sdk.widget.share.ShareFactory;
import com.velrotro.lifesense.utils.ItemInfoUtil;
import com.velrotro.lifesense.view.ShareItemView;

import oblavo.vitasigns.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareMainActivity extends BaseActivity implements View.OnClickListener {
	RelativeLayout rootView;
	/**
	 * Choose the Layout that show the share item ,The object of ShareItemView are
	 * dynamically added to the layout
	 */
	LinearLayout lyContent;
	ShareFactory shareFactory;

	public static final int WHAT_SUCCESS = 0;
	public static final int WHAT_FAIL = 1;

	Dialog mdialog;
	Dialog weiboDialog;

	LinearLayout mPopLayout;
	PopupWindow mPopupWindow;
	List<ShareItemView> viewList = new ArrayList<ShareItemView>();
	/**
	 * Filled in onCreate from the member id stored for the current family id; getHowShow looks up
	 * the member with it.
	 */
	String curMemberId = "";
	private LMemberInfo lMemberInfo;
	/**
	 * Request codes checked in onActivityResult. A weibo result of OK shows a success toast and
	 * opens the main page. A mail result of OK opens the main page without a toast.
	 */
	private final int REQUEST_MAIL = 2;
	private final int REQUEST_WEIBO = 1;
	private ItemInfoUtil mItenInfoUtil;
	/** The share type of each card's key on the main page. */
	private static final HashMap<String, ShareType> SHARE_TYPES = new HashMap<String, ShareType>();
	static {
		SHARE_TYPES.put("W", ShareType.WEIGHT_TAG);
		SHARE_TYPES.put("F", ShareType.FATMASS_TAG);
		SHARE_TYPES.put("B", ShareType.BLOOD_TAG);
		SHARE_TYPES.put("P", ShareType.PEDOMETER_TAG);
		SHARE_TYPES.put("CW", ShareType.CHILDWEIGHT_TAG);
		SHARE_TYPES.put("CH", ShareType.CHILDHEIGHT_TAG);
		SHARE_TYPES.put("CB", ShareType.CHILDBMI_TAG);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharePreUtil sharePreUtil = new SharePreUtil(this);
		curMemberId = sharePreUtil.getMemberId(sharePreUtil.getFamilyId());
		rootView = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.activity_share_main1, null);
		setCenterView(R.layout.activity_share_main1);
		setTopText(com.velrotro.lifesense.sdk.R.string.share_choose_content1);

		// getHowShow must run after setCenterView, because it finds ly_content in the layout that
		// setCenterView installs.
		getHowShow();
		shareFactory = ShareFactory.getInstance(this,0);
		shareFactory.setEnableCSV(true);
		setRightButton(R.drawable.selector_btn_next, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading dialog is shown first and dismissed after showPop returns. Share
				// types are passed as null here. With nothing selected, getShareBitmap gets an
				// empty list and returns null.
				mDialogUtil.showLoadingDialog(ShareMainActivity.this);
				runOnUiThread(new Runnable() {
					public void run() {
						shareFactory.showPop(getShareListBitmaps(), null);
						DialogUtil.dismissDialog();
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Holds every ordered key, shown or not; clearBitmap also walks it to empty the image cache.
	 */
	List<String>  resultList;
	private void getHowShow() {
		viewList.clear();
		lyContent = (LinearLayout) findViewById(R.id.ly_content);
		lMemberInfo = LMemberInfoDao.getInstance().findLMemInfoById(curMemberId);
		mItenInfoUtil = ItemInfoUtil.getInstance(getApplicationContext());
		HashMap<String, Boolean> showMap = mItenInfoUtil
				.getShowMap(lMemberInfo);
	    resultList = new ArrayList<String>();
		List<String> gList = mItenInfoUtil.getGeneralOrder(lMemberInfo);
		List<String> kList = mItenInfoUtil.getKitOrder(lMemberInfo);
		// Members under 18 get kit cards before general ones. For example, age 10 with kit order
		// [CW, CH] and general order [W] gives [CW, CH, W]; an adult would get [W, CW, CH].
		if (lMemberInfo.getAge() < 18) {
			resultList.addAll(kList);
			resultList.addAll(gList);
		} else {
			resultList.addAll(gList);
			resultList.addAll(kList);
		}
		for (String itemKey : resultList) {
			// Only keys flagged true get a view, and initShowViews then skips any key with no
			// cached bitmap, so a flagged card can still be missing here.
			if (showMap.get(itemKey)) {
				initShowViews(itemKey);
			}
		}
		Sharecheck();
	}

	private void initShowViews(String key) {
		// A key absent from SHARE_TYPES still gets a view, but its tag is null.
		Bitmap bitmap = ImageCacheUtil.get(key);
		if (bitmap != null) {
			final ShareItemView itemView = new ShareItemView(
					getBaseContext(), bitmap);
			// Sharecheck reads each picture's type from its tag.
			itemView.setTag(SHARE_TYPES.get(key));
			viewList.add(itemView);
			lyContent.addView(itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemView.setViewSelected(!itemView.isSelected());
				}
			});
		}
	}

	/**
	 * Each Sharecheck call appends to this list without clearing it first; onDestroy clears it.
	 */
	List<ShareType> shareTypes = new ArrayList<ShareDataUtil.ShareType>();

	/**
	 * Walks the children of ly_content in layout order and returns the share types of those that
	 * are ShareItemViews, ignoring whether they are selected.
	 */
	public List<ShareType> Sharecheck() {
		if (lyContent.getChildCount() != 0) {
			for (int count = 0; count < lyContent.getChildCount(); count++) {
				if (lyContent.getChildAt(count) instanceof ShareItemView) {
					ShareType type = (ShareType) lyContent.getChildAt(count)
							.getTag();
					shareTypes.add(type);
				}
			}
		}
		return shareTypes;
	}

	public void clickShare(View v) {
		// Types are collected in viewList order, which matches the order of the pictures in the
		// merged bitmap built by getShareListBitmaps.
		List<ShareType> selectedTypes = new ArrayList<ShareType>();
		for (ShareItemView view : viewList) {
			if (view.isSelected()) {
				selectedTypes.add((ShareType) view.getTag());
			}
		}
		if (selectedTypes.size() == 0) {
			// With no selection, only a toast is shown and no popup opens.
			Toast.makeText(this,"NO SELECTED!",Toast.LENGTH_SHORT).show();;
		} else {
			final int size = selectedTypes.size();
			final ShareType[] arrShare = selectedTypes
					.toArray(new ShareType[size]);
			mDialogUtil.showLoadingDialog(this);
			runOnUiThread(new Runnable() {
				public void run() {
					shareFactory.showPop(getShareListBitmaps(), arrShare);
					DialogUtil.dismissDialog();
				}
			});
		}

	}

	/**
	 * Uses viewList order, so the top-to-bottom order of the shared image is the order in which
	 * the cards were added.
	 */
	private Bitmap getShareListBitmaps() {
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		bitmaps.clear();
		for (ShareItemView view : viewList) {
			if (view.isSelected()) {
				bitmaps.add(view.getBitmap());
			}
		}
		Bitmap bitmap = getShareBitmap(bitmaps);
		return bitmap;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes any open share popup when the screen leaves the foreground.
		shareFactory.dissPop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		viewList.clear();
		shareFactory.clearCache();	
		// Relies on resultList having been set by getHowShow in onCreate.
		clearBitmap();
		shareTypes.clear();
	}

	private void clearBitmap(){
	    for(String itemKey : resultList){
	        ImageCacheUtil.remove(itemKey);
	    }
	}
	
    /**
     * Every slot takes the first bitmap's size. For example, three 600x200 pictures give a 600x600
     * result, drawn at y = 0, 200 and 400. An empty or null list, or a null first bitmap, gives
     * null.
     */
    private Bitmap getShareBitmap(List<Bitmap> bitmaps){
        Bitmap result = null;
        if (bitmaps != null && bitmaps.size() > 0) {
            Bitmap bit = bitmaps.get(0);
            if (bit != null) {
                int height = bit.getHeight();
                int width = bit.getWidth();
                result = Bitmap.createBitmap(width, height * bitmaps.size(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                for (int i = 0; i < bitmaps.size(); i++) {
                    Bitmap map = bitmaps.get(i);
                    if (map != null) {
                        // A null entry is skipped and leaves its band transparent, because a new
                        // ARGB_8888 bitmap starts with all pixels cleared.
                        canvas.drawBitmap(map, 0, i * height, new Paint());
                    }
                }
            }
        }
        return result;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_WEIBO) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				makeToast(R.string.share_success);
				shareFactory.dissPop();
				Intent intent = new Intent();
				DialogUtil.dismissDialog();
				intent.setClass(ShareMainActivity.this, MainPageActivity.class);
				startActivity(intent);
				break;
			case Activity.RESULT_CANCELED:
				shareFactory.dissPop();
				break;

			}
		} else if (requestCode == REQUEST_MAIL) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				shareFactory.dissPop();
				Intent intent = new Intent();
				DialogUtil.dismissDialog();
				intent.setClass(ShareMainActivity.this, MainPageActivity.class);
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * Makes the view fill the width with weight 1, and adds 5-pixel top and bottom margins.
	 */
	public void marJl(View view) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		lp.setMargins(0, 5, 0, 5);
		view.setLayoutParams(lp);
	}
	
}
