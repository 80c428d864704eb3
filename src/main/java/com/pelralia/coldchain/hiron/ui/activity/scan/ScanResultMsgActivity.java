/*
 * Shows one freezer record, a ScanResultInfo passed in the launching intent, and lets the user
 * fill or change its client, outlet, three-level sales channel and terminal delivery policy before
 * sending the record on to PollingMsgActivity. initView binds the views and listeners, then toScan
 * reads the intent and hands the record to onScanResult. onScanResult decides which sections are
 * shown and which items can be tapped, and asks the presenter for the channel list whose callback
 * builds the picker. The single freezer object is shared state: picker selections, the policy
 * dialog and the results from the client and outlet lists all write into it, and showResult
 * repaints the screen from it, including on every onResume. Confirm is only enabled while the
 * freezer has both a client id and an outlet id.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Channel;
import com.pelralia.coldchain.hiron.data.bean.Client;
import com.pelralia.coldchain.hiron.data.bean.PickerViewBean;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutletsItem;
import com.pelralia.coldchain.hiron.nfc.RfidScannerActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.PollingMsgActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.presenter.ScanResultMsgPresenter;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ScanResultMsgView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.zxing.MipcaActivityCapture;
import com.pelralia.coldchain.hiron.zxing.view.ScanQrType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 扫描验证后结果信息
 */

public class ScanResultMsgActivity extends BaseActivity<ScanResultMsgPresenter, ScanResultMsgView> implements ScanResultMsgView, View.OnClickListener {

    //审核信息
    private MessageTextItem mit_inspector;
    /**
     * The inspector and inspection-time items are filled by showResult and are never made
     * tappable.
     */
    private MessageTextItem mit_inspector_time;
    //客户信息
    private MessageTextItem clientNoInfo;
    private MessageTextItem clientInfo;
    private MessageTextItem clientName;
    private MessageTextItem address;
    private MessageTextItem contacts;
    private MessageTextItem phone;
    //冰柜信息
    private MessageTextItem assetNumber;
    private MessageTextItem chipNumber;
    private MessageTextItem barcode;
    private MessageTextItem brand;
    private MessageTextItem freezerMode;
    private MessageTextItem assetAttribute;
    private MessageTextItem deliveryYears;
    //运营商信息
    private MessageTextItem outletsNoInfo;
    private MessageTextItem outletsInfo;
    private MessageTextItem outletsName;
    private MessageTextItem outletsPhone;
    private MessageTextItem outletsCategory;
    private MessageTextItem outletsContractPerson;
    private MessageTextItem outletsAddress;
    //渠道信息和终端运输扣款
    private MessageTextItem levelChannel;
    private MessageTextItem firstLevelChannel;
    private MessageTextItem secondLevelChannel;
    private MessageTextItem thirdLevelChannel;
    /**
     * Tapping this item opens the policy dialog (rlRefundPolicy over revealColorView); its value
     * shows the freezer's policy description.
     */
    private MessageTextItem refundPolicy;

    //pickerview
    private int option1;
    private int option2;
    private int option3;

    /**
     * Flags that are set to true when the user picks a client, an outlet, a channel or a policy on
     * this screen.
     */
    private boolean chooseClient;
    private boolean chooseOutlets;
    private boolean choosereLevelChannel;
    private boolean choosereFundPolicy;

    /**
     * tvStartAgain returns to the entry screen that matches the freezer's type; onScanResult sets
     * its label for types 1 and 5.
     */
    private TextView tvConfirm;
    private TextView tvStartAgain;

    //终端投放政策选择弹窗
    private TextView tvSave;
    private RadioGroup rgRefundPolicy;
    private RadioButton rgRefundPolicy1;
    private RadioButton rgRefundPolicy2;
    private RadioButton rgRefundPolicy3;
    private EditText etRmb;
    private EditText etYear;
    private TextView tvRmb;
    private TextView tvYear;
    private RelativeLayout rlRefundPolicy;
    private View revealColorView;
    /**
     * Holds "1", "2" or "3" once a policy radio button is checked, and stays null until then. Save
     * copies it into the freezer as the policy code.
     */
    private String checkedPolicy;

    /**
     * Null until onScanResult receives a non-null record. It is set back to null by start-again
     * and by onDestroy, and each method that handles a null freezer checks for it.
     */
    private ScanResultInfo freezer;

    /**
     * scanType must be one of the string resource ids R.string.scan, R.string.rfid_scan,
     * R.string.fast_polling or R.string.manual, because toScan switches on those ids and not on a
     * small code. freezer travels as a Parcelable extra.
     */
    public static void show(Context context, int scanType, ScanResultInfo freezer) {
        Intent intent = new Intent(context, ScanResultMsgActivity.class);
        intent.putExtra("scanType", scanType);
        intent.putExtra("freezer", freezer);
        context.startActivity(intent);
    }

    /**
     * 渠道信息下拉
     */
    private List<Channel> channelList = new ArrayList<>();
    /**
     * The picker is built once the channel list arrives, then reused and repositioned on later
     * taps.
     */
    private OptionsPickerView optionsPickerView = null;
    /**
     * These three lists run in parallel by index. options1Items[i] is a top-level channel,
     * options2Items[i] holds the names of its children, and options3Items[i][j] holds the names of
     * the children of that child.
     */
    private List<PickerViewBean> options1Items = new ArrayList<>();
    private List<List<String>> options2Items = new ArrayList<>();
    private List<List<List<String>>> options3Items = new ArrayList<>();
    /**
     * The selected channel names start out empty. setAreaRoleValue resolves the freezer's channel
     * ids from these names, so empty names leave the ids empty.
     */
    private String option1Name = "";
    private String option2Name = "";
    private String option3Name = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_msg;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // init must run before toScan, because onScanResult sets click listeners and text on the
        // views that init binds.
        initTitle();
        init();
        toScan();
    }

    /**
     * Maps the launching scan type to the numeric type stored in the freezer: 1 for a QR scan, 2
     * for RFID and 5 for manual entry. fast_polling, a missing extra (0) or any other value calls
     * nothing, so freezer stays null and showResult later blanks the fields.
     */
    private void toScan() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        int scanType = intent.getIntExtra("scanType", 0);
        switch (scanType) {
            case R.string.scan:
                onScanResult((ScanResultInfo) intent.getParcelableExtra("freezer"), 1);
                break;
            case R.string.rfid_scan:
                onScanResult((ScanResultInfo) intent.getParcelableExtra("freezer"), 2);
                break;
            case R.string.fast_polling:
                break;
            case R.string.manual:
                onScanResult((ScanResultInfo) intent.getParcelableExtra("freezer"), 5);
                break;
        }
    }

    /**
     * A null record is ignored, which leaves the screen empty. Otherwise the record becomes the
     * shared freezer and its type is overwritten with the code passed from toScan.
     */
    private void onScanResult(ScanResultInfo data, int type) {
        if (data == null) {
            return;
        }
        freezer = data;
        freezer.setType(type);
        // channelList starts as an empty list, so on the first record the presenter is asked for
        // the channels and its getChannelAll callback restores the picker state. The else branch
        // only runs when channels are already held.
        if ((channelList == null || channelList.size() == 0)) {
            mPresenter.getChannelAll(this);
        } else {
            initOptionsPickerViewValue();
        }
        // Only types 1 and 5 relabel the start-again button; type 2 keeps the label set by the
        // layout.
        switch (freezer.getType()) {
            case 1:
                tvStartAgain.setText(getResources().getString(R.string.re_scan));
                break;
            case 5:
                tvStartAgain.setText(getResources().getString(R.string.re_manual));
                break;
        }

        boolean clientEmpty = TextUtils.isEmpty(freezer.getClientId());
        boolean outletsEmpty = TextUtils.isEmpty(freezer.getOutletsId());
        //客户或运营商为空时隐藏对应信息
        if (clientEmpty) {
            clientLayoutGone();
            outletsLayoutGone();
        } else if (outletsEmpty) {
            outletsLayoutGone();
        }
        //审核状态和是否可修改控制能否手动更改
        if (freezer.isAuditStatus()) {
            if (clientEmpty) {
                clientInfo.setOnClickListener(this);
                clientNoInfo.setOnClickListener(this);
                outletsNoInfo.setOnClickListener(this);
                outletsInfo.setOnClickListener(this);
            } else {
                if (freezer.isCanUpdate()) {
                    clientInfo.setOnClickListener(this);
                    clientNoInfo.setOnClickListener(this);
                    outletsNoInfo.setOnClickListener(this);
                    outletsInfo.setOnClickListener(this);
                } else {
                    // A cleared item with no click listener gives the user no way to open the
                    // client or outlet list from it.
                    clientInfo.setValue("");
                    clientInfo.showTag(false);
                    clientNoInfo.setValue("");
                    clientNoInfo.showTag(false);
                    if (clientEmpty) {
                        clientNoInfo.setHeader(getResources().getString(R.string.outlets_info));
                        clientNoInfo.setHeaderTextColor(R.color.black_66);
                    }
                    // If no outlet is set, the placeholder item gets the outlet-info header in the
                    // black_66 color in place of its own value.
                    if (outletsEmpty) {
                        outletsNoInfo.setHeader(getResources().getString(R.string.outlets_info));
                        outletsNoInfo.setHeaderTextColor(R.color.black_66);
                    }
                    outletsNoInfo.setValue("");
                    outletsNoInfo.showTag(false);
                    outletsInfo.setValue("");
                    outletsInfo.showTag(false);
                }
            }
            if (freezer.isCanUpdate()) {
                levelChannel.setOnClickListener(this);
                refundPolicy.setOnClickListener(this);
            } else {
                // Without update rights, the channel and policy rows show their stored values in
                // the detail rows but cannot open the picker or the dialog.
                levelChannel.setValue("");
                levelChannel.showTag(false);
                refundPolicy.setValue("");
                refundPolicy.showTag(false);
            }
        } else {
            if (freezer.isCanUpdate()) {
                clientInfo.setValue("");
                clientInfo.showTag(false);
                clientNoInfo.setValue("");
                clientNoInfo.showTag(false);
                outletsNoInfo.setOnClickListener(this);
                outletsInfo.setOnClickListener(this);
                levelChannel.setOnClickListener(this);
                refundPolicy.setOnClickListener(this);
            } else {
                clientInfo.setValue("");
                clientInfo.showTag(false);
                clientNoInfo.setValue("");
                clientNoInfo.showTag(false);
                if (clientEmpty) {
                    clientNoInfo.setHeader(getResources().getString(R.string.client_info));
                    clientNoInfo.setHeaderTextColor(R.color.black_66);
                }
                if (outletsEmpty) {
                    outletsNoInfo.setHeader(getResources().getString(R.string.outlets_info));
                    outletsNoInfo.setHeaderTextColor(R.color.black_66);
                }
                outletsNoInfo.setValue("");
                outletsNoInfo.showTag(false);
                outletsInfo.setValue("");
                outletsInfo.showTag(false);

                levelChannel.setValue("");
                levelChannel.showTag(false);
                refundPolicy.setValue("");
                refundPolicy.showTag(false);
            }
        }
        // Once the visibility and listeners are set, the record's values are written into every
        // item.
        showResult();
    }

    private void init() {
        //审核信息
        mit_inspector = (MessageTextItem) findViewById(R.id.mit_inspector);
        mit_inspector_time = (MessageTextItem) findViewById(R.id.mit_inspector_time);
        //客户信息
        clientNoInfo = (MessageTextItem) findViewById(R.id.mit_no_client);
        // getDimension returns pixels, so COMPLEX_UNIT_PX applies the sp_12 size without scaling
        // it a second time.
        clientNoInfo.getValueView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_12));
        clientInfo = (MessageTextItem) findViewById(R.id.mit_client);
        clientInfo.getValueView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_12));
        clientName = (MessageTextItem) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.mit_client_name);
        address = (MessageTextItem) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.mit_address);
        contacts = (MessageTextItem) findViewById(R.id.mit_contacts);
        phone = (MessageTextItem) findViewById(R.id.mit_phone);
        //冰柜信息
        assetNumber = (MessageTextItem) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.mit_asset_number);
        chipNumber = (MessageTextItem) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.mit_chip_number);
        barcode = (MessageTextItem) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.mit_barcode);
        brand = (MessageTextItem) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.mit_brand);
        freezerMode = (MessageTextItem) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.mit_freezer_mode);
        assetAttribute = (MessageTextItem) findViewById(R.id.mit_asset_attributes);
        deliveryYears = (MessageTextItem) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.mit_delivery_years);
        //运营商信息
        outletsNoInfo = (MessageTextItem) findViewById(R.id.mit_no_outlets);
        outletsNoInfo.getValueView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_12));
        outletsInfo = (MessageTextItem) findViewById(R.id.mit_outlets_info);
        outletsInfo.getValueView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_12));
        outletsName = (MessageTextItem) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.mit_outlets_name);
        outletsPhone = (MessageTextItem) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.mit_outlets_phone);
        outletsCategory = (MessageTextItem) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.mit_outlets_category);
        outletsContractPerson = (MessageTextItem) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.mit_outlets_contract_person);
        outletsAddress = (MessageTextItem) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.mit_outlets_address);

        //渠道信息以及终端运输扣款
        levelChannel = (MessageTextItem) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.level_channel_info);
        levelChannel.getValueView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_12));
        firstLevelChannel = (MessageTextItem) findViewById(R.id.first_level_channel);
        secondLevelChannel = (MessageTextItem) findViewById(R.id.second_level_channel);
        thirdLevelChannel = (MessageTextItem) findViewById(R.id.third_level_channel);

        //印尼渠道信息隐藏
        if (CommonUtil.isIDN()) {
            levelChannel.setVisibility(View.GONE);
            firstLevelChannel.setVisibility(View.GONE);
            secondLevelChannel.setVisibility(View.GONE);
            thirdLevelChannel.setVisibility(View.GONE);
        }
        //终端投放政策选择弹窗
        refundPolicy = (MessageTextItem) findViewById(R.id.refund_policy);
        refundPolicy.getValueView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_12));
        // rlRefundPolicy is the policy dialog and revealColorView the shade behind it. Tapping the
        // shade closes both.
        rlRefundPolicy = (RelativeLayout) findViewById(R.id.rl_refund_policy);
        revealColorView = findViewById(R.id.rcv_shadow);
        revealColorView.setOnClickListener(this);

        rgRefundPolicy = (RadioGroup) findViewById(R.id.rg_refund_policy);
        rgRefundPolicy1 = (RadioButton) findViewById(R.id.refund_policy_1);
        rgRefundPolicy2 = (RadioButton) findViewById(R.id.refund_policy_2);
        rgRefundPolicy3 = (RadioButton) findViewById(R.id.refund_policy_3);
        // The checked policy code and the description text are written into the freezer only
        // when Save is pressed.
        rgRefundPolicy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Policy 1 needs an amount and a number of years, policy 2 only an amount, and
                // policy 3 no input. The visible fields follow that rule, and hidden fields lose
                // focus so the soft keyboard closes.
                switch (checkedId) {
                    case R.id.refund_policy_1:
                        checkedPolicy = "1";
                        etRmb.setVisibility(View.VISIBLE);
                        tvRmb.setVisibility(View.VISIBLE);
                        etYear.setVisibility(View.VISIBLE);
                        tvYear.setVisibility(View.VISIBLE);

                        // Switching to policy 1 empties both fields, so Save stays disabled until
                        // both are filled in again.
                        etRmb.setText("");
                        etYear.setText("");
                        break;
                    case R.id.refund_policy_2:
                        checkedPolicy = "2";
                        etRmb.setVisibility(View.VISIBLE);
                        tvRmb.setVisibility(View.VISIBLE);
                        etYear.setVisibility(View.GONE);
                        tvYear.setVisibility(View.GONE);

                        etYear.clearFocus();
                        CommonUtil.hideSoftInput(etYear);
                        etRmb.setText("");
                        break;
                    case R.id.refund_policy_3:
                        checkedPolicy = "3";
                        etRmb.setVisibility(View.GONE);
                        tvRmb.setVisibility(View.GONE);
                        etYear.setVisibility(View.GONE);
                        tvYear.setVisibility(View.GONE);
                        etRmb.clearFocus();
                        CommonUtil.hideSoftInput(etRmb);
                        etYear.clearFocus();
                        CommonUtil.hideSoftInput(etYear);
                        break;
                }
                // The checked button changes which fields Save requires, so its enabled state is
                // checked again here.
                setRefundPolicyBtnEnable();
            }
        });
        // etRmb, tvRmb, etYear and tvYear are bound after the radio listener is registered. No
        // radio button may be checked before these lines run, or the listener would reach unbound
        // fields.
        etRmb = (EditText) findViewById(R.id.et_rmb);
        etRmb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-checks whether the fields required by the checked policy are
                // filled.
                setRefundPolicyBtnEnable();
            }
        });
        tvRmb = (TextView) findViewById(R.id.tv_rmb);
        etYear = (EditText) findViewById(R.id.et_year);
        etYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setRefundPolicyBtnEnable();
            }
        });
        tvYear = (TextView) findViewById(R.id.tv_year);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
        // The policy dialog and its shade start hidden, and the refundPolicy click opens them.
        revealColorView.setVisibility(View.GONE);
        rlRefundPolicy.setVisibility(View.GONE);

        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        tvStartAgain = (TextView) findViewById(R.id.tv_start_again);
        tvStartAgain.setOnClickListener(this);
    }

    /**
     * Save is enabled for policy 1 when amount and years are both non-empty, for policy 2 when the
     * amount is non-empty, and always for policy 3. With nothing checked, it stays disabled. Only
     * emptiness is checked here; the numeric check happens on Save.
     */
    private void setRefundPolicyBtnEnable() {
        int id = rgRefundPolicy.getCheckedRadioButtonId();
        if (id == R.id.refund_policy_1 && !TextUtils.isEmpty(etRmb.getText().toString()) && !TextUtils.isEmpty(etYear.getText().toString())) {
            tvSave.setEnabled(true);
        } else if (id == R.id.refund_policy_2 && !TextUtils.isEmpty(etRmb.getText().toString())) {
            tvSave.setEnabled(true);
        } else if (id == R.id.refund_policy_3) {
            tvSave.setEnabled(true);
        } else {
            tvSave.setEnabled(false);
        }
    }

    /**
     * Confirm needs a record with a non-empty client id and a non-empty outlet id. The policy and
     * channel do not affect it. For example, a record with client "c1" and outlet "" leaves
     * Confirm disabled.
     */
    private void setConfirmBtnEnable() {
        if (freezer == null) {
            tvConfirm.setEnabled(false);
            return;
        }
        Log.e("123", ""+freezer.getClientId());
        tvConfirm.setEnabled(!TextUtils.isEmpty(freezer.getClientId()) && !TextUtils.isEmpty(freezer.getOutletsId()));
    }

    private void initTitle() {
        // The title view is looked up through the yili_en R class, like several detail items in
        // init.
        TextView in_title = (TextView) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_title);
        in_title.setText(getResources().getString(R.string.device_msg));
        in_title.setTextColor(getResources().getColor(R.color.black_44));

        ImageView back = (ImageView) findViewById(R.id.iv_close);
        back.setVisibility(View.VISIBLE);
        back.setImageDrawable(getResources().getDrawable(R.mipmap.icon_close));
        back.setOnClickListener(this);

        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected ScanResultMsgView getView() {
        return this;
    }

    @Override
    protected ScanResultMsgPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new ScanResultMsgPresenter();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.mit_no_outlets:
                //运营商列表
                if (freezer != null) {
                    // An empty outlet id tells the outlet list that nothing is selected yet. The
                    // mit_outlets_info case below passes the current id instead.
                    OutletsListActivity.show(this, freezer.getClientId(), "");
                }
                break;
            case R.id.mit_outlets_info:
                //运营商列表
                if (freezer != null) {
                    OutletsListActivity.show(this, freezer.getClientId(), freezer.getOutletsId());
                }
                break;
            case com.pelralia.coldchain.hiron.yili_en.R.id.level_channel_info:
                // If the channel list has not arrived, the click only requests it again. The
                // callback builds the picker but does not show it, so the user has to tap once
                // more.
                if (options1Items.size() == 0) {
                    mPresenter.getChannelAll(this);
                    return;
                }
                if (optionsPickerView == null) {
                    initOptionsPickerView();
                } else {
                    // The picker is reused and moved to the last chosen indices before it is
                    // shown.
                    optionsPickerView.setSelectOptions(option1, option2, option3);
                    optionsPickerView.show();
                }
                break;
            case R.id.refund_policy:
                // Opening the dialog does not reset the radio buttons or the text fields. They
                // keep what showResult or the last edit put there.
                revealColorView.setVisibility(View.VISIBLE);
                rlRefundPolicy.setVisibility(View.VISIBLE);
                break;
            case R.id.rcv_shadow:
                revealColorView.setVisibility(View.GONE);
                rlRefundPolicy.setVisibility(View.GONE);
                break;
            case R.id.tv_save:
                if ("1".equals(checkedPolicy)) {
                    // Amount and years must each be at least 1. Save is only enabled once the
                    // required fields are non-empty; text that is not an integer in int range
                    // counts as 0 and is refused. Parsing also normalises the value, so "012"
                    // is saved as "12".
                    if (parseAmount(etYear.getText().toString()) < 1 || parseAmount(etRmb.getText().toString()) < 1) {
                        Toast.makeText(this, getString(R.string.admin_dialog_correct_format_title), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Integer.valueOf parses the same text that parseAmount accepted just above,
                    // so it cannot fail at this point.
                    freezer.setYearRefund(Integer.valueOf(etYear.getText().toString()) + "");
                    freezer.setRmbRefund(Integer.valueOf(etRmb.getText().toString()) + "");
                    // The policy-1 template takes the amount first and then the years, which is
                    // the same order showPolicy uses.
                    freezer.setTerminalDeliveryPolicyDescription(String.format(getResources().getString(R.string.terminal_delivery_policy_1_info), freezer.getRmbRefund(), freezer.getYearRefund()));

                    etYear.clearFocus();
                    CommonUtil.hideSoftInput(etYear);
                    etRmb.clearFocus();
                    CommonUtil.hideSoftInput(etRmb);
                } else if ("2".equals(checkedPolicy)) {
                    if (parseAmount(etRmb.getText().toString()) < 1) {
                        Toast.makeText(this, getString(R.string.admin_dialog_correct_format_title), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    freezer.setRmbDeposit(Integer.valueOf(etRmb.getText().toString()) + "");
                    freezer.setTerminalDeliveryPolicyDescription(String.format(getResources().getString(R.string.terminal_delivery_policy_2_info), freezer.getRmbDeposit()));
                    etRmb.clearFocus();
                    CommonUtil.hideSoftInput(etRmb);
                } else if ("3".equals(checkedPolicy)) {
                    freezer.setTerminalDeliveryPolicyDescription(getResources().getString(R.string.terminal_delivery_policy_3_info));
                }
                // Save is only enabled while a radio button is checked, so checkedPolicy already
                // holds a code when it is written here.
                freezer.setTerminalDeliveryPolicy(checkedPolicy);

                revealColorView.setVisibility(View.GONE);
                rlRefundPolicy.setVisibility(View.GONE);
                refundPolicy.setValue(freezer.getTerminalDeliveryPolicyDescription());
                choosereFundPolicy = true;
                // The saved description is shown on the policy item. Confirm is recalculated, but
                // it depends only on the client and outlet ids.
                setConfirmBtnEnable();
                break;
            case R.id.tv_confirm:
                if (freezer == null) {
                    Toast.makeText(this, getResources().getString(R.string.device_not_exist), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The outlet type is decoded the same way the outlet category row shows it. A type
                // that decodes to an empty string stops the flow with a prompt to fill in the
                // outlet.
                String outletType = CommonUtil.decodeOutletsType(this, freezer.getOutletsType());
                if ("".equals(outletType)) {
                    Toast.makeText(this, getResources().getString(R.string.please_input_outlets), Toast.LENGTH_SHORT).show();
                    return;
                }
                PollingMsgActivity.show(this, freezer);
                break;
            case R.id.tv_start_again:
                // Reopens the entry screen for the stored type: 1 opens the QR capture, 2 the RFID
                // scanner and 5 manual entry. With no freezer the switch sees 0, opens nothing,
                // and the screen still closes.
                switch (freezer == null ? 0 : freezer.getType()) {
                    case 1:
                        MipcaActivityCapture.show(this, ScanQrType.SCAN);
                        break;
                    case 2:
                        RfidScannerActivity.show(this);
                        break;
                    case 5:
                        ManualActivity.show(this);
                        break;
                }
                freezer = null;
                finish();
                break;
            case R.id.mit_client:
                if (freezer != null) {
                    // Passing the current client name and id lets the client list show the present
                    // choice. mit_no_client passes empty strings for both.
                    ClientListActivity.show(this, freezer.getClientName(), freezer.getClientId());
                }
                break;
            case R.id.mit_no_client:
                if (freezer != null) {
                    ClientListActivity.show(this, "", "");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);


        // Request code 3 is read as a client pick and 5 as an outlet pick. For 6, RESULT_OK closes
        // this screen through onBackPressed, which first closes the policy dialog if it is open.
        switch (requestCode) {
            case 3:
                Client client = ClientListActivity.getClient(intent);
                // Only a different client id changes the record. For example, if the freezer holds
                // "c1" and the list returns "c1", nothing happens. A null stored id never equals
                // the returned id, so the pick is applied.
                if (client != null && !client.getId().equals(freezer.getClientId())) {
                    freezer.setClientId(client.getId());
                    freezer.setClientName(client.getClientName());
                    freezer.setClientAddress(client.getClientAddress());
                    freezer.setContractPerson(client.getContractPerson());
                    freezer.setPhone(client.getPhone());
                    chooseClient = true;
                    // The old outlet belongs to the previous client, so its id and name are
                    // cleared and the outlet details are hidden. That leaves Confirm disabled
                    // until an outlet is chosen again.
                    freezer.setOutletsId("");
                    freezer.setOutletsName("");

                    clientLayoutVisible();
                    outletsLayoutGone();
                }
                break;
            case 5:
                SearchOutletsItem data = OutletsListActivity.getSearchOutletsItem(intent);
                if (data != null) {
                    // Every outlet field is copied, including the type that Confirm decodes, and
                    // the section is shown. showResult fills in the values when onResume runs
                    // after this result.
                    freezer.setOutletsId(data.getId());
                    freezer.setOutletsName(data.getName());
                    freezer.setOutletsPhone(data.getPhone());
                    freezer.setOutletsContractPerson(data.getContractPerson());
                    freezer.setOutletsAddress(data.getAddress());
                    freezer.setOutletsType(data.getOutletsType());
                    chooseOutlets = true;

                    outletsLayoutVisible();
                }
                break;
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    onBackPressed();
                }
                break;
        }

    }

    /**
     * Each of the four layout helpers first recalculates Confirm, so that the button follows the
     * freezer's current ids. The "No" item is the tappable placeholder shown while the details are
     * hidden.
     */
    private void clientLayoutGone() {
        setConfirmBtnEnable();
        clientNoInfo.setVisibility(View.VISIBLE);
        clientInfo.setVisibility(View.GONE);
        clientName.setVisibility(View.GONE);
        address.setVisibility(View.GONE);
        contacts.setVisibility(View.GONE);
        phone.setVisibility(View.GONE);
    }

    private void clientLayoutVisible() {
        setConfirmBtnEnable();
        clientNoInfo.setVisibility(View.GONE);
        clientInfo.setVisibility(View.VISIBLE);
        clientName.setVisibility(View.VISIBLE);
        address.setVisibility(View.VISIBLE);
        contacts.setVisibility(View.VISIBLE);
        phone.setVisibility(View.VISIBLE);
    }

    private void outletsLayoutGone() {
        setConfirmBtnEnable();
        outletsNoInfo.setVisibility(View.VISIBLE);
        outletsInfo.setVisibility(View.GONE);
        outletsName.setVisibility(View.GONE);
        outletsPhone.setVisibility(View.GONE);
        outletsCategory.setVisibility(View.GONE);
        outletsContractPerson.setVisibility(View.GONE);
        outletsAddress.setVisibility(View.GONE);
    }

    private void outletsLayoutVisible() {
        setConfirmBtnEnable();
        outletsNoInfo.setVisibility(View.GONE);
        outletsInfo.setVisibility(View.VISIBLE);
        outletsName.setVisibility(View.VISIBLE);
        outletsPhone.setVisibility(View.VISIBLE);
        outletsCategory.setVisibility(View.VISIBLE);
        outletsContractPerson.setVisibility(View.VISIBLE);
        outletsAddress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // While the policy dialog is open, back only closes the dialog and its shade. Unsaved
        // radio or text changes stay in the views but are not written to the freezer.
        if (rlRefundPolicy.getVisibility() == View.VISIBLE) {
            revealColorView.setVisibility(View.GONE);
            rlRefundPolicy.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onActivityResult before onResume, so a client or outlet picked in another
        // screen is already in the freezer when this repaint runs.
        showResult();
    }

    @Override
    public void onEditResult(boolean isSuccess) {
        if (isSuccess) {
            PollingMsgActivity.show(this, freezer);
        }
    }

    @Override
    public void getChannelAll(List<Channel> channelList) {
        if (channelList == null || channelList.size() == 0) {
            return;
        }
        this.channelList = channelList;
        initOptionsPickerViewData();
        initOptionsPickerViewValue();
        initOptionsPickerView();
    }

    /**
     * 初始化渠道选择器data
     */
    private void initOptionsPickerViewData() {

        for (Channel channel : channelList) {
            // Channels whose pid is the empty string are the top level. The roots keep the order
            // in which they appear in channelList.
            if (channel.getPid().equals("")) {
                PickerViewBean pickerViewBean = new PickerViewBean();
                pickerViewBean.setName(channel.getName());
                pickerViewBean.setId(channel.getId());
                pickerViewBean.setCityList(new ArrayList<PickerViewBean.CityBean>());
                options1Items.add(pickerViewBean);
            }
        }

        for (PickerViewBean pickerViewBean : options1Items) {
            boolean empty = true;
            for (Channel channel : channelList) {
                if (pickerViewBean.getId().equals(channel.getPid())) {
                    PickerViewBean.CityBean cityBean = new PickerViewBean.CityBean();
                    cityBean.setName(channel.getName());
                    cityBean.setId(channel.getId());
                    cityBean.setArea(new ArrayList<String>());
                    pickerViewBean.getCityList().add(cityBean);
                    empty = false;
                }
            }
            // A root with no children gets a single "-" entry with id "", so every column-two list
            // has at least one item for the picker.
            if (empty) {
                PickerViewBean.CityBean cityBean = new PickerViewBean.CityBean();
                cityBean.setName("-");
                cityBean.setId("");
                cityBean.setArea(new ArrayList<String>());
                pickerViewBean.getCityList().add(cityBean);
            }
        }

        for (PickerViewBean pickerViewBean : options1Items) {
            for (PickerViewBean.CityBean cityBean : pickerViewBean.getCityList()) {

                // A "-" placeholder is the only child of its root, so it gets a "-" third level
                // and the loop ends. A real second-level item with no children also gets "-".
                if (cityBean.getName().equals("-")) {
                    cityBean.getArea().add("-");
                    break;
                } else {
                    boolean empty = true;
                    for (Channel channel : channelList) {
                        if (cityBean.getId().equals(channel.getPid())) {
                            cityBean.getArea().add(channel.getName());
                            empty = false;
                        }
                    }
                    if (empty) {
                        cityBean.getArea().add("-");
                    }
                }
            }
        }


        //选项1
        for (int i = 0; i < options1Items.size(); i++) {
            // The names are copied into the parallel lists in the same order as the beans, so
            // picker indices line up with options1Items and with each CityBean's area list.
            List<String> options2Itemss = new ArrayList<>();
            List<List<String>> options3Itemss = new ArrayList<>();
            //选项2
            for (int c = 0; c < options1Items.get(i).getCityList().size(); c++) {
                String CityName = options1Items.get(i).getCityList().get(c).getName();
                options2Itemss.add(CityName);

                List<String> Area_List = new ArrayList<>();

                if (options1Items.get(i).getCityList().get(c).getArea() == null
                        || options1Items.get(i).getCityList().get(c).getArea().size() == 0) {
                    Area_List.add("");
                } else {
                    for (int d = 0; d < options1Items.get(i).getCityList().get(c).getArea().size(); d++) {
                        String Area_Name = options1Items.get(i).getCityList().get(c).getArea().get(d);
                        Area_List.add(Area_Name);
                    }
                }
                options3Itemss.add(Area_List);
            }
            options2Items.add(options2Itemss);
            options3Items.add(options3Itemss);
        }
    }

    /**
     * 渠道选择器赋值
     */
    private void initOptionsPickerViewValue() {
        // The stored first and second ids are matched by id. The third is found by id in the flat
        // list to get its name, and that name is then located in the area list. For example, with
        // third id x resolving to "X" at area index 0, option3 becomes 0. If the third id matches
        // nothing, option3Name keeps its previous value.
        if (!TextUtils.isEmpty(freezer.getFirstChannelInformationId())) {
            for (int i = 0; i < options1Items.size(); i++) {
                PickerViewBean pickerViewBean = options1Items.get(i);
                if (pickerViewBean.getId().equals(freezer.getFirstChannelInformationId())) {
                    option1 = i;
                    option1Name = pickerViewBean.getName();

                    for (int j = 0; j < pickerViewBean.getCityList().size(); j++) {
                        PickerViewBean.CityBean cityBean = pickerViewBean.getCityList().get(j);
                        if (cityBean.getId().equals(freezer.getSecondChannelInformationId())) {
                            option2 = j;
                            option2Name = cityBean.getName();

                            for (Channel channel : channelList) {
                                if (channel.getId().equals(freezer.getThirdChannelInformationId())) {
                                    option3Name = channel.getName();
                                    break;
                                }
                            }

                            for (int k = 0; k < cityBean.getArea().size(); k++) {
                                if (cityBean.getArea().get(k).equals(option3Name)) {
                                    option3 = k;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }

        // setAreaRoleValue then rewrites all six channel fields of the freezer from the option
        // names. If the first id matched no root, option1Name stays empty and the channel ids stay
        // empty.
        setAreaRoleValue();
    }

    /**
     * 初始化渠道选择器
     */
    private void initOptionsPickerView() {
        optionsPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                option1 = options1;
                option2 = options2;
                option3 = options3;
                option1Name = options1Items.get(options1).getPickerViewText();
                option2Name = options2Items.get(options1).get(options2);
                option3Name = options3Items.get(options1).get(options2).get(options3);
                setAreaRoleValue();
                choosereLevelChannel = true;
            }
        }).setTitleText(getResources().getString(R.string.level_channel_info))
                .setSelectOptions(option1, option2, option3)
                .setSubmitColor(getResources().getColor(R.color.green_text))
                .setCancelColor(getResources().getColor(R.color.green_text))
                .build();
        // The three parallel lists back the picker's three linked columns.
        optionsPickerView.setPicker(options1Items, options2Items, options3Items);//三级选择器
    }

    /**
     * The "-" placeholders show as empty text. The freezer's channel fields are always cleared
     * first, then filled by matching names level by level, so an unmatched level leaves that level
     * and every level below it empty.
     */
    private void setAreaRoleValue() {
        firstLevelChannel.setValue(option1Name);
        secondLevelChannel.setValue("-".equals(option2Name) ? "" : option2Name);
        thirdLevelChannel.setValue("-".equals(option3Name) ? "" : option3Name);

        freezer.setFirstChannelInformationId("");
        freezer.setFirstChannelInformationName("");
        freezer.setSecondChannelInformationId("");
        freezer.setSecondChannelInformationName("");
        freezer.setThirdChannelInformationId("");
        freezer.setThirdChannelInformationName("");

        if (TextUtils.isEmpty(option1Name)) {
            return;
        }
        for (int i = 0; i < options1Items.size(); i++) {
            PickerViewBean pickerViewBean = options1Items.get(i);
            if (pickerViewBean.getName().equals(option1Name)) {
                freezer.setFirstChannelInformationId(pickerViewBean.getId());
                freezer.setFirstChannelInformationName(pickerViewBean.getName());

                for (int j = 0; j < pickerViewBean.getCityList().size(); j++) {
                    PickerViewBean.CityBean cityBean = pickerViewBean.getCityList().get(j);
                    if (cityBean.getName().equals(option2Name)) {
                        freezer.setSecondChannelInformationId(cityBean.getId());
                        freezer.setSecondChannelInformationName(cityBean.getName());

                        for (Channel channel : channelList) {
                            // The third level must match both the name and the chosen second
                            // level's id as parent, so that a name used under another parent is
                            // not picked.
                            if (channel.getName().equals(option3Name) && channel.getPid().equals(cityBean.getId())) {
                                freezer.setThirdChannelInformationId(channel.getId());
                                freezer.setThirdChannelInformationName(channel.getName());
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Repaints every item from the freezer and re-applies the policy state, or blanks the client,
     * freezer, outlet and channel values when there is no record.
     */
    private void showResult() {
        if (freezer != null) {
            //审核信息
            String inspector = freezer.getLastInspectionPerson();
            String lastInspectionTime = freezer.getLastInspectionTime();
            mit_inspector.setValue(TextUtils.isEmpty(inspector) ? "" : inspector);
            // An empty time or "0" is shown as empty.
            mit_inspector_time.setValue(TextUtils.isEmpty(lastInspectionTime) || "0".equals(lastInspectionTime) ? "" : lastInspectionTime);
            //客户信息
            clientName.setValue(freezer.getClientName());
            address.setValue(freezer.getClientAddress());
            contacts.setValue(freezer.getContractPerson());
            phone.setValue(freezer.getPhone());
            //冰柜信息
            MessageTextItem typeInfo = (MessageTextItem) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.mit_freezer_type);
            // The freezer type is trimmed and turned into display text by MyApp.getManageMessage,
            // and the freezer_type1 label is prepended.
            typeInfo.setValue(getResources().getString(R.string.freezer_type1) + MyApp.getInstance().getManageMessage(freezer.getFreezerType().trim()));

            assetNumber.setValue(freezer.getAssetNumber());
            chipNumber.setValue(freezer.getChipNumber());
            barcode.setValue(freezer.getDeviceNumber());
            brand.setValue(freezer.getBrand());
            freezerMode.setValue(freezer.getFreezerModel());
            assetAttribute.setValue(freezer.getAssetProperties());
            deliveryYears.setValue(freezer.getPutOnYear());
            //运营商信息
            outletsName.setValue(freezer.getOutletsName());
            outletsPhone.setValue(freezer.getOutletsPhone());
            outletsCategory.setValue(CommonUtil.decodeOutletsType(this, freezer.getOutletsType()));
            outletsContractPerson.setValue(freezer.getOutletsContractPerson());
            outletsAddress.setValue(freezer.getOutletsAddress());

            //渠道信息以及终端运输扣款
            firstLevelChannel.setValue(freezer.getFirstChannelInformationName());
            // Empty and "-" names both show as empty text, the same way setAreaRoleValue shows
            // them.
            secondLevelChannel.setValue(TextUtils.isEmpty(freezer.getSecondChannelInformationName()) || "-".equals(freezer.getSecondChannelInformationName()) ? "" : freezer.getSecondChannelInformationName());
            thirdLevelChannel.setValue(TextUtils.isEmpty(freezer.getThirdChannelInformationName()) || "-".equals(freezer.getThirdChannelInformationName()) ? "" : freezer.getThirdChannelInformationName());
            if (!TextUtils.isEmpty(freezer.getTerminalDeliveryPolicyDescription())) {
                // showPolicy rebuilds the description from the stored numbers before it is
                // displayed, so the text matches the amounts. For example, a stored refund "012"
                // is shown as 12.
                showPolicy();
                refundPolicy.setValue(freezer.getTerminalDeliveryPolicyDescription());
                if (freezer.getTerminalDeliveryPolicy().equals("1")) {
                    // Integer.valueOf removes leading zeros from the stored values before they go
                    // into the dialog fields.
                    etYear.setText(Integer.valueOf(freezer.getYearRefund()) + "");
                    etYear.setSelection(etYear.length());
                    etRmb.setText(Integer.valueOf(freezer.getRmbRefund()) + "");
                    rgRefundPolicy1.setChecked(true);
                } else if (freezer.getTerminalDeliveryPolicy().equals("2")) {
                    etRmb.setText(Integer.valueOf(freezer.getRmbDeposit()) + "");
                    etRmb.setSelection(etRmb.length());
                    rgRefundPolicy2.setChecked(true);
                } else if (freezer.getTerminalDeliveryPolicy().equals("3")) {
                    rgRefundPolicy3.setChecked(true);
                } else {
                    // An unrecognised policy code checks the policy-3 button but leaves the stored
                    // code and description unchanged.
                    rgRefundPolicy3.setChecked(true);
                }
            } else {
                // With no stored policy, policy 3 is used and written back into the freezer, and
                // checking its button sets checkedPolicy for the Save rules.
                refundPolicy.setValue(getString(R.string.terminal_delivery_policy_3_info));
                freezer.setTerminalDeliveryPolicy("3");
                rgRefundPolicy3.setChecked(true);
            }
            // Save and Confirm are recalculated after the values are restored, because checking a
            // radio button can change which fields are filled.
            setRefundPolicyBtnEnable();
            setConfirmBtnEnable();
        } else {
            clientName.setValue("");
            address.setValue("");
            contacts.setValue("");
            phone.setValue("");

            assetNumber.setValue("");
            chipNumber.setValue("");
            barcode.setValue("");
            brand.setValue("");
            freezerMode.setValue("");
            assetAttribute.setValue("");
            deliveryYears.setValue("");

            outletsName.setValue("");
            outletsPhone.setValue("");
            outletsCategory.setValue("");
            outletsContractPerson.setValue("");
            outletsAddress.setValue("");

            firstLevelChannel.setValue("");
            secondLevelChannel.setValue("");
            thirdLevelChannel.setValue("");
            // With no record, Confirm ends up disabled.
            setConfirmBtnEnable();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the record here means nothing later can act on an object from a finished
        // screen.
        freezer = null;
    }

    /**
     * Returns the parsed value, or 0 when Integer.parseInt throws. For example, "abc" gives 0,
     * "-5" gives -5 and "7" gives 7, so only the last one passes the Save check of at least 1.
     */
    private int parseAmount(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Regenerates the description from the current policy code and numbers. Policy 1 formats the
     * amount and then the years, policy 2 the deposit, and policy 3 uses fixed text. Any other
     * code leaves the description unchanged.
     */
    private void showPolicy() {
        if (freezer.getTerminalDeliveryPolicy().equals("1")) {
            freezer.setTerminalDeliveryPolicyDescription(String.format(getResources().getString(R.string.terminal_delivery_policy_1_info), Integer.valueOf(freezer.getRmbRefund()) + "", Integer.valueOf(freezer.getYearRefund()) + ""));
        } else if (freezer.getTerminalDeliveryPolicy().equals("2")) {
            freezer.setTerminalDeliveryPolicyDescription(String.format(getResources().getString(R.string.terminal_delivery_policy_2_info), Integer.valueOf(freezer.getRmbDeposit()) + ""));
        } else if (freezer.getTerminalDeliveryPolicy().equals("3")) {
            freezer.setTerminalDeliveryPolicyDescription(getResources().getString(R.string.terminal_delivery_policy_3_info));
        }
    }
}
