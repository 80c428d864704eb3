/*
 * Shows the clients that match a search text and returns the one the user taps to the screen that
 * started it. The launch intent carries the text, a client name to pin at the top and a client id.
 * initView stores these and then calls search(), and the presenter answers through onResult.
 * Touching or clearing the search box does not edit the text here: gotoSearchActivity sends the
 * current text back with result code SEARCH_CLIENT_TEXT and leaves, so the caller can reopen its
 * input screen. Picking a row ends the activity with RESULT_OK and the chosen Client under the
 * "client" extra.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Client;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.adapter.ClientListAdapter;
import com.pelralia.coldchain.hiron.ui.activity.scan.presenter.ClientListPresenter;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ClientListView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.MyClickListener;

import java.util.List;

public class SearchClientResultActivity extends BaseActivity<ClientListPresenter, ClientListView> implements ClientListView {

    /**
     * Starts this screen for a result under request code SEARCH_CLIENT_RESULT, and does nothing
     * for a null activity. defaultClientName is the name that onResult later moves to the top of
     * the list.
     */
    public static void show(Activity activity, String title, String defaultClientName, String clientId){
        if(activity == null){
            return;
        }
        Intent intent = new Intent(activity, SearchClientResultActivity.class);
        intent.putExtra("searchText", title);
        intent.putExtra("clientName", defaultClientName);
        intent.putExtra("clientId", clientId);
        activity.startActivityForResult(intent, SEARCH_CLIENT_RESULT);
    }

    /**
     * Reads the "clientName" extra. This method and getClientId both give null for a null intent,
     * so to the caller a missing intent looks the same as a missing extra.
     */
    public static String getClientName(Intent intent){
        if(intent == null){
            return null;
        }
        return intent.getStringExtra("clientName");
    }

    public static String getClientId(Intent intent){
        if(intent == null){
            return null;
        }
        return intent.getStringExtra("clientId");
    }

    /**
     * Request code passed by show(). SEARCH_CLIENT_TEXT is instead a result code, which this
     * screen sends back from gotoSearchActivity.
     */
    public static final int SEARCH_CLIENT_RESULT = 6;
    public static final int SEARCH_CLIENT_TEXT = 7;

    private EditText mSearchEt;

    private EmptyView empty;

    private ClientListAdapter clientListAdapter;
    private RecyclerView outletsRecyclerView;

    private String mSearchText;

    private String defaultClientName;

    private String clientId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mSearchEt = (EditText) findViewById(R.id.et_search);
        mSearchEt.setHint(getString(R.string.search_client_hint));
        // Gaining focus is treated as a tap: control goes back to the caller instead of letting
        // the user type here.
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    gotoSearchActivity();
                }
            }
        });

        Intent intent = getIntent();
        if(intent != null){
            mSearchText = SearchActivity.getSearchText(intent);
            mSearchEt.setText(mSearchText);
        }

        // Clearing empties mSearchText before going back, so the caller receives an empty
        // "searchText" extra.
        ImageView iv_clear = (ImageView)findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchText = "";
                gotoSearchActivity();
            }
        });

        clientListAdapter = new ClientListAdapter(this);
        // A tap returns the Client as the activity result. A long press does nothing on this
        // screen.
        clientListAdapter.setClickListener(new MyClickListener<Client>() {
            @Override
            public void onMyItemClick(Client data) {
                Intent intent = new Intent();
                intent.putExtra("client", data);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onMyItemLongClick(Client data) {

            }
        });
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)findViewById(R.id.srl_layout);
        // Pull-to-refresh is turned off, so the list only reloads through search().
        refreshLayout.setEnabled(false);
        outletsRecyclerView = (RecyclerView)findViewById(R.id.rv_message);
        outletsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        outletsRecyclerView.setAdapter(clientListAdapter);

        empty = (EmptyView)findViewById(R.id.empty);
        empty.setHint(getString(R.string.no_search_clinet_desc));
        empty.setVisibility(View.GONE);

        // Both values must be read before search() below, because the presenter call needs
        // clientId and onResult compares names against defaultClientName.
        defaultClientName = getClientName(getIntent());

        clientId = getClientId(getIntent());

        //执行搜索请求
        search();
    }

    /**
     * Clears focus and hides the keyboard, then returns result code SEARCH_CLIENT_TEXT (7) with
     * the current text and closes through onBackPressed. The caller decides what to open next.
     */
    private void gotoSearchActivity(){
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        Intent intent = new Intent();
        intent.putExtra("searchText", mSearchText);
        setResult(SEARCH_CLIENT_TEXT, intent);
        onBackPressed();
    }

    @Override
    protected ClientListView getView() {
        return this;
    }

    @Override
    protected ClientListPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new ClientListPresenter();
    }

    @Override
    public void onResult(List<Client> clientList, String tip) {
        if(clientList == null || clientList.size() == 0){
            clientListAdapter.clear();
            if(!TextUtils.isEmpty(tip)) {
                empty.setHint(tip);
            }
            empty.setVisibility(View.VISIBLE);
            return;
        }
        empty.setVisibility(View.GONE);

        // Moves the first client whose name equals defaultClientName to index 0 and flags it as
        // default. For example, names [A, B, C] with default C become [C, A, B]. A null
        // defaultClientName never matches, so the order stays as received. The break right after
        // remove stops the index loop before it walks the shortened list.
        Client defaultClient = null;
        for (int i = 0; i < clientList.size(); i++) {
            Client item = clientList.get(i);
            boolean isDefaultClient = item.getClientName().equals(defaultClientName);
            if (isDefaultClient) {
                item.setDefaulted(true);
                defaultClient = item;
                clientList.remove(i);
                break;
            }
        }
        if(defaultClient != null){
            clientList.add(0, defaultClient);
        }
        clientListAdapter.addData(clientList);
    }

    /**
     * Loads clients for mSearchText within clientId. The results arrive later in onResult.
     */
    private void search(){
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        mPresenter.getClientList(this, mSearchText, clientId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK runs a new search on the returned text. Result code 2 only
        // shows the text and empties the list, without making a query.
        if(requestCode == 1){
            if(resultCode == RESULT_OK){
                mSearchText = SearchActivity.getSearchText(data);
                mSearchEt.setText(mSearchText);
                search();
            }
            if(resultCode == 2){
                mSearchText = SearchActivity.getSearchText(data);
                mSearchEt.setText(mSearchText);
                clear();
            }
        }
    }

    /**
     * Resets to the empty state locally, without asking the presenter for anything.
     */
    private void clear(){
        clientListAdapter.clear();
        empty.setVisibility(View.VISIBLE);
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
    }

}
