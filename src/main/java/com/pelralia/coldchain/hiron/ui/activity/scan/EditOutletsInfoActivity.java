/*
 * Form for creating a new outlet or editing an existing one; which mode applies depends on whether
 * the passed EditOutletsInfo has an id. show starts it for a result under EDIT_OUTLETS, and
 * initView reads that object back, wires one text watcher per text field and sets up a category
 * row that opens OutletsTypeChooseActivity. Five flags record which inputs are filled, one each
 * for the four text fields and the category. Every change recomputes the save button's enabled
 * state from all five. Save copies the typed values into the object and asks the presenter to
 * update or add it, and onEditResult returns the updated object to the caller on success.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.EditOutletsInfo;
import com.pelralia.coldchain.hiron.ui.activity.scan.presenter.EditOutletsInfoPresenter;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.EditOutletsInfoView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.widget.MessageEditTextItem;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;

import java.util.ArrayList;

public class EditOutletsInfoActivity extends BaseActivity<EditOutletsInfoPresenter, EditOutletsInfoView> implements
        View.OnClickListener, EditOutletsInfoView {

    /**
     * Request code under which show starts this screen for a result.
     */
    public static final int EDIT_OUTLETS = 0x05;

    private MessageEditTextItem metiName;
    private MessageEditTextItem metiPhone;
    private MessageEditTextItem metiAddress;
    private MessageEditTextItem metiPerson;
    private MessageTextItem metiCategory;
    /**
     * The outlet being edited; an empty id marks a new outlet. It must be present in the intent,
     * because initTitle and showClientInfo read it without a null check.
     */
    private EditOutletsInfo editOutletsInfo;
    private TextView tvSave;

    /**
     * Each flag is true while its input holds a value. Save is enabled only when all five are
     * true, so it starts disabled and stays that way until every text field is filled and a
     * category is set.
     */
    private boolean bName;
    private boolean bPhone;
    private boolean bAddress;
    private boolean bPerson;
    private boolean bCategory;

    /**
     * Only a null activity is rejected; a null info is still put into the intent.
     */
    public static void show(Activity activity, EditOutletsInfo editOutletsInfo) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, EditOutletsInfoActivity.class);
        intent.putExtra("editOutletsInfo", editOutletsInfo);
        activity.startActivityForResult(intent, EDIT_OUTLETS);
    }

    /**
     * Returns null for a null intent; callers can also read the saved outlet from the result
     * intent with it, because the result uses the same key.
     */
    public static EditOutletsInfo getEditOutletsInfo(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getParcelableExtra("editOutletsInfo");
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        this.editOutletsInfo = getEditOutletsInfo(getIntent());
        initTitle();
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
        // Stays disabled until the five flags below all become true.
        tvSave.setEnabled(false);
        metiName = (MessageEditTextItem) findViewById(R.id.outlets_name);
        metiName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only emptiness is checked, so text made of spaces alone still counts as filled.
                bName = !TextUtils.isEmpty(editable.toString());
                tvSave.setEnabled(bName && bPhone && bAddress && bPerson && bCategory);
            }
        });

        metiPhone = (MessageEditTextItem) findViewById(R.id.outlets_phone);
        metiPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                bPhone = !TextUtils.isEmpty(editable.toString());
                tvSave.setEnabled(bName && bPhone && bAddress && bPerson && bCategory);
            }
        });
        metiAddress = (MessageEditTextItem) findViewById(R.id.outlets_address);
        metiAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                bAddress = !TextUtils.isEmpty(editable.toString());
                tvSave.setEnabled(bName && bPhone && bAddress && bPerson && bCategory);
            }
        });

        metiPerson = (MessageEditTextItem) findViewById(R.id.outlets_contract_person);
        metiPerson.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                bPerson = !TextUtils.isEmpty(editable.toString());
                tvSave.setEnabled(bName && bPhone && bAddress && bPerson && bCategory);
            }
        });
        metiCategory = (MessageTextItem) findViewById(R.id.outlets_category);
        metiCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four category labels are offered in this order, and the current type is
                // passed along with them to the chooser.
                ArrayList<String> types = new ArrayList<>();
                types.add(getString(R.string.outlet_category_1));
                types.add(getString(R.string.outlet_category_2));
                types.add(getString(R.string.outlet_category_3));
                types.add(getString(R.string.outlet_category_4));
                OutletsTypeChooseActivity.show(EditOutletsInfoActivity.this, editOutletsInfo.getOutletsType(), types);
            }
        });
        showClientInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 22: request code of the outlet type chooser
        if (requestCode == 22 && resultCode == RESULT_OK) {
            // The chosen type is stored in the object right away and shown through
            // decodeOutletsType. Apart from loading an existing outlet, choosing a type here is
            // the only place that sets bCategory.
            editOutletsInfo.setOutletsType(OutletsTypeChooseActivity.getType(data));
            metiCategory.setValue(CommonUtil.decodeOutletsType(this, editOutletsInfo.getOutletsType()));
            bCategory = true;
            tvSave.setEnabled(bName && bPhone && bAddress && bPerson && bCategory);
        }
    }

    /**
     * For an existing outlet, pre-fills every field and marks the category as set, because a
     * stored outlet already carries a type. The enable check here uses the four text flags as they
     * currently stand.
     */
    private void showClientInfo() {
        if (!TextUtils.isEmpty(editOutletsInfo.getId())) {
            metiName.setValue(editOutletsInfo.getName());
            metiPhone.setValue(editOutletsInfo.getPhone());
            metiPerson.setValue(editOutletsInfo.getContractPerson());
            metiAddress.setValue(editOutletsInfo.getAddress());
            metiCategory.setValue(CommonUtil.decodeOutletsType(this, editOutletsInfo.getOutletsType()));
            bCategory = true;
            tvSave.setEnabled(bName && bPhone && bAddress && bPerson && bCategory);
        }
    }

    private void initTitle() {
        TextView tvTitle = (TextView) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_title);
        // An empty id means add mode and selects the title for a new outlet.
        if (TextUtils.isEmpty(editOutletsInfo.getId())) {
            tvTitle.setText(getResources().getString(R.string.edit_outlets));
        } else {
            tvTitle.setText(getResources().getString(R.string.edit_outlets_info));
        }
        tvTitle.setTextColor(getResources().getColor(R.color.black_44));
        ImageView imageView = (ImageView) findViewById(R.id.iv_close);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        imageView.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected EditOutletsInfoPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new EditOutletsInfoPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_save:
                // The typed values are copied just before the request; the category was already
                // stored in the object when it was chosen.
                editOutletsInfo.setName(metiName.getValue());
                editOutletsInfo.setPhone(metiPhone.getValue());
                editOutletsInfo.setAddress(metiAddress.getValue());
                editOutletsInfo.setContractPerson(metiPerson.getValue());
                // With an id the outlet is updated; without one it is added as new.
                if (!TextUtils.isEmpty(editOutletsInfo.getId())) {
                    mPresenter.editOutletsInfo(this, editOutletsInfo);
                } else {
                    mPresenter.addOutletsInfo(this, editOutletsInfo);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.editOutletsInfo = null;
    }

    @Override
    public void onEditResult(boolean result, String managerId) {
        // On success the typed values are copied again and the object is returned under the key
        // that getEditOutletsInfo reads, then the screen closes. On failure the result is only
        // marked canceled and the form stays open, so the user can try again.
        if (result) {
            editOutletsInfo.setName(metiName.getValue());
            editOutletsInfo.setPhone(metiPhone.getValue());
            editOutletsInfo.setAddress(metiAddress.getValue());
            editOutletsInfo.setContractPerson(metiPerson.getValue());
            Intent intent = new Intent();
            intent.putExtra("editOutletsInfo", editOutletsInfo);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            setResult(RESULT_CANCELED);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_outlets_msg;
    }

    @Override
    protected EditOutletsInfoView getView() {
        return this;
    }
}
