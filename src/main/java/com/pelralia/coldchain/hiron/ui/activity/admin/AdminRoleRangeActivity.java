/*
 * Lets the user mark several roles and hands the marked role names back to the caller as an
 * activity result. show passes the names already chosen plus an optional role list. init gives
 * those names to the adapter and either displays the passed list through onLoad or asks the
 * presenter to load roles. Items get no click listener here; the adapter keeps the marks, and
 * onBackPressed reads them with getNowItems into the result. Both the back icon and the back key
 * go through onBackPressed, so either way the caller gets RESULT_OK.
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
import com.pelralia.coldchain.hiron.ui.activity.admin.adapter.AdminRoleRangeAdapter;
import com.pelralia.coldchain.hiron.ui.activity.admin.presenter.AdminRolePresenter;
import com.pelralia.coldchain.hiron.ui.activity.admin.view.AdminRoleView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.yili_en.R;

import java.util.ArrayList;
import java.util.List;

public class AdminRoleRangeActivity extends BaseActivity<AdminRolePresenter, AdminRoleView> implements View.OnClickListener, AdminRoleView {

    /**
     * Request code the caller matches in onActivityResult for this screen.
     */
    public static final int CHOOSE_ADMIN_ROLE_RANGE = 8;

    private AdminRoleRangeAdapter adapter;
    private EmptyView empty;

    /**
     * list carries role names as strings, while roleList carries full role objects; a null
     * roleList makes this screen load the roles itself.
     */
    public static void show(Activity activity, ArrayList<String> list, ArrayList<AdminRole> roleList){
        if (activity != null){
            Intent intent = new Intent(activity, AdminRoleRangeActivity.class);
            intent.putExtra("roles", list);
            intent.putExtra("roleList", roleList);
            activity.startActivityForResult(intent, CHOOSE_ADMIN_ROLE_RANGE);
        }
    }

    /**
     * Reads "roles", the key used both for the preselected names in the launch intent and for the
     * marked names in the result; null for a null intent.
     */
    public static ArrayList<String> getRole(Intent data){
        if (data == null){
            return null;
        } else {
            return data.getStringArrayListExtra("roles");
        }
    }

    /**
     * Null for a null intent or when show was given no list, which sends init to the presenter.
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
        return com.pelralia.coldchain.hiron.R.layout.activity_admin_role_range;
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

    private void initTitle(){
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.choose_role));
        tvTitle.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));

        ImageView ivClose = (ImageView) findViewById(com.pelralia.coldchain.hiron.R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        ivClose.setOnClickListener(this);

        findViewById(com.pelralia.coldchain.hiron.R.id.in_title)
                .setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    private void init(){
        // The adapter starts with the caller's preselected names, or null if none were given.
        adapter = new AdminRoleRangeAdapter(this, getRole(getIntent()));
        RecyclerView rv = (RecyclerView) findViewById(com.pelralia.coldchain.hiron.R.id.rv_message);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);

        // Must be assigned before the branch below, since onLoad may run at once and uses empty.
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
     * Fetches roles through the presenter; reached only when no role list came with the intent.
     */
    private void search() {
        mPresenter.onLoad(this);
    }

    @Override
    public void onClick(View v) {
        // Routes through onBackPressed so the close icon also returns the marked roles.
        if (v.getId() == com.pelralia.coldchain.hiron.R.id.iv_close) {
            onBackPressed();
        }
    }

    // Leaving the screen always returns the currently selected roles
    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity; it is RESULT_OK
        // even when nothing changed, so a caller cannot detect a cancel.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("roles", adapter.getNowItems());
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onLoad(List<AdminRole> list, String obj) {
        // A null or empty list shows the placeholder, with obj as its hint only when non-empty;
        // otherwise the roles go to the adapter.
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
