/*
 * Client search screen built on SearchActivity. It supplies the hint and the history cache name,
 * and sends each query to SearchClientResultActivity together with the client name and id it was
 * launched with. Results from that screen come back through onActivityResult, where they either
 * refill the search text or are passed on to this screen's caller.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.app.Activity;
import android.content.Intent;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;

public class SearchClientActivity extends SearchActivity {

    /**
     * Request code that show uses; onActivityResult here also handles results that arrive under
     * this value.
     */
    public static final int SEARCH_CLIENT = 6;

    public static void show(Activity activity, String clientName, String clientId) {
        if (activity != null) {
            Intent intent = new Intent(activity, SearchClientActivity.class);
            intent.putExtra("clientName", clientName);
            intent.putExtra("clientId", clientId);
            activity.startActivityForResult(intent, SEARCH_CLIENT);
        }
    }

    public static String getClientName(Intent intent) {
        if (intent == null) return null;
        return intent.getStringExtra("clientName");
    }

    public static String getClientId(Intent intent) {
        if (intent == null) return null;
        return intent.getStringExtra("clientId");
    }

    @Override
    protected String getHint() {
        return getString(R.string.search_client_hint);
    }

    @Override
    protected void setCacheName() {
        // Sets the inherited cacheName field to this screen's history name.
        cacheName = "search_client_history";
    }

    @Override
    protected void gotoActivity(String s) {
        // Forwards the typed query together with the original launch extras, so the result screen
        // receives the current client name and id.
        SearchClientResultActivity.show(this, s, getClientName(getIntent()), getClientId(getIntent()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SEARCH_CLIENT:
                // Result code 7 puts the returned text back into the search box through the
                // inherited showSearchText. RESULT_OK passes the data up to this screen's caller
                // and closes this screen as well.
                if (resultCode == 7) {
                    showSearchText(data);
                }
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
        }
    }
}
