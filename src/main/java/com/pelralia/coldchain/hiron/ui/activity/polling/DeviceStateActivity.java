/*
 * Lets the user pick a device state from a list and hands the choice back to the screen that
 * opened it. show() starts this screen for a result with request code CHOOSE_DEVICE_STATE and puts
 * the current state under the "deviceState" extra. init() gives that state to the adapter, builds
 * the list and asks the presenter to load, and the presenter answers through onLoad, which either
 * fills the adapter or shows the empty view. Tapping an item returns it under the same key with
 * RESULT_OK, so the caller reads it back with getDeviceState.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling;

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

import com.pelralia.coldchain.hiron.data.bean.device.DeviceState;
import com.pelralia.coldchain.hiron.ui.activity.polling.adapter.DeviceStateAdapter1;
import com.pelralia.coldchain.hiron.ui.activity.polling.presenter.DeviceStatePresenter;
import com.pelralia.coldchain.hiron.ui.activity.polling.view.DeviceStateView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.MyClickListener;
import com.pelralia.coldchain.hiron.yili_en.R;

import java.util.List;

public class DeviceStateActivity extends BaseActivity<DeviceStatePresenter, DeviceStateView>
	implements View.OnClickListener, DeviceStateView {

	/**
	 * Request code passed to startActivityForResult; the caller checks it in onActivityResult to
	 * tell this screen's result apart from others.
	 */
	public static final int CHOOSE_DEVICE_STATE = 5;

	/**
	 * Created in init and filled in onLoad, so onLoad relies on init having run first.
	 */
	private DeviceStateAdapter1 adapter;
	private EmptyView empty;

	public static void show(Activity activity, DeviceState deviceState) {
		// A null activity makes show a no-op, so nothing starts and no result ever comes back.
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, DeviceStateActivity.class);
		// The same "deviceState" key carries both the incoming current state and the returned
		// choice, so getDeviceState can read either intent.
		intent.putExtra("deviceState", deviceState);
		activity.startActivityForResult(intent, CHOOSE_DEVICE_STATE);
	}

	/**
	 * 获取从界面传递过来的device
	 */
	public static DeviceState getDeviceState(Intent intent) {
		// A null intent yields null, for example when the user backs out and onActivityResult gets
		// no data.
		if (intent == null) {
			return null;
		}
		return intent.getParcelableExtra("deviceState");
	}

	@Override
	protected void initView(@Nullable Bundle savedInstanceState) {
		initTitle();
		init();
	}

	@Override
	protected int getLayoutId() {
		return com.pelralia.coldchain.hiron.R.layout.activity_polling_device_state;
	}

	@Override
	protected DeviceStatePresenter initPresenter(@Nullable Bundle savedInstanceState) {
		return new DeviceStatePresenter();
	}

	@Override
	protected DeviceStateView getView() {
		return this;
	}

	private void initTitle() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.device_state));
		title.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));
		ImageView iv_close = (ImageView) findViewById(com.pelralia.coldchain.hiron.R.id.iv_close);
		iv_close.setVisibility(View.VISIBLE);
		iv_close.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
		iv_close.setOnClickListener(this);
		findViewById(com.pelralia.coldchain.hiron.R.id.in_title).setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
	}

	private void init() {
		// The adapter receives the state passed in through show, or null if none was passed.
		adapter = new DeviceStateAdapter1(this, getDeviceState(getIntent()));
		adapter.setClickListener(new MyClickListener<DeviceState>() {
			@Override
			public void onMyItemClick(DeviceState data) {
				// The chosen state goes into a fresh result intent, and finish returns it to the
				// caller's onActivityResult with RESULT_OK.
				Intent intent = new Intent();
				intent.putExtra("deviceState", data);
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onMyItemLongClick(DeviceState data) {

			}
		});
		RecyclerView recyclerView = (RecyclerView) findViewById(com.pelralia.coldchain.hiron.R.id.rv_message);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);

		empty = (EmptyView) findViewById(com.pelralia.coldchain.hiron.R.id.empty);
		// The empty view stays hidden while loading and is shown only once onLoad finds no data.
		empty.setVisibility(View.GONE);

		// Loading starts last because onLoad uses both the adapter and the empty view, which must
		// exist by then.
		mPresenter.onLoad(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.pelralia.coldchain.hiron.R.id.iv_close) {
			// The back icon behaves like the back key, and since no result is set, the caller gets
			// no state back.
			onBackPressed();
		}
	}

	/**
	 * 请求数据后的回调方法
	 */
	@Override
	public void onLoad(List<DeviceState> deviceStates, String msg) {
		// A null or empty list shows the empty view, and msg replaces its hint only when it is
		// non-empty; otherwise the existing hint stays.
		if (deviceStates == null || deviceStates.size() == 0) {
			if (!TextUtils.isEmpty(msg)) {
				empty.setHint(msg);
			}
			empty.setVisibility(View.VISIBLE);
			return;
		}
		empty.setVisibility(View.GONE);
		// A non-empty list hides the empty view again and is handed to the adapter through
		// addData.
		adapter.addData(deviceStates);
	}
}
