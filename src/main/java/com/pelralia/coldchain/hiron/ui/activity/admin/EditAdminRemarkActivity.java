/*
 * Edits a free-text remark and returns it to the caller through startActivityForResult. show
 * passes the title, starting text and hint as extras; initView fills the field and keeps a
 * character counter current, and the save label sends back the trimmed field text under the key
 * getValue reads. The screen makes no presenter calls, and both initPresenter and getView return
 * null.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.util.CommonUtil;

public class EditAdminRemarkActivity extends BaseActivity implements View.OnClickListener {
    private EditText remark;
    /**
     * Shows the current length as n/150, e.g. 12/150 after twelve characters; the 150 is fixed
     * label text.
     */
    private TextView count;
    String name = "";
    String value = "";
    String hint = "";
    private TextView tvRight;
    public static final int EDIT_REMARK = 2457;

    /**
     * Does nothing when activity is null; the extra keys must match the ones initView reads.
     */
    public static void show(Activity activity, String name, String value, String hint, int requestCode) {
        if (null == activity) return;
        Intent intent = new Intent(activity, EditAdminRemarkActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("value", value);
        intent.putExtra("hint", hint);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the remark from the result intent built in onClick; null for a null intent.
     */
    public static String getValue(Intent intent) {
        if (null == intent) return null;
        return intent.getStringExtra("value");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_admin_remark;
    }

    @Override
    protected BasePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected BaseView getView() {
        return null;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            name = intent.getStringExtra("name");
            value = intent.getStringExtra("value");
            hint = intent.getStringExtra("hint");
        }
        // initTitle runs first so tvRight exists before setText below fires the watcher, which
        // recolors it.
        initTitle();
        remark = (EditText) findViewById(R.id.et_remark);
        count = (TextView) findViewById(R.id.tv_count);
        remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the characters now in the field and shows them against 150, e.g. 37/150;
                // the label is also set to green_text on every change.
                int number = remark.length();
                tvRight.setTextColor(getResources().getColor(R.color.green_text));
                count.setText(number + "/150");
            }
        });
        remark.setHint(hint);
        remark.setHintTextColor(getResources().getColor(R.color.black_99));
        // Null or empty starting text leaves the field blank so the hint shows.
        if (!TextUtils.isEmpty(value)) {
            remark.setText(value);
        }
    }


    /**
     * Sets up the title bar with the caller's name as title, a back icon and a Save label that is
     * always green_text, since any text, even empty, may be saved.
     */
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
        tvRight.setTextColor(getResources().getColor(R.color.green_text));
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closes without calling setResult.
            case R.id.iv_close:
                remark.clearFocus();
                CommonUtil.hideSoftInput(remark);
                onBackPressed();
                break;
            case R.id.tv_right:
                // Reads the field itself rather than a cached value and trims it, so surrounding
                // spaces are dropped and an empty remark is still returned.
                String re = remark.getText().toString().trim();
                remark.clearFocus();
                CommonUtil.hideSoftInput(remark);
                Intent intent = new Intent();
                intent.putExtra("value", re);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
