/*
 * Lets the user set quantities for an order's products while showing a running total, then passes
 * the selection on to AccessoriesActivity and returns the outcome to its caller. On start it reads
 * its extras and fills the list from one of three sources: a GoodOrder passed in, an order fetched
 * by ID through the presenter, or a product list fetched by client ID. The presenter answers
 * through onLoad or onOrderDetail, and both feed the same adapter. The adapter reports every total
 * change back to this screen, which refreshes the price label and the confirm button. When the
 * accessories step returns OK, the screen either just signals success for an existing order ID, or
 * builds a new GoodOrder and returns it.
 */
package com.pelralia.coldchain.hiron.ui.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.GoodOrder;
import com.pelralia.coldchain.hiron.data.bean.Goods;
import com.pelralia.coldchain.hiron.ui.activity.goods.adapter.GoodsAdapter;
import com.pelralia.coldchain.hiron.ui.activity.goods.adapter.PriceUtil;
import com.pelralia.coldchain.hiron.ui.activity.goods.presenter.GoodsChoosePresenter;
import com.pelralia.coldchain.hiron.ui.activity.goods.view.GoodsChooseView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.ToastUtil;
import com.pelralia.coldchain.hiron.widget.EmptyView;

import java.util.List;

/**
 * 选择商品界面
 */

public class GoodsChooseActivity extends BaseActivity<GoodsChoosePresenter, GoodsChooseView> implements GoodsChooseView, View.OnClickListener{

    /**
     * Request code for the AccessoriesActivity step; onActivityResult acts only on results
     * carrying this code.
     */
    public static final int GOODSCHOOSE=8;

    private String clientId;

    private RecyclerView recyclerView;

    private TextView tvPrice,tvConfirm;

    private GoodsAdapter goodsAdapter;

    /**
     * Total as an int in the unit PriceUtil formats; it comes from the adapter callback or from a
     * loaded order's stored total.
     */
    private int totalPrice=0;

    /**
     * When true, confirm needs at least one item with a quantity above zero; the order-ID path in
     * initData forces it to false.
     */
    private boolean replenishmentTag;//是否补货
    private GoodOrder goodOrder;
    private String orderID;

    private EmptyView empty;

    /**
     * Starts with no extras, so init reads null clientId, goodOrder and orderID and a false
     * replenishment flag, and initData falls through to getProductList.
     */
    public static void show(Activity act){
        if (act==null){
            return;
        }
        Intent intent=new Intent(act,GoodsChooseActivity.class);
        act.startActivity(intent);
    }

    /**
     * The extra keys here and in the overload below must match the keys that init reads back.
     */
    public static void showForResult(Activity act, boolean replenishmentTag, GoodOrder goodOrder,String orderID, int requestCode){
        if (act==null){
            return;
        }
        Intent intent=new Intent(act,GoodsChooseActivity.class);
        intent.putExtra("replenishment",replenishmentTag);
        intent.putExtra("goodOrder",goodOrder);
        intent.putExtra("orderID",orderID);
        act.startActivityForResult(intent,requestCode);
    }

    public static void showForResult(Activity act,String clientId, boolean replenishmentTag, GoodOrder goodOrder,String orderID, int requestCode){
        if (act==null){
            return;
        }
        Intent intent=new Intent(act,GoodsChooseActivity.class);
        intent.putExtra("clientId",clientId);
        intent.putExtra("replenishment",replenishmentTag);
        intent.putExtra("goodOrder",goodOrder);
        intent.putExtra("orderID",orderID);
        act.startActivityForResult(intent,requestCode);
    }

    /**
     * The empty view stays hidden until a load callback calls showEmpty, which decides from the
     * item count.
     */
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        init();
        empty=(EmptyView)findViewById(R.id.empty);
        empty.setVisibility(View.GONE);
    }

    private void initTitle(){
        TextView tvTitle=(TextView)findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.goods));
        tvTitle.setTextColor(getResources().getColor(R.color.black_44));
        ImageView back=(ImageView)findViewById(R.id.iv_close);
        back.setVisibility(View.VISIBLE);
        back.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        back.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void init(){
        clientId=getIntent().getStringExtra("clientId");
        replenishmentTag=getIntent().getBooleanExtra("replenishment",false);
        goodOrder=getIntent().getParcelableExtra("goodOrder");
        orderID=getIntent().getStringExtra("orderID");
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        tvPrice=(TextView) findViewById(R.id.tv_price);
        tvConfirm=(TextView)findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        goodsAdapter=new GoodsAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(goodsAdapter);
        // Each time the adapter reports a new total, the label and the confirm state are
        // recomputed from it.
        goodsAdapter.setOnTotalPricesListener(new GoodsAdapter.OnTotalPricesListener() {
            @Override
            public void onTotalPrices(int totalPrices) {
                totalPrice=totalPrices;
                tvPrice.setText(getString(R.string.unit_rp)+ PriceUtil.INSTANCE.format(totalPrice));
                setConfirmEnable();
            }
        });
        initData();
    }

    /**
     * Chooses the source in priority order: a passed order with items, then an order ID, then the
     * client's product list. Only the first path fills the list at once; the other two wait for a
     * presenter callback.
     */
    private void initData(){
        if (goodOrder!=null&&goodOrder.getProductItems()!=null){
            goodsAdapter.addData(goodOrder.getProductItems());
            totalPrice=goodOrder.getTotalPrice();
            tvPrice.setText(getString(R.string.unit_rp)+PriceUtil.INSTANCE.format(totalPrice));
            setConfirmEnable();
        }else if (orderID!=null){
            mPresenter.getOrderDetail(this,orderID);
            // Clearing the flag means that, when editing by order ID, confirm is not gated on
            // quantities in setConfirmEnable.
            replenishmentTag=false;
        }else {
            mPresenter.getProductList(this,clientId);
        }
    }

    /**
     * Counts the items whose orderNum is above zero. For example, with the replenishment flag set
     * and every quantity at 0, the count is 0 and confirm is disabled; with the flag off, confirm
     * is enabled even with no quantities.
     */
    private void setConfirmEnable(){
        int count=0;
        for (Goods g:goodsAdapter.getItemList()) {
            if (g.getOrderNum()>0){
                count++;
            }
        }
        tvConfirm.setEnabled(count!=0||!replenishmentTag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                onBackPressed();
                break;
            // Writes the current items and total back into the passed order before handing it on;
            // with no passed order, null is forwarded as is.
            case R.id.tv_confirm:
                if (goodOrder!=null){
                    goodOrder.setProductItems(goodsAdapter.getItemList());
                    goodOrder.setTotalPrice(totalPrice);
                }
                AccessoriesActivity.showForResult(this,replenishmentTag,goodOrder,orderID,GOODSCHOOSE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==GOODSCHOOSE&&resultCode==RESULT_OK){
            // Editing an existing order returns an empty OK intent; OrderDetailActivity reloads
            // the order from the server when it receives OK.
            if (orderID!=null){
                setResult(RESULT_OK,new Intent());
                finish();
            }else {
                // New-order path: it expects the accessories step to return remark and accessories
                // extras, and it packs them with the current items and total under the "GoodOrder"
                // key.
                String remark=data.getStringExtra("remark");
                String[] accessories=data.getStringArrayExtra("accessories");
                GoodOrder order=new GoodOrder();
                order.setRemark(remark);
                order.setAccessories(accessories);
                order.setProductItems(goodsAdapter.getItemList());
                order.setTotalPrice(totalPrice);
                Intent intent=new Intent();
                intent.putExtra("GoodOrder",order);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

    @Override
    protected GoodsChoosePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new GoodsChoosePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_choose;
    }

    @Override
    protected GoodsChooseView getView() {
        return this;
    }

    /**
     * setConfirmEnable is posted to the current thread's looper, so it runs after showEmpty below.
     * The quantity rule therefore has the final say over showEmpty's plain "items exist" rule.
     */
    @Override
    public void onLoad(List<Goods> list, String msg) {
        goodsAdapter.addData(list);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                setConfirmEnable();
            }
        });
        showEmpty(msg);
    }

    @Override
    public void onOrderDetail(GoodOrder goodOrder, String msg) {
        // Here showEmpty runs last, so the confirm state ends up depending only on whether the
        // adapter holds any items. A null order only shows the message as a toast.
        if (goodOrder!=null){
            this.goodOrder=goodOrder;
            goodsAdapter.addData(this.goodOrder.getProductItems());
            totalPrice=this.goodOrder.getTotalPrice();
            tvPrice.setText(getString(R.string.unit_rp)+ PriceUtil.INSTANCE.format(totalPrice));
            setConfirmEnable();
            showEmpty(msg);
        }else {
            ToastUtil.showToast(this,msg,Toast.LENGTH_SHORT);
        }
    }

    /**
     * A non-empty message replaces the empty view's hint. The empty view is shown only when the
     * adapter has no items, and confirm is enabled exactly when it has some.
     */
    private void showEmpty(String msg){
        if(!TextUtils.isEmpty(msg)) {
            empty.setHint(msg);
        }
        empty.setVisibility(goodsAdapter.getItemCount()>0 ? View.GONE : View.VISIBLE);
        tvConfirm.setEnabled(goodsAdapter.getItemCount()>0);
    }
}
