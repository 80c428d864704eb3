/*
 * Lets the user pick one client from a list and hands it back to the launching activity. The
 * caller starts it through show, which passes the current client under the clientInfo key.
 * initView reads that client and asks the presenter for the client list by its id, and the
 * presenter reports back through onResult, which appends the clients to the adapter. Tapping a row
 * puts that client under the same clientInfo key in the result intent and finishes with RESULT_OK,
 * so getClient can read both the launch intent and the returned data.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.data.bean.Client;
import com.pelralia.coldchain.hiron.ui.activity.scan.presenter.ClientListPresenter;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ClientListView;
import com.pelralia.coldchain.hiron.ui.adapter.ClientListAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.widget.MyClickListener;
import com.pelralia.coldchain.hiron.yili_en.R;

import java.util.List;

public class ChooseClientInfoActivity extends BaseActivity<ClientListPresenter,ClientListView> implements View.OnClickListener,ClientListView{

    private ClientListAdapter clientListAdapter;
    private Client client;
    /**
     * Request code passed to startActivityForResult; callers compare it in their onActivityResult
     * before reading the result with getClient.
     */
    public static final int CHOOSE_CLIENT = 3;

    /**
     * Returns without doing anything when either argument is null, so the screen never opens
     * without a client to list for.
     */
    public static void show(Activity context,Client info){
        if(context == null || info == null){
            return;
        }
        Intent intent = new Intent(context,ChooseClientInfoActivity.class);
        intent.putExtra("clientInfo", info);
        context.startActivityForResult(intent,CHOOSE_CLIENT);
    }

    public static Client getClient(Intent data){
        if(data == null){
            return null;
        }
        return (Client) data.getParcelableExtra("clientInfo");
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if(intent != null){
            client = (Client) intent.getParcelableExtra("clientInfo");
        }
        initTitle();
        init();
        // initTitle and init run first so the adapter already exists when onResult delivers the
        // list; the request carries an empty keyword string and the id of the client passed in by
        // show.
        mPresenter.getClientList(this,"",client.getId());
    }

    private void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.clients_name));
        titleTv.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));
        ImageView close = (ImageView) findViewById(com.pelralia.coldchain.hiron.R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        close.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        close.setOnClickListener(this);
        View titleLayout = findViewById(com.pelralia.coldchain.hiron.R.id.in_title);
        titleLayout.setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    private void init(){
        RecyclerView allMsgRecyclerView = (RecyclerView) findViewById(com.pelralia.coldchain.hiron.R.id.rv_message);
        allMsgRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the client from the launch intent, read again through getClient
        // rather than from the client field.
        clientListAdapter = new ClientListAdapter(getClient(getIntent()));
        allMsgRecyclerView.setAdapter(clientListAdapter);
        clientListAdapter.setClickListener(new MyClickListener<Client>() {
            @Override
            public void onMyItemLongClick(Client item) {

            }

            @Override
            public void onMyItemClick(Client item) {
                // The chosen client replaces the field and travels back under the clientInfo key,
                // which getClient in the caller reads; long presses do nothing because that
                // handler above is empty.
                client = item;
                Intent intent = new Intent();
                intent.putExtra("clientInfo", item);
                exit(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_client_list;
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
        if (viewId == com.pelralia.coldchain.hiron.R.id.iv_close) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        client = null;
    }

    /**
     * A null intent ends with RESULT_CANCELED and no data; the item click handler always passes an
     * intent, so picking a row always yields RESULT_OK.
     */
    private void exit(Intent intent){
        if(intent != null){
            setResult(RESULT_OK,intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onResult(List<Client> clients, String msg) {
        if(clientListAdapter != null){
            clientListAdapter.addData(clients);
        }
    }

}
