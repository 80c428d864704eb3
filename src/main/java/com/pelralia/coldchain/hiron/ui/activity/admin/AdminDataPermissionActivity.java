/*
 * Picker screen that lists two data-permission choices and hands the tapped one back to the
 * caller. show starts it for a result under CHOOSE_DATA_PERMISSION and passes the current choice
 * as the int extra stateSort; that value goes to DeviceStateAdapter together with the list. A tap
 * puts the chosen State into the result intent under "state" with RESULT_OK, and the caller reads
 * it back with getState. No presenter or view contract is used, so both base hooks return null.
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

public class AdminDataPermissionActivity extends BaseActivity implements View.OnClickListener {

    private EmptyView empty;

    private DeviceStateAdapter adapter;

    /**
     * Request code the caller should check in onActivityResult before reading the choice with
     * getState.
     */
    public static final int CHOOSE_DATA_PERMISSION = 0x9;

    /**
     * A null activity is ignored, so callers need not check it first.
     */
    public static void show(Activity activity, int stateSort) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, AdminDataPermissionActivity.class);
        intent.putExtra("stateSort", stateSort);
        activity.startActivityForResult(intent, CHOOSE_DATA_PERMISSION);
    }

    /**
     * A null intent and a missing extra both give 0.
     */
    public static int getStateSort(Intent intent) {
        if (intent == null) {
            return 0;
        }

        return intent.getIntExtra("stateSort", 0);
    }

    /**
     * Gives null for a null intent or when no "state" extra exists, for example when the screen
     * was left with back and no result intent came back.
     */
    public static State getState(Intent intent) {
        return intent == null ? null : intent.<State>getParcelableExtra("state");
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_admin_data_permission;
    }

    @Override
    protected BaseView getView() {
        return null;
    }

    @Override
    protected BasePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        init();
    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.data_permission));
        title.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));

        ImageView close = (ImageView) findViewById(com.pelralia.coldchain.hiron.R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        close.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        close.setOnClickListener(this);

        findViewById(com.pelralia.coldchain.hiron.R.id.in_title).setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    private void init() {
        RecyclerView rvMessage = (RecyclerView) findViewById(com.pelralia.coldchain.hiron.R.id.rv_message);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));

        // The labels come from the first two items of admin_data_permission, so that array needs
        // at least two entries. The ints 2 and 3 are passed as each State's first argument.
        List<State> states = new ArrayList<>();
        String[] notices = getResources().getStringArray(com.pelralia.coldchain.hiron.R.array.admin_data_permission);
        states.add(new State(2,notices[0]));
        states.add(new State(3,notices[1]));

        adapter = new DeviceStateAdapter(this, getStateSort(getIntent()), states);
        rvMessage.setAdapter(adapter);
        adapter.setClickListener(new MyClickListener<State>() {
            @Override
            public void onMyItemClick(State state) {

                Intent intent = new Intent();
                intent.putExtra("state", state);

                // setResult is followed at once by finish, so a single tap both picks the choice
                // and closes the screen.
                exit(intent);
            }

            @Override
            public void onMyItemLongClick(State device) {

            }
        });

        // The list always has two items, so the empty view is hidden from the start.
        empty = (EmptyView) findViewById(com.pelralia.coldchain.hiron.R.id.empty);
        empty.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.pelralia.coldchain.hiron.R.id.iv_close:
                // The back icon behaves like the system back key.
                onBackPressed();
                break;
        }
    }

    private void exit(Intent intent) {
        if (intent != null) {
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }

        finish();
    }
}
