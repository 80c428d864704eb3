/*
 * Form for recording a damage analysis: a service description, a symptom text and nine yes/no
 * checks. onCreate builds the title, binds the views and configures the two text fields, then
 * refills the form from UserInfoSp when a saved description exists. setConfirmBtnEnable enables
 * the submit button when the service description has text and disables it otherwise, and it runs
 * on every edit of either field. Submitting writes the nine check states and both texts to
 * UserInfoSp before closing; no result intent is set, so the values are kept only there.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.widget.CheckboxItem;
import com.pelralia.coldchain.hiron.widget.RemarkView2;

import java.util.ArrayList;
import java.util.List;

public class DamageAnalysisActivity extends AppCompatActivity implements View.OnClickListener {

    private RemarkView2 remark_view, symptom;
    private CheckboxItem no_refrigeration, temperature, leakage, thermometer, power_cable,
            timer, glass_door, thermostat, flashlight;
    /**
     * Check states in the fixed order used for saving; rebuilt on every submit.
     */
    private List<Boolean> list;
    private TextView button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_damage_analysis);
        initTitle();
        // initView must run before initDate, which configures the remark fields and the
        // temperature item bound there.
        initView();
        initDate();

        // Restoring depends only on the stored service description being non-empty; when it is,
        // both texts and all nine checks are read back, with index 0 for no_refrigeration through
        // 8 for flashlight, matching the order in which submit saves them.
        if (!UserInfoSp.getRemark_view().equals("")) {
            remark_view.setRemark(UserInfoSp.getRemark_view());
            symptom.setRemark(UserInfoSp.getSymptom());
            no_refrigeration.setChecked(UserInfoSp.getBooleanList().get(0));
            temperature.setChecked(UserInfoSp.getBooleanList().get(1));
            leakage.setChecked(UserInfoSp.getBooleanList().get(2));
            thermometer.setChecked(UserInfoSp.getBooleanList().get(3));
            power_cable.setChecked(UserInfoSp.getBooleanList().get(4));
            timer.setChecked(UserInfoSp.getBooleanList().get(5));
            glass_door.setChecked(UserInfoSp.getBooleanList().get(6));
            thermostat.setChecked(UserInfoSp.getBooleanList().get(7));
            flashlight.setChecked(UserInfoSp.getBooleanList().get(8));
            // Recomputed after the restore so the submit button matches the restored description.
            setConfirmBtnEnable();

        } else {
            // Without a saved description every check starts unchecked.
            no_refrigeration.setChecked(false);
            temperature.setChecked(false);
            leakage.setChecked(false);
            thermometer.setChecked(false);
            power_cable.setChecked(false);
            timer.setChecked(false);
            glass_door.setChecked(false);
            thermostat.setChecked(false);
            flashlight.setChecked(false);
        }
    }

    private void initView() {
        remark_view = (RemarkView2) findViewById(R.id.remark_view);
        symptom = (RemarkView2) findViewById(R.id.symptom);
        no_refrigeration = (CheckboxItem) findViewById(R.id.no_refrigeration);
        temperature = (CheckboxItem) findViewById(R.id.temperature);
        leakage = (CheckboxItem) findViewById(R.id.leakage);
        thermometer = (CheckboxItem) findViewById(R.id.thermometer);
        power_cable = (CheckboxItem) findViewById(R.id.power_cable);
        timer = (CheckboxItem) findViewById(R.id.timer);
        glass_door = (CheckboxItem) findViewById(R.id.glass_door);
        thermostat = (CheckboxItem) findViewById(R.id.thermostat);
        flashlight = (CheckboxItem) findViewById(R.id.flashlight);

        button = (TextView) findViewById(R.id.submitTv);
        button.setOnClickListener(this);

    }

    /**
     * 初始化title
     */
    private void initTitle() {
        TextView titleTv = (TextView) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_title);
        titleTv.setText(getResources().getString(R.string.damage_analysis));
        titleTv.setTextColor(getResources().getColor(R.color.black_44));
        ImageView close = (ImageView) findViewById(R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        close.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        close.setOnClickListener(this);
        View titleLayout = findViewById(R.id.in_title);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }



    /**
     * 初始化数据
     */
    private void initDate() {
        remark_view.setDesc("");
        remark_view.setHint(R.string.service_description_hint);
        remark_view.setHeader(R.string.service_description);
        remark_view.setOnEditChangeListener(new RemarkView2.EditChangeListener() {
            @Override
            public void onEditChanged(String edit) {
                setConfirmBtnEnable();
            }
        });

        symptom.setDesc("");
        symptom.setHint(R.string.please_enter_context);
        symptom.setHeader(R.string.mine_feedback_item4);
        // Edits to the symptom also re-run the check, though only the service description decides
        // the button state.
        symptom.setOnEditChangeListener(new RemarkView2.EditChangeListener() {
            @Override
            public void onEditChanged(String edit) {
                setConfirmBtnEnable();
            }
        });
        // Only the temperature item gets its own pair of texts, split at 18℃.
        temperature.setCheckText("≥18℃", "＜18℃");
    }

    private void setConfirmBtnEnable() {
        // Any non-empty description enables the button; the symptom text plays no part.
        boolean isEmpty = remark_view.getRemark().isEmpty();
        button.setEnabled(!isEmpty);

    }

    private void submit() {
        // The add order below fixes each check's index in the saved list and must stay in step
        // with the restore in onCreate.
        list = new ArrayList<>();
        list.add(no_refrigeration.getChecked());
        list.add(temperature.getChecked());
        list.add(leakage.getChecked());
        list.add(thermometer.getChecked());
        list.add(power_cable.getChecked());
        list.add(timer.getChecked());
        list.add(glass_door.getChecked());
        list.add(thermostat.getChecked());
        list.add(flashlight.getChecked());
        UserInfoSp.setBooleanList(list);
        UserInfoSp.setRemark_view(remark_view.getRemark());
        UserInfoSp.setSymptom(symptom.getRemark());


    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_close) {
           // Closing discards the form without saving; only the submit path writes to UserInfoSp.
           finish();
        } else if (viewId == R.id.submitTv) {
            submit();
           finish();
        }
    }
}
