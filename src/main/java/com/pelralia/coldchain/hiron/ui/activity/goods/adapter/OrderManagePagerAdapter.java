/*
 * Supplies three order-list tabs, one OrderListFragment for each status 0, 1 and 2, with each
 * tab's title chosen from its status.
 */
package com.pelralia.coldchain.hiron.ui.activity.goods.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.goods.fragment.OrderListFragment;

public class OrderManagePagerAdapter extends FragmentPagerAdapter {
    private Context mContext;
    /**
     * Each entry is the status passed to the fragment at that tab index, and the tab count is the
     * length of this array.
     */
    private int[] pageType = {0,1,2};
    public OrderManagePagerAdapter(Context context,FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        return OrderListFragment.newInstance(pageType[position]);
    }

    @Override
    public int getCount() {
        return pageType.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the status value instead of the position, so reordering pageType moves
        // each title together with its fragment.
        switch (pageType[position]){
            case 0:
                return mContext.getResources().getString(R.string.order_lock_no);
            case 1:
                return mContext.getResources().getString(R.string.order_lock_yes);
            case 2:
                return mContext.getResources().getString(R.string.order_cancel);
        }
        return super.getPageTitle(position);
    }
}
