/*
 * Creates or edits an administrator record. The screen starts with an optional admin id: with an
 * id it loads the record through EditAdminPresenter, and without one it builds a blank record
 * whose area is seeded from the current user's permission. Each row opens a child screen or a
 * three-level area picker, and onActivityResult or the picker callback writes the choice into the
 * shared editAdmin object and refreshes that row. Presenter callbacks supply the record, role
 * names, area data and save outcome. Save copies the text rows back into editAdmin and calls
 * editAdmin or addAdmin, depending on whether the record has an id.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin;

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
import com.pelralia.coldchain.hiron.data.bean.admin.AdminRole;
import com.pelralia.coldchain.hiron.data.bean.admin.EditAdmin;
import com.pelralia.coldchain.hiron.ui.activity.admin.presenter.EditAdminPresenter;
import com.pelralia.coldchain.hiron.ui.activity.admin.view.EditAdminView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.util.TextUtil;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.widget.dialog.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class EditAdminActivity extends BaseActivity<EditAdminPresenter, EditAdminView> implements View.OnClickListener, EditAdminView {
    private TextView tvTitle, tvSave;
    private MessageTextItem mtiName, mtiRealName, mtiPhone, mtiEmail, mtiRole, mtiAreaRole, mtiLoginType, mtiRemark, mtiRoleRange, mtiDataPerm;
    private OptionsPickerView optionsPickerView = null;
    /**
     * Parallel picker data: options2Items.get(i) holds the second-level names under
     * options1Items.get(i), and options3Items.get(i).get(c) holds the third-level names under that
     * second-level entry. onOptionsSelect relies on these indices matching.
     */
    private List<PickerViewBean> options1Items = new ArrayList<>();
    private List<List<String>> options2Items = new ArrayList<>();
    private List<List<List<String>>> options3Items = new ArrayList<>();

    /**
     * Preselected picker positions. getAreaAll sets them by matching the saved region, province
     * and city before the picker is built, and they stay 0 when nothing matches.
     */
    private int option1, option2, option3;
    /**
     * Shared model that every row writes into. It stays null in edit mode until onInfoResult
     * arrives, and onClick checks for that.
     */
    private EditAdmin editAdmin;
    private String adminId;
    
    private List<AdminRole> roleList;
    
    /**
     * Request code the caller receives when this screen finishes, since show starts it for a
     * result.
     */
    public static final int EDIT_OUTLETS = 0x05;

    /**
     * Does nothing when ctx is null. A null or empty adminId makes initView open the screen in add
     * mode.
     */
    public static void show(Activity ctx, String adminId) {
        if(ctx != null){
            Intent intent = new Intent(ctx, EditAdminActivity.class);
            intent.putExtra("adminId", adminId);
            ctx.startActivityForResult(intent, EDIT_OUTLETS);
        }
       
    }

    /**
     * Returns null for a missing intent, so initView treats that case like add mode.
     */
    public static String getAdminId(Intent intent) {
        if (intent == null)
            return null;
        return intent.getStringExtra("adminId");
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();

        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
        // Save starts disabled and is only enabled by setSaveBtnEnable once every required row has
        // a value.
        tvSave.setEnabled(false);

        mtiName = (MessageTextItem) findViewById(R.id.admin_name);
        mtiName.setOnClickListener(this);
        mtiRealName = (MessageTextItem) findViewById(R.id.admin_real_name);
        mtiRealName.setOnClickListener(this);
        mtiPhone = (MessageTextItem) findViewById(R.id.admin_phone);
        mtiPhone.setOnClickListener(this);
        mtiEmail = (MessageTextItem) findViewById(R.id.admin_email);
        mtiEmail.setOnClickListener(this);
        mtiRole = (MessageTextItem) findViewById(R.id.admin_role);
        mtiRole.setOnClickListener(this);
        mtiAreaRole = (MessageTextItem) findViewById(R.id.admin_area_role);
        mtiAreaRole.setOnClickListener(this);
        mtiLoginType = (MessageTextItem) findViewById(R.id.admin_login_type);
        mtiLoginType.setOnClickListener(this);
        mtiRemark = (MessageTextItem) findViewById(R.id.admin_remark);
        mtiRemark.setOnClickListener(this);

        mtiRoleRange = (MessageTextItem) findViewById(R.id.admin_choose_role_range);
        mtiRoleRange.setOnClickListener(this);
        mtiDataPerm = (MessageTextItem) findViewById(R.id.admin_data_permission);
        mtiDataPerm.setOnClickListener(this);

        adminId = getAdminId(getIntent());
        // An id means edit mode: the record is fetched and showAdminInfo runs later from
        // onInfoResult. No id means add mode, where showAdminInfo runs now while editAdmin is
        // still null.
        if (!TextUtils.isEmpty(adminId)) {
            tvTitle.setText(getResources().getString(R.string.admin_edit_title));
            mPresenter.getAdminInfo(this, adminId);
        } else {
            tvTitle.setText(getResources().getString(R.string.admin_add_title));
            showAdminInfo();
        }
    }

    /**
     * With a loaded record, fills every row from it. With no record, creates the new one, defaults
     * its login type and requests the current user's permission so onGetPermissionResult can seed
     * the area. Both paths then request the role list, because the role rows are only named once
     * getRoleList matches ids to names.
     */
    private void showAdminInfo() {
        if (editAdmin != null) {
            mtiName.setValue(editAdmin.getName());
            mtiRealName.setValue(editAdmin.getRealName());
            mtiPhone.setValue(editAdmin.getPhone());
            mtiEmail.setValue(editAdmin.getEmail());
            setAreaRoleValue();
            String[] loginTypeStates = getResources().getStringArray(R.array.admin_login_type_state);
            // Login type 1 shows array entry 1 and type 2 shows entry 0. Any other value shows
            // entry 2 and is rewritten to 3, so a save always sends one of 1, 2 or 3.
            if (editAdmin.getLoginType() == 1) {
                mtiLoginType.setValue(loginTypeStates[1]);
            } else if (editAdmin.getLoginType() == 2) {
                mtiLoginType.setValue(loginTypeStates[0]);
            } else {
                mtiLoginType.setValue(loginTypeStates[2]);
                editAdmin.setLoginType(3);
            }
            
            String[] dataPermStates = getResources().getStringArray(R.array.admin_data_permission);
            // Only values 2 and 3 have a label. Any other value leaves the row empty, which keeps
            // Save disabled until a data permission is chosen.
            if (editAdmin.getDataPermission() == 2) {
                mtiDataPerm.setValue(dataPermStates[0]);
            } else if (editAdmin.getDataPermission() == 3) {
                mtiDataPerm.setValue(dataPermStates[1]);
            }
            
            mtiRemark.setValue(editAdmin.getRemark());
        } else {
            editAdmin = new EditAdmin();
            // New records default to login type 2, which matches array entry 0 shown on the next
            // line, the same pairing used for loaded records.
            editAdmin.setLoginType(2);
            mtiLoginType.setValue(getResources().getStringArray(R.array.admin_login_type_state)[0]);
            mPresenter.getPermission(this);
        }
        

        mPresenter.getRoleList(this);
    }

    private void initTitle() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setTextColor(getResources().getColor(R.color.black_44));
        ImageView ivBack = (ImageView) findViewById(R.id.iv_close);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        ivBack.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Save needs name, real name, role, area, login type, role range and data permission. Phone,
     * email and remark are optional, and their results do not call this method.
     */
    private void setSaveBtnEnable() {
        boolean btnState = TextUtils.isEmpty(mtiName.getValue()) || TextUtils.isEmpty(mtiRealName.getValue()) || TextUtils.isEmpty(mtiRole.getValue()) || TextUtils.isEmpty(mtiAreaRole.getValue())
                 || TextUtils.isEmpty(mtiLoginType.getValue())  || TextUtils.isEmpty(mtiRoleRange.getValue()) || TextUtils.isEmpty(mtiDataPerm.getValue());
        tvSave.setEnabled(!btnState);
    }

    @Override
    protected EditAdminPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new EditAdminPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_admin;
    }

    @Override
    protected EditAdminView getView() {
        return this;
    }

    @Override
    public void onClick(View view) {
        // Until a record exists, every tap except back is ignored, because each branch below reads
        // or writes editAdmin.
        if (editAdmin == null && view.getId() != R.id.iv_close)
            return;
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_save:
                editAdmin.setName(mtiName.getValue());
                editAdmin.setRealName(mtiRealName.getValue());
                editAdmin.setPhone(mtiPhone.getValue());
                editAdmin.setEmail(mtiEmail.getValue());
                editAdmin.setRemark(mtiRemark.getValue());
                // onInfoResult stamps the loaded record with the intent's id, so only edited
                // records take this branch. A new record has no id and goes to addAdmin.
                if (!TextUtils.isEmpty(editAdmin.getId())) {
                    mPresenter.editAdmin(this, editAdmin);
                } else {
                    editAdmin.setPwd(CommonUtil.encodeMD5("123456"));
                    mPresenter.addAdmin(this, editAdmin);
                }
                break;
            case R.id.admin_name:
                // The request code (EDIT_NAME to EDIT_EMAIL across these four items) lines up with
                // the onActivityResult case that stores this field.
                EditAdminInfoActivity.show(this, getString(R.string.admin_name), editAdmin.getName(), getString(R.string.admin_name_hint), EditAdminInfoActivity.EDIT_NAME, editAdmin.getId(), EditAdminInfoActivity.EDIT_NAME, false);
                break;
            case R.id.admin_real_name:
                EditAdminInfoActivity.show(this, getString(R.string.admin_real_name), editAdmin.getRealName(), getString(R.string.admin_real_name_hint), 10, editAdmin.getId(), EditAdminInfoActivity.EDIT_REAL_NAME, false);
                break;
            case R.id.admin_phone:
                EditAdminInfoActivity.show(this, getString(R.string.admin_phone_title), editAdmin.getPhone(), getString(R.string.admin_phone_hint), 2, editAdmin.getId(), EditAdminInfoActivity.EDIT_PHONE, true);
                break;
            case R.id.admin_email:
                EditAdminInfoActivity.show(this, getString(R.string.admin_email_title), editAdmin.getEmail(), getString(R.string.admin_email_hint), 3, editAdmin.getId(), EditAdminInfoActivity.EDIT_EMAIL, true);
                break;
            case R.id.admin_role:
                // Only the id is copied into a temporary AdminRole, which is passed as the current
                // selection. It is null when no role is set.
                String roleId = editAdmin.getRoleId();
                AdminRole adminRole = null;
                if (!TextUtils.isEmpty(roleId)) {
                    adminRole = new AdminRole();
                    adminRole.setId(roleId);
                }
                AdminRoleActivity.show(this, adminRole, null);
                break;
            case R.id.admin_login_type:
                AdminLoginTypeActivity.show(this, editAdmin.getLoginType());
                break;
            case R.id.admin_area_role:
                // An empty level-one list means the area data has not been loaded yet, so it is
                // fetched and getAreaAll builds and shows the picker. Later taps reuse the data
                // and the picker.
                if (options1Items.size() == 0) {
                    mPresenter.getAreaAll(this);
                } else {
                    if (optionsPickerView == null)
                        initOptionsPickerView();
                    else
                        optionsPickerView.show();
                }
                break;
            case R.id.admin_remark:
                EditAdminRemarkActivity.show(this, getString(R.string.admin_remark_title),editAdmin.getRemark(),getString(R.string.admin_remark_hint),2457);
                break;
            case R.id.admin_choose_role_range:
                // A missing list is replaced by an empty one, so the range screen always receives
                // a list.
                ArrayList roleIds = (ArrayList<String>) editAdmin.getRoleIds();
                if(roleIds == null){
                    roleIds = new ArrayList<>();
                }
                AdminRoleRangeActivity.show(this, roleIds, null);
                break;
            
            case R.id.admin_data_permission:
                AdminDataPermissionActivity.show(this, editAdmin.getDataPermission());
                break;
            default:
                break;
        }
    }

    /**
     * Builds the area label from editAdmin. All three parts empty shows the "全部" label. An empty
     * or "-" province shows only the region. An empty or "-" city shows region-province. Otherwise
     * it shows region-province-city, so region "East", province "P1" and city "C2" display as
     * "East-P1-C2".
     */
    private void setAreaRoleValue() {
        if (TextUtils.isEmpty(editAdmin.getProvince()) && TextUtils.isEmpty(editAdmin.getCity()) && TextUtils.isEmpty(editAdmin.getRegion())) { //全部的情况
            mtiAreaRole.setValue(MyApp.getInstance().getManageMessage("全部"));
        } else if (TextUtils.isEmpty(editAdmin.getProvince()) || (!TextUtils.isEmpty(editAdmin.getProvince())&&editAdmin.getProvince()!=null&&editAdmin.getProvince().equals("-"))) { //区域-'-'的情况
            mtiAreaRole.setValue(editAdmin.getRegion());
        } else if(TextUtils.isEmpty(editAdmin.getCity()) || (!TextUtils.isEmpty(editAdmin.getCity())&&editAdmin.getCity()!=null&&editAdmin.getCity().equals("-"))){                
            mtiAreaRole.setValue(editAdmin.getRegion() + "-" + editAdmin.getProvince());
        }else {
            mtiAreaRole.setValue(editAdmin.getRegion() + "-" + editAdmin.getProvince() + "-" + editAdmin.getCity());
        }
    }

    private void initOptionsPickerView() {

        // The callback receives one index per level and resolves them through the three parallel
        // lists.
        optionsPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                editAdmin.setRegion(options1Items.get(options1).getPickerViewText());
                // Removes every "-" and the manage_mesgae_13 text from the province and city. The
                // "-" placeholder for a missing level therefore becomes an empty string, and
                // setAreaRoleValue then shows a shorter label. A hyphen inside a real name is
                // removed as well.
                editAdmin.setProvince(options2Items.get(options1).get(options2).replace("-","").replace(getResources().getString(R.string.manage_mesgae_13),""));
                editAdmin.setCity(options3Items.get(options1).get(options2).get(options3).replace("-","").replace(getResources().getString(R.string.manage_mesgae_13),""));
                setAreaRoleValue();
                setSaveBtnEnable();
            }
        })
                .setTitleText(getResources().getString(R.string.account_area_auth))
                .setSelectOptions(option1, option2, option3)
                .setSubmitText(getResources().getString(R.string.confirm))
                .setCancelText(getResources().getString(R.string.cancel))
                .setSubmitColor(getResources().getColor(R.color.green_text))
                .setCancelColor(getResources().getColor(R.color.green_text))
                .build();
        optionsPickerView.setPicker(options1Items, options2Items, options3Items);
        optionsPickerView.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the model when the screen is destroyed. A presenter callback that arrives
        // afterwards then finds editAdmin null.
        editAdmin = null;
    }

    @Override
    public void onInfoResult(EditAdmin editAdmin) {
        this.editAdmin = editAdmin;
        this.editAdmin.setId(adminId);
        this.editAdmin.setName(this.editAdmin.getUsername());
        showAdminInfo();
    }

    @Override
    public void getAreaAll(List<Area> list) {
        // A null list leaves the picker data empty, so the next tap on the area row fetches again.
        if (list != null) {
            initOptionsPickerViewData(list);
            // Finds the saved region, then its province inside that region, then its city inside
            // that province, by comparing names. Each loop stops at its first match, and a level
            // with no match keeps its previous index.
            if (editAdmin != null && !TextUtils.isEmpty(editAdmin.getRegion())) {
                for (int i = 0; i < options1Items.size(); i++) {
                    PickerViewBean itemBean = options1Items.get(i);
                    if (itemBean.getName().equals(editAdmin.getRegion())) {
                        option1 = i;
                        List<PickerViewBean.CityBean> cityBeanList = itemBean.getCityList();
                        for (int j = 0; j < cityBeanList.size(); j++) {
                            PickerViewBean.CityBean tmpBean = cityBeanList.get(j);
                            if (tmpBean.getName().equals(editAdmin.getProvince())) {
                                option2 = j;
                                List<String> tmpList = tmpBean.getArea();
                                for (int k = 0; k < tmpList.size(); k++) {
                                    String tmpStr = tmpList.get(k);
                                    if (tmpStr.equals(editAdmin.getCity())) {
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
            initOptionsPickerView();
        }
    }

    @Override
    public void getRoleList(List<AdminRole> roleList) {
        // Stores the list because case 8 of onActivityResult uses it to rebuild the role range
        // label.
        this.roleList = roleList;
        if(this.roleList == null){
            this.roleList =  new ArrayList<>();
        }
        String roleRangeName = "";
        // Walks the role list once. The role whose id equals editAdmin's roleId names the role
        // row, and each role whose id is in roleIds is appended to a comma-separated label in role
        // list order. With roles A(1), B(2), C(3) and roleIds [3, 1], the label is "A,C".
        for (AdminRole adminRole : this.roleList) {
            // editAdmin is set here in both modes, because showAdminInfo only requests this list
            // after creating or loading the record.
            if (adminRole.getId().equals(editAdmin.getRoleId())) {
                mtiRole.setValue(adminRole.getName());
            }
            if(editAdmin.getRoleIds()!=null&&editAdmin.getRoleIds().contains(adminRole.getId())){
                if(TextUtil.isNull(roleRangeName)){
                    roleRangeName+=adminRole.getName();
                }else{
                    roleRangeName+=","+adminRole.getName();
                }
            }
        }
        mtiRoleRange.setValue(roleRangeName);
        setSaveBtnEnable();
    }

    @Override
    public void onGetPermissionResult(boolean success, User user) {
        if (success) {
            editAdmin.setRegion(user.getRegion());
            editAdmin.setProvince(user.getProvince());
            editAdmin.setCity(user.getCity());
            setAreaRoleValue();
        }

    }

    @Override
    public void onEditResult(boolean success, String errorMsg) {
        // On success the screen closes. On failure the server's message is shown in a dialog and
        // the form is left as it was.
        if (success) {
            finish();
        } else {
            CustomAlertDialog.alertDialog(this, errorMsg);
        }
    }

    /**
     * Builds the three-level tree from a flat list in which each Area points to its parent through
     * pid. Top-level entries are those with pid "10", second-level entries point to a top-level
     * id, and third-level entries point to a second-level id. Each pass scans the whole list. An
     * entry named "全部" is given its display text and inserted at index 0. A parent with no
     * children gets a single "-" entry so every level has something to select.
     */
    private void initOptionsPickerViewData(List<Area> list) {
        //一级
        for (Area bean : list) {
            // Only "10" is treated as the root parent id. Areas with any other pid are skipped
            // here and only placed by the later passes if their pid matches a bean id.
            if (bean.getPid().equals("10")) {
                PickerViewBean pickerViewBean = new PickerViewBean();
                pickerViewBean.setName(bean.getName().equals("全部") ? MyApp.getInstance().getManageMessage(bean.getName()) : bean.getName());
                pickerViewBean.setId(bean.getAid());
                pickerViewBean.setCityList(new ArrayList<PickerViewBean.CityBean>());
                options1Items.add(pickerViewBean);
            }
        }
        //二级
        for (PickerViewBean parentBean : options1Items) {
            boolean hasChild = false;
            for (Area itemArea : list) {
                if (parentBean.getId().equals(itemArea.getPid())) {
                    hasChild = true;
                    PickerViewBean.CityBean cityBean = new PickerViewBean.CityBean();
                    cityBean.setId(itemArea.getAid());
                    cityBean.setArea(new ArrayList<String>());
                    if(itemArea.getName().equals("全部")){
                        cityBean.setName(MyApp.getInstance().getManageMessage(itemArea.getName()));
                        parentBean.getCityList().add(0,cityBean);
                    }else{
                        cityBean.setName(itemArea.getName());
                        parentBean.getCityList().add(cityBean);
                    }
                }
            }
            // Without this placeholder a region with no children would have an empty second-level
            // list, and the picker index lookup in onOptionsSelect would have nothing to return.
            if (!hasChild) {
                PickerViewBean.CityBean cityBean = new PickerViewBean.CityBean();
                cityBean.setName("-");
                cityBean.setId("");
                cityBean.setArea(new ArrayList<String>());
                parentBean.getCityList().add(cityBean);
            }

        }

        // 三级
        for (PickerViewBean pvb : options1Items) {
            List<PickerViewBean.CityBean> cityBeans = pvb.getCityList();
            for (PickerViewBean.CityBean cityBean : cityBeans) {
                // A "-" second-level entry only exists as the sole placeholder child, so it gets
                // one "-" third-level entry and the loop over its region ends.
                if (cityBean.getName().equals("-")) {
                    cityBean.getArea().add("-");
                    break;
                } else {
                    boolean hasChild = false;
                    for (Area itemArea : list) {
                        if (cityBean.getId().equals(itemArea.getPid())) {
                            hasChild = true;
                            if(itemArea.getName().equals("全部")){
                                cityBean.getArea().add(0,MyApp.getInstance().getManageMessage(itemArea.getName()));
                            }else{
                                cityBean.getArea().add(itemArea.getName());
                            }
                        }
                    }
                    if (!hasChild) {
                        cityBean.getArea().add("-");
                    }
                }
            }
        }
        //生成选择器的二级、三级数据
        for (int i = 0; i < options1Items.size(); i++) {
            List<String> cityList = new ArrayList<>();
            List<List<String>> areaList = new ArrayList<>();
            for (int c = 0; c < options1Items.get(i).getCityList().size(); c++) {
                cityList.add(options1Items.get(i).getCityList().get(c).getName());
                ArrayList<String> areaTemp = new ArrayList<>();
                if (options1Items.get(i).getCityList().get(c).getArea() == null || options1Items.get(i).getCityList().get(c).getArea().size() == 0) {
                    areaTemp.add("");
                } else {
                    for (int a = 0; a < options1Items.get(i).getCityList().get(c).getArea().size(); a++) {
                        areaTemp.add(options1Items.get(i).getCityList().get(c).getArea().get(a));
                    }
                }
                areaList.add(areaTemp);
            }
            options2Items.add(cityList);
            options3Items.add(areaList);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case reads the result of the screen opened from the matching onClick branch and
        // only acts on RESULT_OK, so a cancelled child leaves editAdmin unchanged.
        switch (requestCode) {
            case EditAdminInfoActivity.EDIT_NAME:
                if (resultCode == RESULT_OK) {
                    // notNull is applied to the value before storing it. Name and real name are
                    // required, so these two cases re-check Save afterwards.
                    editAdmin.setName(TextUtil.notNull(EditAdminInfoActivity.getValue(data)));
                    mtiName.setValue(editAdmin.getName());
                    setSaveBtnEnable();
                }
                break;
            case EditAdminInfoActivity.EDIT_REAL_NAME:
                if (resultCode == RESULT_OK) {
                    editAdmin.setRealName(TextUtil.notNull(EditAdminInfoActivity.getValue(data)));
                    mtiRealName.setValue(editAdmin.getRealName());
                    setSaveBtnEnable();
                }
                break;
            // Phone and email are optional, so these cases do not re-check Save.
            case EditAdminInfoActivity.EDIT_PHONE:
                if (resultCode == RESULT_OK) {
                    editAdmin.setPhone(TextUtil.notNull(EditAdminInfoActivity.getValue(data)));
                    mtiPhone.setValue(editAdmin.getPhone());
                }
                break;
            case EditAdminInfoActivity.EDIT_EMAIL:
                if (resultCode == RESULT_OK) {
                    editAdmin.setEmail(TextUtil.notNull(EditAdminInfoActivity.getValue(data)));
                    mtiEmail.setValue(editAdmin.getEmail());
                }
                break;
            // Remark results are also read through EditAdminInfoActivity.getValue.
            case 2457:   //备注
                if(resultCode == RESULT_OK){
                    editAdmin.setRemark(TextUtil.notNull(EditAdminInfoActivity.getValue(data)));
                    mtiRemark.setValue(editAdmin.getRemark());
                }
                break;
            // The result is read with AdminRoleActivity.getRole. A null role keeps the previous
            // role, but Save is still re-checked.
            case 6: {
                if (resultCode == RESULT_OK) {
                    AdminRole adminRole = AdminRoleActivity.getRole(data);
                    if (adminRole != null) {
                        editAdmin.setRoleId(adminRole.getId());
                        mtiRole.setValue(adminRole.getName());
                    }
                    setSaveBtnEnable();
                }
                break;
            }
            // The chosen State supplies both the label and the login type, taken from its sort
            // value, so the row and the model stay paired.
            case 7: {
                if (resultCode == RESULT_OK) {
                    State state = AdminLoginTypeActivity.getState(data);
                    mtiLoginType.setValue(state.getName());
                    editAdmin.setLoginType(state.getSort());
                    setSaveBtnEnable();
                }
                break;
            }
            // The returned id list replaces roleIds only when it is non-null, and the label is
            // rebuilt from roleList in role list order, as in getRoleList.
            case 8:
                if(resultCode == RESULT_OK){
                    ArrayList<String> roleIds = AdminRoleRangeActivity.getRole(data);
                    if(roleIds != null){
                        editAdmin.setRoleIds(roleIds);
                    }
                    String roleRangeName = "";
                    for (AdminRole adminRole : roleList) {
                        if(roleIds!=null&&roleIds.contains(adminRole.getId())){
                            if(TextUtil.isNull(roleRangeName)){
                                roleRangeName+=adminRole.getName();
                            }else{
                                roleRangeName+=","+adminRole.getName();
                            }
                        }
                    }
                    mtiRoleRange.setValue(roleRangeName);
                    setSaveBtnEnable();
                }
                break;
            case 9:
                if(resultCode == RESULT_OK){
                    // The data permission takes its label and stored value from the State's name
                    // and sort, mirroring case 7.
                    State state = AdminDataPermissionActivity.getState(data);
                    mtiDataPerm.setValue(state.getName());
                    editAdmin.setDataPermission(state.getSort());
                    setSaveBtnEnable();
                }
                break;
            default:
                break;
        }
    }
}
