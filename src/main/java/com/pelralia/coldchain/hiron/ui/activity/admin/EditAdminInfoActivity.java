/*
 * Lets a user edit one text field of an admin record and returns the result to the caller through
 * startActivityForResult. show packs the title, starting value, hint, type code, record id and an
 * optional flag into the intent, and initView reads them back and picks a keyboard for the type
 * code. A text watcher keeps value in step with the field and tints the save label. Pressing save
 * trims and checks value, then either returns it at once through gotoBack or first asks
 * CheckUniquePresenter, whose answer arrives in checkUnique. Callers read the returned text with
 * getValue.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin;

import android.app.Activity;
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
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.admin.presenter.CheckUniquePresenter;
import com.pelralia.coldchain.hiron.ui.activity.admin.view.CheckUniqueView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.util.Validator;
import com.pelralia.coldchain.hiron.widget.dialog.CustomAlertDialog;

public class EditAdminInfoActivity extends BaseActivity<CheckUniquePresenter, CheckUniqueView> implements CheckUniqueView,
        View.OnClickListener {
    /**
     * Type codes callers pass to show. initView and onClick compare type against EDIT_NAME and
     * against plain numbers (2, 3, 10 to 16), so the keyboard and checks follow the numeric value
     * passed rather than the constant's name.
     */
    public static final int EDIT_NAME = 1;
    public static final int EDIT_REAL_NAME = 2;
    public static final int EDIT_PHONE = 3;
    public static final int EDIT_EMAIL = 4;
    public static final int EDIT_CODE = 5;
    public static final int EDIT_ZIPCODE = 6;//邮编
    public static final int EDIT_ADDRESS = 7;
    public static final int EDIT_LINKMAN = 8;


    private String name = "";
    /**
     * Current text of the field: seeded from the intent, rewritten by the text watcher on every
     * edit, trimmed on save and returned in the result intent; it is null when the intent has no
     * value extra.
     */
    private String value = "";
    private String hint = "";
    /**
     * Type code from the intent, 0 when absent, which matches no switch case, so the layout's
     * input type stays and the field gets no format check.
     */
    private int type;
    /**
     * Record id, passed unchanged to the presenter's checkUnique and checkClientCode calls.
     */
    private String id="";
    /**
     * When true an empty field may be saved, returning an empty or null value; when false, saving
     * an empty field does nothing and the save label shows green_text1.
     */
    private boolean isoptional=false;

    private EditText metiNameView;
    private TextView tvRight;

    /**
     * Starts the editor for a result and does nothing if activity is null; the extra keys here
     * must match the ones initView reads.
     */
    public static void show(Activity activity, String name, String value, String hint, int type,String id, int requestCode,boolean isoptional) {
        if (null == activity) return;
        Intent intent = new Intent(activity, EditAdminInfoActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("value", value);
        intent.putExtra("hint", hint);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("isoptional", isoptional);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the edited text from the result intent built by gotoBack; returns null for a null
     * intent.
     */
    public static String getValue(Intent intent) {
        if (null == intent) return null;
        return intent.getStringExtra("value");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_admin_info;
    }

    @Override
    protected CheckUniqueView getView() {
        return this;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            name = intent.getStringExtra("name");
            value = intent.getStringExtra("value");
            hint = intent.getStringExtra("hint");
            type = intent.getIntExtra("type", 0);
            id = intent.getStringExtra("id");
            isoptional = intent.getBooleanExtra("isoptional", false);
        }
        // initTitle must run before the watcher is attached and setText is called below, because
        // setText fires afterTextChanged, which tints tvRight, and tvRight is only assigned inside
        // initTitle.
        initTitle();
        metiNameView = (EditText) findViewById(R.id.et_value);
        metiNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Caching the text here lets onClick work on the latest input without reading the
                // view again.
                value = editable.toString();
                // The label color shows whether saving will do anything: green_text1 while the
                // field is empty and required, green_text otherwise, matching the empty-input rule
                // in onClick.
                if(TextUtils.isEmpty(value)&&!isoptional){
                    tvRight.setTextColor(getResources().getColor(R.color.green_text1));
                }else {
                    tvRight.setTextColor(getResources().getColor(R.color.green_text));
                }
            }
        });
        metiNameView.setHint(hint);
        metiNameView.setHintTextColor(getResources().getColor(R.color.black_99));
        // Null or empty values are not set, so the hint stays visible.
        if (!TextUtils.isEmpty(value)) {
            metiNameView.setText(value);
        }
        // Chooses the soft keyboard from the numeric type; codes with no case, such as 0 and 4 to
        // 9, keep the layout's input type.
        switch (type) {
            case EDIT_NAME:
                metiNameView.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 2:
                metiNameView.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 3:
                metiNameView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;

            case 10:
                metiNameView.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 11:
                metiNameView.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 12:
                metiNameView.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 13:
                metiNameView.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 14:
                metiNameView.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 15:
                metiNameView.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 16:
                metiNameView.setInputType(InputType.TYPE_CLASS_TEXT);

                break;

        }
    }

    @Override
    protected CheckUniquePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new CheckUniquePresenter();
    }

    private void initTitle() {
        TextView tvTitle = (TextView) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_title);
        tvTitle.setText(name);
        tvTitle.setTextColor(getResources().getColor(R.color.black_44));

        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        ivClose.setOnClickListener(this);


        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText(getResources().getString(R.string.save));
        tvRight.setOnClickListener(this);
        tvRight.setVisibility(View.VISIBLE);
        // Uses the same rule as the text watcher, so the label has the right color before the
        // first edit.
        if (TextUtils.isEmpty(value)&&!isoptional) {
            tvRight.setTextColor(getResources().getColor(R.color.green_text1));
        } else {
            tvRight.setTextColor(getResources().getColor(R.color.green_text));
        }
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                metiNameView.clearFocus();
                CommonUtil.hideSoftInput(metiNameView);
                onBackPressed();
                break;
            case R.id.tv_right:
                // Whitespace-only input counts as empty; what is saved is trimmed.
                if (value != null) {
                    value = value.trim();
                }
                // After trimming, e.g. "  " becomes empty and skips all checks: an optional field
                // returns at once, while a required one keeps the screen open with no message.
                if(!TextUtils.isEmpty(value)) {
                    // isunKnow becomes true only in the type 3 branch, when Validator.isEmail
                    // rejects the text; a format alert is then shown and nothing is returned.
                    boolean isunKnow=false;
                    switch (type) {
                        case 2:
                            Validator.isMobile(value);
                            break;
                        case 3:
                            isunKnow=!Validator.isEmail(value);
                            break;
                    }
                    if (isunKnow) {
                        CustomAlertDialog.alertDialog(this, getResources().getString(R.string.admin_dialog_correct_format_title));
                    } else {
                        // EDIT_NAME goes to the presenter's checkUnique and type 16 to
                        // checkClientCode, both with the record id, and the screen stays open
                        // until a later callback calls gotoBack; every other type returns right
                        // away.
                        if (type == EDIT_NAME) {
                            mPresenter.checkUnique(this, value, type,id);
                        }else if(type==16){
                            mPresenter.checkClientCode(this, value, type,id);
                        } else {
                            gotoBack();
                        }
                    }
                }else {
                    if(isoptional){
                        gotoBack();
                    }
                }
                break;
        }
    }

    @Override
    public void checkUnique(boolean isUnique) {
        if (isUnique) {
            String alert = String.format(getResources().getString(R.string.admin_check_unique_tip), name);
            CustomAlertDialog.alertDialog(this, alert);
        } else {
            gotoBack();
        }
    }

    /**
     * Clears focus and hides the keyboard before finishing, then sets RESULT_OK with value under
     * the key getValue reads.
     */
    private void gotoBack(){
        metiNameView.clearFocus();
        CommonUtil.hideSoftInput(metiNameView);
        Intent intent = new Intent();
        intent.putExtra("value", value);
        setResult(RESULT_OK, intent);
        finish();
    }
}
