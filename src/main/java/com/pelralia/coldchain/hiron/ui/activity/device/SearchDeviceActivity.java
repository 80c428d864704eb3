/*
 * Device variant of the shared search screen: it supplies its hint and history cache name and
 * hands a submitted query to the result screen.
 */
package com.pelralia.coldchain.hiron.ui.activity.device;

import android.content.Context;
import android.content.Intent;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;

public class SearchDeviceActivity extends SearchActivity {

    public static void show(Context context, String searchText) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchDeviceActivity.class);
        intent.putExtra("searchText", searchText);
        context.startActivity(intent);
    }

    @Override
    protected String getHint() {
        return getString(R.string.search_device_hint);
    }

    @Override
    protected void setCacheName() {
        cacheName = "search_device_history";
    }

    @Override
    protected void gotoActivity(String searchText) {
        // The result screen is started first and this screen is then closed, so going back from
        // the results skips the search box.
        SearchDeviceResultActivity.show(this, searchText);
        onBackPressed();
    }
}
