/*
 * Supplies the tabs of a device detail ViewPager for either a general device (basic and client
 * info) or an intelligent one (five tabs). The isGeneral flag given to the constructor selects one
 * of two fixed code arrays, getItem turns a code into a fragment, and every fragment receives the
 * same arguments Bundle carrying that flag. Two static helpers read values back out of a Bundle.
 */
package com.pelralia.coldchain.hiron.ui.adapter.viewpager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.ui.fragment.device.state.BasicInfoFragment;
import com.pelralia.coldchain.hiron.ui.fragment.device.state.ClientInfoFragment;
import com.pelralia.coldchain.hiron.ui.fragment.device.state.DeviceStateFragment;
import com.pelralia.coldchain.hiron.ui.fragment.device.state.LocationFragment;
import com.pelralia.coldchain.hiron.ui.fragment.device.state.LocationGoogleMapFragment;
import com.pelralia.coldchain.hiron.ui.fragment.device.state.TemperatureFragment;

public class DeviceDetailAdapter extends FragmentPagerAdapter {

    private Bundle bundle;
    private Context mContext;
    /**
     * Codes for intelligent devices in tab order: 0 basic info, 1 device state, 2 client info, 3
     * temperature, 4 location.
     */
    private static final int[] intelligentType = new int[]{0, 1, 2, 3, 4};
    /**
     * General devices show only basic info (0) and client info (2).
     */
    private  static final int[] generalType = new int[]{0, 2};
    private boolean isGeneral;

    public DeviceDetailAdapter(Context context, FragmentManager fm, boolean isGeneral) {
        super(fm);
        this.isGeneral = isGeneral;
        mContext = context;
        // One Bundle is created here and handed to every fragment from getItem, so all pages share
        // this same instance.
        bundle = new Bundle();
        bundle.putBoolean("isGeneral", this.isGeneral);
    }

    /**
     * Returns null for a null Bundle; the "assetNumber" key is never written by this adapter, so
     * the Bundle must come from elsewhere.
     */
    public static String getAssetNumber(Bundle savedInstanceState) {
        if (savedInstanceState == null)
            return null;
        return savedInstanceState.getString("assetNumber");
    }

    /**
     * Reads the "isGeneral" key that the constructor writes; a null Bundle counts as an
     * intelligent device (false).
     */
    public static boolean isGeneral(Bundle savedInstanceState) {
        if (savedInstanceState == null)
            return false;
        return savedInstanceState.getBoolean("isGeneral");
    }

    @Override
    public Fragment getItem(int position) {
        // The flag picks the array; for example, a general device at position 1 maps to code 2 and
        // so to ClientInfoFragment.
        Fragment fragment = getFragment(isGeneral ? generalType[position] : intelligentType[position]);
        fragment.setArguments(bundle);
        return fragment;
    }

    private Fragment getFragment(int pageType) {
        switch (pageType) {
            case 0:
                return BasicInfoFragment.newInstance();
            case 1:
                return DeviceStateFragment.newInstance();
            case 3:
                return TemperatureFragment.newInstance();
            case 4:
                // Language type 1 gives LocationFragment and type 2 gives
                // LocationGoogleMapFragment; any other value breaks out to the client info
                // fragment below.
                if (MyApp.getInstance().getLanguageType() == 1)
                    return LocationFragment.newInstance();
                if (MyApp.getInstance().getLanguageType() == 2)
                    return LocationGoogleMapFragment.newInstance();
                break;
        }
        // Reached for code 2 and for any code without its own return, including code 4 under an
        // unmatched language type.
        return ClientInfoFragment.newInstance();
    }


    @Override
    public int getCount() {
        return isGeneral ? generalType.length : intelligentType.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (isGeneral) {
            switch (generalType[position]) {
                case 0:
                    return mContext.getResources().getString(R.string.basic_info);
                case 2:
                    return mContext.getResources().getString(R.string.client_info);
            }
        }
        else {
            switch (intelligentType[position]) {
                case 0:
                    return mContext.getResources().getString(R.string.basic_info);
                case 1:
                    return mContext.getResources().getString(R.string.device_state);
                case 3:
                    return mContext.getResources().getString(R.string.temp_data);
                case 2:
                    return mContext.getResources().getString(R.string.client_info);
                case 4:
                    return mContext.getResources().getString(R.string.location_address);
            }
        }
        // Reached only if a code has no case in the matching switch above.
        return super.getPageTitle(position);
    }
}
