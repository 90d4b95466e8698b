/*
 * Shows a title-less dialog from the nolog_dialog layout with a message and two buttons, and sends
 * the user back to MainActivity depending on the button pressed. The tag given to the
 * three-argument constructor picks the mode: with tag 2 the second button is hidden and confirm
 * only closes the dialog; with any other tag confirm opens MainActivity at Configs.URl_fourth. The
 * second button always opens MainActivity at Configs.URl_FIRST. Both navigation paths cast the
 * stored context to Activity and finish it, so the dialog must be built with an Activity context.
 */
package com.gallerel.ttgz.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gallerel.ttgz.R;
import com.gallerel.ttgz.project.main.MainActivity;
import com.gallerel.ttgz.utils.Configs;

public class AlertDialogCustom extends Dialog {
	private Context context;
	private String msg;
	/**
	 * Mode value compared with ZHANGHU_DIALOG_TAG; the constructors that don't take it leave it at
	 * 0, which gives the two-button mode.
	 */
	private int tag;

	private static int ZHANGHU_DIALOG_TAG = 2;

 
	/**
	 * Has the same value, 2, as ZHANGHU_DIALOG_TAG.
	 */
	private static int IM_DIALOG_TAG = 2;
	public AlertDialogCustom(Context context) {
		super(context);
		this.context = context;
	}

	public AlertDialogCustom(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}


	public AlertDialogCustom(Context context, String msg, int tag) {
		super(context);
		this.context = context;
		this.msg = msg;
		this.tag = tag;
	}

	protected AlertDialogCustom(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.nolog_dialog);
		
		Button btn_submit = findViewById(R.id.btn_submit);
		Button btn_goFirst = findViewById(R.id.btn_goFirst);
		
		// Account dialog shows a single confirm button
		if(tag == ZHANGHU_DIALOG_TAG) {
			btn_goFirst.setVisibility(View.GONE);
			btn_submit.setText("确定");
		} 
		
		TextView nolog_alert_message = findViewById(R.id.nolog_alert_message);
		// One listener serves both buttons and dispatches on the clicked view's id.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_submit) {
					onOk(v);
				} else if (v.getId() == R.id.btn_goFirst) {
					onCancel(v);
				} 	 
			}

		};
		
		btn_submit.setOnClickListener(listener);
		btn_goFirst.setOnClickListener(listener);

		// A null message keeps whatever text the layout defines.
		if (msg != null) {
			nolog_alert_message.setText(msg);
		}

	}

	public void onOk(View v) {
		this.dismiss();
		// With tag 2 the button only closes the dialog and the current screen stays.
		if(tag != ZHANGHU_DIALOG_TAG) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("indexUrl", Configs.URl_fourth);
			// Starts MainActivity before finishing the host; the cast below throws if the context
			// is not an Activity.
			context.startActivity(intent);
			((Activity) context).finish();
		
		}
	}

	public void onCancel(View v) {
		this.dismiss();
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("indexUrl", Configs.URl_FIRST);
			context.startActivity(intent);
			((Activity) context).finish();
		 
		
	}

}
