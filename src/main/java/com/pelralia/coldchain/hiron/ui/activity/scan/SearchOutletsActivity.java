/*
 * Outlet search input screen built on SearchActivity. It supplies the hint and the cacheName
 * value. On submit it opens SearchOutletsResultActivity with the text, plus the clientId and
 * outletsId taken from its own launch intent. If the result screen comes back with
 * SEARCH_OUTLETS_TEXT, the text is loaded back into the input. If it comes back with RESULT_OK,
 * the picked outlet is passed straight up to this screen's own caller.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.app.Activity;
import android.content.Intent;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;

public class SearchOutletsActivity extends SearchActivity {

    /**
     * Used both to start this screen and, in onActivityResult, to recognise replies from
     * SearchOutletsResultActivity, whose SEARCH_OUTLETS_RESULT has the same value 6.
     */
    public static final int SEARCH_OUTLETS = 6;

    public static void show(Activity activity, String clientId, String outletsId){
        if(activity == null){
            return;
        }
        Intent intent = new Intent(activity, SearchOutletsActivity.class);
        intent.putExtra("clientId", clientId);
        intent.putExtra("outletsId", outletsId);
        activity.startActivityForResult(intent, SEARCH_OUTLETS);
    }

    public static String getClientId(Intent intent){
        if(intent == null){
            return null;
        }
        return intent.getStringExtra("clientId");
    }

    public static String getOutletsId(Intent intent){
        if(intent == null){
            return null;
        }
        return intent.getStringExtra("outletsId");
    }

    @Override
    protected String getHint() {
        return getString(R.string.search_outlets_hint);
    }

    @Override
    protected void setCacheName() {
        cacheName = "search_outlets_history";
    }

    @Override
    protected void gotoActivity(String searchText) {
        // The ids are read again from this activity's launch intent on each call, so they reach
        // the result screen unchanged.
        SearchOutletsResultActivity.show(this, searchText, getClientId(getIntent()), getOutletsId(getIntent()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == SEARCH_OUTLETS){
            if(resultCode == SearchOutletsResultActivity.SEARCH_OUTLETS_TEXT){
                showSearchText(data);
            }
            // The result intent is forwarded as is, so the caller receives the same
            // "searchOutletsItem" extra that the result screen set.
            if(resultCode == RESULT_OK){
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }
}
