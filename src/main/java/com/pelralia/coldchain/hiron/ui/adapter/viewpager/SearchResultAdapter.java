/*
 * Supplies two pages of polling search results, each a PollingSearchResultFragment built from type
 * code 1 or 2, with tab titles chosen from the same code.
 */
package com.pelralia.coldchain.hiron.ui.adapter.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.fragment.polling.PollingSearchResultFragment;

public class SearchResultAdapter extends FragmentPagerAdapter {

    private int[] pageType;
    private Context mContext;
    public SearchResultAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext=context;
        // Code 1 sits at position 0 and code 2 at position 1; getItem and getPageTitle both index
        // this array.
        pageType = new int[]{1, 2};
    }

    @Override
    public Fragment getItem(int position) {
        return PollingSearchResultFragment.newInstance(pageType[position]);
    }

    @Override
    public int getCount() {
        return pageType.length;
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
