/*
 * Lets the user tick recipients from a contact list passed in by intent and returns the ticked
 * positions. `show` packs the contacts as a parcelable list and the current indexes under
 * "listData" and "chooseIndex". `parseIntent` reads them back before `init` builds the adapter.
 * The adapter's `checkedIndexList` starts as the incoming list, and `save` returns whatever it
 * holds under `CHOOSE_CONTACT_KEY` with `CHOOSE_CONTACT_RESPONSE`. The screen has no presenter or
 * view of its own.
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

import com.pelralia.coldchain.hiron.data.bean.MessageConstant;
import com.pelralia.coldchain.hiron.ui.activity.mine.adapter.MessageChooseContactsAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.yili_en.R;

import java.util.ArrayList;

public class MessageChooseContactsActivity extends BaseActivity implements View.OnClickListener {

    private MessageChooseContactsAdapter adapter;

    private ArrayList<Integer> chooseIndexList;
    private ArrayList<MessageConstant> listData;
    public static final String CHOOSE_CONTACT_KEY = "choose_contact_key";
    /**
     * These values must match what `MessageAddActivity` checks in its `onActivityResult`, or the
     * selection is ignored.
     */
    public static final int CHOOSE_CONTACT_REQUEST = 0xff;
    public static final int CHOOSE_CONTACT_RESPONSE = 0xf1;

    /**
     * @param activity 当前MessageAddActivity的实例
     * @param contactsList  联系人的信息
     * @param checkedIndexList 当前选中的联系人对应于contactsList的下标
     */
    public static void show(Activity activity, ArrayList<MessageConstant> contactsList, ArrayList<Integer> checkedIndexList) {
        if (activity == null)
            return;
        Intent intent = new Intent(activity, MessageChooseContactsActivity.class);
        // These keys must match the ones `parseIntent` reads.
        intent.putParcelableArrayListExtra("listData", contactsList);
        intent.putIntegerArrayListExtra("chooseIndex", checkedIndexList);
        activity.startActivityForResult(intent, CHOOSE_CONTACT_REQUEST);
    }

    private void parseIntent(){
        Intent intent = getIntent();
        listData = intent.getParcelableArrayListExtra("listData");
        chooseIndexList = intent.getIntegerArrayListExtra("chooseIndex");
    }


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Runs first because `init` reads `listData` and `chooseIndexList`.
        parseIntent();
        initTitle();
        init();
    }

    @Override
    protected BasePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_choose_contacts;
    }

    @Override
    protected BaseView getView() {
        return null;
    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getString(R.string.message_recipient));
        title.setTextColor(getResources().getColor(R.color.black_44));
        ImageView back = (ImageView) findViewById(R.id.iv_close);
        back.setVisibility(View.VISIBLE);
        back.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        back.setOnClickListener(this);
        TextView chooseTv = (TextView) findViewById(R.id.tv_right);
        chooseTv.setText(getResources().getString(R.string.save));
        chooseTv.setOnClickListener(this);
        chooseTv.setVisibility(View.VISIBLE);
        chooseTv.setTextColor(getResources().getColor(R.color.green_text));
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void init() {
        RecyclerView deviceRv = (RecyclerView) findViewById(R.id.rv_message);
        deviceRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageChooseContactsAdapter(this);
        // `save` reads this field back. Whatever the adapter holds in it when Save is tapped
        // becomes the result.
        adapter.checkedIndexList = chooseIndexList;
        adapter.addData(listData);
        deviceRv.setAdapter(adapter);
    }

    private void save() {
        Intent intent = new Intent();
        // The caller looks up the indexes under this key and maps them back to its own
        // `contactsList`.
        intent.putIntegerArrayListExtra(CHOOSE_CONTACT_KEY, adapter.checkedIndexList);
        setResult(CHOOSE_CONTACT_RESPONSE, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_right:
                save();
                break;
        }
    }
}
