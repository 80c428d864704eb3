/*
 * Lets the user pick salesmen for a customer and hands the picked ids and names back to the
 * caller. A caller starts it through show with the current selection and a region, province and
 * city filter. The adapter is seeded with that selection, and RvLoadAndRefreshManager pages the
 * list in by asking SalesManPresenter, which answers through getSalesMan. Leaving by the back icon
 * or the system back key always returns the adapter's current ids and names with RESULT_OK.
 */
package com.pelralia.coldchain.hiron.ui.activity.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.data.bean.customer.SalesMan;
import com.pelralia.coldchain.hiron.ui.activity.customer.adapter.SaleManAdapter;
import com.pelralia.coldchain.hiron.ui.activity.customer.presenter.SalesManPresenter;
import com.pelralia.coldchain.hiron.ui.activity.customer.view.SalesManView;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RvLoadAndRefreshManager;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.yili_en.R;

import java.util.List;

public class CustomerSalsesManChooseActivity extends BaseActivity<SalesManPresenter, SalesManView> implements View.OnClickListener,SalesManView {

    private EmptyView empty;
    private RvLoadAndRefreshManager loadManager;

    private SaleManAdapter adapter;
    /**
     * Request code that comes back in the caller's onActivityResult; it differs from the 263 and
     * 262 used by the sibling pickers, so one caller can tell them apart.
     */
    public static final int CHOOSE_CUSTOMER_SALESMAN = 264;



    /**
     * salesids may be null when nothing is chosen yet; the region, province and city extras are
     * not used for the selection, only to filter each presenter request.
     */
    public static void show(Activity activity, @Nullable String salesids, String salesnames, String region,String provine,String city){
        if (activity == null){
            return;
        }
        Intent intent = new Intent(activity, CustomerSalsesManChooseActivity.class);
        intent.putExtra("salesids", salesids);
        intent.putExtra("salesnames", salesnames);
        intent.putExtra("region", region);
        intent.putExtra("province", provine);
        intent.putExtra("city", city);
        activity.startActivityForResult(intent, CHOOSE_CUSTOMER_SALESMAN);
    }

    /**
     * The result intent built in onBackPressed uses the same "salesids" and "salesnames" keys, so
     * a caller can read its result with these same getters.
     */
    public static String getSalesids(Intent intent){
        if (intent == null)
            return null;
        return intent.getStringExtra("salesids");
    }

    public static String getSalesnames(Intent intent){
        if (intent == null)
            return null;
        return intent.getStringExtra("salesnames");
    }

    public static String getRegion(Intent intent) {
        if (intent == null)
            return null;
        return intent.getStringExtra("region");
    }

    public static String getProvince(Intent intent) {
        if (intent == null)
            return null;
        return intent.getStringExtra("province");
    }

    public static String getCity(Intent intent) {
        if (intent == null)
            return null;
        return intent.getStringExtra("city");
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        init();
    }

    private void initTitle(){
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getString(R.string.customer_salesman));
        title.setTextColor(getResources().getColor(R.color.black_44));
        ImageView close = (ImageView) findViewById(R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        close.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        close.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void init(){
        Log.e("1123123",""+getSalesnames(getIntent()));
        // The adapter gets the caller's current ids and names, so rows already chosen start out
        // marked and getNowIds/getNowNames later report the edited selection.
        adapter=new SaleManAdapter(this,getSalesids(getIntent()),getSalesnames(getIntent()));
        adapter.setAniTag(false);

        SwipeRefreshLayout srlLayout = (SwipeRefreshLayout) findViewById(R.id.srl_layout);
        RecyclerView rvMessage = (RecyclerView) findViewById(R.id.rv_message);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        rvMessage.setAdapter(adapter);

        // Both callbacks re-read the filter from the launch intent on each call; the final flag
        // tells the presenter whether this is a fresh first page (true) or the next page (false).
        loadManager = new RvLoadAndRefreshManager(srlLayout, rvMessage) {
            @Override
            public void onLoadMore() {
                mPresenter.getSalesmanList(CustomerSalsesManChooseActivity.this, getRegion(getIntent()),getProvince(getIntent()),getCity(getIntent()),false);
            }

            @Override
            public void onFresh() {
                mPresenter.getSalesmanList(CustomerSalsesManChooseActivity.this, getRegion(getIntent()),getProvince(getIntent()),getCity(getIntent()),true);
            }
        };
        empty = (EmptyView) findViewById(R.id.empty);
        empty.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the list reloads from the first page each time the screen
        // becomes visible again; loadManager must already exist, which init ensures.
        loadManager.startAutoRefresh();
    }

    @Override
    protected SalesManPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new SalesManPresenter();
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
    public void onBackPressed() {
        // No cancel path: any way out of the screen reports RESULT_OK with the adapter's
        // selection, even if nothing was changed.
        Intent intent = new Intent();
            intent.putExtra("salesids", adapter.getNowIds());
            intent.putExtra("salesnames", adapter.getNowNames());
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void getSalesMan( List<SalesMan> list,boolean isIsFresh, String msg) {
        // The flag routes the page either to finishRefresh for a first-page reply or to
        // finishLoadMore for a following page, matching the flag sent in onFresh/onLoadMore.
        if (isIsFresh)
            loadManager.finishRefresh(list);
        else
            loadManager.finishLoadMore(list);
        showEmpty(msg);
    }

    private void showEmpty(String msg){
        if (!TextUtils.isEmpty(msg)) {
            empty.setHint(msg);
        }
        // Goes by the manager's total count, not by this page, so an empty later page keeps the
        // list shown; the view appears only when nothing at all is listed, e.g. a refresh
        // returning 0 items.
        empty.setVisibility(loadManager.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_salses_man_choose;
    }

    @Override
    protected SalesManView getView() {
        return this;
    }
}
