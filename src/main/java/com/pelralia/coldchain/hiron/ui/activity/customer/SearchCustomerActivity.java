/*
 * Specialises the shared SearchActivity for customers: its hint, its history name and what happens
 * on submit. Submitting opens SearchCustomerResultActivity with the keyword and closes this
 * screen.
 */
package com.pelralia.coldchain.hiron.ui.activity.customer;

import android.content.Context;
import android.content.Intent;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;

public class SearchCustomerActivity extends SearchActivity {

    public static void show(Context context, String searchText) {
        if (context == null)
            return;
        Intent intent = new Intent(context, SearchCustomerActivity.class);
        intent.putExtra("searchText", searchText);
        context.startActivity(intent);
    }

    @Override
    protected String getHint() {
        return getString(R.string.search_customer_hint);
    }

    @Override
    protected void setCacheName() {
        // Sets the inherited cacheName to a customer-specific value, kept apart from other
        // searches.
        cacheName = "search_customer_history";
    }

    @Override
    protected void gotoActivity(String keyword) {
        SearchCustomerResultActivity.show(this, keyword);
        // Closing this screen after opening the result screen leaves only the result screen on the
        // back stack.
        onBackPressed();
    }
}
