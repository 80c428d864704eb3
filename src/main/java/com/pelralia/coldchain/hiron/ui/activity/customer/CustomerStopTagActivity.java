/*
 * Offers a fixed choice of two customer stop tags and returns the one tapped. The two State
 * entries are built locally from a string array, and the preselected value comes from the launch
 * intent, so the screen has no presenter or view. Tapping a row sends the State back under "state"
 * with RESULT_OK and closes the screen.
 */
package com.pelralia.coldchain.hiron.ui.activity.customer;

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

public class CustomerStopTagActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code the caller matches in onActivityResult to recognise this picker's result.
     */
    public static final int CHOOSE_STOP_TYPE = 263;
    private EmptyView empty;

    private DeviceStateAdapter adapter;


    /**
     * stateSort is the id of the currently chosen tag, 0 or 1, matching the ids given to the two
     * State entries in init.
     */
    public static void show(Activity activity, int stateSort){
        if (activity == null){
            return;
        }
        Intent intent = new Intent(activity, CustomerStopTagActivity.class);
        intent.putExtra("stateSort", stateSort);
        activity.startActivityForResult(intent, CHOOSE_STOP_TYPE);
    }

    /**
     * Falls back to 0 when the extra or the intent is missing, which is the same id as the first
     * tag, so the first row is treated as selected.
     */
    public static int getStateSort(Intent intent){
        if (intent == null)
            return 0;
        return intent.getIntExtra("stateSort", 0);
    }

    /**
     * Reads the caller's result intent; the State travels as a Parcelable under "state", as put by
     * the click listener in init.
     */
    public static State getState(Intent intent){
        if (intent == null)
            return null;
        return intent.getParcelableExtra("state");
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        init();
    }

    private void initTitle(){
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getString(R.string.admin_login_type));
        title.setTextColor(getResources().getColor(R.color.black_44));
        ImageView close = (ImageView) findViewById(R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        close.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        close.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void init() {
        RecyclerView rvMessage = (RecyclerView) findViewById(R.id.rv_message);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        List<State> list = new ArrayList<>();
        String[] array = getResources().getStringArray(R.array.customer_stop_tag);
        // The array must hold at least two entries, or indexing it throws; ids 0 and 1 follow the
        // array order.
        list.add(new State(0, array[0]));
        list.add(new State(1, array[1]));
        // The adapter receives the preselected id from the launch intent so it can mark the
        // matching row.
        adapter = new DeviceStateAdapter(this, getStateSort(getIntent()), list);
        rvMessage.setAdapter(adapter);
        adapter.setClickListener(new MyClickListener<State>() {
            @Override
            public void onMyItemClick(State bean) {
                // A tap both picks and closes, so there is no separate confirm step.
                Intent intent = new Intent();
                intent.putExtra("state", bean);
                exit(intent);
            }

            @Override
            public void onMyItemLongClick(State bean) {

            }
        });

        empty = (EmptyView) findViewById(R.id.empty);
        empty.setVisibility(View.GONE);
    }

    /**
     * Returning null here and from getView means this screen runs with no presenter.
     */
    @Override
    protected BasePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
                // Back sets no result, so the caller sees the default RESULT_CANCELED and no
                // "state" extra.
                onBackPressed();
                break;
        }

    }

    /**
     * Only the click listener calls this, always with a non-null intent; the null branch reports
     * RESULT_CANCELED.
     */
    private void exit(Intent intent){
        if (intent != null){
            setResult(RESULT_OK, intent);
        }else{
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_stop_tag;
    }

    @Override
    protected BaseView getView() {
        return null;
    }
}
