/*
 * Shows a bottom-anchored two-option sheet with a cancel item. The option labels are set by
 * show(String, String), and taps are reported through an optional OnChooseCallback. onCreate wires
 * the three items to this dialog's own onClick. Each tap calls the matching callback method if one
 * is set, then closes the dialog.
 */
package com.pelralia.coldchain.hiron.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;

public class VerticalChooseDialog extends Dialog implements View.OnClickListener {
    private OnChooseCallback callback;

    public VerticalChooseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vertical);
        //设置该属性，否则布局无法填充整个界面，相当于该属性没有使用默认值
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The dialog cannot be cancelled by back or an outside touch; only its three items close
        // it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Gravity BOTTOM pins the sheet to the lower edge of the screen.
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_first).setOnClickListener(this);
        findViewById(R.id.tv_second).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The labels are set after super.show() because the views only exist once onCreate has run,
     * which the first show() triggers.
     */
    public void show(String s1, String s2) {
        super.show();
        TextView f = (TextView) findViewById(R.id.tv_first);
        f.setText(s1);
        TextView f2 = (TextView) findViewById(R.id.tv_second);
        f2.setText(s2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_first:
                // With no callback set, the option taps just close the dialog.
                if (callback != null) callback.call1();
                dismiss();
                break;
            case R.id.tv_second:
                if (callback != null) callback.call2();
                dismiss();
                break;
        }
    }

    /**
     * Can be called before or after show(), since the callback is read only when an item is
     * clicked.
     */
    public void setCallback(OnChooseCallback callback) {
        this.callback = callback;
    }

    public interface OnChooseCallback {

        void call1();

        void call2();
    }
}
