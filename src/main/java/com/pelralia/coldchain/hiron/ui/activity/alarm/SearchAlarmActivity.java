/*
 * Search-entry screen for alarms built on the shared search screen, with its own hint and its own
 * history cache name. On submit it opens the alarm result screen with the typed query and the
 * alarm state it was launched with, then backs out of itself.
 */
package com.pelralia.coldchain.hiron.ui.activity.alarm;

import android.content.Context;
import android.content.Intent;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;

public class SearchAlarmActivity extends SearchActivity {

    public static void show(Context context, String searchContent, int state){
        if (context == null){
            return;
        }
        Intent intent = new Intent(context, SearchAlarmActivity.class);
        intent.putExtra("searchText", searchContent);
        intent.putExtra("state", state);
        context.startActivity(intent);
    }

    @Override
    protected String getHint() {
        return getString(R.string.search_device_hint_alarm);
    }

    @Override
    protected void setCacheName() {
        cacheName = "search_alarm_history";
    }

    @Override
    protected void gotoActivity(String content) {
        // State 2 is the fallback when there is no intent or no state extra; the value is passed
        // on to the result screen unchanged.
        int state = 2;
         Intent intent = getIntent();
         if (intent != null){
             state = intent.getIntExtra("state", 2);
         }

        SearchAlarmResultActivity.show(this, content, state);
        onBackPressed();
    }
}
