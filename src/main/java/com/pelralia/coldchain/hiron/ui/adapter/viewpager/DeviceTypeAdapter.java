/*
 * Supplies the pages of a device list ViewPager backed by a public fragment list. The constructor
 * adds a single NewDeviceListFragment for type code 1 with the search text; page count and content
 * come from that list, while titles come from the fixed code array.
 */
package com.pelralia.coldchain.hiron.ui.adapter.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.fragment.device.NewDeviceListFragment;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeAdapter extends FragmentPagerAdapter {

    private Context mContext;
    /**
     * Titles come from these codes by position, so positions used with getPageTitle must stay
     * below 2.
     */
    private int[] pageType = new int[]{1, 2};
    /**
     * Public, so callers can add pages; getCount follows its size, and the second code (2) has a
     * title only once a second fragment is present.
     */
    public List<Fragment> mPagerItems = new ArrayList<>();

    public DeviceTypeAdapter(Context context, FragmentManager fm, String searchContent) {
        super(fm);
        mContext = context;
        mPagerItems.add(NewDeviceListFragment.newInstance(pageType[0], searchContent));
    }

    @Override
    public Fragment getItem(int position) {
        return mPagerItems.get(position);
    }

    @Override
    public int getCount() {
        return mPagerItems.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        switch (pageType[position]) {
            case 1:
                return mContext.getResources().getString(R.string.general);
            case 2:
                return mContext.getResources().getString(R.string.intelligent);
        }
        return super.getPageTitle(position);
    }

}
