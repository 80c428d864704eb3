/*
 * Shows device inspection records for one named group and type between a start and an end date,
 * which default to DateUtil.getPastDate(7) and today. show() launches it for a result with the
 * group name and type as extras. initView sets the title from the name, wires the two date fields
 * and the list, then runs the first search. Tapping a date builds a fresh year-month-day picker
 * whose range is bounded by the other date. Each picked date calls search(), which asks
 * DevicelistInspectionPresenter to load data, and the results come back through onLoad into
 * DeviceInspectionAdapter.
 */
package com.pelralia.coldchain.hiron.ui.activity.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceInspection;
import com.pelralia.coldchain.hiron.ui.activity.data.presenter.DevicelistInspectionPresenter;
import com.pelralia.coldchain.hiron.ui.activity.data.view.DevicelistInspectionView;
import com.pelralia.coldchain.hiron.ui.adapter.DeviceInspectionAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.DateUtil;
import com.pelralia.coldchain.hiron.yili_en.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 设备巡检页面
 */
public class DevicelistInspectionActivity extends BaseActivity<DevicelistInspectionPresenter, DevicelistInspectionView> implements DevicelistInspectionView, View.OnClickListener {

    /**
     * Request code that show() passes to startActivityForResult, so the caller can match this
     * activity's result in its onActivityResult.
     */
    public static final int CHOOSE_DEVICE_STATE = 5;

    private TextView tvStartTime, tvEndTime;
    private TimePickerView startTimePickerView;
    private TimePickerView endTimePickerView;

    private DeviceInspectionAdapter adapter;

    /**
     * Does nothing when activity is null; the group goes under the "name" extra and the type under
     * "type", the same keys that getName and getType read back.
     */
    public static void show(Activity activity, String group, int type) {
        if (activity != null) {
            Intent intent = new Intent(activity, DevicelistInspectionActivity.class);
            intent.putExtra("name", group);
            intent.putExtra("type", type);
            activity.startActivityForResult(intent, CHOOSE_DEVICE_STATE);
        }
    }

    /**
     * Returns null for a null intent or a missing "name" extra; the value serves both as the title
     * and as the group sent with every search.
     */
    public static String getName(Intent intent) {
        if (intent == null)
            return null;

        return intent.getStringExtra("name");
    }

    /**
     * Yields 0 when the "type" extra is absent.
     */
    public static int getType(Intent intent) {
        return intent.getIntExtra("type", 0);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

        initTitle();

        init();
    }

    @Override
    protected DevicelistInspectionPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new DevicelistInspectionPresenter();
    }

    private void initTitle() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getName(getIntent()));
        tvTitle.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));

        ImageView ivClose = findViewById(com.pelralia.coldchain.hiron.R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        // The back icon shares this activity's onClick, where iv_close leads to onBackPressed.
        ivClose.setOnClickListener(this);
        findViewById(com.pelralia.coldchain.hiron.R.id.in_title).setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    private void init() {
        tvStartTime = findViewById(com.pelralia.coldchain.hiron.R.id.start_time);
        tvEndTime = findViewById(com.pelralia.coldchain.hiron.R.id.end_time);
        RecyclerView rvMessage = findViewById(com.pelralia.coldchain.hiron.R.id.rv_message);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceInspectionAdapter();
        rvMessage.setAdapter(adapter);

        // Both texts are written with DateUtil.yMd, the same format that onClick parses and splits
        // on dots.
        tvStartTime.setText(DateUtil.yMd.format(DateUtil.getPastDate(7)));
        tvStartTime.setOnClickListener(this);
        tvEndTime.setText(DateUtil.yMd.format(new Date()));
        tvEndTime.setOnClickListener(this);
        // The first query runs as soon as the screen is built, with no user action.
        search();
    }

    /**
     * Sends the displayed texts with every dot replaced by a hyphen, so a shown Y.M.D goes out as
     * Y-M-D; the group name and type are reread from the launching intent on each call.
     */
    private void search() {
        mPresenter.loadData(this, getName(getIntent()), getType(getIntent()),
                tvStartTime.getText().toString().replaceAll("\\.", "-"),
                tvEndTime.getText().toString().replaceAll("\\.", "-"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.pelralia.coldchain.hiron.R.id.iv_close:
                onBackPressed();
                break;
            case com.pelralia.coldchain.hiron.R.id.end_time:
                Calendar endCalendar = Calendar.getInstance();
                String endDateStr = tvEndTime.getText().toString();
                // The picker opens on the end date currently shown; an empty text or a
                // ParseException leaves it on now.
                if (!TextUtils.isEmpty(endDateStr)) {
                    try {
                        endCalendar.setTime(DateUtil.yMd.parse(endDateStr));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // A picker still open from an earlier tap is dismissed before a new one is built
                // and assigned to the field.
                if (endTimePickerView != null && endTimePickerView.isShowing()) {
                    endTimePickerView.dismiss();
                }

                // The earliest selectable end date is the current start date, so the range can't
                // be inverted; the month in the text is 1-based, so a month part of 09 becomes
                // Calendar month 8.
                Calendar startCalendar1 = Calendar.getInstance();
                String startDateStr1 = tvStartTime.getText().toString();
                String[] split1 = startDateStr1.split("\\.");
                startCalendar1.set(Integer.valueOf(split1[0]), Integer.valueOf(split1[1]) - 1, Integer.valueOf(split1[2]));

                Calendar endCalendar1 = Calendar.getInstance();
                // Month index 11 is December, as Calendar months count from 0.
                endCalendar1.set(2100, 11, 31);

                initEndTimePickerView(endCalendar, startCalendar1, endCalendar1);

                // The picker is rebuilt on every tap, so its range reflects the start date at that
                // moment.
                endTimePickerView.show();
                break;
            case com.pelralia.coldchain.hiron.R.id.start_time:
                Calendar startCalendar = Calendar.getInstance();
                String startDateStr = tvStartTime.getText().toString();
                if (!TextUtils.isEmpty(startDateStr)) {
                    try {
                        startCalendar.setTime(DateUtil.yMd.parse(startDateStr));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                if (startTimePickerView != null && startTimePickerView.isShowing()) {
                    startTimePickerView.dismiss();
                }

                Calendar startCalendar2 = Calendar.getInstance();
                // Month index 0 is January; this is the earliest selectable start.
                startCalendar2.set(2017, 0, 1);

                Calendar endCalendar2 = Calendar.getInstance();
                String endDateStr2 = tvEndTime.getText().toString();
                String[] split = endDateStr2.split("\\.");
                // The latest selectable start is the current end date, parsed from the dotted text
                // the same way as in the end_time branch.
                endCalendar2.set(Integer.valueOf(split[0]), Integer.valueOf(split[1]) - 1, Integer.valueOf(split[2]));

                initStartTimePickerView(startCalendar, startCalendar2, endCalendar2);

                startTimePickerView.show();
                break;
        }
    }

    /**
     * Builds a day-precision picker: setType enables only the year, month and day columns,
     * although labels are supplied for all six. The range comes from the two bounding calendars
     * and the initial selection from calendar.
     */
    private void initStartTimePickerView(Calendar calendar, Calendar startCalendar, Calendar endCalendar) {
        // 时间选择
        startTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A picked date replaces the start text in the format the rest of the class
                // parses, then the list reloads with the new range.
                tvStartTime.setText(DateUtil.yMd.format(date));
                search();
            }
        })
                .setDate(calendar)
                .setRangDate(startCalendar, endCalendar)
                .setTitleText(getResources().getString(com.pelralia.coldchain.hiron.R.string.begin_time1))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getResources().getString(com.pelralia.coldchain.hiron.R.string.year), getResources().getString(com.pelralia.coldchain.hiron.R.string.month), getResources().getString(com.pelralia.coldchain.hiron.R.string.day), getResources().getString(com.pelralia.coldchain.hiron.R.string.hour), getResources().getString(com.pelralia.coldchain.hiron.R.string.minute), getResources().getString(com.pelralia.coldchain.hiron.R.string.second))
                .setCancelText(getResources().getString(com.pelralia.coldchain.hiron.R.string.cancel))
                .setSubmitText(getResources().getString(com.pelralia.coldchain.hiron.R.string.confirm))
                .setContentSize(18)
                .setSubmitColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.green_text))
                .setCancelColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.green_text))
                .isCyclic(false)
                .isCenterLabel(false)//是否显示为对齐样式
                .setLineSpacingMultiplier(2)
                .build();
    }

    /**
     * Works like initStartTimePickerView for the end field; only the title and the TextView
     * updated on selection differ.
     */
    private void initEndTimePickerView(Calendar calendar, Calendar startCalendar, Calendar endCalendar) {
        endTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tvEndTime.setText(DateUtil.yMd.format(date));
                search();
            }
        })
                .setDate(calendar)
                .setRangDate(startCalendar, endCalendar)
                .setTitleText(getResources().getString(com.pelralia.coldchain.hiron.R.string.end_time))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getResources().getString(com.pelralia.coldchain.hiron.R.string.year), getResources().getString(com.pelralia.coldchain.hiron.R.string.month), getResources().getString(com.pelralia.coldchain.hiron.R.string.day), getResources().getString(com.pelralia.coldchain.hiron.R.string.hour), getResources().getString(com.pelralia.coldchain.hiron.R.string.minute), getResources().getString(com.pelralia.coldchain.hiron.R.string.second))
                .setCancelText(getResources().getString(com.pelralia.coldchain.hiron.R.string.cancel))
                .setSubmitText(getResources().getString(com.pelralia.coldchain.hiron.R.string.confirm))
                .setContentSize(18)
                .setSubmitColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.green_text))
                .setCancelColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.green_text))
                .isCyclic(false)
                .isCenterLabel(false)//是否显示为对齐样式
                .setLineSpacingMultiplier(2)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_device_list_inspection;
    }

    @Override
    protected DevicelistInspectionView getView() {
        return this;
    }

    @Override
    public void onLoad(List<DeviceInspection> list, String msg) {
        // The message is ignored; after a failed load the presenter passes a null list, which goes
        // to the adapter as it is.
        adapter.addData(list);
    }
}
