/*
 * Keyword-entry screen for outlet searches, built on the shared SearchActivity. It supplies the
 * hint, the name of the cache that stores search history, and the screen a submitted keyword goes
 * to.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling;

import android.content.Context;
import android.content.Intent;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;

public class SearchOutletsActivity extends SearchActivity {
    /**
     * Does nothing when context is null. The "searchText" extra carries the keyword to prefill.
     */
    public static void show(Context context, String searchText) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchOutletsActivity.class);
        intent.putExtra("searchText", searchText);
        context.startActivity(intent);
    }

    @Override
    protected String getHint() {
        return getString(R.string.search_outlets_hint);
    }

    @Override
    protected void setCacheName() {
        // Keeps the outlet search history under its own cache name, separate from other
        // SearchActivity screens.
        cacheName = "search_outlets_history";
    }

    @Override
    protected void gotoActivity(String searchText) {
        // Opens the results for the keyword, then closes itself, so going back from the results
        // does not return here.
        SearchOutletsResultActivity.show(this, searchText);
        onBackPressed();
    }
}
