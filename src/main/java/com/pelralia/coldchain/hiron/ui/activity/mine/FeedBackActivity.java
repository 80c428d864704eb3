/*
 * Collects user feedback and submits it through FeedBackPresenter: a category from four radio
 * buttons, free-text remarks and a phone number. Text watchers and the radio listener re-evaluate
 * whether the commit button is enabled. The commit click repeats the checks in a fixed order and
 * shows a dialog for the first one that fails. A successful submission comes back through
 * onResult, which shows a confirmation whose button closes the screen.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.mine.presenter.FeedBackPresenter;
import com.pelralia.coldchain.hiron.ui.activity.mine.view.FeedBackView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.util.Validator;
import com.pelralia.coldchain.hiron.widget.dialog.CustomAlertDialog;

/**
 * Keeps the input widgets as fields so the validation helper and the click handler can read their
 * current values.
 */
public class FeedBackActivity extends BaseActivity<FeedBackPresenter, FeedBackView> implements FeedBackView, View.OnClickListener {

    private EditText tvRemark;
    private TextView tvCount;
    private TextView tvCommit;
    private EditText tvPhone;
    private RadioGroup rgCategory;
    /**
     * Category code sent with the feedback, 1 to 4, set by the radio listener. It stays 0 until a
     * button is checked, and commit refuses to send before then.
     */
    private int categoryId;

    public static void show(Context context){
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        tvRemark = (EditText) findViewById(R.id.et_remark);
        tvRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Updates the counter as current length over 200, for example 37/200 after 37
            // characters, then re-checks the commit button. tvCount is assigned just below this
            // listener, which works because the watcher runs only on later edits.
            @Override
            public void afterTextChanged(Editable s) {
                int len = tvRemark.length();
                tvCount.setText(len + "/200");
                setBtnEnable();
            }
        });
        tvRemark.setHintTextColor(getResources().getColor(R.color.black_99));
        tvCount = (TextView) findViewById(R.id.tv_count);

        rgCategory = (RadioGroup) findViewById(R.id.feedback_category);
        rgCategory.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id to its category code. An unknown id leaves the previous code
                // in place, though setBtnEnable still runs.
                switch (checkedId) {
                    case R.id.feedback_category_1:
                        categoryId = 1;
                        break;

                    case R.id.feedback_category_2:
                        categoryId = 2;
                        break;

                    case R.id.feedback_category_3:
                        categoryId = 3;
                        break;

                    case R.id.feedback_category_4:
                        categoryId = 4;
                        break;
                }
                setBtnEnable();
            }
        });

        tvPhone = (EditText) findViewById(R.id.phone);
        tvPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        tvPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button state is re-checked only when the text passes the mobile-number
                // check; the format is checked again on commit.
                if (Validator.isMobile(s.toString())) {
                    setBtnEnable();
                }
            }
        });
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(this);
    }

    private void initTitle(){
        TextView title = (TextView) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_title);
        title.setText(getResources().getString(R.string.mine_feedback));
        title.setTextColor(getResources().getColor(R.color.black_44));
        ImageView close = (ImageView) findViewById(R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        close.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        close.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Enables commit when the remarks are non-empty, a category is checked (-1 means none) and the
     * phone is non-empty; the phone's format is not part of this test.
     */
    private void setBtnEnable() {
        boolean enable = !TextUtils.isEmpty(tvRemark.getText().toString()) && rgCategory.getCheckedRadioButtonId() != -1
                && !TextUtils.isEmpty(tvPhone.getText().toString());
        tvCommit.setEnabled(enable);
    }

    @Override
    protected FeedBackPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new FeedBackPresenter();
    }

    @Override
    protected FeedBackView getView() {
        return this;
    }

    @Override
    public void onResult(boolean success) {
        if (success){
            // Any button of the confirmation closes the screen. A failed submission gets no
            // handling here.
            CustomAlertDialog.alertDialog(this, getResources().getString(R.string.mine_feedback_success), new CustomAlertDialog.OnDialogButtonClickListener() {
                @Override
                public void onDialogButtonClick(int rowId, boolean isPositive) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaves the screen, then clears focus from both text fields and hides the soft
            // keyboard for each.
            case R.id.iv_close:
                onBackPressed();
                tvRemark.clearFocus();
                CommonUtil.hideSoftInput(tvRemark);
                tvPhone.clearFocus();
                CommonUtil.hideSoftInput(tvPhone);
                break;

            case R.id.tv_commit:
                // Checks run in the order category, remarks, empty phone, phone format. Only the
                // first failure is shown, and nothing is sent.
                if (rgCategory.getCheckedRadioButtonId() == -1) {
                    CustomAlertDialog.alertDialog(this, getResources().getString(R.string.mine_feedback_category_tip));
                    return;
                }
                if (TextUtils.isEmpty(tvRemark.getText().toString())) {
                    CustomAlertDialog.alertDialog(this, getResources().getString(R.string.mine_feedback_remark_tip));
                    return;
                }
                String phone = tvPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    CustomAlertDialog.alertDialog(this, getResources().getString(R.string.mine_feedback_phone_tip));
                    return;
                }
                if (!Validator.isMobile(phone)) {
                    CustomAlertDialog.alertDialog(this, getResources().getString(R.string.admin_dialog_correct_format_title));
                    return;
                }
                // Remarks are sent as entered with no trimming, so text made only of spaces passes
                // the emptiness check.
                mPresenter.feedBack(this, categoryId, tvRemark.getText().toString(), phone);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }
}
