/*
 * Lets the user reassign the client attached to a scanned asset and returns the edited scan result
 * to the caller. Callers open it through show, which passes a ScanResultInfo as an extra and waits
 * for a result under EDIT_CLIENT. initView clones that info, so the received copy stays as it was
 * and can be compared when the user taps complete. Tapping the client name opens
 * ChooseClientInfoActivity, and its result overwrites the client fields of the clone and redraws
 * the rows. Tapping complete sends an EditClientInfo through the presenter only when the client id
 * has changed, and onEditResult hands the clone back under the same extra key that
 * getScanResultInfo reads.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Client;
import com.pelralia.coldchain.hiron.data.bean.EditClientInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.ui.activity.scan.presenter.EditClientInfoPresenter;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.EditClientInfoView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.TextUtil;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;

public class EditClientInfoActivity extends BaseActivity<EditClientInfoPresenter, EditClientInfoView> implements
        View.OnClickListener, EditClientInfoView {

    /**
     * Request code under which show starts this screen, so callers can match it in their own
     * onActivityResult.
     */
    public static final int EDIT_CLIENT = 0x04;

    /**
     * Scan result as received in the intent, never edited here, so that complete can tell whether
     * the client id changed.
     */
    private ScanResultInfo originalScanResultInfo;
    /**
     * Working copy that collects the chosen client; this is the object returned to the caller on
     * success.
     */
    private ScanResultInfo newScanResultInfo;

    /**
     * Does nothing when either argument is null, so no screen opens and the caller gets no result.
     */
    public static void show(Activity activity, ScanResultInfo scanResultInfo) {
        if (activity == null || scanResultInfo == null) {
            return;
        }
        Intent intent = new Intent(activity, EditClientInfoActivity.class);
        intent.putExtra("originalScanResultInfo", scanResultInfo);
        activity.startActivityForResult(intent, EDIT_CLIENT);
    }

    /**
     * The same extra key is used for the request and for the returned result, so callers can also
     * use this to read the edited info; it returns null for a null intent.
     */
    public static ScanResultInfo getScanResultInfo(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getParcelableExtra("originalScanResultInfo");
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Without a scan result there is nothing to edit, so the screen closes at once.
        originalScanResultInfo = getScanResultInfo(getIntent());
        if (originalScanResultInfo == null) {
            finish();
            return;
        }
        newScanResultInfo = originalScanResultInfo.clone();
        initTitle();
        findViewById(R.id.tv_complete).setOnClickListener(this);
        showClientInfo(originalScanResultInfo);
    }

    /**
     * Fills the client name, address, contact person and phone rows from the given info; a null
     * argument leaves the rows unchanged. Only the client name row is made clickable, because the
     * client data changes only by choosing another client.
     */
    private void showClientInfo(ScanResultInfo scanResultInfo) {
        if (scanResultInfo != null) {
            MessageTextItem mitClientName = (MessageTextItem) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.mit_client_name);
            MessageTextItem mitAddress = (MessageTextItem) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.mit_address);
            MessageTextItem mitContacts = (MessageTextItem) findViewById(R.id.mit_contacts);
            MessageTextItem mitPhone = (MessageTextItem) findViewById(R.id.mit_phone);

            mitClientName.setValue(scanResultInfo.getClientName());
            mitAddress.setValue(scanResultInfo.getClientAddress());
            mitContacts.setValue(scanResultInfo.getContractPerson());
            mitPhone.setValue(scanResultInfo.getPhone());

            mitClientName.setOnClickListener(this);
        }
    }

    private void initTitle() {
        TextView tvTitle = (TextView) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.edit_client_info));
        tvTitle.setTextColor(getResources().getColor(R.color.black_44));
        ImageView imageView = (ImageView) findViewById(R.id.iv_close);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        imageView.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected EditClientInfoPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new EditClientInfoPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            // Seeds the chooser from the working copy rather than the original, so a second pick
            // starts from the client chosen first.
            case com.pelralia.coldchain.hiron.yili_en.R.id.mit_client_name:
                Client client = new Client();
                client.setClientName(newScanResultInfo.getClientName());
                client.setPhone(newScanResultInfo.getPhone());
                client.setId(newScanResultInfo.getClientId());
                client.setContractPerson(newScanResultInfo.getContractPerson());
                client.setClientAddress(newScanResultInfo.getClientAddress());
                ChooseClientInfoActivity.show(this, client);
                break;
            case R.id.tv_complete:
                // There is nothing to save when no client id is set or it equals the original one,
                // so the screen just goes back without setting a result. Because equals is called
                // on the new id, a null original id counts as a change.
                if (newScanResultInfo == null || TextUtil.isNull(newScanResultInfo.getClientId()) ||
                        (newScanResultInfo.getClientId().equals(originalScanResultInfo.getClientId()))) {
                    onBackPressed();
                    return;
                }
                // The request carries the asset number, the new client id and the outlet fields
                // copied from the scan result; the client's name, phone and address are not sent.
                EditClientInfo editClientInfo = new EditClientInfo();
                editClientInfo.setAssetNumber(newScanResultInfo.getAssetNumber());
                editClientInfo.setClientId(newScanResultInfo.getClientId());

                editClientInfo.setOutletsName(newScanResultInfo.getOutletsName());
                editClientInfo.setOutletsPhone(newScanResultInfo.getOutletsPhone());
                editClientInfo.setOutletsContractPerson(newScanResultInfo.getOutletsContractPerson());
                editClientInfo.setOutletsAddress(newScanResultInfo.getOutletsAddress());

                mPresenter.editClientInfo(this, editClientInfo);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.originalScanResultInfo = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3: request code of the client chooser
        if (requestCode == 3 && resultCode == RESULT_OK) {
            // A pick with no client or an empty client id is ignored, and the current selection
            // stays in place.
            Client client = ChooseClientInfoActivity.getClient(data);
            if (client == null || TextUtil.isNull(client.getId())) {
                return;
            }
            if (newScanResultInfo == null) {
                newScanResultInfo = new ScanResultInfo();
            }
            // Only the client fields are replaced; the asset and outlet fields of the copy stay as
            // they were cloned.
            newScanResultInfo.setClientId(client.getId());
            newScanResultInfo.setClientName(client.getClientName());
            newScanResultInfo.setClientAddress(client.getClientAddress());
            newScanResultInfo.setContractPerson(client.getContractPerson());
            newScanResultInfo.setPhone(client.getPhone());
            showClientInfo(newScanResultInfo);
        }
    }

    @Override
    public void onEditResult(boolean result) {
        // On success the working copy is returned under the key that getScanResultInfo reads; in
        // both cases the screen then closes.
        if (result) {
            Intent intent = new Intent();
            intent.putExtra("originalScanResultInfo", newScanResultInfo);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_client_msg;
    }

    @Override
    protected EditClientInfoView getView() {
        return this;
    }
}
