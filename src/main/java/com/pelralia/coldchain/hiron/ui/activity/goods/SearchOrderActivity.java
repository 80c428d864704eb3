/*
 * Specializes the shared search screen for orders: it supplies the hint and the history cache
 * name. On submit it opens SearchOrderResultActivity with the query and the status it was launched
 * with, then closes itself.
 */
package com.pelralia.coldchain.hiron.ui.activity.goods;

import android.content.Context;
import android.content.Intent;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;

/**
 * 订单搜索界面
 */

public class SearchOrderActivity extends SearchActivity {

    public static void show(Context context, String search, int state){
        if (context==null){
            return;
        }
        Intent intent=new Intent(context,SearchOrderActivity.class);
        intent.putExtra("searchText",search);
        intent.putExtra("status",state);
        context.startActivity(intent);
    }

    @Override
    protected String getHint() {
        return getString(R.string.input_outlet_name_search);
    }

    @Override
    protected void setCacheName() {
        // Names the store that holds this screen's search history.
        cacheName="search_goods_order_history";
    }

    @Override
    protected void gotoActivity(String content) {
        // The status defaults to 0 when absent. Closing this screen afterwards means Back from the
        // results skips the search screen.
        SearchOrderResultActivity.show(this,content,getIntent().getIntExtra("status",0));
        onBackPressed();
    }
}
