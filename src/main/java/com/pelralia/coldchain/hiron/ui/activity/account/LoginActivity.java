/*
 * Login screen that prefills the stored credentials and sends them to LoginPresenter when the
 * login button is tapped. The button stays enabled only while the name is non-empty and the
 * password passes Validator.isPassword. initView calls initEdit before debugData, so the name
 * field's TextWatcher is already in place when the prefill text is set, and the prefill itself
 * refreshes the clear icon and the button state. The presenter answers through onLoginResult. On
 * success the activity fetches clients through GetClients, then opens HomeActivity and finishes.
 */
package com.pelralia.coldchain.hiron.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.net.http.GetClients;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.account.login.LoginPresenter;
import com.pelralia.coldchain.hiron.ui.activity.account.login.LoginView;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.Validator;
import com.pelralia.coldchain.hiron.util.ViewAnimationUtil;
import com.pelralia.coldchain.hiron.widget.ItemInputPwd;

public class LoginActivity extends BaseActivity<LoginPresenter, LoginView> implements LoginView, View.OnClickListener {
    private EditText etName;
    private ItemInputPwd    iiPwd;
    private TextView tvLogin;
    private View nameClear;


    public static void show(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginView getView() {
        return this;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        tvLogin = (TextView) findViewById(R.id.tv_login);
        initEdit();
        debugData();
    }

    /**
     * Fills the name from UserInfoSp.getUsername and the password from getShowPassword, then moves
     * the cursor to the end of the name. Setting the name text fires the watcher added in
     * initValue, which shows the clear icon and re-evaluates the login button.
     */
    private void debugData() {
        etName.setText(UserInfoSp.getInstance().getUsername());
        iiPwd.setValue(UserInfoSp.getInstance().getShowPassword());
        try {
            etName.setSelection(etName.length());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private String getUserName() {
        return etName.getText().toString().trim();
    }

    private String getPassword() {
        return iiPwd.getValue();
    }

    @Override
    protected LoginPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new LoginPresenter();
    }

    /**
     * Only success is acted on. For request errors the presenter has already shown a toast; a
     * response with no user data reports false with no toast and leaves this screen unchanged.
     */
    @Override
    public void onLoginResult(boolean success) {
        if (success) {
            // The GetClients callback ignores its own success flag, so HomeActivity opens
            // whichever way that fetch ends. Finishing afterwards takes the login screen off the
            // back stack.
            GetClients.INSTANCE.get(new GetClients.CallBack() {
                @Override
                public void onCallback(boolean success) {
                    HomeActivity.show(LoginActivity.this, true);
                    LoginActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The login button submits the trimmed name and the raw password; LoginPresenter
        // MD5-hashes the password before sending it.
        switch (v.getId()) {
            case R.id.tv_login:
                ViewAnimationUtil.clickAnim(v, null);
                mPresenter.login(this, getUserName(), getPassword());
                break;
            // Setting empty text fires the TextWatcher, which hides and disables the clear icon
            // and then disables login, because the name is now empty.
            case R.id.iv_name_clear:
                etName.setText("");
                break;
        }
    }



    /**
     * initValue must run last, after etName and nameClear are assigned, because the listeners it
     * registers use both. The password listener reacts only to edits; its focus-loss callback does
     * nothing.
     */
    public void initEdit() {
        etName   = (EditText) findViewById(R.id.et_name);
        tvLogin  = (TextView) findViewById(R.id.tv_login);
        nameClear = findViewById(R.id.iv_name_clear);
        iiPwd = (ItemInputPwd) findViewById(R.id.iip_pwd);
        iiPwd.setEditListener(new ItemInputPwd.OnEditChangeListener() {
            @Override
            public void onEditChanged() {
                setLoginEnable();
            }
            @Override
            public void onLostfocus() {

            }
        });

        nameClear.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        initValue();
    }

    /**
     * Both conditions must hold. For example, name "a" with a password that Validator.isPassword
     * rejects leaves the button disabled.
     */
    private void setLoginEnable() {
        tvLogin.setEnabled(!TextUtils.isEmpty(getName()) && Validator.isPassword(iiPwd.getValue()));
    }

    private void initValue() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                hasFocus(true);
            }
        });

        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hasFocus(hasFocus);
            }
        });
    }

    /**
     * afterTextChanged passes true whatever the real focus is, so every edit refreshes the clear
     * icon and the login button. On focus loss the icon is hidden and disabled, but the button
     * state is left as it was.
     */
    private void hasFocus(boolean hasFocus) {
        if (hasFocus) {
            nameClear.setVisibility(TextUtils.isEmpty(etName.getText().toString().trim()) ? View.INVISIBLE : View.VISIBLE);
            // The enabled flag is kept in step with visibility, so it is true only when the icon
            // is shown.
            nameClear.setEnabled(nameClear.getVisibility() == View.VISIBLE);
            setLoginEnable();
        } else {
            nameClear.setVisibility(View.INVISIBLE);
            nameClear.setEnabled(false);
        }
    }

    private String getName() {
        return etName.getText().toString().trim();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * After the normal back handling this also calls MyApp.exitApp, so backing out of login runs
     * the app-wide exit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MyApp.getInstance().exitApp();
    }
}
