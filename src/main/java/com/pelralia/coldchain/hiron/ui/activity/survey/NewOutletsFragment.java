/*
 * Holds a survey form for a new outlet. It has three two-way checkboxes, two pickers for
 * electrical power and freezer size (each with an "Other" free-text field), and text fields for
 * contact details. Every edit stores its value in a String field and then sends the whole set of
 * fields to the host activity through MySecondListener. Checkbox states go out as 2 when checked
 * and 1 otherwise. All callbacks use myListener, which onAttach sets by casting the activity, so
 * the host must implement MySecondListener.
 */
package com.pelralia.coldchain.hiron.ui.activity.survey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.bigkoo.pickerview.OptionsPickerView;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ui.fragment.network.CheckboxItem2;
import com.pelralia.coldchain.hiron.widget.MessageEditTextItem;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class NewOutletsFragment extends BaseFragment implements View.OnClickListener {


    private CheckboxItem2 cb1;
    private CheckboxItem2 cb2;
    private CheckboxItem2 cb3;
    private MessageTextItem specifications;
    private MessageTextItem power_net;
    private List<String> list_power_net = new ArrayList<>();
    private List<String> list_specifications = new ArrayList<>();
    private MessageEditTextItem other_power;
    private MessageEditTextItem contacts;
    private MessageEditTextItem contact_number;
    private MessageEditTextItem address;
    private MessageEditTextItem relationship_type;
    private MessageEditTextItem other_specifications;
    private OptionsPickerView optionsPickerView = null;
    private RelativeLayout other_power_rl;
    private RelativeLayout other_specifications_rl;
    private LoadingDialog loadingDialog;


    private String power = "";
    private String otherElectricalPower = "";

    private String contactPerson = "";
    private String phoneNumber = "";
    private String address_ = "";
    private String relationshipType = "";

    private String freezerSize = "";
    private String otherFreezerSize = "";



    /**
     * Attaches no argument Bundle, so every form field starts from its declared default.
     */
    public static NewOutletsFragment newInstance() {
        NewOutletsFragment newOutletsFragment = new NewOutletsFragment();
        return newOutletsFragment;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_new_out;
    }

    @Override
    protected BaseView getMyView() {
        return null;
    }

    @Override
    protected BasePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void initView(View v, @Nullable Bundle savedInstanceState) {
        // init must run before the listener setup below, because that setup dereferences the views
        // init finds.
        init(v);
        initValue();

        cb1.setCheckText(getResources().getString(R.string.own_net), getResources().getString(R.string.lease_net));
        cb2.setCheckText(getResources().getString(R.string.permanent_net), getResources().getString(R.string.temporary_net));
        cb3.setCheckText(getResources().getString(R.string.roadside_net), getResources().getString(R.string.in_the_alley));
        // A single listener serves all three checkboxes and ignores its checked argument. It
        // re-reads every checkbox, so toggling one still sends the current state of all three.
        CheckboxItem2.OnCheckChangeListener checkChange = new CheckboxItem2.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean checked) {
                myListener.sendValue(cb1.getChecked() ? 2 : 1, cb2.getChecked() ? 2 : 1, cb3.getChecked() ? 2 : 1, power, otherElectricalPower, contactPerson, phoneNumber, address_, relationshipType, freezerSize, otherFreezerSize);
            }
        };
        cb1.setOnCheckChangeListener(checkChange);
        cb2.setOnCheckChangeListener(checkChange);
        cb3.setOnCheckChangeListener(checkChange);


        // Each TextWatcher below follows the same pattern: copy the widget's value into its cached
        // field, then send the full set so the host never holds a partial update.
        other_power.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("123123", "cb1:" + (cb1.getChecked() ? 2 : 1));
                otherElectricalPower = other_power.getValue();
                // Sends all fields, not just this one, so the host's copy always matches the
                // cached strings.
                myListener.sendValue(cb1.getChecked() ? 2 : 1, cb2.getChecked() ? 2 : 1, cb3.getChecked() ? 2 : 1, power, otherElectricalPower, contactPerson, phoneNumber, address_, relationshipType, freezerSize, otherFreezerSize);
            }
        });

        // The value comes from contacts.getValue(), not from the Editable argument, so the cached
        // string is whatever the widget reports after the change.
        contacts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                contactPerson = contacts.getValue();
                myListener.sendValue(cb1.getChecked() ? 2 : 1, cb2.getChecked() ? 2 : 1, cb3.getChecked() ? 2 : 1, power, otherElectricalPower, contactPerson, phoneNumber, address_, relationshipType, freezerSize, otherFreezerSize);
            }
        });
        contact_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneNumber = contact_number.getValue();
                myListener.sendValue(cb1.getChecked() ? 2 : 1, cb2.getChecked() ? 2 : 1, cb3.getChecked() ? 2 : 1, power, otherElectricalPower, contactPerson, phoneNumber, address_, relationshipType, freezerSize, otherFreezerSize);
            }
        });
        address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                address_ = address.getValue();
                myListener.sendValue(cb1.getChecked() ? 2 : 1, cb2.getChecked() ? 2 : 1, cb3.getChecked() ? 2 : 1, power, otherElectricalPower, contactPerson, phoneNumber, address_, relationshipType, freezerSize, otherFreezerSize);
            }
        });
        relationship_type.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                relationshipType = relationship_type.getValue();
                myListener.sendValue(cb1.getChecked() ? 2 : 1, cb2.getChecked() ? 2 : 1, cb3.getChecked() ? 2 : 1, power, otherElectricalPower, contactPerson, phoneNumber, address_, relationshipType, freezerSize, otherFreezerSize);
            }
        });


        // Free text for freezer size, typed after picking "Other". This watcher sends the typed
        // value, while freezerSize keeps the literal picker label.
        other_specifications.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                otherFreezerSize = other_specifications.getValue();
                myListener.sendValue(cb1.getChecked() ? 2 : 1, cb2.getChecked() ? 2 : 1, cb3.getChecked() ? 2 : 1, power, otherElectricalPower, contactPerson, phoneNumber, address_, relationshipType, freezerSize, otherFreezerSize);
            }
        });
    }

    /**
     * Picker entries are reset and then appended, and the "Other" checks depend on "Other" being
     * added last in each list.
     */
    private void initValue() {
        list_power_net.clear();
        list_specifications.clear();
        list_power_net.add("450VA");
        list_power_net.add("900VA");
        list_power_net.add("1300VA");
        list_power_net.add("2200VA");
        list_power_net.add("3500VA");
        list_power_net.add("Other");

        list_specifications.add("200L");
        list_specifications.add("300L");
        list_specifications.add("Other");
    }

    /**
     * Finds every widget, then registers this fragment as click handler for the two picker rows
     * only. The other fields report through their own listeners.
     */
    private void init(View v) {
        cb1 = v.findViewById(R.id.outlet_category);
        cb2 = v.findViewById(R.id.building_type);
        cb3 = v.findViewById(R.id.building_location);
        specifications = v.findViewById(R.id.specifications);
        power_net = v.findViewById(R.id.power_net);
        other_power = v.findViewById(R.id.other_power);
        contacts = v.findViewById(R.id.contacts);
        // This id is resolved from the yili_en R class rather than the R class the other lookups
        // use.
        contact_number = v.findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.contact_number);
        address = v.findViewById(R.id.address);
        relationship_type = v.findViewById(R.id.relationship_type);
        other_specifications = v.findViewById(R.id.other_specifications);

        other_power_rl = v.findViewById(R.id.other_power_rl);
        other_specifications_rl = v.findViewById(R.id.other_specifications_rl);


        specifications.setOnClickListener(this);
        power_net.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Ids other than the two picker rows fall through the switch and do nothing.
        switch (v.getId()) {

            case R.id.specifications:
                showButtomDialog2();
                break;
            case R.id.power_net:
                showButtomDialog();
                break;

        }
    }

    /**
     * Builds a new power picker on every opening and replaces optionsPickerView, so no picker
     * state carries over between openings.
     */
    private void showButtomDialog() {

        // 条件选择器
        optionsPickerView = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                // options1 indexes list_power_net directly. The picker is fed that same list, so
                // the index is always in range.
                String powerNet = list_power_net.get(options1);
                power_net.setValue(powerNet);
                // Clears any earlier free-text power entry whenever a new option is picked,
                // including a re-pick of "Other".
                other_power.setValue("");
                // power holds the picked label exactly as listed, including the literal "Other".
                power = powerNet;
                // With six entries the last index is 5, so picking "Other" (index 5) shows the
                // free-text row and sends nothing yet. The value reaches the host once the user
                // types into other_power. Picking "900VA" (index 1) hides the row and sends
                // immediately.
                if (options1 == list_power_net.size() - 1) {
                    other_power_rl.setVisibility(View.VISIBLE);
                } else {
                    other_power_rl.setVisibility(View.GONE);
                    // Sends an empty other-power value together with the listed choice, in place
                    // of the cached otherElectricalPower.
                    myListener.sendValue(cb1.getChecked() ? 2 : 1, cb2.getChecked() ? 2 : 1, cb3.getChecked() ? 2 : 1, power, "", contactPerson, phoneNumber, address_, relationshipType, freezerSize, otherFreezerSize);
                }
            }
        }).setTitleText(getResources().getString(R.string.power_net))
                .setSubmitText(getResources().getString(R.string.confirm))//确定按钮文字
                .setCancelText(getResources().getString(R.string.cancel))//取消按钮文字
                .setSubmitColor(getResources().getColor(R.color.green_text))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.green_text))//取消按钮文字颜色
                .build();

        optionsPickerView.setPicker(list_power_net);
        optionsPickerView.show();
    }

    /**
     * Same flow as the power picker, applied to freezer size with list_specifications and the
     * other_specifications row.
     */
    private void showButtomDialog2() {


        // 条件选择器
        optionsPickerView = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                String specifications1 = list_specifications.get(options1);
                specifications.setValue(specifications1);
                other_specifications.setValue("");
                freezerSize = specifications1;
                // With three entries, index 2 is "Other". It reveals the free-text row, and
                // sending waits for typed input. Index 0 or 1 ("200L"/"300L") hides the row and
                // sends at once.
                if (options1 == list_specifications.size() - 1) {
                    other_specifications_rl.setVisibility(View.VISIBLE);
                } else {
                    other_specifications_rl.setVisibility(View.GONE);

                    // Sends an empty other-size value alongside the listed size.
                    myListener.sendValue(cb1.getChecked() ? 2 : 1, cb2.getChecked() ? 2 : 1, cb3.getChecked() ? 2 : 1, power, otherElectricalPower, contactPerson, phoneNumber, address_, relationshipType, freezerSize, "");

                }
            }
        }).setTitleText(getResources().getString(R.string.specifications))
                .setSubmitText(getResources().getString(R.string.confirm))//确定按钮文字
                .setCancelText(getResources().getString(R.string.cancel))//取消按钮文字
                .setSubmitColor(getResources().getColor(R.color.green_text))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.green_text))//取消按钮文字颜色
                .build();

        optionsPickerView.setPicker(list_specifications);
        optionsPickerView.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Creates the dialog lazily and reuses it across calls while it is not null.
     */
    public void showProgress(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show(msg);
    }

    /**
     * Nulls the reference after dismissing, so the next showProgress builds a fresh dialog.
     * Calling this with no dialog does nothing.
     */
    public void dismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Set only in onAttach. Every sendValue call dereferences it, so callbacks rely on the
     * fragment being attached first.
     */
    private MySecondListener myListener;


    /**
     * Parameter order matters. value1..value3 are cb1..cb3 encoded as 2 for checked and 1 for
     * unchecked, followed by the power, contact and freezer strings in the same order as every
     * call in this class.
     */
    public interface MySecondListener {

        public void sendValue(int value1, int value2, int value3, String power, String otherPower, String contactPerson, String phoneNumber, String address, String relationshipType, String freezerSize, String otherFreezerSize);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts getActivity() rather than the context argument. A host activity that does not
        // implement MySecondListener raises ClassCastException here.
        myListener = (MySecondListener) getActivity();
    }


}
