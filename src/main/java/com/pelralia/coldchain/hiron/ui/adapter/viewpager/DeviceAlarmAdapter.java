/*
 * Supplies the pages of a ViewPager of alarm lists: each page is a NewAlarmListFragment built from
 * one alarm type code, and that same code picks the tab title. The constructor fixes the set of
 * codes, a single page when CommonUtil.isIDN() is true and six pages otherwise.
 */
package com.pelralia.coldchain.hiron.ui.adapter.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.NewAlarmListFragment;
import com.pelralia.coldchain.hiron.util.CommonUtil;

public class DeviceAlarmAdapter extends FragmentPagerAdapter {

    private Context mContext;
    /**
     * Type codes in page order; getCount, getItem and getPageTitle all index it, so its length
     * bounds every valid position.
     */
    private int[] pageType;
    public DeviceAlarmAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext=context;
        if(CommonUtil.isIDN()){
            pageType = new int[]{0};
        }
        else {
            pageType = new int[]{0, 1, 2, 3, 4, 5};
        }
    }

    @Override
    public Fragment getItem(int position) {
        // The page position is mapped to its type code, so on the single-page path position 0
        // still yields code 0.
        return NewAlarmListFragment.newInstance(pageType[position]);
    }

    @Override
    public int getCount() {
        return pageType.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (pageType[position]) {
            case 0:
                return mContext.getResources().getString(R.string.inspection);
            case 1:
                return mContext.getResources().getString(R.string.displacement);
            case 2:
                return mContext.getResources().getString(R.string.power);
            case 3:
                return mContext.getResources().getString(R.string.transaction);
            case 4:
                return mContext.getResources().getString(R.string.temperature);
            case 5:
                return mContext.getResources().getString(R.string.open_the_door);
        }
        // Not reached for the codes stored in pageType, since each of codes 0 to 5 has a case
        // above.
        return super.getPageTitle(position);
    }

}
