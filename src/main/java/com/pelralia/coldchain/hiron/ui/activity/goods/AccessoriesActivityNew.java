/*
 * Newer accessory picker with a "No POSM" option, seven accessory boxes and an optional planogram
 * image. The caller passes the current selection, the remark and an image URL; initView reads them
 * before binding views and prefilling. The checkbox listener keeps the choices consistent. No POSM
 * clears every accessory, and any accessory clears No POSM. The new-top/topcard pair and the
 * new-banner/banner pair each exclude their partner. Each change recounts into checkedCount, which
 * gates commit. Commit always returns the remark and the selection list as the activity result; it
 * never goes through the presenter.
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
import com.pelralia.coldchain.hiron.ui.activity.goods.presenter.AccessoriesPresenter;
import com.pelralia.coldchain.hiron.ui.activity.goods.view.AccessoriesView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.GlideUtil;
import com.pelralia.coldchain.hiron.util.ToastUtil;
import com.pelralia.coldchain.hiron.widget.RemarkView;

import java.util.ArrayList;
import java.util.List;

public class AccessoriesActivityNew extends BaseActivity<AccessoriesPresenter, AccessoriesView> implements AccessoriesView,View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * ck_noposm excludes all the others; ck_new_top is paired against checkBox1 and ck_new_banner
     * against checkBox5.
     */
    private CheckBox checkBox1,checkBox2,checkBox3,checkBox4,checkBox5,ck_noposm,ck_new_top,ck_new_banner;
    private TextView tvHaveChecked;
    private TextView tvCommit;
    private RemarkView remarkView;
    private ImageView planogramImg;
    /**
     * Incoming selection strings; initData iterates them, so callers must supply this extra.
     */
    private ArrayList<String> chooseDatas;
    /**
     * Cached by setHaveCheckedNum and read by setCommitEnable, so a recount must precede each
     * enable check.
     */
    int checkedCount = 0;
    private String remark;



    /**
     * Keys "chooseDatas", "remark" and "picture" must match what initView and init read; a
     * result's list and remark can be passed back here to reopen with the same state.
     */
    public static void showForResult(Activity activity,ArrayList<String> chooseDatas,String remark,int requestCode,String imgUrl) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AccessoriesActivityNew.class);
        intent.putStringArrayListExtra("chooseDatas",chooseDatas);
        intent.putExtra("remark",remark);
        intent.putExtra("picture",imgUrl);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accessories_new;
    }

    @Override
    protected AccessoriesView getView() {
        return this;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Extras are read before init because initData, called at the end of init, consumes them.
        chooseDatas= getIntent().getStringArrayListExtra("chooseDatas");
        remark = getIntent().getStringExtra("remark");
        initTitle();
        init();
    }

    private void init(){

        tvHaveChecked = (TextView) findViewById(R.id.tv_have_checked);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        remarkView = (RemarkView) findViewById(R.id.remarkview);

        ck_noposm = (CheckBox) findViewById(R.id.ck_noposm);
        checkBox1 = (CheckBox) findViewById(R.id.ck_topcard);
        checkBox2 = (CheckBox) findViewById(R.id.ck_wobbler);
        checkBox3 = (CheckBox) findViewById(R.id.ck_planogram);
        planogramImg = (ImageView) findViewById(R.id.planogramImg);
        checkBox4 = (CheckBox) findViewById(R.id.ck_tinplate);
        checkBox5 = (CheckBox) findViewById(R.id.ck_banner);
        ck_new_top = (CheckBox) findViewById(R.id.ck_new_top);
        ck_new_banner = (CheckBox) findViewById(R.id.ck_new_banner);

        tvCommit.setOnClickListener(this);
        // Listeners are attached before initData, so prefill setChecked calls run the same
        // exclusivity rules as user taps.
        ck_noposm.setOnCheckedChangeListener(this);
        checkBox1.setOnCheckedChangeListener(this);
        checkBox2.setOnCheckedChangeListener(this);
        checkBox3.setOnCheckedChangeListener(this);
        checkBox4.setOnCheckedChangeListener(this);
        checkBox5.setOnCheckedChangeListener(this);
        ck_new_top.setOnCheckedChangeListener(this);
        ck_new_banner.setOnCheckedChangeListener(this);

        // The remark is always optional here; the remark listener still re-runs setCommitEnable,
        // whose outcome depends only on the boxes.
        remarkView.setDesc(getString(R.string.optional));

        remarkView.setOnEditChangeListener(new RemarkView.EditChangeListener() {
            @Override
            public void onEditChanged(String text) {
                setCommitEnable();
            }
        });

        String picture = getIntent().getStringExtra("picture");
        // A null or empty URL hides the image; otherwise GlideUtil loads it into the view.
        if (picture == null || "".equals(picture)){
            planogramImg.setVisibility(View.GONE);
        }else{
            GlideUtil glideUtil = new GlideUtil();
            glideUtil.loadIamge(AccessoriesActivityNew.this,picture,planogramImg);
        }
        initData();

    }

    private void initData(){

        remarkView.setRemark(remark);

        // Each entry is matched against the option resources, with else-if pairs for
        // option_1/option_6 and option_5/option_7. Because the listener makes pairs exclusive, the
        // later entry wins: [option_6, option_1] first checks ck_new_top, then checking checkBox1
        // clears it. Likewise, an accessory listed after "NO POSM" clears it.
        for (String accessories : chooseDatas) {
            System.out.println("=============|"+accessories+"|");
            // the commit writes "NO POSM", so match regardless of case
            if ("No POSM".equalsIgnoreCase(accessories)){
                ck_noposm.setChecked(true);
            }
            if (getString(R.string.accessories_option_1).equals(accessories)) {
                checkBox1.setChecked(true);
            }else if (getString(R.string.accessories_option_6).equals(accessories)){
                ck_new_top.setChecked(true);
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
            }else if (getString(R.string.accessories_option_7).equals(accessories)){
                ck_new_banner.setChecked(true);
            }
        }

        // Explicit refresh so an empty prefill still yields a count of 0 and a disabled commit.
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
                ArrayList<String> chooseAry = new ArrayList<>();
                // With No POSM checked, the result is just ["NO POSM"]. Otherwise the option
                // resource strings are added in fixed order, at most one from each pair; e.g.
                // topcard plus banner gives [option_1, option_5].
                if(ck_noposm.isChecked()){
                    chooseAry.add("NO POSM");
                }else{
                    if (checkBox1.isChecked()) {
                        chooseAry.add(getString(R.string.accessories_option_1));
                    }else if (ck_new_top.isChecked()){
                        chooseAry.add(getString(R.string.accessories_option_6));
                    }
                    if (checkBox2.isChecked()) {
                        chooseAry.add(getString(R.string.accessories_option_2));
                    }
                    if (checkBox3.isChecked()) {
                        chooseAry.add(getString(R.string.accessories_option_3));
                    }
                    if (checkBox4.isChecked()) {
                        chooseAry.add(getString(R.string.accessories_option_4));
                    }
                    if (checkBox5.isChecked()) {
                        chooseAry.add(getString(R.string.accessories_option_5));
                    }else if (ck_new_banner.isChecked()){
                        chooseAry.add(getString(R.string.accessories_option_7));
                    }
                }

                Intent intent = new Intent();
                intent.putExtra("remark", remarkView.getRemark());
                // The list travels as the ArrayList extra "chooseDatas" with the remark under
                // "remark", the same keys showForResult accepts.
                intent.putExtra("chooseDatas", chooseAry);
                setResult(Activity.RESULT_OK, intent);
                finish();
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
     * Same handling as the older screen, though this screen's commit never triggers an order edit.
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
        // Commit needs at least one counted accessory or No POSM; e.g. nothing checked gives
        // checkedCount 0 and a disabled button.
        boolean isEnable = true;

        if (checkedCount == 0 && !ck_noposm.isChecked()) {
            isEnable = false;
        }

        tvCommit.setEnabled(isEnable);
    }

    //设置附件已选数量
    private void setHaveCheckedNum() {
        // Counts the seven accessory boxes, never No POSM, and stores the total before showing it.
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
        if(ck_new_top.isChecked()){
            num++;
        }
        if(ck_new_banner.isChecked()){
            num++;
        }
        checkedCount = num;
        tvHaveChecked.setText(String.format(getString(R.string.have_checked_num),num));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.ck_noposm:
                // Checking No POSM clears all seven accessories. Unchecking it clears nothing, so
                // with no accessories the count stays 0 and commit becomes disabled.
                if (isChecked) {
                    reSetCheckBtn(true);
                }
                setHaveCheckedNum();
                setCommitEnable();
                break;
            case R.id.ck_topcard:
            case R.id.ck_wobbler:
            case R.id.ck_planogram:
            case R.id.ck_tinplate:
            case R.id.ck_banner:
            case R.id.ck_new_top:
            case R.id.ck_new_banner:
                // Checking an accessory unchecks No POSM and the partner in its pair. Those nested
                // setChecked calls re-enter this listener with isChecked false, which only
                // recounts and re-checks enablement.
                if (isChecked) {
                    reSetCheckBtn(false);
                    if(buttonView.getId() == R.id.ck_new_top){
                        checkBox1.setChecked(false);
                    }
                    if(buttonView.getId() == R.id.ck_new_banner){
                        checkBox5.setChecked(false);
                    }
                    if(buttonView.getId() == R.id.ck_topcard){
                        ck_new_top.setChecked(false);
                    }
                    if(buttonView.getId() == R.id.ck_banner){
                        ck_new_banner.setChecked(false);
                    }

                }
                setHaveCheckedNum();
                setCommitEnable();
                break;
            default:

        }
    }

    /**
     * true clears every accessory box; false clears only No POSM.
     */
    private void reSetCheckBtn(boolean isNoPosm) {
        if (isNoPosm) {
            checkBox1.setChecked(false);
            checkBox2.setChecked(false);
            checkBox3.setChecked(false);
            checkBox4.setChecked(false);
            checkBox5.setChecked(false);
            ck_new_top.setChecked(false);
            ck_new_banner.setChecked(false);
        } else {
            ck_noposm.setChecked(false);
        }
    }

    /**
     * Covers only the original five boxes in order 1..5, using their displayed text; ck_new_top
     * and ck_new_banner are not included.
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
