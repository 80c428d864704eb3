/*
 * Lets the user change their password: every edit in either input calls setBtnEnable, which
 * enables the complete button only when the old password, run through CommonUtil.encodeMD5, equals
 * UserInfoSp's getPasswordMD5 value and the new one passes Validator.isPassword. Tapping the
 * button hands the new password to the presenter, and its answer comes back through onResult. On
 * success a dialog is shown, and pressing its button writes the new value to UserInfoSp and closes
 * the screen.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.mine.presenter.UpdatePasswordPresenter;
import com.pelralia.coldchain.hiron.ui.activity.mine.view.UpdatePasswordView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.util.Validator;
import com.pelralia.coldchain.hiron.widget.ItemInputPwd;
import com.pelralia.coldchain.hiron.widget.dialog.CustomAlertDialog;

public class UpdatePasswordActivity extends BaseActivity<UpdatePasswordPresenter, UpdatePasswordView> implements UpdatePasswordView,
        View.OnClickListener {

    /**
     * Starts this screen from any Context with no extras; everything the screen uses is read from
     * UserInfoSp and the two inputs.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, UpdatePasswordActivity.class);
        context.startActivity(intent);
    }

    private ItemInputPwd iiOldPwd;
    private ItemInputPwd iiNewPwd;
    private TextView tvComplete;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        // tvComplete is looked up before the input listeners are attached, because their
        // onEditChanged callbacks call setBtnEnable, which dereferences it.
        tvComplete = (TextView) findViewById(R.id.tv_complete);
        tvComplete.setOnClickListener(this);
        iiOldPwd = (ItemInputPwd) findViewById(R.id.iip_old_pwd);
        iiOldPwd.setEditListener(new ItemInputPwd.OnEditChangeListener() {
            @Override
            public void onEditChanged() {
                setBtnEnable();
            }

            @Override
            public void onLostfocus() {
                // This check runs only when focus leaves the field, so the toast appears once per
                // exit rather than after every edit. An empty field is skipped, so leaving a blank
                // input stays silent.
                String oldPwd = iiOldPwd.getValue();
                if (!TextUtils.isEmpty(oldPwd)) {
                    if (!UserInfoSp.getInstance().getPasswordMD5().equals(CommonUtil.encodeMD5(oldPwd))) {
                        Toast.makeText(UpdatePasswordActivity.this, getResources().getString(R.string.mine_old_password_not), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        iiNewPwd = (ItemInputPwd) findViewById(R.id.iip_new_pwd);
        iiNewPwd.setEditListener(new ItemInputPwd.OnEditChangeListener() {
            @Override
            public void onEditChanged() {
                setBtnEnable();
            }

            @Override
            public void onLostfocus() {
                // The same rule applies to the new password: a non-empty value that
                // Validator.isPassword rejects produces a toast, while whether the button is
                // enabled is still decided separately in setBtnEnable.
                String newPwd = iiNewPwd.getValue();
                if (!TextUtils.isEmpty(newPwd)) {
                    if (!Validator.isPassword(newPwd)) {
                        Toast.makeText(UpdatePasswordActivity.this, getResources().getString(R.string.mine_new_password_not), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void initTitle() {
        TextView titleTv = findViewById(R.id.tv_title);
        titleTv.setText(getResources().getString(R.string.modify_password));
        titleTv.setTextColor(getResources().getColor(R.color.black_44));
        ImageView closeIv = findViewById(R.id.iv_close);
        closeIv.setVisibility(View.VISIBLE);
        closeIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        closeIv.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Both conditions must hold together; for example, a correct old password with a new one that
     * fails Validator.isPassword leaves the button disabled.
     */
    private void setBtnEnable() {
        tvComplete.setEnabled(UserInfoSp.getInstance().getPasswordMD5().equals(CommonUtil.encodeMD5(iiOldPwd.getValue()))
                && Validator.isPassword(iiNewPwd.getValue()));
    }


    @Override
    protected UpdatePasswordPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new UpdatePasswordPresenter();
    }

    @Override
    public void onResult(boolean success, String msg) {
        // The new value is stored only after the dialog button is pressed, and it is read from
        // iiNewPwd at that moment, so whatever the field holds then is what gets saved.
        if (success) {
            CustomAlertDialog.alertDialog(UpdatePasswordActivity.this,
                    getResources().getString(R.string.update_success), new CustomAlertDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onDialogButtonClick(int which, boolean isChecked) {
                            UserInfoSp.getInstance().setPassword(iiNewPwd.getValue());
                            finish();
                        }
                    });
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close icon wired in initTitle acts like the back button and also drops focus and
            // the soft keyboard from both inputs.
            case R.id.iv_close:
                onBackPressed();
                iiOldPwd.clearFocus();
                CommonUtil.hideSoftInput(iiOldPwd);
                iiNewPwd.clearFocus();
                CommonUtil.hideSoftInput(iiNewPwd);
                break;
            case R.id.tv_complete:
                // Only the new password is sent, because the old one was already checked locally
                // before the button could be enabled.
                mPresenter.updatePassword(this, iiNewPwd.getValue());
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_password;
    }

    @Override
    protected UpdatePasswordView getView() {
        return this;
    }

}
