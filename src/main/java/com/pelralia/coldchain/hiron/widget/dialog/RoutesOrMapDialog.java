/*
 * Shows a centered, non-cancellable menu with two choices and a cancel item, and reports the
 * chosen item to the caller as a number. Views are wired in onCreate. Each tap sends 1 or 2 to the
 * MyClickListener passed to the constructor, or nothing for cancel, and then closes the dialog.
 */
package com.pelralia.coldchain.hiron.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.widget.MyClickListener;

public class RoutesOrMapDialog extends Dialog {

    /**
     * The listener must not be null, because both choice items call it without a check.
     */
    public RoutesOrMapDialog(Activity context, MyClickListener<Integer> listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    private Activity context;

    private MyClickListener<Integer> listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_routes_map);
        //设置该属性，否则布局无法填充整个界面，相当于该属性没有使用默认值
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back and outside touches are ignored, so one of the three items has to be tapped to
        // close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Centers the dialog; the transparent background above lets the layout's own shape show.
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        TextView tv1 = (TextView) findViewById(R.id.tv_1);
        TextView tv2 = (TextView) findViewById(R.id.tv_2);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancle);
        MClickListener listeners = new MClickListener();
        tv1.setOnClickListener(listeners);
        tv2.setOnClickListener(listeners);
        tvCancel.setOnClickListener(listeners);
    }

    private class MClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // tv_1 reports 1 and tv_2 reports 2. Cancel reports nothing, and every path then
            // closes the dialog.
            switch (view.getId()) {
                case R.id.tv_cancle:
                    break;
                case R.id.tv_1:
                    listener.onMyItemClick(1);
                    break;
                case R.id.tv_2:
                    listener.onMyItemClick(2);
                    break;
                default:
                    break;
            }
            dismiss();
        }
    }
}
