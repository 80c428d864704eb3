/*
 * Form for writing a message with a theme, content and recipients. On start the presenter loads
 * the contacts into `contactsList`. The recipient row opens `MessageChooseContactsActivity` with
 * those contacts and the current `checkedIndexList`, and its result replaces that list and the
 * names shown. Send checks the theme, the content and the recipients, then passes the comma-joined
 * contact ids to the presenter. `sendMsgBack` then returns `RESP_OK` to `MessageActivity`.
 * Recipients are kept as indexes into `contactsList`, so they only hold meaning against the same
 * list the chooser was given.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.data.bean.MessageConstant;
import com.pelralia.coldchain.hiron.ui.activity.mine.presenter.MessageAddPresenter;
import com.pelralia.coldchain.hiron.ui.activity.mine.view.MessageAddView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.yili_en.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAddActivity extends BaseActivity<MessageAddPresenter, MessageAddView> implements MessageAddView,
        View.OnClickListener {

    private ArrayList<MessageConstant> contactsList;   //通知联系人的信息封装类
    private TextView recipientTv, tvRight;
    private EditText msgThemeEd, msgContentEd;
    private LinearLayout chooseContactsLl;
    private ArrayList<Integer> checkedIndexList = new ArrayList<>();   //  list存储的是通知联系人的contactsList的下标

    /**
     * `MessageActivity` compares these in its `onActivityResult`. `RESP_OK` is the only result
     * code this screen sets itself.
     */
    public static final int REQ = 0xFF;
    public static final int RESP_OK = 0xF1;

    public static void show(Activity activity) {
        if (activity == null)
            return;
        activity.startActivityForResult(new Intent(activity, MessageAddActivity.class), REQ);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        init();
    }

    @Override
    protected MessageAddPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new MessageAddPresenter();
    }

    @Override
    protected MessageAddView getView() {
        return this;
    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getString(R.string.message_new));
        title.setTextColor(getResources().getColor(R.color.black_44));
        ImageView back = (ImageView) findViewById(R.id.iv_close);
        back.setVisibility(View.VISIBLE);
        back.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        back.setOnClickListener(this);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText(getResources().getString(R.string.message_send));
        tvRight.setOnClickListener(this);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(getResources().getColor(R.color.green_text));
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void init() {
        recipientTv = (TextView) findViewById(R.id.recipientTv);
        msgThemeEd = (EditText) findViewById(R.id.msgThemeEd);
        msgContentEd = (EditText) findViewById(R.id.msgContentEd);
        chooseContactsLl = (LinearLayout) findViewById(R.id.chooseContactsLl);
        chooseContactsLl.setOnClickListener(this);

        getConstant();
    }

    @Override
    public void loadConstant(List<MessageConstant> rst, String msg) {
        // A non-empty `msg` is treated as a failure. It is shown as a toast and `contactsList`
        // stays as it was, null on a first load, so the recipient row then does nothing.
        if (!msg.isEmpty()) {
            Toast.makeText(MessageAddActivity.this, msg, Toast.LENGTH_SHORT).show();
        } else {
            contactsList = new ArrayList<MessageConstant>(rst);
        }
    }

    @Override
    public void sendMsgBack(String msg) {
        // `msg` is not read. Any call here counts as a successful send and closes the form.
        setResult(RESP_OK);
        finish();
    }

    private void getConstant() {
        mPresenter.loadConstant(this);
    }

    private void sendMsg() {

        String ids = getIds();
        String theme = msgThemeEd.getText().toString();
        String content = msgContentEd.getText().toString();

        // Checks run in the order theme, content, recipients. Only the first failing check shows a
        // toast, and nothing is sent.
        if (TextUtils.isEmpty(theme)) {
            Toast.makeText(MessageAddActivity.this, getResources().getString(R.string.message_theme), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(MessageAddActivity.this, getResources().getString(R.string.message_content), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(ids)) {
            Toast.makeText(MessageAddActivity.this, getResources().getString(R.string.choose_recipient), Toast.LENGTH_SHORT).show();
            return;
        }
        mPresenter.sendMsg(this, theme, content, ids);
    }

    /**
     * Joins the `aid` of each checked contact with commas and adds no trailing comma. For example,
     * indexes [2, 0] whose contacts have aids 7 and 3 give "7,3". An empty selection gives "",
     * which `sendMsg` rejects.
     */
    private String getIds() {
        String result = "";
        for (int i = 0; i < checkedIndexList.size(); i++) {
            result += contactsList.get(checkedIndexList.get(i)).getAid() + ((i == checkedIndexList.size() - 1) ? "" : ",");
        }
        return result;
    }

    /**
     * 选择通知联系人,跳转到MessageChooseContactsActivity的过程要传递 1. contactsList 2.checkedIndexList
     */
    private void chooseContacts() {
        // There is nothing to choose from before contacts have loaded, or when the server returned
        // none.
        if (contactsList == null || contactsList.size() == 0) {
            return;
        }
        // The current selection is passed along so the chooser opens with the earlier picks
        // already ticked.
        MessageChooseContactsActivity.show(this, contactsList, checkedIndexList);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_right:
                sendMsg();
                break;
            case R.id.chooseContactsLl:
                chooseContacts();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back press in the chooser returns no `CHOOSE_CONTACT_RESPONSE`, so the earlier
        // selection and names stay unchanged.
        if (requestCode == MessageChooseContactsActivity.CHOOSE_CONTACT_REQUEST
                && resultCode == MessageChooseContactsActivity.CHOOSE_CONTACT_RESPONSE) {

            // The returned list replaces the selection entirely. The names are then joined in the
            // same order and with the same commas as `getIds`, so "Ann,Bo" pairs with "7,3".
            checkedIndexList = data.getIntegerArrayListExtra(MessageChooseContactsActivity.CHOOSE_CONTACT_KEY);
            String name = "";
            for (int i = 0; i < checkedIndexList.size(); i++) {
                name += contactsList.get(checkedIndexList.get(i)).getName() + ((i == checkedIndexList.size() - 1) ? "" : ",");
            }
            recipientTv.setText(name);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_add;
    }
}
