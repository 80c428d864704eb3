// Stand-in for Android-PickerView 3.2.x com.bigkoo.pickerview.view.BasePickerView: shows the picker
// content in a platform AlertDialog with the title and the submit / cancel buttons (texts default to
// the platform's OK / Cancel). A click on submit dismisses and hands the submit button to onSubmit at
// once; cancel only dismisses.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

public abstract class BasePickerView {

    protected final Context context;
    protected String title;
    protected String submitText;
    protected String cancelText;
    /** 0 keeps the theme's button colour. */
    protected int submitColor;
    protected int cancelColor;
    private AlertDialog dialog;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    /** Builds the picker views for a new dialog. */
    protected abstract View createContent();

    /** Called when the user confirms; submit is the confirm button. */
    protected abstract void onSubmit(View submit);

    public void show() {
        if (isShowing()) return;
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(createContent())
                .setPositiveButton(submitText != null ? submitText : context.getString(android.R.string.ok), null)
                .setNegativeButton(cancelText != null ? cancelText : context.getString(android.R.string.cancel), null)
                .create();
        dialog.show();
        // Click listeners set on the buttons themselves act at once, not through the dialog's handler.
        Button submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onSubmit(v);
            }
        });
        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (submitColor != 0) submit.setTextColor(submitColor);
        if (cancelColor != 0) cancel.setTextColor(cancelColor);
    }

    /** The title and button settings that both pickers' builders take. */
    @SuppressWarnings("unchecked")
    protected abstract static class BaseBuilder<B extends BaseBuilder<B>> {
        private String title, submitText, cancelText;
        private int submitColor, cancelColor;

        public B setTitleText(String text) {
            title = text;
            return (B) this;
        }

        public B setSubmitText(String text) {
            submitText = text;
            return (B) this;
        }

        public B setCancelText(String text) {
            cancelText = text;
            return (B) this;
        }

        public B setSubmitColor(int color) {
            submitColor = color;
            return (B) this;
        }

        public B setCancelColor(int color) {
            cancelColor = color;
            return (B) this;
        }

        /** Hands these settings to the built picker. */
        protected <V extends BasePickerView> V apply(V view) {
            view.title = title;
            view.submitText = submitText;
            view.cancelText = cancelText;
            view.submitColor = submitColor;
            view.cancelColor = cancelColor;
            return view;
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
