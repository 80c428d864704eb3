/*
 * Feeds a two-page pager: the competitor-product page and the new-outlets page, in the order
 * listed in pageType. getItem builds a new fragment for a position, and getPageTitle reads the
 * matching string resource. Both switch on the same page kind, so reordering pageType reorders
 * pages and titles together.
 */
package com.pelralia.coldchain.hiron.ui.activity.survey;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelralia.coldchain.hiron.R;

public class NetWorkPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;

    //竞争品状况、新门店
    private int[] pageType = new int[]{0,1};

    public NetWorkPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {

        // Unknown page kinds fall back to the competitor page.
        switch (pageType[position]) {
            case 0:
                return CompetitiveProductFragment.newInstance();
            case 1:
                return NewOutletsFragment.newInstance();
            default:
                return CompetitiveProductFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return pageType.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (pageType[position]) {
            case 0:
                return mContext.getResources().getString(R.string.Competitive_Product);
            case 1:
                return mContext.getResources().getString(R.string.New_Outlets);
            default:
                return super.getPageTitle(position);
        }
    }

}
