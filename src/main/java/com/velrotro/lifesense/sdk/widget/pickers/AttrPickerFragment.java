/*
 * Wraps an AttrPickerDialog in a support DialogFragment. init stores the attribute type, the
 * listener and the integer and decimal starting values, and onCreateDialog hands all of them to
 * the dialog's constructor. setShowTitle can hide the title bar.
 */
package com.velrotro.lifesense.sdk.widget.pickers;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class AttrPickerFragment extends DialogFragment {
	
	private AttrPickerDialog.AttrType mAttrType;
	private boolean showTitle = true; 
	private AttrPickerDialog.OnAttrSetListener onAttrSetListener;
	private int integer;
	private int decimal;
	
	public void init(AttrPickerDialog.AttrType type,AttrPickerDialog.OnAttrSetListener onAttrSet,int integer,int decimal){
		this.mAttrType = type;
		this.onAttrSetListener = onAttrSet;
		this.integer = integer;
		this.decimal = decimal;
	}
	
	public void setShowTitle(boolean showTitle){
		this.showTitle = showTitle;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle only has effect here because onCreate runs before onCreateDialog, so
		// setShowTitle must be called before the fragment is created.
		if(!showTitle)
			setStyle(STYLE_NO_TITLE, 0);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AttrPickerDialog(getActivity(),mAttrType,onAttrSetListener,integer,decimal);
	}
}
