/*
 * Shows customer, outlet, delivery-policy and photo details for the device on
 * DeviceDetailActivity. initView first fills the rows from the activity's cached ClientInfo,
 * OutletsInfo, DeviceInfo and image list. After that, sticky messages of those types on the device
 * event bus are routed by runtime type to the matching show method. The subscription lasts from
 * initView until onDestroyView. Photos open full screen when tapped, and the outlet phone row
 * opens the dialer.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.state;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.device.ClientInfo;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceInfo;
import com.pelralia.coldchain.hiron.data.bean.device.OutletsInfo;
import com.pelralia.coldchain.hiron.event.EventBusFactory;
import com.pelralia.coldchain.hiron.event.MessageEvent;
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhotoActivity;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.adapter.viewpager.DeviceDataAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.util.TextUtil;
import com.pelralia.coldchain.hiron.widget.ItemPhotoView;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.yili_en.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户信息
 */

public class ClientInfoFragment extends BaseFragment {

    private ItemPhotoView photoView;

    public static ClientInfoFragment newInstance() {
        return new ClientInfoFragment();
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // photoView must exist before images can be shown from the activity or a sticky event
        photoView = (ItemPhotoView) view.findViewById(R.id.photo_view);
        photoView.setEnable(false);
        photoView.setPhotoClickListener(new ItemPhotoView.PhotoClickListener() {
            @Override
            public void onClick(ArrayList<Photo> photos, int position) {
                // A null list is ignored, so no viewer is launched.
                if (photos != null) {
                    BigPhotoActivity.show(getActivity(), photos, false, position);
                }
            }
        });
        // Registration comes after photoView is assigned because a sticky List event delivered
        // during registration calls showImage, which writes to photoView.
        EventBusFactory.getDeviceBus().register(this);
        // The cast requires a DeviceDetailActivity host; without one, only bus events fill the
        // rows.
        DeviceDetailActivity parent = (DeviceDetailActivity) getActivity();
        if (parent != null) {
            showImage(parent.getImagesData());
            showClient(parent.getClientInfo());
            showOutlets(parent.getOutletsInfo());
            showDeviceInfo(parent.getDeviceInfo());
        }
        // For sales-person users the outlet address and phone rows are hidden, which also makes
        // the dial listener unreachable.
        if (DeviceDataAdapter.isSalesPerson) {
            getView().findViewById(R.id.mit_outlets_address).setVisibility(View.GONE);
            getView().findViewById(R.id.mit_outlets_phone).setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return com.pelralia.coldchain.hiron.R.layout.fragment_client_info;
    }

    @Override
    protected BasePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected BaseView getMyView() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MessageEvent event){
        // The message type is checked in this order. Any List is taken as the list of image file
        // names, and messages of other types are ignored.
        if (event != null && event.getMessage() != null) {
            if(event.getMessage() instanceof ClientInfo) {
                showClient((ClientInfo) event.getMessage());
            } else if(event.getMessage() instanceof OutletsInfo) {
                showOutlets((OutletsInfo) event.getMessage());
            } else if(event.getMessage() instanceof DeviceInfo) {
                showDeviceInfo((DeviceInfo) event.getMessage());
            }  else if(event.getMessage() instanceof List) {
                showImage((List<String>) event.getMessage());
            }
        }
    }

    @Override
    public void onDestroyView() {
        EventBusFactory.getDeviceBus().unregister(this);
        super.onDestroyView();
    }

    /**
     * Turns file names into Photo objects and skips entries that TextUtil.isNull rejects. Each
     * name is prefixed with the upload base URL, so "a.jpg" gets the name a.jpg and a path ending
     * in /UploadedFile/a.jpg. A null list leaves the view untouched; an empty list passes an empty
     * photo list to the view.
     */
    private void showImage(List<String> list) {
        if(list != null) {
            List<Photo> photoList = new ArrayList<>();
            for (String url : list) {
                 if (!TextUtil.isNull(url)) {
                    Photo photo = new Photo();
                    photo.setName(url);
                    photo.setPhotoPath("http://photos.example/UploadedFile/" + url);
                    photoList.add(photo);
                 }
            }
            photoView.setPhotos(photoList);
        }
    }

    private void showClient(ClientInfo client) {
        View view = getView();
        // Nothing is filled when there is no view yet or no customer info.
        if (view == null || client == null) return;
        ((MessageTextItem)view.findViewById(com.pelralia.coldchain.hiron.R.id.mit_client)).setValue(client.getName());
        ((MessageTextItem)view.findViewById(R.id.mit_address)).setValue(client.getClientAddress());
        ((MessageTextItem)view.findViewById(com.pelralia.coldchain.hiron.R.id.mit_contacts)).setValue(client.getContractPerson());
        ((MessageTextItem)view.findViewById(com.pelralia.coldchain.hiron.R.id.mit_phone)).setValue(client.getPhone());
        ((MessageTextItem)view.findViewById(com.pelralia.coldchain.hiron.R.id.lastPollTimeMti)).setValue(client.getLastInspectionTime());
        ((MessageTextItem)view.findViewById(com.pelralia.coldchain.hiron.R.id.lastPollPersonMti)).setValue(client.getLastInspectionPerson());
    }

    /**
     * The parameter holds outlet info; it is final so the dial listener can read the phone number
     * when the row is tapped.
     */
    private void showOutlets(final OutletsInfo client) {
        View view = getView();
        if (view == null || client == null) return;
        ((MessageTextItem)view.findViewById(R.id.mit_outlets_name)).setValue(client.getOutletsName());
        ((MessageTextItem)view.findViewById(R.id.mit_outlets_category)).setValue(CommonUtil.decodeOutletsType(getActivity(), client.getOutletsType()));
        ((MessageTextItem)view.findViewById(R.id.mit_outlets_address)).setValue(client.getOutletsAddress());
        ((MessageTextItem)view.findViewById(com.pelralia.coldchain.hiron.R.id.mit_outlets_contacts)).setValue(client.getOutletsContractPerson());
        ((MessageTextItem)view.findViewById(R.id.mit_outlets_phone)).setValue(client.getOutletsPhone());
        ((MessageTextItem)view.findViewById(R.id.mit_outlets_phone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + client.getOutletsPhone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        });
        // When CommonUtil.isIDN() is true, the three channel rows are hidden and left unfilled;
        // otherwise they show channel levels one to three.
        if (CommonUtil.isIDN()) {
            view.findViewById(com.pelralia.coldchain.hiron.R.id.mit_first_level_channel).setVisibility(View.GONE);
            view.findViewById(com.pelralia.coldchain.hiron.R.id.mit_second_level_channel).setVisibility(View.GONE);
            view.findViewById(com.pelralia.coldchain.hiron.R.id.mit_third_level_channel).setVisibility(View.GONE);
        } else {
            ((MessageTextItem)view.findViewById(com.pelralia.coldchain.hiron.R.id.mit_first_level_channel)).setValue(client.getFirstChannelInformation());
            ((MessageTextItem)view.findViewById(com.pelralia.coldchain.hiron.R.id.mit_second_level_channel)).setValue(client.getSecondChannelInformation());
            ((MessageTextItem)view.findViewById(com.pelralia.coldchain.hiron.R.id.mit_third_level_channel)).setValue(client.getThirdChannelInformation());
        }
    }

    private void showDeviceInfo(DeviceInfo client) {
        View view = getView();
        if (view == null || client == null) return;
        // showPolicy must run first because it writes the description that the next line reads
        // back from the same DeviceInfo.
        showPolicy(client);
        String policyDeliveryDescription = client.getTerminalDeliveryPolicyDescription();
        String policyRefundDescription = client.getRefundPolicy();
        ((MessageTextItem)view.findViewById(com.pelralia.coldchain.hiron.R.id.mit_terminal_policy)).setValue("".equals(policyDeliveryDescription)?"":policyDeliveryDescription);
    }

    /**
     * Maps policy code "1", "2" or "3" to a formatted string resource. Code 1 fills in the refund
     * amount and refund years, code 2 the deposit amount, and code 3 uses fixed text. Any other
     * code leaves the existing description unchanged. The result is stored on the DeviceInfo
     * passed in, so any other holder of that object sees it too.
     */
    private void showPolicy(DeviceInfo client) {
        if (client.getTerminalDeliveryPolicy().equals("1")) {
            String policyType1String = String.format(getResources().getString(com.pelralia.coldchain.hiron.R.string.terminal_delivery_policy_1_info),
                    client.getRmbRefund(), client.getYearRefund());
            client.setTerminalDeliveryPolicyDescription(policyType1String);
        } else if (client.getTerminalDeliveryPolicy().equals("2")) {
            String policyType2String = String.format(getResources().getString(com.pelralia.coldchain.hiron.R.string.terminal_delivery_policy_2_info),
                    client.getRmbDeposit());
            client.setTerminalDeliveryPolicyDescription(policyType2String);
        } else if (client.getTerminalDeliveryPolicy().equals("3")) {
            client.setTerminalDeliveryPolicyDescription(getResources().getString(com.pelralia.coldchain.hiron.R.string.terminal_delivery_policy_3_info));
        }
    }
}
