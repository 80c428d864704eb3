/*
 * Screen for entering an asset number by hand instead of scanning it. The search button stays
 * disabled until the field holds text. When tapped, it asks ScanResultPresenter for the scan
 * result, tagged as a manual entry. A found asset opens ScanResultMsgActivity and closes this
 * screen, and a message for the asset is shown in a dialog; network errors and identification
 * rules cause no change here.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.ui.activity.scan.presenter.ScanResultPresenter;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ScanResultView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtil;

import java.util.List;

public class ManualActivity extends BaseActivity<ScanResultPresenter, ScanResultView> implements
        ScanResultView, View.OnClickListener {

    private TextView tvSearch;
    private EditText etAssetsNumber;

    /**
     * Starts without requesting a result, so this screen returns nothing to the caller.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent(activity, ManualActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);
        tvSearch.setEnabled(false);
        etAssetsNumber = (EditText) findViewById(R.id.et_assets_number);
        etAssetsNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any character, spaces included, enables search, and the text is sent exactly as
                // typed, without trimming.
                tvSearch.setEnabled(etAssetsNumber.getText().toString().length() > 0);
            }
        });
    }

    @Override
    protected ScanResultPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new ScanResultPresenter();
    }

    private void initTitle() {
        TextView tvTitle = (TextView) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.manual));
        tvTitle.setTextColor(getResources().getColor(R.color.black_44));
        ImageView imageView = (ImageView) findViewById(R.id.iv_close);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        imageView.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Clears focus and hides the soft keyboard before going back.
                etAssetsNumber.clearFocus();
                CommonUtil.hideSoftInput(etAssetsNumber);
                onBackPressed();
                break;
            case R.id.tv_search:
                // CODE_TYPE_MANUAL marks the number as typed rather than scanned; the answer comes
                // back through one of the onScanResult callbacks.
                mPresenter.getScanResult(this, etAssetsNumber.getText().toString(), ScanUtil.CODE_TYPE_MANUAL);
                break;
        }
    }

    /**
     * Left empty, so a network error leaves the screen and the typed number as they are.
     */
    @Override
    public void onNetErrorResult() {
    }

    @Override
    public void onScanResult(ScanResultInfo scanResultInfo, int type) {
        // Because this screen finishes after opening the result, pressing back on the result
        // screen skips past it.
        ScanResultMsgActivity.show(this, R.string.manual, scanResultInfo);
        finish();
    }

    @Override
    public void onScanResult(String assetsNumber, String msg) {
        // The single confirm button has no handler and only dismisses the dialog; the field keeps
        // its text for another attempt.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(getResources().getString(R.string.confirm), null);
        builder.setTitle(assetsNumber);
        builder.setMessage(msg);
        builder.create().show();
    }

    @Override
    public void onAssetNumberIdentificationRuleResult(List<String> list) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manual;
    }

    @Override
    protected ScanResultView getView() {
        return this;
    }
}
