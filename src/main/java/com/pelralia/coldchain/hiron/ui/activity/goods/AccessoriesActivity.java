/*
 * Screen where the user ticks up to five accessory checkboxes and writes a remark for a goods
 * order. Callers launch it with optional extras: a replenishment flag, a GoodOrder and an orderID.
 * initView reads them, binds the widgets and prefills the boxes by matching the order's accessory
 * strings against string resources. On commit there are two paths. If an orderID was passed, the
 * order is edited through the presenter and onEditOrder closes the screen on success. Otherwise
 * the remark and the checked texts go back to the caller as the activity result. The remark is
 * required only when the replenishment flag ends up false.
 */
package com.pelralia.coldchain.hiron.ui.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.GoodOrder;
import com.pelralia.coldchain.hiron.ui.activity.goods.presenter.AccessoriesPresenter;
import com.pelralia.coldchain.hiron.ui.activity.goods.view.AccessoriesView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.ToastUtil;
import com.pelralia.coldchain.hiron.widget.RemarkView;

import java.util.ArrayList;
import java.util.List;

public class AccessoriesActivity extends BaseActivity<AccessoriesPresenter, AccessoriesView> implements AccessoriesView,View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Fixed order 1..5 is kept both when counting and when building the submitted accessory array.
     */
    private CheckBox checkBox1,checkBox2,checkBox3,checkBox4,checkBox5;
    private TextView tvHaveChecked;
    private TextView tvCommit;
    private RemarkView remarkView;
    /**
     * When true the remark is optional; init forces it true whenever an orderID is present.
     */
    private boolean replenishmentTag;
    /**
     * Prefill source, and when orderID is non-null also the object that commit mutates and hands
     * to the presenter.
     */
    private GoodOrder goodOrder;
    private String orderID;

    /**
     * Launches without extras, so init falls back to replenishment true, a null order and a null
     * orderID: nothing is prefilled and commit returns a result instead of editing.
     */
    public static void show(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AccessoriesActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The extra keys written here must match the ones init reads; passing a non-null orderID
     * without a goodOrder would leave commit nothing to edit.
     */
    public static void showForResult(Activity activity, boolean replenishmentTag, GoodOrder goodOrder, String orderID, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AccessoriesActivity.class);
        intent.putExtra("replenishment",replenishmentTag);
        intent.putExtra("goodOrder", goodOrder);
        intent.putExtra("orderID",orderID);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accessories;
    }

    @Override
    protected AccessoriesView getView() {
        return this;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        init();
    }

    private void init(){

        // Defaults to true when the extra is absent, as with show().
        replenishmentTag = getIntent().getBooleanExtra("replenishment", true);//default
        goodOrder = getIntent().getParcelableExtra("goodOrder");
        orderID = getIntent().getStringExtra("orderID");
        // An orderID means an existing order is being edited, so the remark is never mandatory in
        // that case.
        if (orderID != null){
            replenishmentTag = true;
        }

        tvHaveChecked = (TextView) findViewById(R.id.tv_have_checked);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        remarkView = (RemarkView) findViewById(R.id.remarkview);

        checkBox1 = (CheckBox) findViewById(R.id.ck_topcard);
        checkBox2 = (CheckBox) findViewById(R.id.ck_wobbler);
        checkBox3 = (CheckBox) findViewById(R.id.ck_planogram);
        checkBox4 = (CheckBox) findViewById(R.id.ck_tinplate);
        checkBox5 = (CheckBox) findViewById(R.id.ck_banner);

        tvCommit.setOnClickListener(this);

        // Listeners are registered before initData, so programmatic setChecked during prefill also
        // reaches onCheckedChanged.
        checkBox1.setOnCheckedChangeListener(this);
        checkBox2.setOnCheckedChangeListener(this);
        checkBox3.setOnCheckedChangeListener(this);
        checkBox4.setOnCheckedChangeListener(this);
        checkBox5.setOnCheckedChangeListener(this);

        if (replenishmentTag) {
            remarkView.setDesc(getString(R.string.optional));
        } else {
            remarkView.setDesc(getString(R.string.require));
        }

        // Every remark edit re-evaluates whether commit is allowed, since the remark can be
        // mandatory.
        remarkView.setOnEditChangeListener(new RemarkView.EditChangeListener() {
            @Override
            public void onEditChanged(String text) {
                setCommitEnable();
            }
        });

        initData();

    }

    private void initData(){
        // Prefill runs only when both the order and its accessory list exist; otherwise all boxes
        // stay unchecked.
        if (goodOrder != null && goodOrder.getAccessories() != null){

            remarkView.setRemark(goodOrder.getRemark());

            for (String accessories : goodOrder.getAccessories()) {
                System.out.println("=============|"+accessories+"|");
                // Each stored value is compared exactly, case-sensitively, with the option
                // resources; entries matching none are ignored. For example, ["foo", option_2]
                // checks only checkBox2.
                if (getString(R.string.accessories_option_1).equals(accessories)) {
                    checkBox1.setChecked(true);
                }
                if (getString(R.string.accessories_option_2).equals(accessories)) {
                    checkBox2.setChecked(true);
                }
                if (getString(R.string.accessories_option_3).equals(accessories)) {
                    checkBox3.setChecked(true);
                }
                if (getString(R.string.accessories_option_4).equals(accessories)) {
                    checkBox4.setChecked(true);
                }
                if (getString(R.string.accessories_option_5).equals(accessories)) {
                    checkBox5.setChecked(true);
                }
            }
        }
        // Called explicitly so the counter and button state are correct even when nothing was
        // prefilled and no listener fired.
        setHaveCheckedNum();
        setCommitEnable();
    }

    private void initTitle(){
        TextView textTitle = (TextView) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_title);
        textTitle.setText(getResources().getString(R.string.accessories));
        textTitle.setTextColor(getResources().getColor(R.color.black_44));
        ImageView imgClose = (ImageView) findViewById(R.id.iv_close);
        imgClose.setVisibility(View.VISIBLE);
        imgClose.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        imgClose.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_commit:
                // Edit path: the remark and selected accessories are written into goodOrder and
                // sent to the presenter. The screen stays open until onEditOrder reports back.
                if (orderID != null){
                    goodOrder.setRemark(remarkView.getRemark());
                    goodOrder.setAccessories(getAccessoriesArray());
                    mPresenter.editProductOrder(this,goodOrder);
                }else {
                    // Result path: the caller reads "remark" as a String and "accessories" as a
                    // String[].
                    Intent intent = new Intent();
                    intent.putExtra("remark", remarkView.getRemark());
                    intent.putExtra("accessories", getAccessoriesArray());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected AccessoriesPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new AccessoriesPresenter();
    }

    @Override
    public void onLoad(String loadText) {

    }

    /**
     * Answer to editProductOrder. Success shows a toast and returns RESULT_OK with an empty
     * intent. Failure shows the server message and keeps the screen open so the user can retry.
     */
    @Override
    public void onEditOrder(boolean isSuccess, String message) {
        if (isSuccess){
            ToastUtil.showToast(this,getString(R.string.edit_success),Toast.LENGTH_SHORT);
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }else {
            ToastUtil.showToast(this,message,Toast.LENGTH_SHORT);
        }

    }

    //设置提交或保存按钮是否可用
    private void setCommitEnable() {
        // Starts enabled. Only when replenishmentTag is false does an empty remark disable it.
        // Example: tag true with an empty remark leaves commit enabled.
        boolean isEnable = true;
        if (!replenishmentTag) {
            if ((remarkView.getRemark().isEmpty())
                    ||(remarkView.getRemark() == null)) {
                isEnable = false;
            }
        }
        tvCommit.setEnabled(isEnable);
    }

    //设置附件已选数量
    private void setHaveCheckedNum() {
        // Recounts all five boxes from scratch rather than tracking deltas, so programmatic and
        // user changes give the same result; e.g. two checked formats have_checked_num with 2.
        int num = 0;
        if (checkBox1.isChecked()){
            num++;
        }
        if (checkBox2.isChecked()){
            num++;
        }
        if (checkBox3.isChecked()){
            num++;
        }
        if (checkBox4.isChecked()){
            num++;
        }
        if (checkBox5.isChecked()){
            num++;
        }
        tvHaveChecked.setText(String.format(getString(R.string.have_checked_num),num));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // All five ids only refresh the counter; commit enablement here depends on the remark, not
        // on the boxes.
        switch (buttonView.getId()){
            case R.id.ck_topcard:
            case R.id.ck_wobbler:
            case R.id.ck_planogram:
            case R.id.ck_tinplate:
            case R.id.ck_banner:
                setHaveCheckedNum();
                break;
            default:
        }
    }

    /**
     * Collects the displayed texts of the checked boxes in order 1..5; e.g. boxes 2 and 4 give
     * [text2, text4], and none checked gives an empty array.
     */
    private String[] getAccessoriesArray() {
        List<String> accessoriesList = new ArrayList<>();
        if (checkBox1.isChecked()) {
            accessoriesList.add(checkBox1.getText().toString());
        }
        if (checkBox2.isChecked()) {
            accessoriesList.add(checkBox2.getText().toString());
        }
        if (checkBox3.isChecked()) {
            accessoriesList.add(checkBox3.getText().toString());
        }
        if (checkBox4.isChecked()) {
            accessoriesList.add(checkBox4.getText().toString());
        }
        if (checkBox5.isChecked()) {
            accessoriesList.add(checkBox5.getText().toString());
        }
        String[] accessoriesArray = new String[accessoriesList.size()];
        for (int i = 0; i < accessoriesArray.length; i++) {
            accessoriesArray[i] = accessoriesList.get(i);
        }
        return accessoriesArray;
    }
}
