/*
 * Supplies the pages of a device data ViewPager: the map and statistics fragments, or only
 * statistics. Each call to getItem, getCount and getPageTitle reads the page list through
 * getPageType, which switches on the static isSalesPerson flag at call time rather than at
 * construction.
 */
package com.pelralia.coldchain.hiron.ui.adapter.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.fragment.data.AlarmStatisticsFragment;
import com.pelralia.coldchain.hiron.ui.fragment.data.DeviceGoogleMapFragment;
import com.pelralia.coldchain.hiron.ui.fragment.data.DeviceStatisticsFragment;

public class DeviceDataAdapter extends FragmentPagerAdapter{

    private int[] pageType ;
    private Context mContext;
    /**
     * Static, so it is shared by every instance; changing it alters the page count and titles of
     * adapters that already exist.
     */
    public static Boolean isSalesPerson=false;
    /**
     * Page list used when isSalesPerson is true: only code 2, the statistics page.
     */
    private int[] pageType2 = new int[]{2};

    public DeviceDataAdapter(Context context,FragmentManager fm) {
        super(fm);
        mContext=context;
        // Default order puts code 3 (map) at position 0 and code 2 (statistics) at position 1.
        pageType=new int[]{3,2};
    }

    @Override
    public Fragment getItem(int position) {
        switch (getPageType()[position]) {
            case 3:
                return DeviceGoogleMapFragment.newInstance();
            case 2:
                return DeviceStatisticsFragment.newInstance();
            case 1:
                return AlarmStatisticsFragment.newInstance();
        }
        // Any code without a case falls back to the statistics page, though both lists hold only
        // codes 2 and 3.
        return DeviceStatisticsFragment.newInstance();
    }


    @Override
    public int getCount() {
        return getPageType().length;
    }


    private int[] getPageType() {
        if (isSalesPerson)
            return pageType2;
        else
            return  pageType;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        switch (getPageType()[position]) {
            case 3:
                return mContext.getResources().getString(R.string.device_map);
            case 2:
                return mContext.getResources().getString(R.string.device_statistics);
            case 1:
                return mContext.getResources().getString(R.string.alarm_statistics);
        }

        return super.getPageTitle(position);
    }


}
