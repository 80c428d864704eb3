/*
 * Shows a device's basic asset details (brand, model, numbers, asset properties, use status,
 * terminal serial and location) in a tab of DeviceDetailActivity. Data arrives two ways: initView
 * reads the activity's current DeviceInfo, and a sticky subscription on the device event bus
 * delivers DeviceInfo messages. Both paths go through showDeviceInfo, which fills the rows and
 * wires a touch handler on the location row's icon. The subscription starts in initView and ends
 * in onDestroyView. Tapping the icon opens a MapDialog when isLocationValid accepts the data, and
 * shows a toast otherwise.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.state;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceInfo;
import com.pelralia.coldchain.hiron.event.EventBusFactory;
import com.pelralia.coldchain.hiron.event.MessageEvent;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.adapter.viewpager.DeviceDataAdapter;
import com.pelralia.coldchain.hiron.ui.adapter.viewpager.DeviceDetailAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.util.TextUtil;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.widget.dialog.MapDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基本资料
 */

public class BasicInfoFragment extends BaseFragment {

    public static BasicInfoFragment newInstance() {
        return new BasicInfoFragment();
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Because the subscription is sticky, the last DeviceInfo already posted on the device bus
        // is delivered on registration, in addition to the activity's copy read next.
        EventBusFactory.getDeviceBus().register(this);
        // The cast requires the host to be a DeviceDetailActivity; with no activity the initial
        // fill is skipped and only bus events fill the rows.
        DeviceDetailActivity parent = (DeviceDetailActivity) getActivity();
        if (parent != null) {
            showDeviceInfo(parent.getDeviceInfo());
        }
        // General devices show the location address row and hide the GPRS vendor code row; all
        // other devices show the reverse.
        if (DeviceDetailAdapter.isGeneral(getArguments())) {
            view.findViewById(R.id.mit_gprs_vendor_code).setVisibility(View.GONE);
            view.findViewById(R.id.mit_location_address).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.mit_gprs_vendor_code).setVisibility(View.VISIBLE);
            view.findViewById(R.id.mit_location_address).setVisibility(View.GONE);
        }
        // Applied after the branch so a sales-person user never sees the location address,
        // whatever the device type.
        if (DeviceDataAdapter.isSalesPerson) {
            view.findViewById(R.id.mit_location_address).setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_basic_info;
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
        // Messages of any other type posted on the same bus are ignored.
        if (event!=null && event.getMessage()!=null && event.getMessage() instanceof DeviceInfo) {
            showDeviceInfo((DeviceInfo)event.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        EventBusFactory.getDeviceBus().unregister(this);
        super.onDestroyView();
    }

    private void showDeviceInfo(final DeviceInfo message) {
        final View view = getView();
        // Nothing is filled when there is no view yet or no info to show.
        if (view == null || message==null) return;
        ((MessageTextItem)view.findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.mit_brand)).setValue(message.getBrand());
        ((MessageTextItem)view.findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.mit_freezer_mode)).setValue(message.getFreezerModel());
        ((MessageTextItem)view.findViewById(R.id.mit_product_name)).setValue(message.getAssetsClass());
        ((MessageTextItem)view.findViewById(R.id.mit_product_code)).setValue(message.getDeviceNumber());
        ((MessageTextItem)view.findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.mit_asset_number)).setValue(message.getAssetNumber());
        ((MessageTextItem)view.findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.mit_chip_number)).setValue(message.getChipNumber());
        ((MessageTextItem)view.findViewById(R.id.mit_asset_attributes)).setValue(message.getAssetProperties());
        ((MessageTextItem)view.findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.mit_delivery_years)).setValue(message.getPutOnYear());
        ((MessageTextItem)view.findViewById(R.id.mit_status_of_use)).setValue(message.getUseStatus());
        ((MessageTextItem)view.findViewById(R.id.mit_gprs_vendor_code)).setValue(message.getTerminalSN());
        ((MessageTextItem)view.findViewById(R.id.mit_location_address)).setValue(message.getLocationAddress());
        // The navigation icon is placed on the left of the address text so the touch handler below
        // can detect taps on it.
        final TextView value = ((MessageTextItem)view.findViewById(R.id.mit_location_address)).getValueView();
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_navigation_small);
        value.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // A view holds one touch listener, so each call replaces the previous one, and the dialog
        // always uses the message from the latest call.
        value.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // getCompoundDrawables returns left, top, right and bottom in that order, so
                    // index 0 is the navigation icon.
                    Drawable[] leftDrawables = value.getCompoundDrawables();
                    if (leftDrawables[0] == null) {
                        return false;
                    }
                    // Only a press whose x lies within the icon's width counts. For example, with
                    // a 40px icon a touch at x=25 is handled here, while one at x=60 falls through
                    // to return false so the text view handles it normally.
                    if (event.getX() < leftDrawables[0].getBounds().width()) {
                        if (!isLocationValid(message)) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.device_location_failed), Toast.LENGTH_SHORT).show();
                            // Returning true consumes the press, so the rest of the gesture does
                            // not reach the text view.
                            return true;
                        }
                        MapDialog dialog = new MapDialog(getActivity(), message.getLatitude(), message.getLongitude(),
                                message.getLocationAddress());
                        dialog.show();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Requires non-null info, nonzero latitude and longitude, and an address that TextUtil.isNull
     * does not reject. A coordinate of exactly 0 therefore counts as having no location.
     */
    public boolean isLocationValid(DeviceInfo freezerInfo) {
        if (freezerInfo!=null &&
                freezerInfo.getLatitude()!=0 &&
                freezerInfo.getLongitude()!=0 &&
                !TextUtil.isNull(freezerInfo.getLocationAddress())) {
            return true;
        } else {
            return false;
        }
    }
}
