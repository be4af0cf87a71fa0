/*
 * Shows the app's pairing, loading, message and choice dialogs, keeping at most one custom Dialog
 * and one AlertDialog in static fields. Most show methods first call dismissDialog, so a new
 * dialog replaces the previous one, then inflate a layout, fill in its text and show it.
 * Single-button methods return the positive Button so the caller can attach a click listener. The
 * two-button methods store the negative and positive buttons in a static list, which getLeftBtn
 * and getRightBtn read.
 */
package com.velrotro.lifesense.sdk.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotro.lifesense.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面对话框工具类
 */

public class DialogUtil {
	/**
	 * Shared instance handed out by instance(), although the public constructor still allows other
	 * instances.
	 */
	public static DialogUtil showDialog = null;
	/**
	 * These fields are static, so every DialogUtil object and the static methods share them.
	 */
	private static Dialog dialog;
	private static AlertDialog alertDialog;
	private static ArrayList<Button> list;
	
	/**
	 * Indexes into list: the negative (left) button is added first and the positive (right) button
	 * second.
	 */
	public static int LEFTBUTTON = 0;
	public static int RIGHTBUTTON = 1;

	public static DialogUtil instance() {
		if (showDialog == null) {
			showDialog = new DialogUtil();
		}
		return showDialog;
	}

	public DialogUtil() {

	}
	/**
	 * 显示配对动画对话框。
	 * @param ctx
	 */
	public void showDialogPairingBlue(Context ctx){
		// Closes whatever is open before the static dialog field is replaced.
		DialogUtil.dismissDialog();
		LayoutInflater tempInflater = LayoutInflater.from(ctx);
		LinearLayout tempView = (LinearLayout) tempInflater.inflate(
				R.layout.dialog_pairing_blue, null);
		ImageView iv = ((ImageView) tempView.findViewById(R.id.iv_blue_pairing));
		dialog = new Dialog(ctx, R.style.testdialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(tempView);
		try {
			// An exception from show is printed and swallowed, so the animation below still
			// starts.
			dialog.show();
		} catch (Exception e1) {
			e1.printStackTrace();

		}
		// The cast requires the background of iv_blue_pairing to be an AnimationDrawable, or it
		// throws.
		AnimationDrawable  aniDrawable=(AnimationDrawable) iv.getBackground();
		aniDrawable.start();
	}
	
	@SuppressLint("NewApi")
	public Button showDialogSingleBtn(Context context, int content_words,
			int btnText) {
		DialogUtil.dismissDialog();
		View view = LinearLayout.inflate(context,
				R.layout.dialog_text_layout, null);
		TextView textView = (TextView) view.findViewById(R.id.textView1);
		textView.setText(content_words);
        
		
			// The button can only be fetched after show(), once the AlertDialog has created it.
			// With a null listener, a click simply dismisses the dialog.
			alertDialog = new AlertDialog.Builder(context,R.style.customDialogTheme).setView(view)
					.setPositiveButton(btnText, null).show();
		return alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
	}
	
	/**
	 * Same as the int overload, but the message is passed as a String.
	 */
	@SuppressLint("NewApi")
	public Button showDialogSingleBtn(Context context, String content_words,
			int btnText) {
		DialogUtil.dismissDialog();
		View view = LinearLayout.inflate(context,
				R.layout.dialog_text_layout, null);
		TextView textView = (TextView) view.findViewById(R.id.textView1);
		textView.setText(content_words);

		
			alertDialog = new AlertDialog.Builder(context,R.style.customDialogTheme).setView(view)
					.setPositiveButton(btnText, null).show();
		
		return alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
	}

	/**
	 * Fills two text views from dialog_text2tv_layout instead of one.
	 */
	@SuppressLint("NewApi")
	public Button showDialogSingleBtn2Tv(Context context, int content_words1,int content_words2,int btnText) {
		DialogUtil.dismissDialog();
		View view = LinearLayout.inflate(context,
				R.layout.dialog_text2tv_layout, null);

		TextView textView = (TextView) view.findViewById(R.id.textView1);
		textView.setText(content_words1);
		TextView textView2 = (TextView) view.findViewById(R.id.textView2);
		textView2.setText(content_words2);

		
			alertDialog = new AlertDialog.Builder(context,R.style.customDialogTheme).setView(view)
					.setPositiveButton(btnText, null).show();
	
		return alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
	}

	/**
	 * Same as the single-button dialog, with a title added.
	 */
	@SuppressLint("NewApi")
	public Button showTitleDialogSingleBtn(Context context, int title_text,
			int content_words, int btnText) {
		DialogUtil.dismissDialog();
		View view = LinearLayout.inflate(context,
				R.layout.dialog_text_layout, null);
		TextView textView = (TextView) view.findViewById(R.id.textView1);
		textView.setText(content_words);

			alertDialog = new AlertDialog.Builder(context,R.style.customDialogTheme).setView(view)
					.setTitle(title_text)
					.setPositiveButton(btnText, null).show();
		
		return alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
	}

	/**
	 * The right label becomes the positive button and the left label the negative one. On any
	 * exception the trace is printed and the previous list, possibly null, is returned.
	 */
	@SuppressLint("NewApi")
	public static List<Button> showDialogTwoBtn(Context context,
			String content_words, int leftbtnText, int rightbtnText) {
		DialogUtil.dismissDialog();
		try {
			View view = LinearLayout.inflate(context,
					R.layout.dialog_text_layout, null);

			TextView textView = (TextView) view.findViewById(R.id.textView1);
			textView.setText(content_words);

			
				alertDialog = new AlertDialog.Builder(context,R.style.customDialogTheme).setView(view)
						.setPositiveButton(rightbtnText, null)
						.setNegativeButton(leftbtnText, null).show();
			
			list = new ArrayList<Button>();
			list.clear();
			list.add(alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE));
			list.add(alertDialog.getButton(AlertDialog.BUTTON_POSITIVE));

		} catch (Exception e) {

			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same as the String overload, but the message is a string resource.
	 */
	@SuppressLint("NewApi")
	public static List<Button> showDialogTwoBtn(Context context,
			int content_words, int leftbtnText, int rightbtnText) {
		DialogUtil.dismissDialog();
		try {
			View view = LinearLayout.inflate(context,
					R.layout.dialog_text_layout, null);

			TextView textView = (TextView) view.findViewById(R.id.textView1);
			textView.setText(content_words);
			
				alertDialog = new AlertDialog.Builder(context,R.style.customDialogTheme).setView(view)
						.setPositiveButton(rightbtnText, null)
						.setNegativeButton(leftbtnText, null).show();
		
			list = new ArrayList<Button>();
			list.clear();
			list.add(alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE));
			list.add(alertDialog.getButton(AlertDialog.BUTTON_POSITIVE));

		} catch (Exception e) {

			e.printStackTrace();

		}
		return list;
	}


	/**
	 * Reuses the static dialog field, so dismissDialog and getIsShowing track this loading dialog.
	 */
	public void showLoadingDialog(Context context) {
		dismissDialog();
		LayoutInflater tempInflater  = LayoutInflater.from(context);
		RelativeLayout tempView = (RelativeLayout) tempInflater.inflate(R.layout.loadingdialog,null);
		dialog = new Dialog(context, R.style.dialogStyle);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(tempView);

		try {
			dialog.show();
		} catch (Exception e1) {
			e1.printStackTrace();

		}
	}
	/**
	 * Like the plain loading dialog, but it puts the given string resource into tv_loading and
	 * makes that view visible.
	 */
	public void showLoadingDialog(Context context,int content) {

		dismissDialog();
		LayoutInflater tempInflater  = LayoutInflater.from(context);
		RelativeLayout tempView = (RelativeLayout) tempInflater.inflate(R.layout.loadingdialog,null);
		TextView tvContent = (TextView) tempView.findViewById(R.id.tv_loading);
		tvContent.setText(content);
		tvContent.setVisibility(View.VISIBLE);
		dialog = new Dialog(context, R.style.dialogStyle);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(tempView);

		try {
			dialog.show();
		} catch (Exception e1) {
			e1.printStackTrace();

		}

	}

	/**
	 * Reshows the last custom dialog. If none was ever created, the NullPointerException is caught
	 * and printed.
	 */
	public void showDialog() {
		try {
			dialog.show();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	/**
	 * Dismisses the custom dialog only while it is showing, and cancels the AlertDialog whenever
	 * one exists. Both fields keep their references afterwards.
	 */
	public static void dismissDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (alertDialog != null) {
			alertDialog.cancel();
		}
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * 得到左边的按钮
	 * @return
	 */
	public static Button getLeftBtn() {
		// Returns null until a two-button dialog has filled the list.
		Button btn = null;
		if(list == null|| list.size()==0){
			return btn;
		}
		if(list!= null && list.size()>0){
			btn = list.get(LEFTBUTTON);
		}
		return btn;
	}
	/**
	 * 得到右边的按钮。
	 * @return
	 */
	public static Button getRightBtn() {
		// Returns null until a two-button dialog has filled the list, otherwise the positive
		// button.
		Button btn = null;
		if(list == null|| list.size()==0){
			return btn;
		}
		if(list!= null && list.size()>0){
			btn = list.get(RIGHTBUTTON);
		}
		return btn;
	}
	/**
	 * This dialog neither closes the others nor is stored in any field. which is the preselected
	 * index, or -1 for none.
	 */
	public void showChooseSingleDialog(Context context, String title, String[] str,String cancle,DialogInterface.OnClickListener chooseSingleListener, int which) {
	    AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(context).setTitle(title).setSingleChoiceItems(str, which, chooseSingleListener).setNegativeButton(cancle, null);
	   
	    singleChoiceDialog.show();
	}
	
	public static boolean getIsShowing(){
		// True only when the custom dialog exists and is showing; the AlertDialog is not checked.
		return dialog != null&&dialog.isShowing()?true:false;
	}
	

}
