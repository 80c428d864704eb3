/*
 * Presents a fixed list of three login-type choices and returns the one tapped to the caller as an
 * activity result. A caller starts it with show, passing its current stateSort, and later reads
 * the picked State from the result intent with getState. init builds the list and wires the item
 * click to exit, which sets RESULT_OK with the State under the "state" key and then finishes. The
 * back icon and the back key finish without setting a result, so the caller sees RESULT_CANCELED.
 * No presenter or view is created.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.data.bean.State;
import com.pelralia.coldchain.hiron.ui.activity.polling.adapter.DeviceStateAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.MyClickListener;
import com.pelralia.coldchain.hiron.yili_en.R;

import java.util.ArrayList;
import java.util.List;

public class AdminLoginTypeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code the caller must match in onActivityResult to recognise this screen's result.
     */
    public static final int CHOOSE_LOGIN_TYPE = 7;

    private DeviceStateAdapter adapter;
    private EmptyView empty;

    /**
     * Does nothing when activity is null; the stateSort value rides in the launch intent and init
     * reads it back with getStateSort.
     */
    public static void show(Activity activity, int stateSort){
        if (activity != null) {
            Intent intent = new Intent(activity, AdminLoginTypeActivity.class);
            intent.putExtra("stateSort", stateSort);
            activity.startActivityForResult(intent, CHOOSE_LOGIN_TYPE);
        }
    }

    /**
     * Returns 0 both for a null intent and for an intent without the extra, so a real 0 cannot be
     * told apart from a missing value.
     */
    public static int getStateSort(Intent data){
        if (data == null){
            return 0;
        } else {
            return data.getIntExtra("stateSort", 0);
        }
    }

    /**
     * Reads the State that the item click listener puts under "state"; null for a null intent.
     */
    public static State getState(Intent data){
        if (data == null){
            return null;
        } else {
            return data.getParcelableExtra("state");
        }
    }


    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_polling_device_state;
    }

    /**
     * Returns null because this screen keeps no presenter and loads nothing.
     */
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
        initTitle();
        init();
    }

    private void initTitle(){
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.admin_login_type));
        tvTitle.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));

        ImageView ivClose = (ImageView) findViewById(com.pelralia.coldchain.hiron.R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        ivClose.setOnClickListener(this);

        findViewById(com.pelralia.coldchain.hiron.R.id.in_title)
                .setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    private void init(){
        RecyclerView rv = (RecyclerView) findViewById(com.pelralia.coldchain.hiron.R.id.rv_message);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);

        List<State> list = new ArrayList<>();

        String[] types = getResources().getStringArray(com.pelralia.coldchain.hiron.R.array.admin_login_type_state);

        // Codes and labels are paired by position: the first label gets code 2, the second code 1
        // and the third code 3, so list order differs from code order. The string array needs at
        // least three entries or this indexing throws.
        State type = new State(2, types[0]);
        list.add(type);

        type = new State(1, types[1]);
        list.add(type);

        type = new State(3, types[2]);
        list.add(type);

        // Hands the adapter the stateSort from the launching intent, or 0 when the caller gave
        // none.
        adapter = new DeviceStateAdapter(this, getStateSort(getIntent()), list);
        rv.setAdapter(adapter);
        adapter.setClickListener(new MyClickListener<State>() {
            @Override
            public void onMyItemClick(State state) {
                Intent intent = new Intent();
                intent.putExtra("state", state);
                exit(intent);
            }

            @Override
            public void onMyItemLongClick(State state) {

            }
        });

        // The list is built locally and always holds three entries, so the empty placeholder stays
        // hidden.
        empty = (EmptyView) findViewById(com.pelralia.coldchain.hiron.R.id.empty);
        empty.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.pelralia.coldchain.hiron.R.id.iv_close) {
            onBackPressed();
        }
    }

    /**
     * A null intent is reported as RESULT_CANCELED; the only call here passes a filled intent, so
     * a tap always yields RESULT_OK.
     */
    private void exit(Intent data){
        if (data != null) {
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
