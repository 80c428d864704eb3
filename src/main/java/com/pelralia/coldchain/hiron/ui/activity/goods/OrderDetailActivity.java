/*
 * Shows one order fetched by ID and offers revoke, edit and lock/unlock actions, each gated by
 * permission flags held in UserInfoSp. init binds the views and requests the detail. onOrderDetail
 * fills the fields and derives the state label and the visible buttons from orderStatus. A status
 * change goes through the presenter's changeOrderStatus and, on success, the detail is fetched
 * again. Edit opens GoodsChooseActivity for this order ID and reloads the detail when it comes
 * back with OK.
 */
package com.pelralia.coldchain.hiron.ui.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.data.bean.GoodOrder;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.goods.adapter.OrderDetailGoodsAdapter;
import com.pelralia.coldchain.hiron.ui.activity.goods.adapter.PriceUtil;
import com.pelralia.coldchain.hiron.ui.activity.goods.presenter.OrderDetailPresenter;
import com.pelralia.coldchain.hiron.ui.activity.goods.view.OrderDetailView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.DateUtil;
import com.pelralia.coldchain.hiron.util.ToastUtil;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.widget.RemarkView;
import com.pelralia.coldchain.hiron.yili_en.R;

import java.util.Date;

/**
 * 订单详情界面（锁定订单或者解锁订单 未锁定的时候修改或者撤销）
 */

public class OrderDetailActivity extends BaseActivity<OrderDetailPresenter,OrderDetailView> implements OrderDetailView, View.OnClickListener{

    /**
     * Request code for the edit flow; onActivityResult reloads only for this code with an OK
     * result.
     */
    public static int EDIT_ORDER=2201;

    private MessageTextItem clientName,outletsName,outletsContractPerson,outletsPhone,outletsAddress,orderState,orderTime,orderPrice;

    private TextView tvChexiao,tvEdit,tvLockOrNo;

    private LinearLayout linButton;

    private RecyclerView recyclerView;

    private OrderDetailGoodsAdapter adapter;

    private RemarkView rkAccessories,rkRemark;

    /**
     * Taken from the "id" extra and passed to every presenter call on this screen.
     */
    private String OrderID;

    /**
     * Last order loaded; it stays null until onOrderDetail receives a non-null order, and the lock
     * toggle reads its status.
     */
    private GoodOrder goodOrder;



    /**
     * The "id" key must match the one init reads.
     */
    public static void show(Context context,String OrderID){
        if (context==null){
            return;
        }
        Intent intent=new Intent(context,OrderDetailActivity.class);
        intent.putExtra("id",OrderID);
        context.startActivity(intent);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        init();
    }

    private void init() {
        OrderID=getIntent().getStringExtra("id");
        clientName=(MessageTextItem)findViewById(R.id.mit_client_name);
        outletsName=(MessageTextItem)findViewById(R.id.mit_outlets_name);
        outletsContractPerson=(MessageTextItem)findViewById(R.id.mit_outlets_contract_person);
        outletsPhone=(MessageTextItem)findViewById(R.id.mit_outlets_phone);
        outletsAddress=(MessageTextItem)findViewById(R.id.mit_outlets_address);
        orderState=(MessageTextItem)findViewById(R.id.mit_order_state);
        orderTime=(MessageTextItem)findViewById(R.id.mit_order_time);
        orderPrice=(MessageTextItem)findViewById(R.id.mit_order_price);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        rkAccessories=(RemarkView)findViewById(R.id.rk_accessories);
        rkRemark=(RemarkView)findViewById(R.id.rk_remark);
        tvChexiao=(TextView) findViewById(R.id.tv_chexiao);
        tvEdit=(TextView) findViewById(R.id.tv_edit);
        tvLockOrNo=(TextView) findViewById(R.id.tv_lock_unlock);
        linButton=(LinearLayout)findViewById(R.id.lin_button);
        tvChexiao.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvLockOrNo.setOnClickListener(this);
        // Turns off the list's own nested scrolling and focus, so its rows move with the rest of
        // the page instead of scrolling separately.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new OrderDetailGoodsAdapter(this);
        recyclerView.setAdapter(adapter);

        // Both remark views only display data here; the hints cover orders that carry no
        // accessories or remark.
        rkAccessories.setEnable(false);
        rkRemark.setEnable(false);
        rkAccessories.setHint(R.string.no_accessories_now);
        rkAccessories.setHeader(R.string.accessories_sale);
        rkRemark.setHint(R.string.no_remark_now);

        // The result arrives asynchronously in onOrderDetail.
        mPresenter.getOrderDetail(this,OrderID);
    }

    private void initTitle(){
        TextView tvTitle=(TextView)findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.order_detail));
        tvTitle.setTextColor(getResources().getColor(R.color.black_44));
        ImageView back=(ImageView)findViewById(R.id.iv_close);
        back.setVisibility(View.VISIBLE);
        back.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        back.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected OrderDetailPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new OrderDetailPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_chexiao:
                // Status 2 is the value onOrderDetail shows as canceled, and it hides every
                // action.
                mPresenter.changeOrderStatus(this,OrderID,2);
                break;
            case R.id.tv_edit:
                // Passes no order and a false replenishment flag, so GoodsChooseActivity loads the
                // order by ID and returns only a bare OK.
                GoodsChooseActivity.showForResult(this,false,null,OrderID,EDIT_ORDER);
                break;
            case R.id.tv_lock_unlock:
                // Flips 0 to 1 and 1 to 0; any other status sends no request. It reads goodOrder,
                // which only a successful detail load sets.
                if (goodOrder.getOrderStatus()==0){
                    mPresenter.changeOrderStatus(this,OrderID,1);
                }else if (goodOrder.getOrderStatus()==1){
                    mPresenter.changeOrderStatus(this,OrderID,0);
                }
                break;
        }
    }

    @Override
    public void onOrderDetail(GoodOrder goodOrder, String msg) {
        if (goodOrder!=null){
            this.goodOrder=goodOrder;
            clientName.setValue(goodOrder.getClientName());
            outletsName.setValue(goodOrder.getOutletsName());
            outletsContractPerson.setValue(goodOrder.getOutletsContractPerson());
            outletsPhone.setValue(goodOrder.getOutletsPhone());
            outletsAddress.setValue(goodOrder.getOutletsAddress());
            orderPrice.setValue(getString(R.string.unit_rp)+PriceUtil.INSTANCE.format(goodOrder.getTotalPrice()));
            orderTime.setValue(DateUtil.toString(new Date(goodOrder.getOrderTime()),DateUtil.yMdHm));
            String state="";
            // Maps the status to a label and a set of buttons: 0 shows the unlocked label, 1 the
            // locked label and 2 the canceled label.
            switch (goodOrder.getOrderStatus()){
                case 0:
                    state=getString(R.string.order_lock_no);
                    tvLockOrNo.setText(R.string.lock);
                    // The button bar appears if any one of the three permissions is granted, and
                    // each button then follows its own flag. For example, with only the lock
                    // permission, the bar shows just the lock button.
                    if (UserInfoSp.getInstance().getApporderlock()||UserInfoSp.getInstance().getApporderrevocation()||UserInfoSp.getInstance().getApporderupdate()){
                        linButton.setVisibility(View.VISIBLE);
                        tvLockOrNo.setVisibility(UserInfoSp.getInstance().getApporderlock()? View.VISIBLE : View.GONE);
                        tvEdit.setVisibility(UserInfoSp.getInstance().getApporderupdate()? View.VISIBLE :View.GONE );
                        tvChexiao.setVisibility(UserInfoSp.getInstance().getApporderrevocation()? View.VISIBLE : View.GONE);
                    }else {
                        linButton.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    state=getString(R.string.order_lock_yes);
                    // Once locked, only the lock permission matters: edit and revoke are hidden
                    // and the toggle's text becomes unlock.
                    if (UserInfoSp.getInstance().getApporderlock()){
                        linButton.setVisibility(View.VISIBLE);
                        tvEdit.setVisibility(View.GONE);
                        tvChexiao.setVisibility(View.GONE);
                        tvLockOrNo.setText(R.string.unlocked);
                    }else {
                        linButton.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    state=getString(R.string.order_cancel);
                    linButton.setVisibility(View.GONE);
                    break;
            }
            orderState.setValue(state);
            rkRemark.setRemark(goodOrder.getRemark());
            // Joins the accessories with commas and adds no separator before the first; for
            // example "a" and "b" become "a,b". A null array gives an empty string.
            StringBuilder accessories=new StringBuilder();
            if (goodOrder.getAccessories()!=null){
                for (String string:goodOrder.getAccessories()){
                    if (accessories.length()==0){
                        accessories.append(string);
                    }else {
                        accessories.append(","+string);
                    }
                }
            }
            rkAccessories.setRemark(accessories.toString());
            adapter.addData(goodOrder.getProductItems());
        }else {
            ToastUtil.showToast(this,msg,Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful edit, the detail is fetched again so the items and total shown match
        // the server.
        if (requestCode==EDIT_ORDER&&resultCode==RESULT_OK){
            mPresenter.getOrderDetail(this,OrderID);
        }
    }

    @Override
    public void onChangeOrderStatus(boolean success, int type, String msg) {
        if (success){
            mPresenter.getOrderDetail(this,OrderID);
        }else {
            if (msg!=null){
                ToastUtil.showToast(this,msg,Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected OrderDetailView getView() {
        return this;
    }
}
