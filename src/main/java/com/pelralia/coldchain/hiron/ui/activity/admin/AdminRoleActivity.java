/*
 * Lets the user pick one administrator role from a list and returns it to the caller as an
 * activity result. show starts it with the current role and an optional ready-made role list. init
 * builds the adapter around the current role, then either shows the passed list through onLoad or
 * asks the presenter to load roles. onLoad switches between the list and the empty placeholder.
 * Tapping an item puts that role under "role" in the result with RESULT_OK and finishes, while the
 * back icon and back key finish with RESULT_CANCELED.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.data.bean.admin.AdminRole;
import com.pelralia.coldchain.hiron.ui.activity.admin.adapter.AdminRoleAdapter;
import com.pelralia.coldchain.hiron.ui.activity.admin.presenter.AdminRolePresenter;
import com.pelralia.coldchain.hiron.ui.activity.admin.view.AdminRoleView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.MyClickListener;
import com.pelralia.coldchain.hiron.yili_en.R;

import java.util.ArrayList;
import java.util.List;

public class AdminRoleActivity extends BaseActivity<AdminRolePresenter, AdminRoleView> implements View.OnClickListener, AdminRoleView {

    /**
     * Request code the caller matches in onActivityResult for this screen.
     */
    public static final int CHOOSE_ADMIN_ROLE = 6;

    private AdminRoleAdapter adapter;
    private EmptyView empty;

    /**
     * Does nothing when activity is null; list may be null, which makes this screen load the roles
     * itself instead of reusing them.
     */
    public static void show(Activity activity, AdminRole role, ArrayList<AdminRole> list) {
        if (activity != null) {
            Intent intent = new Intent(activity, AdminRoleActivity.class);
            intent.putExtra("role", role);
            intent.putExtra("roleList", list);
            activity.startActivityForResult(intent, CHOOSE_ADMIN_ROLE);
        }
    }

    /**
     * Serves both directions under the same "role" key: init reads the caller's current role from
     * the launch intent, and the caller reads the chosen role from the result intent.
     */
    public static AdminRole getRole(Intent data) {
        if (data == null) {
            return null;
        } else {
            return data.getParcelableExtra("role");
        }
    }

    /**
     * Null for a null intent or when show was given no list; init treats that null as the signal
     * to load.
     */
    public static ArrayList<AdminRole> getRoleList(Intent data){
        if (data == null){
            return null;
        } else {
            return data.getParcelableArrayListExtra("roleList");
        }
    }


    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_admin_role;
    }

    @Override
    protected AdminRolePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new AdminRolePresenter();
    }

    @Override
    protected AdminRoleView getView() {
        return this;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        init();
    }

    private void initTitle() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.admin_role));
        tvTitle.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));

        ImageView ivClose = (ImageView) findViewById(com.pelralia.coldchain.hiron.R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        ivClose.setOnClickListener(this);

        findViewById(com.pelralia.coldchain.hiron.R.id.in_title)
                .setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    private void init() {
        // The adapter receives the current role from the launch intent, or null if none was given.
        adapter = new AdminRoleAdapter(this, getRole(getIntent()));
        adapter.setClickListener(new MyClickListener<AdminRole>() {
            @Override
            public void onMyItemClick(AdminRole role) {
                Intent intent = new Intent();
                intent.putExtra("role", role);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onMyItemLongClick(AdminRole role) {

            }
        });
        RecyclerView rv = (RecyclerView) findViewById(com.pelralia.coldchain.hiron.R.id.rv_message);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);

        // adapter and empty must both be assigned before the branch below, because onLoad may run
        // right away and uses both.
        empty = (EmptyView) findViewById(com.pelralia.coldchain.hiron.R.id.empty);
        empty.setVisibility(View.GONE);

        // Use the role list passed in by the caller; load it only when none was given
        ArrayList<AdminRole> list = getRoleList(getIntent());
        if (list == null){
            search();
        } else {
            onLoad(list, "");
        }
    }

    /**
     * Asks the presenter to fetch roles; reached only when no role list came with the intent.
     */
    private void search() {
        mPresenter.onLoad(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.pelralia.coldchain.hiron.R.id.iv_close) {
            onBackPressed();
        }
    }

    /**
     * A null or empty list shows the placeholder, and obj replaces its hint only when non-empty,
     * so the empty string passed from init keeps the default hint. A passed list of size 0
     * therefore shows the placeholder without any load.
     */
    @Override
    public void onLoad(List<AdminRole> list, String obj) {
        if (list == null || list.size() == 0) {
            if (!TextUtils.isEmpty(obj)) {
                empty.setHint(obj);
            }
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
            adapter.addData(list);
        }
    }
}
