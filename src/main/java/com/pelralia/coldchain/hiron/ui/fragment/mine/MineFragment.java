package com.pelralia.coldchain.hiron.ui.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.MessageIsRead;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.account.LoginActivity;
import com.pelralia.coldchain.hiron.ui.activity.admin.AdminListActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.activity.customer.CustomerListActivity;
import com.pelralia.coldchain.hiron.ui.activity.goods.OrderManageActivity;
import com.pelralia.coldchain.hiron.ui.activity.mine.AboutActivity;
import com.pelralia.coldchain.hiron.ui.activity.mine.FeedBackActivity;
import com.pelralia.coldchain.hiron.ui.activity.mine.LocalPollingActivity;
import com.pelralia.coldchain.hiron.ui.activity.mine.MessageActivity;
import com.pelralia.coldchain.hiron.ui.activity.mine.UpdatePasswordActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.util.TextUtil;
import com.pelralia.coldchain.hiron.util.ViewAnimationUtil;
import com.pelralia.coldchain.hiron.widget.MessageBadgeTextItem;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.widget.dialog.CustomAlertDialog;

/**
 * 我的界面
 */
public class MineFragment extends BaseFragment<MinePresenter,MineView> implements View.OnClickListener,MineView {

    /**
     * 消息盒子
     */
    private MessageBadgeTextItem mMessage;
    private View line1, line2, localPollingLine;
    private MessageTextItem localPollingTv;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view,Bundle savedInstanceState) {
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        localPollingLine = view.findViewById(R.id.localPollingLine);
        localPollingTv = (MessageTextItem) view.findViewById(R.id.localPollingTv);
        localPollingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalPollingActivity.show(getActivity());
            }
        });
        //退出登录
        view.findViewById(R.id.tv_login_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAnimationUtil.clickAnim(v,null);
                if(getActivity()!=null){
                    CustomAlertDialog dialog = new CustomAlertDialog(getActivity(),
                            getResources().getString(R.string.dialog_login_out_title),
                            1,
                            new CustomAlertDialog.OnDialogButtonClickListener() {

                                @Override
                                public void onDialogButtonClick(int requestCode, boolean isPositive) {
                                    if (!isPositive) {
                                        return;
                                    }
                                    //清除用户信息
                                    UserInfoSp.getInstance().clearUserInfo();
                                    Log.e("123",UserInfoSp.getInstance().getAfterSalesSubmit()+"?");
                                    //清除activity栈
                                    MyApp.getInstance().removeAllActivity();
                                    LoginActivity.show(getContext());
                                }
                            });
                    dialog.show();
                }
            }
        });
        //显示名字
        ((TextView)view.findViewById(R.id.tv_name)).setText(TextUtil.notNull(UserInfoSp.getInstance().getUsername()));
        ((TextView)view.findViewById(R.id.tv_company)).setText(TextUtil.notNull(UserInfoSp.getInstance().getCompany()));
        if (!UserInfoSp.getInstance().getAddAccount()){
            ((MessageTextItem) view.findViewById(R.id.account_manage)).setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }
        if (!UserInfoSp.getInstance().getAddClient()){
            ((MessageTextItem) view.findViewById(R.id.customer_manage)).setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
        view.findViewById(R.id.account_manage).setOnClickListener(this);
        view.findViewById(R.id.customer_manage).setOnClickListener(this);
        view.findViewById(R.id.order_manage).setOnClickListener(this);
        mMessage = (MessageBadgeTextItem) view.findViewById(R.id.mit_message);
        mMessage.setOnClickListener(this);
        ((MessageTextItem)view.findViewById(R.id.mit_feed_back)).setOnClickListener(this);
        ((MessageTextItem)view.findViewById(R.id.mit_change_pwd)).setOnClickListener(this);
        ((MessageTextItem)view.findViewById(R.id.mit_about)).setOnClickListener(this);
        ((MessageTextItem)view.findViewById(R.id.mit_warehouse)).setOnClickListener(this);
        if (!UserInfoSp.getInstance().getOrderManager()){
            view.findViewById(R.id.order_manage).setVisibility(View.GONE);
            view.findViewById(R.id.line2).setVisibility(View.GONE);
        }

        getMsgHint();
    }

    private void getMsgHint() {
        mPresenter.hasMsg((BaseActivity) getActivity());
    }

    @Override
    protected MinePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new MinePresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.account_manage://账户管理
                AdminListActivity.show(getActivity());
                break;
            case R.id.customer_manage://客户管理
                CustomerListActivity.show(getActivity());
                break;
            case R.id.mit_message://消息盒子
                mMessage.showHint(false);
                if(getActivity() instanceof HomeActivity){
                    ((HomeActivity)getActivity()).showMsgBage(false);
                }
                MessageActivity.show(getActivity());
                break;
            case R.id.mit_feed_back://意见反馈
                FeedBackActivity.show(getActivity());
                break;
            case R.id.mit_change_pwd://修改密码
                UpdatePasswordActivity.show(getActivity());
                break;
            case R.id.mit_about://关于
                AboutActivity.show(getActivity());
                break;
            case R.id.order_manage:
                OrderManageActivity.show(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void msgHint(MessageIsRead messageIsRead, String message) {
        if(messageIsRead==null&& !TextUtils.isEmpty(message)){
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }else if(messageIsRead!=null){
            mMessage.showHint(messageIsRead.isUnread());
            if(getActivity() instanceof HomeActivity){
                ((HomeActivity)getActivity()).showMsgBage(messageIsRead.isUnread());
            }
        }
    }

    @Override
    protected MineView getMyView() {
        return this;
    }

}
