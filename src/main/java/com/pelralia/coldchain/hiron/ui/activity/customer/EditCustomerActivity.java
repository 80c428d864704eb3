/*
 * Runs the screen that creates a new customer record or edits an existing one, holding all entered
 * values in a single EditCustomer model. show() starts it with an optional "customerId" extra.
 * With an id, the presenter fetches the record and onInfoResult fills the rows. Without one, a
 * blank model with status 0 is created and getPermission supplies default region, province and
 * city. Tapping a row opens a sub-screen or a three-level picker; each result is written into the
 * model and its row, then the save button is re-evaluated. Save copies the row texts back and
 * calls the presenter's editCustomer or addCustomer, and onEditResult closes the screen or shows
 * the error.
 */
package com.pelralia.coldchain.hiron.ui.activity.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Area;
import com.pelralia.coldchain.hiron.data.bean.PickerViewBean;
import com.pelralia.coldchain.hiron.data.bean.State;
import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.data.bean.customer.CustomerType;
import com.pelralia.coldchain.hiron.data.bean.customer.EditCustomer;
import com.pelralia.coldchain.hiron.ui.activity.admin.EditAdminInfoActivity;
import com.pelralia.coldchain.hiron.ui.activity.admin.EditAdminRemarkActivity;
import com.pelralia.coldchain.hiron.ui.activity.customer.presenter.EditCustomerPresenter;
import com.pelralia.coldchain.hiron.ui.activity.customer.view.EditCustomerView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.TextUtil;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.widget.dialog.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class EditCustomerActivity extends BaseActivity<EditCustomerPresenter,EditCustomerView> implements View.OnClickListener, EditCustomerView {


    /**
     * Shared model behind every row. It is null while edit mode waits for onInfoResult, and
     * onClick ignores every tap except close until it exists.
     */
    private EditCustomer editCustomer;
    private TextView tvTitle;
    /**
     * Display rows, one per customer field. Their values are mirrored into editCustomer by the
     * result handlers and, for the free-text fields, again when saving.
     */
    private MessageTextItem mtiCode,mtiName,mtiType,mtiDepartment,mtiArea,mtiPostcode,mtiAddress,mtiLinkman,mtiPhone,mtiSaleman,mtiStoptag,mtiRemark;
    private TextView tvSave;
    private String customerId;
    /**
     * Built once by initOptionsPickerView on first use; later taps on the department row only call
     * show() on it.
     */
    private OptionsPickerView optionsPickerView = null;//所属机构
    private OptionsPickerView AllAreaListoptionsPickerView = null;//所有区域
    /**
     * Index-aligned picker data for the department tree: options2Items.get(i) holds the
     * second-level names under options1Items.get(i), and options3Items.get(i).get(j) holds the
     * third-level names under that entry. An empty options1Items means the tree is not loaded yet.
     */
    private List<PickerViewBean> options1Items = new ArrayList<PickerViewBean>();//所属机构省
    private List<List<String>> options2Items = new ArrayList<List<String>>();//所属机构市
    private List<List<List<String>>> options3Items = new ArrayList<List<List<String>>>();//所属机构区
    /**
     * Same aligned layout as options1Items to options3Items, but for the actual-area tree
     * (province, city, region) used by the area row.
     */
    private List<PickerViewBean> options4Items = new ArrayList<PickerViewBean>();//所有区域省
    private List<List<String>> options5Items = new ArrayList<List<String>>();//所有区域市
    private List<List<List<String>>> options6Items = new ArrayList<List<List<String>>>();//所有区域区


    /**
     * Initial picker selections for the department tree, found by name in getAreaAll. Any level
     * that finds no match keeps its previous value, 0 at first.
     */
    private int option1;
    private int option2;
    private int option3;
    /**
     * Initial selections for the actual-area picker, set in getActualAreaList in the same way.
     */
    private int option4;
    private int option5;
    private int option6;


    /**
     * Does nothing when context is null. A null or empty id makes initView open the screen in add
     * mode.
     */
    public static void show(Activity context, String id){
        if (context != null){
            Intent intent = new Intent(context, EditCustomerActivity.class);
            intent.putExtra("customerId",id);
            context.startActivity(intent);
        }
    }

    /**
     * Returns null when the intent is null, so callers can treat a missing intent like add mode.
     */
    public static String getCustomerId(Intent intent){
        if (intent == null){
            return null;
        }
        return intent.getStringExtra("customerId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_customer;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
        // Save starts disabled and is only re-enabled by setSaveBtnEnable, which runs after a
        // picker choice or a sub-screen result. In edit mode it therefore stays off until the user
        // changes something.
        tvSave.setEnabled(false);

        mtiCode = (MessageTextItem) findViewById(R.id.customer_code);
        mtiCode.setOnClickListener(this);

        mtiName = (MessageTextItem) findViewById(R.id.customer_name);
        mtiName.setOnClickListener(this);

        mtiType = (MessageTextItem) findViewById(R.id.customer_type);
        mtiType.setOnClickListener(this);

        mtiDepartment = (MessageTextItem) findViewById(R.id.customer_department);
        mtiDepartment.setOnClickListener(this);

        mtiArea = (MessageTextItem) findViewById(R.id.customer_area);
        mtiArea.setOnClickListener(this);

        mtiPostcode = (MessageTextItem) findViewById(R.id.customer_postcode);
        mtiPostcode.setOnClickListener(this);

        mtiAddress = (MessageTextItem) findViewById(R.id.customer_address);
        mtiAddress.setOnClickListener(this);

        mtiLinkman = (MessageTextItem) findViewById(R.id.customer_linkman);
        mtiLinkman.setOnClickListener(this);

        mtiPhone = (MessageTextItem) findViewById(R.id.customer_phone);
        mtiPhone.setOnClickListener(this);

        mtiSaleman = (MessageTextItem) findViewById(R.id.customer_salesman);
        mtiSaleman.setOnClickListener(this);

        mtiStoptag = (MessageTextItem) findViewById(R.id.customer_stoptag);
        mtiStoptag.setOnClickListener(this);

        mtiRemark = (MessageTextItem) findViewById(R.id.customer_remark);
        mtiRemark.setOnClickListener(this);

        // Keeps the salesman row to one line, cutting off the end of a long name list.
        mtiSaleman.getValueView().setSingleLine(true);
        mtiSaleman.getValueView().setEllipsize(TextUtils.TruncateAt.END);

        // A non-empty id selects edit mode; otherwise the screen runs in add mode.
        customerId = getCustomerId(getIntent());
        if (!TextUtils.isEmpty(customerId)){
            tvTitle.setText(getResources().getString(R.string.customer_edit_title));
            // Asynchronous. The rows stay empty until onInfoResult delivers the record.
            mPresenter.getCustomerInfo(this,customerId);
        } else {
            tvTitle.setText(getResources().getString(R.string.customer_add_title));
            // editCustomer is still null here, so showAdminInfo takes its else branch and creates
            // the blank model.
            showAdminInfo();
        }
    }

    /**
     * Fills every row from a loaded model. When there is none, it creates a new one with status 0
     * and asks the presenter for the user's permission data so department defaults can be filled
     * in onGetPermissionResult.
     */
    private void showAdminInfo(){
        if(editCustomer != null){
            mtiCode.setValue(editCustomer.getCode());
            mtiName.setValue(editCustomer.getName());
            mtiType.setValue(editCustomer.getType());
            setAreaRoleValue();
            setAllAreaValue();
            mtiPostcode.setValue(editCustomer.getZipCode());
            mtiAddress.setValue(editCustomer.getAddress());
            mtiLinkman.setValue(editCustomer.getContractPerson());
            mtiPhone.setValue(editCustomer.getPhone());
            mtiSaleman.setValue(editCustomer.getSalesmans());
            // Status 0 shows the first entry of customer_stop_tag; any other status shows the
            // second.
            mtiStoptag.setValue(editCustomer.getStatus() == 0 ? getResources().getStringArray(R.array.customer_stop_tag)[0] : getResources().getStringArray(R.array.customer_stop_tag)[1]);
            mtiRemark.setValue(editCustomer.getRemark());
        }else {
            editCustomer = new EditCustomer();
            editCustomer.setStatus(0);
            mtiStoptag.setValue(editCustomer.getStatus() == 0 ? getResources().getStringArray(R.array.customer_stop_tag)[0] : getResources().getStringArray(R.array.customer_stop_tag)[1]);
            // The department row stays empty until onGetPermissionResult succeeds, so save cannot
            // be enabled before then unless the user picks a department.
            mPresenter.getPermission(this);
        }
    }

    private void initTitle(){
        tvTitle = (TextView) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_title);
        tvTitle.setTextColor(getResources().getColor(R.color.black_44));
        ImageView ivReturn = (ImageView) findViewById(R.id.iv_close);
        ivReturn.setVisibility(View.VISIBLE);
        ivReturn.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        ivReturn.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }


    /**
     * Requires code, name, type, department, area, salesman and stop tag to be non-empty.
     * Postcode, address, linkman, phone and remark are optional and do not affect the button.
     */
    private void setSaveBtnEnable(){
        boolean nameEnable = TextUtils.isEmpty(mtiName.getValue());
        boolean codeEnable = TextUtils.isEmpty(mtiCode.getValue());
        boolean typeEnable = TextUtils.isEmpty(mtiType.getValue());
        boolean departmentEnable = TextUtils.isEmpty(mtiDepartment.getValue());
        boolean areaEnable = TextUtils.isEmpty(mtiArea.getValue());
        boolean salemanEnable = TextUtils.isEmpty(mtiSaleman.getValue());
        boolean stoptagEnable = TextUtils.isEmpty(mtiStoptag.getValue());

        tvSave.setEnabled(!nameEnable && !codeEnable && !typeEnable && !areaEnable && !departmentEnable && !salemanEnable && !stoptagEnable);
    }

    @Override
    protected EditCustomerPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new EditCustomerPresenter();
    }

    @Override
    public void onClick(View view) {
        // While edit mode is still loading, editCustomer is null; this guard stops every row and
        // save from dereferencing it, and only close works.
        if (editCustomer == null && view.getId() != R.id.iv_close)
            return;
        switch (view.getId()){
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_save:
                // Only the plain text fields are copied here. Type, status, salesman, department
                // and area were already written into editCustomer when they were chosen.
                editCustomer.setCode(mtiCode.getValue());
                editCustomer.setName(mtiName.getValue());
                editCustomer.setZipCode(mtiPostcode.getValue());
                editCustomer.setAddress(mtiAddress.getValue());
                editCustomer.setContractPerson(mtiLinkman.getValue());
                editCustomer.setPhone(mtiPhone.getValue());
                editCustomer.setRemark(mtiRemark.getValue());
                // A model with an id updates the existing record; one without an id is sent as a
                // new customer.
                if (!TextUtils.isEmpty(editCustomer.getId())){
                    mPresenter.editCustomer(this,editCustomer);
                }else{
                    mPresenter.addCustomer(this,editCustomer);
                }
                break;
            case R.id.customer_code:
                // The second-to-last argument is the request code that onActivityResult dispatches
                // on.
                EditAdminInfoActivity.show(this, getString(R.string.customer_code), editCustomer.getCode(), getString(R.string.customer_code_hint), 16,editCustomer.getId(),EditAdminInfoActivity.EDIT_CODE,false);
                break;
            case R.id.customer_name:
                EditAdminInfoActivity.show(this, getString(R.string.customer_name), editCustomer.getName(), getString(R.string.customer_name_hint), 11,editCustomer.getId(),EditAdminInfoActivity.EDIT_NAME,false);
                break;
            case R.id.customer_type:
                // Passes the current type as a preselection, carrying only its name. When no type
                // is set it passes null. onActivityResult reads the chosen CustomerType in its 262
                // branch.
                String type = editCustomer.getType();
                CustomerType ct = null;
                if (!TextUtils.isEmpty(type)){
                    ct = new CustomerType();
                    ct.setName(type);
                }
                CustomerTypesActivity.show(this,ct,null);
                break;
            case R.id.customer_department:
                // First tap fetches the department tree; getAreaAll then builds the picker and
                // shows it. Later taps reuse the built picker.
                if(options1Items.size() == 0){
                    mPresenter.getAreaAll(this);
                } else {
                    if (optionsPickerView == null) {
                        initOptionsPickerView();
                    }else {
                        optionsPickerView.show();
                    }
                }
                break;
            case R.id.customer_area:
                // Same lazy load for the actual-area tree, completed by getActualAreaList.
                if(options4Items.size() == 0){
                    mPresenter.getActualAreaList(this);
                } else {
                    if (AllAreaListoptionsPickerView == null) {
                        initAllareaOptionsPickerView();
                    }else {
                        AllAreaListoptionsPickerView.show();
                    }
                }
                break;
            case R.id.customer_postcode:
                EditAdminInfoActivity.show(this,getString(R.string.customer_postcode_),editCustomer.getZipCode(),getString(R.string.customer_postcode_hint),13,editCustomer.getId(),EditAdminInfoActivity.EDIT_ZIPCODE,true);
                break;
            case R.id.customer_address:
                EditAdminInfoActivity.show(this,getString(R.string.address),editCustomer.getAddress(),getString(R.string.customer_address_hint),14,editCustomer.getId(),EditAdminInfoActivity.EDIT_ADDRESS,true);
                break;
            case R.id.customer_linkman:
                EditAdminInfoActivity.show(this,getString(R.string.contacts),editCustomer.getContractPerson(),getString(R.string.customer_linkman_hint),15,editCustomer.getId(),EditAdminInfoActivity.EDIT_LINKMAN,true);
                break;
            case R.id.customer_phone:
                EditAdminInfoActivity.show(this,getString(R.string.admin_phone_title),editCustomer.getPhone(),getString(R.string.customer_phone_hint),12,editCustomer.getId(),EditAdminInfoActivity.EDIT_PHONE,true);
                break;
            case R.id.customer_salesman:
                // The salesman chooser gets the current salesman ids and names plus the customer's
                // region, province and city.
                CustomerSalsesManChooseActivity.show(this,editCustomer.getSalesman(),editCustomer.getSalesmans(),editCustomer.getRegion(),editCustomer.getProvince(),editCustomer.getCity());
                break;
            case R.id.customer_stoptag:
                CustomerStopTagActivity.show(this,editCustomer.getStatus());
                break;
            case R.id.customer_remark:
                // Request code 2457 matches the remark branch in onActivityResult.
                EditAdminRemarkActivity.show(this,getString(R.string.admin_remark_title),editCustomer.getRemark(),getString(R.string.admin_remark_hint),2457);
                break;


        }
    }

    @Override
    public void onEditResult(boolean success, String msg) {
        // On success the screen closes. On failure the presenter's message is shown and the
        // entered data stays on screen.
        if(success){
            finish();
        } else {
            CustomAlertDialog.alertDialog(this,msg);
        }
    }

    @Override
    public void onInfoResult(EditCustomer editCustomer) {
        // Replaces the model with the fetched record. If the record is null, showAdminInfo falls
        // back to add-mode setup.
        this.editCustomer = editCustomer;
        showAdminInfo();
    }

    @Override
    public void getActualAreaList(List<Area> list) {
        // Builds the actual-area tree into options4Items to options6Items, preselects the
        // customer's current actual area if one exists, then builds and shows the picker.
        if (list != null) {
            initOptionsPickerViewData(list,options4Items,options5Items,options6Items);
            if(editCustomer != null) {
                // Matches level by level with exact name equality: province sets option4, then a
                // city under it sets option5, then a region under that city sets option6. The
                // search stops at the first level without a match. For example, if the province is
                // found at index 2 but the city is not, option4 becomes 2 and option5 keeps its
                // old value.
                if (!TextUtils.isEmpty(editCustomer.getActualProvince())) {
                    for (int i = 0; i < options4Items.size(); i++) {
                        PickerViewBean PickerViewBean = options4Items.get(i);
                        if (PickerViewBean.getName().equals(editCustomer.getActualProvince())) {
                            option4 = i;
                            for (int z = 0; z < PickerViewBean.getCityList().size(); z++) {
                                PickerViewBean.CityBean cityBean = PickerViewBean.getCityList().get(z);
                                if (cityBean.getName().equals(editCustomer.getActualCity())) {
                                    option5 = z;
                                    for (int y = 0; y < cityBean.getArea().size(); y++) {
                                        if (cityBean.getArea().get(y).equals(editCustomer.getActualRegion())) {
                                            option6 = y;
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
            }
            // Opens the picker right away, so the tap that triggered the load also shows the
            // choice.
            initAllareaOptionsPickerView();
        }
    }

    @Override
    public void onGetPermissionResult(boolean success, User user) {
        // Gives a new customer the user's own region, province and city as the default department.
        // On failure the department row stays blank.
        if (success){
            //区域默认值
            editCustomer.setRegion(user.getRegion());
            editCustomer.setProvince(user.getProvince());
            editCustomer.setCity(user.getCity());
            setAreaRoleValue();
        }
    }

    @Override
    public void getAreaAll(List<Area> list) {
        if (list != null) {
            // Same flow as getActualAreaList, but the three levels are compared against region,
            // province and city in that order.
            initOptionsPickerViewData(list,options1Items,options2Items,options3Items);
            if(editCustomer != null) {
                if (!TextUtils.isEmpty(editCustomer.getRegion())) {
                    for (int i = 0; i < options1Items.size(); i++) {
                        PickerViewBean PickerViewBean = options1Items.get(i);
                        if (PickerViewBean.getName().equals(editCustomer.getRegion())) {
                            option1 = i;
                            for(int z = 0 ;z< PickerViewBean.getCityList().size();z++){
                                PickerViewBean.CityBean cityBean = PickerViewBean.getCityList().get(z);
                                if (cityBean.getName().equals(editCustomer.getProvince())){
                                    option2 = z;
                                    for (int y = 0 ;y < cityBean.getArea().size(); y ++){
                                        if(cityBean.getArea().get(y).equals(editCustomer.getCity())){
                                            option3 = y;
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
            }
            initOptionsPickerView();
        }
    }

    private void initOptionsPickerView() {
        // Building also shows the picker, so the callers do not call show() after building.
        optionsPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Removes every "-" and the manage_mesgae_13 text from each chosen label before
                // storing it. The placeholder "-" therefore becomes an empty string: picking a
                // region with no children stores an empty province and city, and setAreaRoleValue
                // then shows the region alone.
                editCustomer.setRegion(options1Items.get(options1).getPickerViewText().replace("-","").replace(getResources().getString(R.string.manage_mesgae_13),""));
                editCustomer.setProvince(options2Items.get(options1).get(option2).replace("-","").replace(getResources().getString(R.string.manage_mesgae_13),""));
                editCustomer.setCity(options3Items.get(options1).get(option2).get(options3).replace("-","").replace(getResources().getString(R.string.manage_mesgae_13),""));
                setAreaRoleValue();
                setSaveBtnEnable();
            }
        }).setTitleText(getResources().getString(R.string.account_area_auth))
                .setSelectOptions(option1,option2,option3)
                .setSubmitText(getResources().getString(R.string.confirm))
                .setCancelText(getResources().getString(R.string.cancel))
                .setSubmitColor(getResources().getColor(R.color.green_text))
                .setCancelColor(getResources().getColor(R.color.green_text))
                .build();

        /*----------部门级别设置----------*/
        optionsPickerView.setPicker(options1Items, options2Items,options3Items);
        optionsPickerView.show();
    }


    /**
     * Actual-area picker. Its levels map to actual province, city and region, unlike the
     * department picker's region, province and city.
     */
    private void initAllareaOptionsPickerView() {
        AllAreaListoptionsPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Labels are cleaned the same way as in the department picker, so a "-"
                // placeholder is stored as an empty string.
                editCustomer.setActualProvince(options4Items.get(options1).getPickerViewText().replace("-","").replace(getResources().getString(R.string.manage_mesgae_13),""));
                editCustomer.setActualCity(options5Items.get(options1).get(option2).replace("-","").replace(getResources().getString(R.string.manage_mesgae_13),""));
                editCustomer.setActualRegion(options6Items.get(options1).get(option2).get(options3).replace("-","").replace(getResources().getString(R.string.manage_mesgae_13),""));
                setAllAreaValue();
                setSaveBtnEnable();
            }
        }).setTitleText(getResources().getString(R.string.area))
                .setSelectOptions(option4,option5,option6)
                .setSubmitText(getResources().getString(R.string.confirm))
                .setCancelText(getResources().getString(R.string.cancel))
                .setSubmitColor(getResources().getColor(R.color.green_text))
                .setCancelColor(getResources().getColor(R.color.green_text))
                .build();

        AllAreaListoptionsPickerView.setPicker(options4Items, options5Items,options6Items);
        AllAreaListoptionsPickerView.show();
    }

    /**
     * Formats the department row from the model. If all three fields are empty, it shows
     * getManageMessage("全部"). If the province is empty or "-", it shows the region alone. If the
     * city is empty or "-", it shows "region-province". Otherwise it shows "region-province-city";
     * for example, region R, province P and empty city display "R-P".
     */
    private void setAreaRoleValue(){
        if(TextUtils.isEmpty(editCustomer.getProvince()) && TextUtils.isEmpty(editCustomer.getCity()) && TextUtils.isEmpty(editCustomer.getRegion())){
            mtiDepartment.setValue(MyApp.getInstance().getManageMessage("全部"));
        } else {
            if (!TextUtils.isEmpty(editCustomer.getProvince()) && (editCustomer.getProvince() != null && !editCustomer.getProvince().equals("-"))) {
                if (!TextUtils.isEmpty(editCustomer.getCity()) && (editCustomer.getCity() != null && !editCustomer.getCity().equals("-"))) {
                    mtiDepartment.setValue(editCustomer.getRegion() + "-" + editCustomer.getProvince()
                            + "-" + editCustomer.getCity());
                } else {
                    mtiDepartment.setValue(editCustomer.getRegion() + "-" + editCustomer.getProvince());
                }
            } else {
                mtiDepartment.setValue(editCustomer.getRegion());
            }
        }
    }

    /**
     * Same formatting for the area row, but in province, city, region order. The city decides
     * whether only the province is shown, and the region decides whether the third part is added.
     */
    private void setAllAreaValue(){
        if(TextUtils.isEmpty(editCustomer.getActualProvince()) && TextUtils.isEmpty(editCustomer.getActualCity()) && TextUtils.isEmpty(editCustomer.getActualRegion())){
            mtiArea.setValue(MyApp.getInstance().getManageMessage("全部"));
        } else {
            if (!TextUtils.isEmpty(editCustomer.getActualCity()) && (editCustomer.getActualCity() != null && !editCustomer.getActualCity().equals("-"))) {
                if (!TextUtils.isEmpty(editCustomer.getActualRegion()) && (editCustomer.getActualRegion() != null && !editCustomer.getActualRegion().equals("-"))) {
                    mtiArea.setValue(editCustomer.getActualProvince() + "-" + editCustomer.getActualCity()
                            + "-" + editCustomer.getActualRegion());
                } else {
                    mtiArea.setValue(editCustomer.getActualProvince() + "-" + editCustomer.getActualCity());
                }
            } else {
                mtiArea.setValue(editCustomer.getActualProvince());
            }
        }
    }

    /**
     * 这里对一些假数据做了添加“-”
     */
    private void initOptionsPickerViewData(List<Area> list,List<PickerViewBean> options1Items,List<List<String>> options2Items,List<List<List<String>>> options3Items){
        // Pass one turns the flat Area list into a tree: only entries whose pid is "10" become
        // first-level items, in list order.
        for(Area area : list){
            if(area.getPid().equals("10")) {
                PickerViewBean pickerViewBean = new PickerViewBean();
                // An item literally named 全部 is shown with getManageMessage's text instead of its
                // raw name.
                pickerViewBean.setName(area.getName().equals("全部") ? MyApp.getInstance().getManageMessage(area.getName()) : area.getName());
                pickerViewBean.setId(area.getAid());
                pickerViewBean.setCityList(new ArrayList<PickerViewBean.CityBean>());
                options1Items.add(pickerViewBean);
            }
        }
        // Pass two attaches children by matching each first-level id with an Area's pid. A 全部
        // child is inserted at index 0 so it appears first. A first-level item with no children
        // gets a single "-" placeholder with an empty id, which keeps all three picker columns
        // non-empty.
        for(PickerViewBean option1Item : options1Items) {
            boolean noCity = true;
            for (Area area2 : list) {
                if (option1Item.getId().equals(area2.getPid())) {
                    PickerViewBean.CityBean cityBean = new PickerViewBean.CityBean();
                    cityBean.setId(area2.getAid());
                    List<String> area4 = new ArrayList<>();
                    cityBean.setArea(area4);
                    if (area2.getName().equals("全部")) {
                        cityBean.setName(MyApp.getInstance().getManageMessage(area2.getName()));
                        option1Item.getCityList().add(0,cityBean);
                    } else {
                        cityBean.setName(area2.getName());
                        option1Item.getCityList().add(cityBean);
                    }
                    noCity = false;
                }
            }
            if(noCity){
                PickerViewBean.CityBean cityBean = new PickerViewBean.CityBean();
                cityBean.setName("-");
                cityBean.setId("");
                List<String> area4 = new ArrayList<>();
                cityBean.setArea(area4);
                option1Item.getCityList().add(cityBean);
            }
        }
        for(PickerViewBean option1Item : options1Items) {
            List<PickerViewBean.CityBean> list1 = option1Item.getCityList();
            // The placeholder city exists only when it is the sole child, so the break after
            // giving it a "-" entry skips nothing.
            for (PickerViewBean.CityBean bean : list1) {
                if(bean.getName().equals("-")){
                    bean.getArea().add("-");
                    break;
                }
                // Pass three fills third-level names by parent id in the same way: a 全部 entry goes
                // first, and a city with no children gets a "-" entry.
                boolean noArea = true;
                for (Area area : list) {
                    if (bean.getId().equals(area.getPid())) {
                        if(area.getName().equals("全部")) {
                            bean.getArea().add(0,MyApp.getInstance().getManageMessage(area.getName()));
                        } else {
                            bean.getArea().add(area.getName());
                        }
                        noArea = false;
                    }
                }
                if (noArea) {
                    bean.getArea().add("-");
                }
            }
        }
        // Pass four flattens the tree into the aligned lists the picker takes. Every first-level
        // item adds exactly one list to each target, so indices line up with options1Items.
        for (int i = 0; i < options1Items.size(); i++) {
            List<String> options1 = new ArrayList<>();
            List<List<String>> options2 = new ArrayList<>();
            for (int c = 0; c < options1Items.get(i).getCityList().size(); c++) {
                options1.add(options1Items.get(i).getCityList().get(c).getName());
                List<String> data2s = new ArrayList<>();
                if (options1Items.get(i).getCityList().get(c).getArea() == null || options1Items.get(i).getCityList().get(c).getArea().size() == 0) {
                    data2s.add("");
                } else {
                    for (int a = 0; a < options1Items.get(i).getCityList().get(c).getArea().size(); a++) {
                        data2s.add(options1Items.get(i).getCityList().get(c).getArea().get(a));
                    }
                }
                options2.add(data2s);
            }
            // The method appends, so the picker indices are correct only if the target lists start
            // empty; the size()==0 checks in onClick ensure each tree loads once.
            options2Items.add(options1);
            options3Items.add(options2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch acts only on RESULT_OK. A cancelled sub-screen leaves both the model and
        // its row unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case EditAdminInfoActivity.EDIT_NAME:
                if (resultCode == RESULT_OK){
                    // The returned text goes through TextUtil.notNull before it is stored and
                    // shown.
                    editCustomer.setName(TextUtil.notNull(EditAdminInfoActivity.getValue(data)));
                    mtiName.setValue(editCustomer.getName());
                    setSaveBtnEnable();
                }
                break;
            case EditAdminInfoActivity.EDIT_CODE:
                if (resultCode == RESULT_OK){
                    editCustomer.setCode(TextUtil.notNull(EditAdminInfoActivity.getValue(data)));
                    mtiCode.setValue(editCustomer.getCode());
                    setSaveBtnEnable();
                }
                break;
            case EditAdminInfoActivity.EDIT_ZIPCODE:
                if (resultCode == RESULT_OK){
                    editCustomer.setZipCode(TextUtil.notNull(EditAdminInfoActivity.getValue(data)));
                    mtiPostcode.setValue(editCustomer.getZipCode());
                    setSaveBtnEnable();
                }
                break;
            case EditAdminInfoActivity.EDIT_PHONE:
                if (resultCode == RESULT_OK){
                    editCustomer.setPhone(TextUtil.notNull(EditAdminInfoActivity.getValue(data)));
                    mtiPhone.setValue(editCustomer.getPhone());
                    setSaveBtnEnable();
                }
                break;
            case 262://客户类型
                if (resultCode == RESULT_OK){
                    CustomerType ct = CustomerTypesActivity.getType(data);
                    // If no type comes back, the model keeps its old type and the row is just
                    // redrawn from it.
                    if (ct != null){
                        editCustomer.setType(ct.getName());
                        editCustomer.setTypeCode(ct.getCode());
                    }
                    mtiType.setValue(editCustomer.getType());
                    setSaveBtnEnable();
                }
                break;
            case 263://客户停用状态
                if (resultCode == RESULT_OK){
                    State st = CustomerStopTagActivity.getState(data);
                    // The stored status is the chosen State's sort value, and the row shows that
                    // State's name.
                    editCustomer.setStatus(st.getSort());
                    mtiStoptag.setValue(st.getName());
                    setSaveBtnEnable();
                }
                break;
            case 264://业务员、经销商
                if (resultCode == RESULT_OK){
                    // Ids and display names are stored separately. The row shows the names, and
                    // both are sent when saving.
                    String salesids = CustomerSalsesManChooseActivity.getSalesids(data);
                    String salesnames = CustomerSalsesManChooseActivity.getSalesnames(data);
                    editCustomer.setSalesman(salesids);
                    editCustomer.setSalesmans(salesnames);
                    mtiSaleman.setValue(editCustomer.getSalesmans());
                    setSaveBtnEnable();
                }
                break;
            case EditAdminInfoActivity.EDIT_ADDRESS://联系地址
                if (resultCode == RESULT_OK){
                    editCustomer.setAddress(TextUtil.notNull(EditAdminInfoActivity.getValue(data)));
                    mtiAddress.setValue(editCustomer.getAddress());
                    setSaveBtnEnable();
                }
                break;
            case EditAdminInfoActivity.EDIT_LINKMAN://联系人
                if (resultCode == RESULT_OK){
                    editCustomer.setContractPerson(TextUtil.notNull(EditAdminInfoActivity.getValue(data)));
                    mtiLinkman.setValue(editCustomer.getContractPerson());
                    setSaveBtnEnable();
                }
                break;
            case 2457:
                if (resultCode == RESULT_OK){
                    // The remark screen's result is read with EditAdminInfoActivity.getValue, the
                    // same accessor the text fields use.
                    editCustomer.setRemark(TextUtil.notNull(EditAdminInfoActivity.getValue(data)));
                    mtiRemark.setValue(editCustomer.getRemark());
                    setSaveBtnEnable();
                }
                break;
        }
    }

    @Override
    protected EditCustomerView getView() {
        return this;
    }
}
