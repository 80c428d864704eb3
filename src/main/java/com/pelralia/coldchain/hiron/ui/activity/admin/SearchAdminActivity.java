/*
 * Admin version of the shared search screen: it supplies its own hint and history cache name, and
 * on submit opens SearchAdminResultActivity with the text and closes itself.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin;

import android.content.Context;
import android.content.Intent;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;

public class SearchAdminActivity extends SearchActivity {

    public static void show(Context context, String searchText) {
        if(context == null) {
            return;
        }

        Intent intent = new Intent(context, SearchAdminActivity.class);
        intent.putExtra("searchText", searchText);
        context.startActivity(intent);
    }

    @Override
    protected String getHint() {
        return getString(R.string.search_admin_hint);
    }

    @Override
    protected void setCacheName() {
        // Sets the inherited cacheName field, giving this screen its own search history name.
        cacheName = "search_admin_history";
    }

    @Override
    protected void gotoActivity(String searchText) {
        // The results screen is opened before this one closes; SearchAdminResultActivity does the
        // reverse when its search field gains focus.
        SearchAdminResultActivity.show(this, searchText);
        onBackPressed();
    }
}
