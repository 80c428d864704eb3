/*
 * Shows one message on its own screen. `show` puts the message into the intent as the "msg" extra.
 * `initTitle` reads it back and uses its title as the screen title, and `init` shows it as the
 * single row of `MessageDetailAdapter`. Only the back button is handled.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.data.bean.MessageListData;
import com.pelralia.coldchain.hiron.ui.activity.mine.adapter.MessageDetailAdapter;
import com.pelralia.coldchain.hiron.ui.activity.mine.presenter.MessageDetailPresenter;
import com.pelralia.coldchain.hiron.ui.activity.mine.view.MessageDetailView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.yili_en.R;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {

    private MessageDetailAdapter adapter;
    private MessageListData.ListBean msg;

    public static void show(Activity activity, MessageListData.ListBean msg) {
        if (activity == null)
            return;
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        // The key must match the `getParcelableExtra` call in `initTitle`.
        intent.putExtra("msg", msg);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        init();
    }

    @Override
    protected MessageDetailPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new MessageDetailPresenter();
    }

    @Override
    protected MessageDetailView getView() {
        return null;
    }

    private void initTitle() {
        // `msg` is read here and used later by `init`, so `initView` must call `initTitle` first.
        msg = getIntent().getParcelableExtra("msg");
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(msg.getTitle());
        title.setTextColor(getResources().getColor(R.color.black_44));
        ImageView back = (ImageView) findViewById(R.id.iv_close);
        back.setVisibility(View.VISIBLE);
        back.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        back.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void init() {
        RecyclerView detailRv = (RecyclerView) findViewById(R.id.rv_message);
        detailRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageDetailAdapter();
        detailRv.setAdapter(adapter);
        // The adapter takes a list, so the single message is wrapped in a one-element list.
        List<MessageListData.ListBean> data = new ArrayList<>();
        data.add(msg);
        adapter.addData(data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }
}
