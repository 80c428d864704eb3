/*
 * Shows one freezer inspection record as a read-only page. show() passes the record id under "id",
 * and init() locks the remark and photo widgets, wires long-press copying and full-screen photo
 * viewing, then asks the presenter to load the record. onResult fills the labelled rows, builds
 * the delivery-policy text and stores the three channel ids, then asks the presenter for the full
 * channel list. getChannelAll matches those stored ids against that list to fill in the channel
 * names, so it depends on onResult having stored the ids first.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Channel;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingDetail;
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhotoActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.presenter.PollingFreezerDetailPresenter;
import com.pelralia.coldchain.hiron.ui.activity.polling.view.PollingFreezerDetailView;
import com.pelralia.coldchain.hiron.ui.adapter.viewpager.DeviceDataAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.util.DateUtil;
import com.pelralia.coldchain.hiron.util.TextUtil;
import com.pelralia.coldchain.hiron.widget.ItemPhotoView;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.widget.RemarkView;
import com.pelralia.coldchain.hiron.yili_en.R;

import java.util.ArrayList;
import java.util.List;

public class PollingFreezerDetailActivity extends BaseActivity<PollingFreezerDetailPresenter, PollingFreezerDetailView>
	implements View.OnClickListener, PollingFreezerDetailView {

	/**
	 * Shows the inspection remark, while remarkView2 shows the accessory remark; both are filled
	 * in onResult.
	 */
	private RemarkView remarkView;
	private RemarkView remarkView2;
	private ItemPhotoView photoView;

	public static void show(Context context, String id) {
		// A null context makes show a no-op.
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, PollingFreezerDetailActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	@Override
	protected void initView(@Nullable Bundle savedInstanceState) {
		initTitle();
		init();
		// When DeviceDataAdapter's static isSalesPerson flag is set, the address, outlet address
		// and outlet phone rows are hidden; the flag is read only here, at creation.
		if (DeviceDataAdapter.isSalesPerson) {
			findViewById(R.id.mit_address).setVisibility(View.GONE);
			findViewById(R.id.mit_outlets_address).setVisibility(View.GONE);
			findViewById(R.id.mit_outlets_phone).setVisibility(View.GONE);
		}
	}

	@Override
	protected int getLayoutId() {
		return com.pelralia.coldchain.hiron.R.layout.activity_polling_msg_detail;
	}

	@Override
	protected PollingFreezerDetailPresenter initPresenter(@Nullable Bundle savedInstanceState) {
		return new PollingFreezerDetailPresenter();
	}

	@Override
	protected PollingFreezerDetailView getView() {
		return this;
	}

	private void initTitle() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.polling_msg));
		title.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));
		ImageView iv_close = (ImageView) findViewById(com.pelralia.coldchain.hiron.R.id.iv_close);
		iv_close.setVisibility(View.VISIBLE);
		iv_close.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
		iv_close.setOnClickListener(this);
		findViewById(com.pelralia.coldchain.hiron.R.id.in_title).setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
	}

	private void init() {
		remarkView2 = (RemarkView) findViewById(com.pelralia.coldchain.hiron.R.id.remark_view2);
		// Disabling both remark views and the photo view before loading makes the whole page
		// display-only.
		remarkView2.setEnable(false);
		// Only the second remark view gets a header set here, the posm_remark string; the first
		// keeps whatever its layout gives it.
		remarkView2.setHeader(com.pelralia.coldchain.hiron.R.string.posm_remark);
		remarkView = (RemarkView) findViewById(com.pelralia.coldchain.hiron.R.id.remark_view);
		remarkView.setEnable(false);
		// Long-pressing the remark copies its text to the clipboard through TextUtil.
		remarkView.setEditLongClickListener(new RemarkView.EditLongClickListener() {
			@Override
			public void onEditClick(String content) {
				TextUtil.copyToClipboard(PollingFreezerDetailActivity.this, content);
			}
		});
		photoView = (ItemPhotoView) findViewById(R.id.photo_view);
		photoView.setEnable(false);
		photoView.setPhotoClickListener(new ItemPhotoView.PhotoClickListener() {
			@Override
			public void onClick(ArrayList<Photo> photos, int position) {
				// A tapped photo opens BigPhotoActivity at that photo's position in the list; a
				// null list is ignored.
				if (photos != null) {
					BigPhotoActivity.show(PollingFreezerDetailActivity.this, photos, false, position);
				}
			}
		});
		// The id is passed to the presenter unchanged and may be null if the screen was started
		// without show.
		String id = getIntent().getStringExtra("id");
		mPresenter.loadMsg(this, id);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.pelralia.coldchain.hiron.R.id.iv_close) {
			onBackPressed();
		}
	}

	@Override
	public void onResult(PollingDetail detail) {
		// A null detail leaves every row, the remarks and the photos unfilled.
		if (detail != null) {
			((MessageTextItem) findViewById(R.id.mit_operator)).setValue(detail.getInspectionPerson());
			((MessageTextItem) findViewById(R.id.mit_time)).setValue(DateUtil.getTime(detail.getInspectionTime()));
			((MessageTextItem) findViewById(R.id.mit_startTime))
				.setValue(DateUtil.getTime(detail.getStartInspectionTime()));

			((MessageTextItem) findViewById(R.id.mit_address)).setValue(detail.getAddress());
			((MessageTextItem) findViewById(R.id.mit_freezer_type)).setValue(getResources().getString(com.pelralia.coldchain.hiron.R.string.freezer_type1) + MyApp.getInstance().getManageMessage(detail.getFreezerType()));

			((MessageTextItem) findViewById(R.id.mit_asset_number)).setValue(detail.getAssetNumber());
			((MessageTextItem) findViewById(R.id.mit_chip_number)).setValue(detail.getChipNumber());
			((MessageTextItem) findViewById(R.id.mit_freezer_mode)).setValue(detail.getFreezerModel());
			((MessageTextItem) findViewById(R.id.mit_barcode)).setValue(detail.getDeviceNumber());
			((MessageTextItem) findViewById(R.id.mit_brand)).setValue(detail.getBrand());
			((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_asset_attributes)).setValue(detail.getAssetProperties());
			((MessageTextItem) findViewById(R.id.mit_delivery_years)).setValue(detail.getPutOnYear());
			((MessageTextItem) findViewById(R.id.device_state)).setValue(detail.getUseStatus());
			((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.accessoriesMIT)).setValue(detail.getAccessories());
			((MessageTextItem) findViewById(R.id.mit_client_name)).setValue(detail.getClientName());
			((MessageTextItem) findViewById(R.id.mit_outlets_name)).setValue(detail.getOutletsName());
			((MessageTextItem) findViewById(R.id.mit_outlets_address)).setValue(detail.getOutletsAddress());
			((MessageTextItem) findViewById(R.id.mit_outlets_contract_person)).setValue(detail.getOutletsContractPerson());
			((MessageTextItem) findViewById(R.id.mit_outlets_phone)).setValue(detail.getOutletsPhone());
			((MessageTextItem) findViewById(R.id.mit_outlets_category)).setValue(CommonUtil.decodeOutletsType(this,detail.getOutletsType()));
			// The ids are kept in fields because the channel names arrive later, in getChannelAll,
			// after the request made further down.
			firstChannelInformationId = detail.getFirstChannelInformationId();
			secondChannelInformationId = detail.getSecondChannelInformationId();
			thirdChannelInformationId = detail.getThirdChannelInformationId();

			// In the IDN case, the channel header and all three channel rows are hidden; the ids
			// are still stored and the channel list is still requested.
			if(CommonUtil.isIDN()){
				findViewById(R.id.level_channel_info).setVisibility(View.GONE);
				findViewById(com.pelralia.coldchain.hiron.R.id.first_level_channel).setVisibility(View.GONE);
				findViewById(com.pelralia.coldchain.hiron.R.id.second_level_channel).setVisibility(View.GONE);
				findViewById(com.pelralia.coldchain.hiron.R.id.third_level_channel).setVisibility(View.GONE);
			}

			// This must run before the next line, because showPolicy writes the description into
			// detail that the refund_policy row then reads.
			showPolicy(detail);
			((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.refund_policy)).setValue(detail.getTerminalDeliveryPolicyDescription());
			// The IDN case shows the goods state as good or bad; every other case shows yes or no.
			if(CommonUtil.isIDN()){
				((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_goods_normal)).setValue(
						getResources().getString(detail.isGoodsNormal() ? com.pelralia.coldchain.hiron.R.string.good : com.pelralia.coldchain.hiron.R.string.bad));
			}else {
				((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_goods_normal)).setValue(
						getResources().getString(detail.isGoodsNormal() ? com.pelralia.coldchain.hiron.R.string.yes : com.pelralia.coldchain.hiron.R.string.no));
			}
			((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_need_add_goods)).setValue(
				getResources().getString(detail.isNeedReplenishment() ? com.pelralia.coldchain.hiron.R.string.yes : com.pelralia.coldchain.hiron.R.string.no));

			remarkView.setRemark(detail.getRemark());
			remarkView2.setRemark(detail.getAccessoryRemark());
			// The request comes only after the three ids are stored, since getChannelAll reads
			// those fields.
			mPresenter.getChannelAll(this);
			// A null image list leaves the photo view untouched. Blank names are skipped, and each
			// remaining name becomes a Photo whose path is a fixed upload base path with the name
			// appended, e.g. "a.jpg" becomes that base followed by "a.jpg".
			if (detail.getImages() != null) {
				List<Photo> photos = new ArrayList<>();
				Photo photo;
				for (String s : detail.getImages()) {
					if(!TextUtil.isNull(s)){
						photo = new Photo();
						photo.setName(s);
						photo.setPhotoPath("http://idn.coldstore.example/UploadedFile/" + s);
						photos.add(photo);
					}
				}
				// If every name was blank, the photo view receives an empty list.
				photoView.setPhotos(photos);
			}
		}
	}

	/**
	 * These are null until onResult runs, and only getChannelAll reads them.
	 */
	private String firstChannelInformationId;
	private String secondChannelInformationId;
	private String thirdChannelInformationId;

	@Override
	public void getChannelAll(List<Channel> list) {
		// A null list leaves all three channel rows unfilled.
		if (list == null) {
			return;
		}
		boolean firstNull = TextUtils.isEmpty(firstChannelInformationId);
		boolean secondNull = TextUtils.isEmpty(secondChannelInformationId);
		boolean thirdNull = TextUtils.isEmpty(thirdChannelInformationId);
		boolean firstFound = false;
		// secondFound starts out true when there is no second id, so a third-level match can stop
		// the loop without waiting for a level that does not exist.
		boolean secondFound = secondNull;
		// The whole search is skipped when the first id is empty, leaving the second and third
		// rows blank even if their ids are set.
		if (!firstNull) {
			for (Channel channel : list) {
				// Each channel is tested against the first id, then the second, then the third.
				// Because of the else-if chain, one channel fills at most one row.
				if (channel.getId().equals(firstChannelInformationId)) {
					((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.first_level_channel)).setValue(channel.getName());
					firstFound = true;
					// Stops early only when no other levels are wanted. With first "A" and second
					// "B", finding A does not break; finding B afterwards breaks at the second
					// check. If B comes before A, neither check breaks, and the loop scans to the
					// end.
					if (secondNull && thirdNull) {
						break;
					}
				} else if (!TextUtils.isEmpty(secondChannelInformationId) && channel.getId().equals(secondChannelInformationId)) {
					((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.second_level_channel)).setValue(channel.getName());
					secondFound = true;
					if (thirdNull && firstFound) {
						break;
					}
				} else if (!TextUtils.isEmpty(thirdChannelInformationId) && channel.getId().equals(thirdChannelInformationId)) {
					((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.third_level_channel)).setValue(channel.getName());
					// A third-level match ends the loop only if the first and second levels are
					// already settled; otherwise scanning continues.
					if (firstFound && secondFound) {
						break;
					}
				}
			}
		}
	}
	/**
	 * Writes the delivery-policy text into data. An empty or null refund policy gives an empty
	 * description. Otherwise the terminal delivery policy code picks the text: "1" formats a
	 * template with rmbRefund and yearRefund, "2" with rmbDeposit, "3" uses fixed text, and any
	 * other code leaves the existing description unchanged.
	 */
	private void showPolicy(PollingDetail data){
		if("".equals(data.getRefundPolicy()) || data.getRefundPolicy()==null){
			data.setTerminalDeliveryPolicyDescription("");
		}else {
				if("1".equals(data.getTerminalDeliveryPolicy())){
						// String.format fills the template's placeholders in argument order: the
						// refund amount first, then the years.
						data.setTerminalDeliveryPolicyDescription(String.format(getResources().getString(com.pelralia.coldchain.hiron.R.string.terminal_delivery_policy_1_info),data.getRmbRefund(),data.getYearRefund()));
				}else if("2".equals(data.getTerminalDeliveryPolicy())){
						data.setTerminalDeliveryPolicyDescription(String.format(getResources().getString(com.pelralia.coldchain.hiron.R.string.terminal_delivery_policy_2_info),data.getRmbDeposit()));
				}else if("3".equals(data.getTerminalDeliveryPolicy())){
						data.setTerminalDeliveryPolicyDescription(getResources().getString(com.pelralia.coldchain.hiron.R.string.terminal_delivery_policy_3_info));
				}
		}
	}

}
