/*
 * Shows the clients for a given client id and returns the one the user taps. show starts it for a
 * result with a default client name and the id; initView reads both extras and calls search, which
 * asks the presenter for the list. onResult fills the adapter with the default client moved to the
 * top. Focusing the search box opens a separate search screen instead of filtering here, and
 * onActivityResult either reloads, empties the list or forwards a result from another screen. The
 * picked client goes back under the client key, which getClient reads.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Client;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.adapter.ClientListAdapter;
import com.pelralia.coldchain.hiron.ui.activity.scan.presenter.ClientListPresenter;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ClientListView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemInputSearch;
import com.pelralia.coldchain.hiron.widget.MyClickListener;

import java.util.List;

public class ClientListActivity extends BaseActivity<ClientListPresenter, ClientListView>
        implements View.OnClickListener, ClientListView {

    /**
     * Name compared with each loaded client's name to decide which row is flagged as the default
     * and shown first.
     */
    private String defaultClientName;
    /**
     * Id sent with every list request and passed on to the search screen.
     */
    private String clientId;

    /**
     * Request code used by show; the chosen client comes back in the result intent and is read
     * with getClient.
     */
    public final static int LIST_CLIENT = 3;
    private ClientListAdapter clientListAdapter;

    private EditText mSearchEt;
    /**
     * Last text returned by the search screen; it is only written into the search box and never
     * sent with a request.
     */
    private String mSearchText;

    private RecyclerView outletsRecyclerView;
    private EmptyView empty;




    public static void show(Activity activity, String clientName, String clientId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ClientListActivity.class);
        intent.putExtra("clientName", clientName);
        intent.putExtra("clientId", clientId);
        activity.startActivityForResult(intent, LIST_CLIENT);
    }

    public static String getClientName(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("clientName");
    }
    public static String getClientId(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("clientId");
    }

    /**
     * Reads the result key client, which differs from the clientName and clientId keys used to
     * start this screen.
     */
    public static Client getClient(Intent data) {
        if (data == null) {
            return null;
        }
        return (Client) data.getParcelableExtra("client");
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();

        ItemInputSearch itemInputSearch = (ItemInputSearch) findViewById(R.id.iis_search);
        itemInputSearch.setEditListener(new ItemInputSearch.OnEditChangeListener() {
            @Override
            public void onEditChanged() {

            }

            @Override
            public void onEditorAction(String str) {

            }

            @Override
            public void onCancel() {

            }

            // Clearing the search box reloads the list; the other search callbacks do nothing
            // here.
            @Override
            public void onClear() {
                search();
            }
        });

        mSearchEt = (EditText) findViewById(R.id.et_search);
        mSearchEt.setHint(getString(R.string.search_client_hint));
        // Nobody types into this box: gaining focus jumps to the search screen, and
        // gotoSearchActivity clears the focus again so the next tap fires this listener once more.
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    gotoSearchActivity();
                }
            }
        });
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        findViewById(R.id.ll_search_root).setBackgroundColor(getResources().getColor(R.color.gray_bg));


        clientListAdapter = new ClientListAdapter(this);
        clientListAdapter.setClickListener(new MyClickListener<Client>() {
            @Override
            public void onMyItemLongClick(Client item) {

            }

            @Override
            public void onMyItemClick(Client item) {
                Intent intent = new Intent();
                intent.putExtra("client", item);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        

        outletsRecyclerView = (RecyclerView) findViewById(R.id.rv_message);
        outletsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        outletsRecyclerView.setAdapter(clientListAdapter);
        empty = (EmptyView) findViewById(R.id.empty);
        empty.setVisibility(View.GONE);


        // Both extras must be read before search, which sends clientId with the request.
        defaultClientName = getClientName(getIntent());
        clientId = getClientId(getIntent());
        search();
    }

    private void initTitle() {
        TextView titleTv = (TextView) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_title);
        titleTv.setText(getResources().getString(R.string.client_info));
        titleTv.setTextColor(getResources().getColor(R.color.black_44));
        ImageView close = (ImageView) findViewById(R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        close.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        close.setOnClickListener(this);
        View titleLayout = findViewById(R.id.in_title);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void gotoSearchActivity() {
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        SearchClientActivity.show(this,defaultClientName,clientId);
    }


    /**
     * Used when the search screen returns result code 2: drops all rows and shows the empty
     * placeholder without contacting the presenter.
     */
    private void clear() {
        clientListAdapter.clear();
        empty.setVisibility(View.VISIBLE);
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_client_list_new;
    }

    @Override
    protected ClientListPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new ClientListPresenter();
    }

    @Override
    protected ClientListView getView() {
        return this;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_close) {
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //搜索返回
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    mSearchText = SearchActivity.getSearchText(data);
                    mSearchEt.setText(mSearchText);
                    search();
                }
                if (resultCode == 2) {
                    mSearchText = SearchActivity.getSearchText(data);
                    mSearchEt.setText(mSearchText);
                    clear();
                }
                break;
            // Request code 6 with RESULT_OK passes the returned intent on unchanged as this
            // screen's own result and finishes, so the caller receives it as if the pick had
            // happened here.
            case 6:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The keyword is always an empty string, so requests differ only by clientId and never by the
     * text in the search box.
     */
    private void search() {
        mPresenter.getClientList(this,"",clientId);
    }


    @Override
    public void onResult(List<Client> list, String msg) {
        // A null or empty list clears the rows and shows the placeholder, using msg as its hint
        // only when msg has text.
        if (list == null || list.size() == 0) {
            clientListAdapter.clear();
            if (!TextUtils.isEmpty(msg)) {
                empty.setHint(msg);
            }
            empty.setVisibility(View.VISIBLE);
            return;
        }
        empty.setVisibility(View.GONE);
        Client defaultClient = null;

        // Only the first client whose name equals defaultClientName is flagged and moved, and the
        // loop breaks right after removing it, so the index shift never matters. For example,
        // names [A, B, C] with default B end up as [B, A, C] with B marked as defaulted; a null
        // default name matches nothing and the order stays as loaded.
        for (int i = 0; i < list.size(); i++) {
            Client Client = list.get(i);
            if (Client.getClientName().equals(defaultClientName)) {
                Client.setDefaulted(true);
                defaultClient = Client;
                list.remove(i);
                break;
            }
        }
        if (defaultClient != null) {
            list.add(0, defaultClient);
        }
        // The list handed over by the presenter is reordered in place before being added to the
        // adapter.
        clientListAdapter.addData(list);
    }


}
