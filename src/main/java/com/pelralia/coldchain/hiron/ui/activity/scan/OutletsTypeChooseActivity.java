/*
 * Shows a list of outlet type names supplied by the caller and returns the tapped entry as an int
 * "type" extra with RESULT_OK. The caller passes the current type and the list through show, and
 * init hands both to the adapter and wires the tap. No presenter or view is used, so initPresenter
 * and getView return null.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.ui.activity.admin.presenter.AdminRolePresenter;
import com.pelralia.coldchain.hiron.ui.activity.admin.view.AdminRoleView;
import com.pelralia.coldchain.hiron.ui.activity.scan.adapter.OutletTypeAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.MyClickListener;
import com.pelralia.coldchain.hiron.yili_en.R;

import java.util.ArrayList;

public class OutletsTypeChooseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult, so the caller can recognise this screen's
     * result.
     */
    public static final int CHOOSE_OUTLET_TYPE = 22;
    private EmptyView empty;
    private OutletTypeAdapter adapter;

    public static void show(Activity activity, int type, ArrayList<String> typeList) {
        if (activity != null) {
            Intent intent = new Intent(activity, OutletsTypeChooseActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("typeList", typeList);
            activity.startActivityForResult(intent, CHOOSE_OUTLET_TYPE);
        }
    }

    /**
     * Returns 0 both for a null intent and when no "type" extra is present, so 0 cannot be told
     * apart from a missing value.
     */
    public static int getType(Intent intent) {
        if (intent == null) return 0;
        return intent.getIntExtra("type", 0);
    }

    /**
     * Returns null for a null intent or when the extra is absent.
     */
    public static ArrayList<String> getTypeList(Intent intent) {
        if (intent == null) return null;
        return intent.getStringArrayListExtra("typeList");
    }


    @Override
    protected int getLayoutId() {
        // The layout and most ids come from the base R class, while tv_title comes from the
        // imported yili_en R class.
        return com.pelralia.coldchain.hiron.R.layout.activity_outlets_type_choose;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        init();
    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.outlet_category));
        title.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));
        ImageView close = (ImageView) findViewById(com.pelralia.coldchain.hiron.R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        close.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        close.setOnClickListener(this);
        findViewById(com.pelralia.coldchain.hiron.R.id.in_title).setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    private void init() {
        // The adapter receives the current type from the launch intent along with the names below.
        adapter = new OutletTypeAdapter(this, getType(getIntent()));
        adapter.setClickListener(new MyClickListener<Integer>() {
            @Override
            public void onMyItemClick(Integer integer) {
                Intent intent = new Intent();
                intent.putExtra("type", integer);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onMyItemLongClick(Integer integer) {

            }
        });
        RecyclerView rv = (RecyclerView) findViewById(com.pelralia.coldchain.hiron.R.id.rv_message);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        empty = (EmptyView) findViewById(com.pelralia.coldchain.hiron.R.id.empty);
        empty.setVisibility(View.GONE);
        // The names come straight from the launch intent. The empty view stays hidden whatever the
        // list holds.
        ArrayList<String> list = getTypeList(getIntent());
        adapter.addData(list);
    }

    @Override
    protected AdminRolePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected AdminRoleView getView() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.pelralia.coldchain.hiron.R.id.iv_close:
                onBackPressed();
                break;
        }
    }
}
