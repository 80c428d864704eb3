/*
 * Hosts the order lists in tabs over a pager. On opening, it asks the presenter for the user's
 * order permissions. A successful answer stores the lock, revocation and update flags in
 * UserInfoSp, where OrderDetailActivity reads them to decide which action buttons to show.
 */
package com.pelralia.coldchain.hiron.ui.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.goods.adapter.OrderManagePagerAdapter;
import com.pelralia.coldchain.hiron.ui.activity.goods.presenter.OrderManagePresenter;
import com.pelralia.coldchain.hiron.ui.activity.goods.view.OrderManageView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.UiUtil;
import com.pelralia.coldchain.hiron.widget.CustomViewPager;
import com.pelralia.coldchain.hiron.yili_en.R;

/**
 * 订单管理界面
 */

public class OrderManageActivity extends BaseActivity<OrderManagePresenter,OrderManageView> implements OrderManageView, View.OnClickListener{

    public static int EDIT_ORDER=2200;
    public static void show(Activity act){
        if (act==null){
            return;
        }
        Intent intent=new Intent(act,OrderManageActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        // initTitle also sends the permission request, so the request goes out before the tabs are
        // built.
        initTab();
    }

    private void initTitle(){
        TextView tvTitle=(TextView)findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.order_manage));
        tvTitle.setTextColor(getResources().getColor(R.color.black_44));
        ImageView back=(ImageView)findViewById(R.id.iv_close);
        back.setVisibility(View.VISIBLE);
        back.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        back.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
        // The answer arrives in onGetPermissionResult.
        mPresenter.getPermission(this);
    }


    private void initTab(){
        OrderManagePagerAdapter mAdapter=new OrderManagePagerAdapter(this,getSupportFragmentManager());
        CustomViewPager viewPager=(CustomViewPager)findViewById(R.id.custom_viewpager);
        TabLayout tabLayout=(TabLayout)findViewById(R.id.tab_layout);
        viewPager.setAdapter(mAdapter);
        viewPager.setPagingEnabled(false);
        // Links each tab to a pager page; MODE_FIXED spreads the tabs across the bar's width
        // instead of making them scrollable.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        UiUtil.adjustmentTabLayout(this,tabLayout);
    }

    @Override
    protected OrderManagePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new OrderManagePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_mange;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                onBackPressed();
                break;
        }
    }

    @Override
    protected OrderManageView getView() {
        return this;
    }

    @Override
    public void onGetPermissionResult(boolean success, User user) {
        // On failure the stored flags are left as they were, so the detail screen keeps using
        // whatever values were saved earlier.
        if (success){
            UserInfoSp.getInstance().setApporderlock(user.isAppOrderLock());
            UserInfoSp.getInstance().setApporderrevocation(user.isAppOrderRevocation());
            UserInfoSp.getInstance().setApporderupdate(user.isAppOrderUpdate());
        }
    }
}
