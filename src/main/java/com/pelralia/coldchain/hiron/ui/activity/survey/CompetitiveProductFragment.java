/*
 * Lets the user pick a competitor's freezer brand and size from two fixed option pickers. When the
 * last brand option is picked, the user types a brand name by hand instead. The values go to the
 * host activity through MyListener.sendValue(brand, typed brand, size), so the activity keeps them
 * and does not read this fragment later. The host must implement MyListener, because onAttach
 * casts the activity to it. The fragment has no presenter or MVP view of its own.
 */
package com.pelralia.coldchain.hiron.ui.activity.survey;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.widget.MessageEditTextItem;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;

import java.util.ArrayList;
import java.util.List;

public class CompetitiveProductFragment extends BaseFragment  implements View.OnClickListener{
    /**
     * Shared by both pickers; each tap builds a fresh picker and replaces the previous one here.
     */
    private OptionsPickerView optionsPickerView = null;
    private MessageTextItem  boutique_brand,specifications;
    private MessageEditTextItem  contact_number;
    /**
     * Option lists for the two pickers; a picked index maps straight into these, and the brand
     * list must keep "Other" last for the free-text rule in the brand picker.
     */
    private List<String> list_brand =new ArrayList<String>();
    private List<String> list_specifications =new ArrayList<String>();
    /**
     * Values last sent to the host; they start empty, so a send before any pick passes empty
     * strings for the parts not yet chosen.
     */
    private String competitorBrand ="";
    private String otherBrand ="";
    private String competitorFreezerSize ="";
    /**
     * The host activity, set in onAttach; every send goes through it, so it must be set before any
     * picker or text change fires.
     */
    private MyListener myListener;

    public static CompetitiveProductFragment newInstance() {
        CompetitiveProductFragment fragment = new CompetitiveProductFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_competitive_product;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // init must come first, because the click listeners set next need the items it looks up.
        init(rootView);
        initValue();
        boutique_brand.setOnClickListener(this);
        specifications.setOnClickListener(this);
    }

    @Override
    protected BaseView getMyView() {
        // No MVP view or presenter: this page only gathers input and hands it to the activity.
        return null;
    }

    @Override
    protected BasePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initValue(){
        // Clears before filling, so a second initView on the same fragment instance doesn't double
        // the options.
        list_brand.clear();
        list_specifications.clear();
        list_brand.add("Walls");
        list_brand.add("Aice");
        list_brand.add("Nestle");
        list_brand.add("Korudo");
        list_brand.add("Glico Wings");
        list_brand.add("Other");

        list_specifications.add("150L");
        list_specifications.add("200L");
        list_specifications.add("300L");
        list_specifications.add("400L");
        list_specifications.add("500L");
        list_specifications.add("800L");
    }

    private void init(View rootView){
        boutique_brand = rootView.findViewById(R.id.boutique_brand);
        specifications = rootView.findViewById(R.id.specifications);
        contact_number = rootView.findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.contact_number);
        contact_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit in the free-text box stores the typed brand and resends all three
                // values, keeping the picked brand and size as they are.
                otherBrand = contact_number.getValue();
                myListener.sendValue(competitorBrand,otherBrand,competitorFreezerSize);
            }
        });
    }

    private void showButtomDialog() {
        // Brand picker: options1 is the index into list_brand.
        this.optionsPickerView = new OptionsPickerView.Builder(this.getContext(), new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String typeName = list_brand.get(options1);
                boutique_brand.setValue(typeName);
                // Clearing the text box on every pick drops any name typed for an earlier "Other"
                // choice.
                contact_number.setValue("");
                competitorBrand = typeName;
                //选择最后一项 "Other" 时显示输入框
                if(options1 == list_brand.size() - 1){
                    // With six brands, picking index 5 shows the box and sends nothing yet; the
                    // send waits for typed text in the watcher set up in init.
                    contact_number.setVisibility(View.VISIBLE);
                }else{
                    contact_number.setVisibility(View.GONE);
                    // A listed brand is sent with an empty typed name; for example, picking
                    // "Walls" sends ("Walls", "", current size).
                    myListener.sendValue(competitorBrand,"",competitorFreezerSize);
                }
            }
        }).setTitleText(getResources().getString(R.string.boutique_brand)).setSubmitText(
                getResources().getString(R.string.confirm)).setCancelText(getResources().getString(R.string.cancel)).setSubmitColor(getResources().getColor(R.color.green_text)).setCancelColor(getResources().getColor(R.color.green_text)).build();
        optionsPickerView.setPicker(list_brand);
        optionsPickerView.show();
    }

    private void showButtomDialog2() {
        // Size picker, using the same pattern over list_specifications; picking index 2, for
        // example, stores "300L" and resends it with the current brand and typed name.
        this.optionsPickerView = new OptionsPickerView.Builder(this.getContext(), new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String typeName = list_specifications.get(options1);
                specifications.setValue(typeName);
                competitorFreezerSize = typeName;
                myListener.sendValue(competitorBrand,otherBrand,competitorFreezerSize);
            }
        }).setTitleText(getResources().getString(R.string.freezer_specifications)).setSubmitText(
                getResources().getString(R.string.confirm)).setCancelText(getResources().getString(R.string.cancel)).setSubmitColor(getResources().getColor(R.color.green_text)).setCancelColor(getResources().getColor(R.color.green_text)).build();
        optionsPickerView.setPicker(list_specifications);
        optionsPickerView.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the hosting activity, so a host that doesn't implement MyListener fails here with
        // a ClassCastException.
        myListener = ((MyListener)getActivity());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dispatches on view id; both items share this fragment as their click listener.
        if(id == R.id.boutique_brand){
            showButtomDialog();
        }else if(id == R.id.specifications){
            showButtomDialog2();
        }
    }

    /**
     * Callback to the host: value is the picked brand, value2 the hand-typed brand name, value3
     * the freezer size.
     */
    public interface MyListener{
        void sendValue(String value,String value2,String value3);
    }
}
