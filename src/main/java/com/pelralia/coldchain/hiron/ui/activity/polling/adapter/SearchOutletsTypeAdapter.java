/*
 * Supplies the pages of the outlet search screen, each a SearchOutletsDetailFragment created up
 * front for the same search text. The general page is always present. The intelligent page is
 * added only when CommonUtil.isIDN() returns false, so getCount is 1 or 2.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.fragment.polling.SearchOutletsDetailFragment;
import com.pelralia.coldchain.hiron.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchOutletsTypeAdapter extends FragmentPagerAdapter {



    // 1: general search, 2: intelligent search
    private int[] pageType = {1, 2};
    private Context mContext;

    /**
     * Filled in the constructor and indexed directly by getItem; pages are added in pageType
     * order, so index i here matches pageType[i].
     */
    public List<Fragment> mPagerItems = new ArrayList<>();

    public SearchOutletsTypeAdapter(Context mContext, FragmentManager fm ,String searchText) {
        super(fm);
        this.mContext = mContext;
        mPagerItems.add(SearchOutletsDetailFragment.newInstance(pageType[0],searchText));
        if(!CommonUtil.isIDN()){
            mPagerItems.add(SearchOutletsDetailFragment.newInstance(pageType[1],searchText));
        }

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
        // The title is looked up from pageType by position, which lines up with mPagerItems
        // because page 0 is always type 1 and page 1, when present, is type 2.
        switch (pageType[position]){
            case 1:
                return mContext.getResources().getString(R.string.general);
            case 2:
                return mContext.getResources().getString(R.string.intelligent);
        }
        return super.getPageTitle(position);
    }
}
