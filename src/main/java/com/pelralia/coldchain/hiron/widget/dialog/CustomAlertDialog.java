/*
 * Shows a styled confirm dialog with a title, a confirm button and an optional cancel button, and
 * reports which button was pressed through OnDialogButtonClickListener. The constructors only
 * store values. onCreate, which runs on the first show(), inflates the layout and applies those
 * values to the views. Each click passes the stored requestCode and a positive flag to the
 * listener. The dialog then closes itself unless isQiangZhi is set. The two static helpers build
 * and show a one-button dialog in a single call.
 */
package com.pelralia.coldchain.hiron.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;

public class CustomAlertDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private String title;
	private String btnNegativeName;
	private String btnPositiveName;
	private int requestCode;
	private OnDialogButtonClickListener listener;
	private TextView tvTitle;
	private TextView btnPositive;
	private TextView btnNegative;
	private View line;
	/**
	 * When true, onCreate hides the cancel button and its divider so only confirm remains.
	 */
	private boolean single=false;
	/**
	 * When true, the cancel button is hidden, back and outside touches cannot close the dialog,
	 * and clicks leave it open, so whoever handles the listener callback must call dismiss().
	 */
	private boolean isQiangZhi = false;

	/**
	 * requestCode is passed back unchanged in every callback, so one listener can tell several
	 * dialogs apart.
	 */
	public CustomAlertDialog(Context context, String title, int requestCode, OnDialogButtonClickListener listener) {
		super(context, R.style.MyDialog);//调用父类构造器，引用指定样式的dialog
		this.context = context;
		this.title = title;
		this.requestCode=requestCode;
		this.listener = listener;
	}

	public CustomAlertDialog(Context context, String title, int requestCode, OnDialogButtonClickListener listener, String btnPositiveName) {
		super(context, R.style.MyDialog);//调用父类构造器，引用指定样式的dialog
		this.context = context;
		this.title = title;
		this.requestCode=requestCode;
		this.listener = listener;
		this.btnPositiveName = btnPositiveName;
	}

	public CustomAlertDialog(boolean isQiangZhi, Context context, String title, int requestCode, OnDialogButtonClickListener listener, String btnPositiveName) {
		super(context, R.style.MyDialog);//调用父类构造器，引用指定样式的dialog
		this.context = context;
		this.title = title;
		this.requestCode=requestCode;
		this.listener = listener;
		this.btnPositiveName = btnPositiveName;
		this.isQiangZhi = isQiangZhi;
	}

	/**
	 * No listener is stored here, so a click only closes the dialog, and requestCode stays 0.
	 */
	public CustomAlertDialog(Context context, String title, boolean single) {
		super(context, R.style.MyDialog);//调用父类构造器，引用指定样式的dialog
		this.context = context;
		this.title = title;
		this.single = single;
	}

	public CustomAlertDialog(Context context, String title, boolean single, OnDialogButtonClickListener listener) {
		super(context, R.style.MyDialog);//调用父类构造器，引用指定样式的dialog
		this.context = context;
		this.title = title;
		this.single = single;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);

		tvTitle = (TextView) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_title);
		btnPositive = (TextView) findViewById(R.id.tv_confirm);
		line = (View) findViewById(R.id.tv_line);
		btnNegative = (TextView) findViewById(R.id.tv_cancel);

		tvTitle.setText(title);
		// A custom label replaces the layout's text only when it is non-null and non-empty.
		if(!TextUtils.isEmpty(btnPositiveName)) btnPositive.setText(btnPositiveName);
		if(!TextUtils.isEmpty(btnNegativeName)) btnNegative.setText(btnNegativeName);
		btnPositive.setOnClickListener(this);
		btnNegative.setOnClickListener(this);
		// Hiding the divider together with the cancel button keeps a lone confirm button from
		// showing a stray separator.
		if(single||isQiangZhi){
			btnNegative.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		if (isQiangZhi){
			setCancelable(false);
			setCanceledOnTouchOutside(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_confirm:
				// Example: a dialog built with requestCode 7 reports (7, true) for confirm and (7,
				// false) for cancel; with a null listener the click is ignored and only the
				// dismiss below runs.
				if (listener != null) listener.onDialogButtonClick(requestCode, true);
				break;
			case R.id.tv_cancel:
				if (listener != null) listener.onDialogButtonClick(requestCode, false);
				break;
			default:
				break;
		}
		// In the isQiangZhi case the dialog stays on screen after the callback.
		if (!isQiangZhi){
			dismiss();
		}
	}

	public interface OnDialogButtonClickListener {
		public void onDialogButtonClick(int requestCode, boolean isPositive);
	}

	/**
	 * 单一按钮的dialog
	 */
	public static void alertDialog(Context ctx, String title) {
		// The empty callback means a click does nothing except close the dialog.
		final CustomAlertDialog dialog = new CustomAlertDialog(ctx, title, true, new OnDialogButtonClickListener() {
			@Override
			public void onDialogButtonClick(int requestCode, boolean isPositive) {

			}
		});
		dialog.show();
	}

	/**
	 * 单一按钮的dialog，点击后可以做其他操作
	 */
	public static void alertDialog(Context ctx, String title, OnDialogButtonClickListener listener) {
		final CustomAlertDialog dialog = new CustomAlertDialog(ctx, title, true, listener);
		dialog.show();
	}
}
