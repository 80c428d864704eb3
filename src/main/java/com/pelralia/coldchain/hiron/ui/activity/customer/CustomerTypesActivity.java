/*
 * Shows customer types and returns the one the user taps. A caller can pass the current type and,
 * if it already holds them, the full type list; with a list the screen shows it at once, otherwise
 * CustomerTypePresenter fetches the types and answers through getCustomerTypes. Tapping a row
 * returns that CustomerType under the same "type" key with RESULT_OK and closes the screen.
 */
package com.pelralia.coldchain.hiron.ui.activity.customer;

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

import com.pelralia.coldchain.hiron.data.bean.customer.CustomerType;
import com.pelralia.coldchain.hiron.ui.activity.customer.adapter.CustomerTypeAdapter;
import com.pelralia.coldchain.hiron.ui.activity.customer.presenter.CustomerTypePresenter;
import com.pelralia.coldchain.hiron.ui.activity.customer.view.CustomerTypesView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.MyClickListener;
import com.pelralia.coldchain.hiron.yili_en.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerTypesActivity extends BaseActivity<CustomerTypePresenter, CustomerTypesView> implements View.OnClickListener,CustomerTypesView {

    private EmptyView empty;

    private CustomerTypeAdapter adapter;

    public static final int CHOOSE_CUSTOMER_TYPES = 262;

    /**
     * list may be null to make the screen fetch the types itself; passing a list avoids a second
     * request when the caller already has one.
     */
    public static void show(Activity activity,CustomerType customerType, ArrayList<CustomerType> list){
        if (activity == null){
            return;
        }
        Intent intent = new Intent(activity, CustomerTypesActivity.class);
        intent.putExtra("type", customerType);
        intent.putExtra("typeList", list);
        activity.startActivityForResult(intent, CHOOSE_CUSTOMER_TYPES);
    }

    /**
     * Serves both directions: on the launch intent it yields the current type, on the result
     * intent the type the user picked, since both use the "type" key.
     */
    public static CustomerType getType(Intent intent) {
        if(intent == null)
            return null;
        return intent.getParcelableExtra("type");
    }

    public static ArrayList<CustomerType> getTypeList(Intent intent) {
        if(intent == null)
            return null;
        return intent.getParcelableArrayListExtra("typeList");
    }




    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        init();
    }

    @Override
    protected CustomerTypePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new CustomerTypePresenter();
    }

    private void initTitle(){
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getString(R.string.customer_type));
        title.setTextColor(getResources().getColor(R.color.black_44));
        ImageView close = (ImageView) findViewById(R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        close.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        close.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void init(){
        // The current type is passed to the adapter, which can use it to mark the matching row.
        adapter = new CustomerTypeAdapter(this,getType(getIntent()));
        adapter.setClickListener(new MyClickListener<CustomerType>() {
            @Override
            public void onMyItemClick(CustomerType bean) {
                Intent intent = new Intent();
                // The chosen type is sent back under the launch key "type", which getType reads on
                // the caller side.
                intent.putExtra("type", bean);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onMyItemLongClick(CustomerType bean) {

            }
        });

        RecyclerView rvMessage = (RecyclerView) findViewById(R.id.rv_message);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        rvMessage.setAdapter(adapter);

        empty = (EmptyView) findViewById(R.id.empty);
        empty.setVisibility(View.GONE);
        // Only a null list triggers a fetch; an empty list is treated as final and goes straight
        // to getCustomerTypes with an empty message, so the empty view shows without any request.
        ArrayList<CustomerType> list = getTypeList(getIntent());
        if (list == null) {
            search();
        } else {
            getCustomerTypes(list,"");
        }
    }

    private void search(){
        mPresenter.getCustomerTypes(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
                onBackPressed();
                break;
        }

    }


    @Override
    public void getCustomerTypes(List<CustomerType> list,String msg) {
        // Null and empty lists both end here; the hint is replaced only when the message is
        // non-empty, so an empty message keeps the layout's own hint.
        if (list == null || list.size() == 0) {
            if (!TextUtils.isEmpty(msg)) {
                empty.setHint(msg);
            }
            empty.setVisibility(View.VISIBLE);
            return;
        }
        // A non-empty list hides the empty view again and is handed to the adapter.
        empty.setVisibility(View.GONE);
        adapter.addData(list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_types;
    }

    @Override
    protected CustomerTypesView getView() {
        return this;
    }
}
