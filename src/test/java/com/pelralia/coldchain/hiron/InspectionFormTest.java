/*
 * Drives the app end to end under Robolectric, following each flow screen by screen: it clicks
 * views, catches the next started activity, and passes finished children's results back to their
 * parents. Each test then checks the values shown, the data the test server holds, or the rows in
 * the app's own database. lookUp opens the freezer review screen, and await or next pick up each
 * screen that gets started. back returns results, and tap waits for a list to load. locate, photo
 * and camera feed location and pictures into the forms. The main looper only moves when a helper
 * idles it, so steps wait or idle before reading views.
 */
package com.pelralia.coldchain.hiron;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.data.bean.device.DeviceInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingDetail;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.db.LocalPollingInfo;
import com.pelralia.coldchain.hiron.db.LocalPollingInfoDao;
import com.pelralia.coldchain.hiron.db.MyDataBase;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.DeviceService;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.goods.AccessoriesActivityNew;
import com.pelralia.coldchain.hiron.ui.activity.polling.DeviceStateActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.PollingFreezerDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.PollingLocalMsgActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.PollingMsgActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.SearchOutletsDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig.BleSearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig.FastPollingActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ClientListActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.EditOutletsInfoActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ManualActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.OutletsListActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.OutletsTypeChooseActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ScanResultMsgActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.SearchClientActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.SearchClientResultActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.SearchOutletsActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.SearchOutletsResultActivity;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.ui.fragment.polling.PollingFragment;
import com.pelralia.coldchain.hiron.util.CameraManager;
import com.pelralia.coldchain.hiron.util.DateUtil;
import com.pelralia.coldchain.hiron.widget.ItemThreePhotoView;
import com.pelralia.coldchain.hiron.widget.MessageEditTextItem;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.widget.RemarkView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reviewing a looked-up freezer, the online inspection form, fast polling
 * with beacons, the outlet search of the polling tab and the offline form.
 */
@Config(shadows = Phone.Geocoding.class)
public class InspectionFormTest extends AppTestCase {

    /**
     * UUID the fast-polling scan is fed for the freezers it should list; found() also sends one
     * beacon with another UUID, which must not add a row.
     */
    private static final String BEACONS = "fda50693-a4e2-4fb1-afcf-c6eb07647825";

    /**
     * Phone.setUp runs before every test, so each test starts from the phone state it prepares.
     */
    @Before
    public void phone() {
        Phone.setUp();
    }

    /**
     * Freezer A1005 needs both a client and an outlet before it can be confirmed; both are chosen
     * through child screens whose results are passed back in reverse order of opening.
     */
    @Test
    public void pickClientByNameThenAddOutletWithCategoryAndEditIt() {
        ActivityController<ScanResultMsgActivity> c = lookUp("A1005");
        ScanResultMsgActivity msg = c.get();
        // Confirm stays disabled until a client and an outlet are set; it is checked again once
        // both are.
        assertFalse(msg.findViewById(R.id.tv_confirm).isEnabled());
        click(msg, R.id.mit_no_client);
        ClientListActivity clients = next(ClientListActivity.class);
        // Index -1 only waits for at least three loaded rows, so the search field is focused after
        // the list has loaded.
        tap(clients, -1, 3);
        // Focusing the field is enough to open the client search screen; no click is made.
        clients.findViewById(R.id.et_search).requestFocus();
        SearchClientActivity search = next(SearchClientActivity.class);
        type(search, R.id.et_search, "sejuk");
        click(search, R.id.tv_search);
        SearchClientResultActivity found = next(SearchClientResultActivity.class);
        tap(found, 0, 1);
        // Results return in reverse order: result list to search, search to client list, then
        // client list to the review screen's controller, which is paused and resumed around it.
        back(found, search);
        back(search, clients);
        back(clients, c);
        assertEquals("CV Sejuk Abadi", value(msg, R.id.mit_client_name));

        click(msg, R.id.mit_no_outlets);
        OutletsListActivity outlets = next(OutletsListActivity.class);
        tap(outlets, -1, 1);
        click(outlets, R.id.tv_add_outlets);
        EditOutletsInfoActivity edit = next(EditOutletsInfoActivity.class);
        String[] input = {"Warung Baru", "0812", "Jl. Baru 1", "Ani"};
        int[] ids = {R.id.outlets_name, R.id.outlets_phone, R.id.outlets_address, R.id.outlets_contract_person};
        for (int i = 0; i < ids.length; i++) ((MessageEditTextItem) edit.findViewById(ids[i])).setValue(input[i]);
        // With all four text fields filled but no category chosen, save stays disabled.
        assertFalse(edit.findViewById(R.id.tv_save).isEnabled());
        click(edit, R.id.outlets_category);
        OutletsTypeChooseActivity category = next(OutletsTypeChooseActivity.class);
        // Row 1 of at least four categories; the assertion below shows it maps to
        // outlet_category_2.
        tap(category, 1, 4);
        back(category, edit);
        click(edit, R.id.tv_save);
        // Saving goes through the network, so the edit screen finishes later and is polled.
        waitUntil(edit::isFinishing);
        back(edit, outlets);
        // Once the new outlet is back in the list, row 1 of at least two rows is picked; the
        // assertion below shows it is the new outlet.
        tap(outlets, 1, 2);
        back(outlets, c);
        assertEquals("Warung Baru", value(msg, R.id.mit_outlets_name));
        assertEquals(msg.getString(R.string.outlet_category_2), value(msg, R.id.mit_outlets_category));
        assertTrue(msg.findViewById(R.id.tv_confirm).isEnabled());

        // Editing the pinned outlet and backing out of the list hands the edit back too.
        click(msg, R.id.mit_outlets_info);
        outlets = next(OutletsListActivity.class);
        // Only row 0's edit icon is clicked, not the row itself, so the outlet is opened for
        // editing instead of being picked.
        tap(outlets, -1, 2).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_edit).performClick();
        edit = next(EditOutletsInfoActivity.class);
        ((MessageEditTextItem) edit.findViewById(R.id.outlets_contract_person)).setValue("Rudi");
        click(edit, R.id.tv_save);
        waitUntil(edit::isFinishing);
        back(edit, outlets);
        outlets.onBackPressed();
        back(outlets, c);
        assertEquals("Rudi", value(msg, R.id.mit_outlets_contract_person));
    }

    /**
     * Covers editing an outlet found by search, choosing a channel level and a refund policy with
     * its amount check, then both exits of the review screen: confirm and start again.
     */
    @Test
    public void editOutletFoundBySearchPickChannelAndPolicyThenConfirmOrScanAgain() {
        ActivityController<ScanResultMsgActivity> c = lookUp("A1001");
        ScanResultMsgActivity msg = c.get();
        click(msg, R.id.mit_outlets_info);
        OutletsListActivity outlets = next(OutletsListActivity.class);
        tap(outlets, -1, 2);
        outlets.findViewById(R.id.et_search).requestFocus();
        SearchOutletsActivity search = next(SearchOutletsActivity.class);
        type(search, R.id.et_search, "Blok");
        click(search, R.id.tv_search);
        SearchOutletsResultActivity found = next(SearchOutletsResultActivity.class);
        // Waits for at least one search result, then opens the first result's edit icon instead of
        // picking it.
        tap(found, -1, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_edit).performClick();
        EditOutletsInfoActivity edit = next(EditOutletsInfoActivity.class);
        ((MessageEditTextItem) edit.findViewById(R.id.outlets_phone)).setValue("0217299999");
        click(edit, R.id.tv_save);
        waitUntil(edit::isFinishing);
        // The edit screen was started by the result list, so its result goes there before row 0 is
        // picked.
        back(edit, found);
        tap(found, 0, 1);
        back(found, search);
        back(search, outlets);
        back(outlets, c);
        assertEquals("0217299999", value(msg, R.id.mit_outlets_phone));
        assertEquals(msg.getString(R.string.outlet_category_2), value(msg, R.id.mit_outlets_category));

        click(msg, R.id.level_channel_info);
        // The latest alert dialog is the channel picker; find() collects its NumberPickers in
        // view-tree order, so index 0 is the first level.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> levels = new ArrayList<>();
        find(picker.getWindow().getDecorView(), levels);
        // Value 1 on the first level yields "Traditional Trade" and also fills the third level,
        // whose id 211 is sent on confirm.
        levels.get(0).setValue(1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Traditional Trade", value(msg, R.id.first_level_channel));
        assertEquals("Roadside kiosk", value(msg, R.id.third_level_channel));

        click(msg, R.id.refund_policy);
        click(msg, R.id.refund_policy_2);
        // Both 0 and the 11-digit amount below are rejected with the same toast while the policy
        // panel stays open.
        type(msg, R.id.et_rmb, "0");
        click(msg, R.id.tv_save);
        assertEquals(msg.getString(R.string.admin_dialog_correct_format_title), ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes the next assertion read a toast shown by the second save, not
        // the first.
        ShadowToast.reset();
        type(msg, R.id.et_rmb, "99999999999");
        click(msg, R.id.tv_save);
        assertEquals(msg.getString(R.string.admin_dialog_correct_format_title), ShadowToast.getTextOfLatestToast());
        type(msg, R.id.et_rmb, "750");
        click(msg, R.id.tv_save);
        // Only a valid amount closes the panel and fills the policy text with the amount.
        assertEquals(View.GONE, msg.findViewById(R.id.rl_refund_policy).getVisibility());
        assertEquals(String.format(msg.getString(R.string.terminal_delivery_policy_2_info), "750"), value(msg, R.id.refund_policy));

        click(msg, R.id.tv_confirm);
        // Confirm starts the form for a result, with the freezer passed as the Parcelable extra
        // "freezer" carrying the ids picked above.
        ShadowActivity.IntentForResult form = shadowOf(msg).getNextStartedActivityForResult();
        assertEquals(PollingMsgActivity.class.getName(), form.intent.getComponent().getClassName());
        ScanResultInfo sent = form.intent.getParcelableExtra("freezer");
        assertEquals("2", sent.getOutletsId());
        assertEquals("211", sent.getThirdChannelInformationId());
        assertEquals("750", sent.getRmbDeposit());
        // Start again finishes the review screen and opens manual entry for another lookup.
        click(msg, R.id.tv_start_again);
        assertTrue(msg.isFinishing());
        next(ManualActivity.class);
    }

    @Test
    public void inspectOnlineThenSeeTheRecordInTheTabAndItsDetail() throws Exception {
        // The clock readings bracket the lookup; the start time stored with the inspection must
        // fall between them, so it is taken at lookup, not at submit.
        long before = System.currentTimeMillis();
        ActivityController<ScanResultMsgActivity> c = lookUp("A1002");
        long after = System.currentTimeMillis();
        click(c.get(), R.id.tv_confirm);
        PollingMsgActivity form = await(PollingMsgActivity.class).get();
        // The Address fields set in locate() joined with no separator: country, admin area,
        // locality, sub-locality, thoroughfare, sub-thoroughfare.
        String address = "IndonesiaJakartaJakarta SelatanMelawaiJl. Melawai5";
        // The form waits for a location before it can show an address.
        locate(-6.2441, 106.8005);
        assertEquals(address, text(form, R.id.tv_address));
        click(form, R.id.stateBtn2);
        assertEquals("IN STOCK", text(form, R.id.stateBtn2));
        click(form, R.id.add_goods);
        AccessoriesActivityNew goods = next(AccessoriesActivityNew.class);
        click(goods, R.id.ck_topcard);
        click(goods, R.id.ck_banner);
        click(goods, R.id.tv_commit);
        back(goods, form);
        // Chosen options are joined with a comma in option order: option_1 then option_5.
        String posm = goods.getString(R.string.accessories_option_1) + "," + goods.getString(R.string.accessories_option_5);
        assertEquals(posm, value(form, R.id.add_goods));
        ((ViewGroup) form.findViewById(R.id.cbi_goods_normal)).getChildAt(2).performClick();
        ((ViewGroup) form.findViewById(R.id.cbi_need_add_goods)).getChildAt(1).performClick();
        // The remark field sits inside the remark view, so it is looked up from that view.
        type(form.findViewById(R.id.remark_view), R.id.et_remark, "Door seal ok");
        photo(form, R.id.photo1);
        photo(form, R.id.photo2);
        // Commit needs all three photos and stays disabled with two.
        assertFalse(form.findViewById(R.id.tv_commit).isEnabled());
        photo(form, R.id.photo3);
        click(form, R.id.tv_commit);
        // Submitting is asynchronous, so the form is polled until it finishes; its result then
        // ends the review screen too.
        waitUntil(form::isFinishing);
        back(form, c);
        assertTrue(c.get().isFinishing());

        // A new home screen is built so that its polling tab loads the records again from the
        // server.
        RecyclerView records = polling(Robolectric.buildActivity(HomeActivity.class).setup().get()).getView().findViewById(R.id.rv_message);
        // Waits for three records, including the one just sent; row 0 is the new one, as the asset
        // number checked below shows.
        waitUntil(() -> ((BaseRefreshAndLoadMoreAdapter<?, ?>) records.getAdapter()).getCount() == 3);
        idle();
        records.findViewHolderForAdapterPosition(0).itemView.performClick();
        PollingFreezerDetailActivity detail = next(PollingFreezerDetailActivity.class);
        // The detail loads asynchronously, so the fields are read only once the asset number has
        // arrived.
        waitUntil(() -> "A1002".equals(value(detail, R.id.mit_asset_number)));
        assertEquals("IN STOCK", value(detail, R.id.device_state));
        assertEquals(posm, value(detail, R.id.accessoriesMIT));
        // The third choice of goods condition shows as bad; the second choice of need-more-goods
        // shows as yes.
        assertEquals(detail.getString(R.string.bad), value(detail, R.id.mit_goods_normal));
        assertEquals(detail.getString(R.string.yes), value(detail, R.id.mit_need_add_goods));
        assertEquals(address, value(detail, R.id.mit_address));
        assertEquals("Door seal ok", ((RemarkView) detail.findViewById(R.id.remark_view)).getRemark());
        // The last entry of the server's inspections holds the inspection just sent; its start
        // time is in epoch milliseconds.
        long start = server.data("inspections").get(server.data("inspections").size() - 1).getAsJsonObject().get("startInspectionTime").getAsLong();
        assertTrue("start time is the lookup's", start >= before && start <= after);
        assertEquals(DateUtil.getTime(start), value(detail, R.id.mit_startTime));
        RecyclerView photos = detail.findViewById(R.id.photo_view).findViewById(R.id.rv_photo);
        idle();
        // One photo cell per photo taken.
        assertEquals(3, photos.getAdapter().getItemCount());
        waitForPhoto(photos, 0);
    }

    /**
     * Shows that commit stays disabled until a usage status is picked on its own screen, that
     * nothing is sent until a location arrives, and that an allowed mock-location app ends the
     * form.
     */
    @Test
    public void statusPickedInItsOwnScreenIsAcceptedAfterAskingForIt() throws Exception {
        ActivityController<ScanResultMsgActivity> c = lookUp("A1001");
        click(c.get(), R.id.tv_confirm);
        PollingMsgActivity form = await(PollingMsgActivity.class).get();
        for (int slot : new int[]{R.id.photo1, R.id.photo2, R.id.photo3}) photo(form, slot);
        // After the three photos, the form asks for a usage status because none is set yet.
        assertEquals(form.getString(R.string.please_select_using_status), ShadowToast.getTextOfLatestToast());
        assertFalse(form.findViewById(R.id.tv_commit).isEnabled());
        click(form, R.id.device_state);
        DeviceStateActivity states = next(DeviceStateActivity.class);
        // Row 2 of at least three status rows, shown below as BROKEN.
        tap(states, 2, 3);
        back(states, form);
        assertEquals("BROKEN", value(form, R.id.device_state));
        assertTrue(form.findViewById(R.id.tv_commit).isEnabled());
        // The io scheduler is held only while the commit click runs, so any io work it schedules
        // is captured; running that work after the reset must still leave the server's inspection
        // count unchanged, because no location has been given.
        int sent = server.data("inspections").size();
        TestScheduler held = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(io -> held);
        click(form, R.id.tv_commit);
        RxJavaPlugins.reset();
        held.triggerActions();
        assertEquals("nothing is sent without a location", sent, server.data("inspections").size());
        assertEquals(form.getString(R.string.locationing), ShadowToast.getTextOfLatestToast());
        // Once a location arrives, a second commit submits.
        locate(-6.2297, 106.8093);
        click(form, R.id.tv_commit);
        waitUntil(form::isFinishing);
        // The record is read back through the app's own Retrofit service with the stored token:
        // first id on page 1 of the list, then that record's detail.
        PollingService api = RetrofitUtil.createService(PollingService.class);
        String token = UserInfoSp.getInstance().getToken();
        String id = api.getPollingRecord(MyRequest.getPollingRecordList("", "", "", 1), token).blockingFirst().getData().getList().get(0).getId();
        PollingDetail saved = api.getPollingDetail(MyRequest.getPollingFreezerDetail(id), token).blockingFirst().getData();
        assertEquals("A1001", saved.getAssetNumber());
        assertEquals("BROKEN", saved.getUseStatus());
        assertEquals(3, saved.getImages().size());

        // an app picked as mock location app in the developer options: the fix is reported and ends the form
        AppOpsManager ops = (AppOpsManager) form.getSystemService(Context.APP_OPS_SERVICE);
        // The op is allowed for this app's own uid and package, which is what the form reacts to
        // after its next location.
        ops.setMode(AppOpsManager.OPSTR_MOCK_LOCATION, form.getApplicationInfo().uid, form.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Counting reports before the lookup lets the test assert exactly one new report.
        int reports = server.data("fakeGpsReports").size();
        click(lookUp("A1002").get(), R.id.tv_confirm);
        PollingMsgActivity faked = await(PollingMsgActivity.class).get();
        locate(-6.2297, 106.8093);
        waitUntil(faked::isFinishing);
        assertEquals(faked.getString(R.string.virtual_address_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(reports + 1, server.data("fakeGpsReports").size());
    }

    @Test
    public void fastPollingRestartsAnEmptyScanWaitsForALocationAndSubmitsTheFoundBeacons() {
        HomeActivity home = login("admin", "123456");
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        // The adapter is switched on so the search screen can start scanning.
        shadowOf(bt).setEnabled(true);
        BleSearchActivity.show(home);
        BleSearchActivity ble = next(BleSearchActivity.class);
        // Fifteen seconds with no beacons ends the scan and shows the empty view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(View.VISIBLE, ble.findViewById(R.id.empty).getVisibility());
        // Restart hides the empty view and registers a new scan.
        click(ble, R.id.tv_restart);
        assertEquals(View.GONE, ble.findViewById(R.id.empty).getVisibility());
        FastPollingActivity fast = found(bt, ble, 1);
        // Confirm without any location only shows a toast; the screen stays open.
        click(fast, R.id.tv_confirm);
        assertEquals(fast.getString(R.string.location_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(fast.isFinishing());

        // Start again finishes this list and opens a new scan screen.
        click(fast, R.id.tv_start_again);
        assertTrue(fast.isFinishing());
        ble = next(BleSearchActivity.class);
        // The location is given before the second scan, so confirm can submit.
        locate(-6.8901, 107.6102);
        fast = found(bt, ble, 2);
        click(fast, R.id.tv_confirm);
        waitUntil(fast::isFinishing);
        DeviceService devices = RetrofitUtil.createService(DeviceService.class);
        // Both freezers listed in the second scan are read back through device detail, to check
        // the stored latitude and the inspector's name.
        for (String asset : new String[]{"A1001", "A1004"}) {
            DeviceInfo info = devices.getDeviceDetail(MyRequest.getDeviceDetail(asset), UserInfoSp.getInstance().getToken())
                    .blockingFirst().getData().getDeviceInfo();
            assertEquals(-6.8901, info.getLatitude(), 1e-6);
            assertEquals("Budi Santoso", info.getLastInspectionPerson());
        }
    }

    @Test
    public void outletSearchOfThePollingTabOpensTheOutletsDevicesAndADevice() {
        // The polling tab's right-hand view opens the polling package's outlet search; the scan
        // package has screens with the same simple names, so full names are used here.
        polling(login("admin", "123456")).getView().findViewById(R.id.tv_right).performClick();
        Activity search = next(com.pelralia.coldchain.hiron.ui.activity.polling.SearchOutletsActivity.class);
        type(search, R.id.et_search, "Dago");
        click(search, R.id.tv_search);
        tap(next(com.pelralia.coldchain.hiron.ui.activity.polling.SearchOutletsResultActivity.class), 0, 1);
        SearchOutletsDetailActivity outlet = next(SearchOutletsDetailActivity.class);
        assertEquals("Sejuk Dago", text(outlet, R.id.tv_title));
        // This flavor (yili_en) shows the general tab only.
        ViewPager pages = outlet.findViewById(R.id.vp_device_detail);
        assertEquals(1, pages.getAdapter().getCount());
        RecyclerView devices = pages.findViewById(R.id.rv_message);
        // Waits until the device list has loaded more than one item.
        waitUntil(() -> devices.getAdapter().getItemCount() > 1);
        idle();
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent device = next(DeviceDetailActivity.class).getIntent();
        // The device detail is opened with the asset number and the isGeneral flag set.
        assertEquals("A1004", device.getStringExtra("assetNumber"));
        assertTrue(device.getBooleanExtra("isGeneral", false));
    }

    @Test
    public void offlineInspectionIsSavedOnThePhone() throws Exception {
        ActivityController<ScanResultMsgActivity> c = lookUp("A1003");
        // Nothing in the app opens the offline form: it is started here by its own show().
        PollingLocalMsgActivity.show(c.get(), c.get().getIntent().getParcelableExtra("freezer"));
        PollingLocalMsgActivity form = await(PollingLocalMsgActivity.class).get();
        // Before any location arrives, the address field shows the locating text.
        assertEquals(form.getString(R.string.get_locationing), text(form, R.id.tv_address));
        locate(-6.8868, 107.6138);
        // The offline form shows raw coordinates, longitude first: lat -6.8868, lon 107.6138 gives
        // "107.6138,-6.8868".
        assertEquals("107.6138,-6.8868", text(form, R.id.tv_address));
        click(form, R.id.add_goods);
        AccessoriesActivityNew goods = next(AccessoriesActivityNew.class);
        // The no-POSM choice is stored as "NO POSM", as checked below.
        click(goods, R.id.ck_noposm);
        click(goods, R.id.tv_commit);
        back(goods, form);
        type(form.findViewById(R.id.remark_view), R.id.et_remark, "No signal here");
        // Here photos are added through the slot list: each slot tap opens a dialog whose first
        // option starts the camera.
        RecyclerView slots = form.findViewById(R.id.photo_view).findViewById(R.id.rv_photo);
        for (int i = 0; i < 3; i++) {
            assertFalse(form.findViewById(R.id.tv_commit).isEnabled());
            idle();
            // Each photo adds one item, so after photo i the list holds i + 2 items: 2, 3, then 4
            // after the third.
            slots.findViewHolderForAdapterPosition(i).itemView.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_first).performClick();
            camera(form);
            // Copied into an effectively final local so the lambda can read it.
            int n = i + 2;
            waitUntil(() -> slots.getAdapter().getItemCount() == n);
        }
        click(form, R.id.tv_commit);
        waitUntil(form::isFinishing);
        back(form, c);
        assertTrue(c.get().isFinishing());
        // Rows come from the app's Room database: page 1 of the user admin's saved inspections.
        LocalPollingInfoDao dao = MyDataBase.Companion.getInstance(form).localPollingInfoDao();
        LocalPollingInfo saved = null;
        // Rows from other tests may be present, so the row is chosen by this test's remark.
        for (LocalPollingInfo row : dao.getList(1, "admin")) {
            if ("No signal here".equals(row.getRemark())) saved = row;
        }
        assertEquals("A1003", saved.getAssetNo());
        assertEquals("NO POSM", saved.getAuxiliaryMaterials());
        assertEquals(107.6138, saved.getLongitude(), 1e-6);
        // Photo paths are stored comma-joined.
        assertEquals(3, saved.getPic().split(",").length);
        dao.delete(saved); // the app keeps one database for the whole run
    }

    /** Logs in and looks a freezer up by its asset number on the manual entry screen. */
    private static ActivityController<ScanResultMsgActivity> lookUp(String asset) {
        // Each lookup logs in first, so it can be called again within one test.
        login("admin", "123456");
        ManualActivity manual = open(ManualActivity.class);
        type(manual, R.id.et_assets_number, asset);
        click(manual, R.id.tv_search);
        // Returns the controller rather than the activity, so back() can pause and resume the
        // review screen around its children.
        return await(ScanResultMsgActivity.class);
    }

    /**
     * The radio hears beacons of two freezers (one twice) and one with another UUID; the scan ends
     * after its 15 s and the freezers found are listed. n: rows expected, 1 before a restart.
     */
    private static FastPollingActivity found(BluetoothAdapter bt, BleSearchActivity ble, int n) {
        // The callback the search screen registered with the adapter receives the advertisements.
        BluetoothAdapter.LeScanCallback radio = shadowOf(bt).getSingleLeScanCallback();
        // The same device and beacon are heard twice with different signal strength; they must
        // make one row.
        radio.onLeScan(bt.getRemoteDevice("00:11:22:33:44:01"), -60, beacon(BEACONS, 10001, 1));
        radio.onLeScan(bt.getRemoteDevice("00:11:22:33:44:01"), -61, beacon(BEACONS, 10001, 1));
        // A second freezer is heard only on the second scan, giving two rows.
        if (n == 2) radio.onLeScan(bt.getRemoteDevice("00:11:22:33:44:04"), -70, beacon(BEACONS, 10002, 2));
        // Another UUID must be ignored, so it never adds a row.
        radio.onLeScan(bt.getRemoteDevice("00:11:22:33:44:09"), -70, beacon("e2c56db5-dffb-48d2-b060-d0f5a71096e0", 10002, 1));
        // Advancing 15 s ends the scan and opens the result list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(ble.isFinishing());
        FastPollingActivity fast = next(FastPollingActivity.class);
        // tap with index -1 only waits for at least n rows; the exact count must then equal n.
        assertEquals(n, tap(fast, -1, n).getAdapter().getItemCount());
        return fast;
    }

    /** next() that keeps the controller, to pause and resume the screen around a child. */
    private static <T extends Activity> ActivityController<T> await(Class<T> cls) {
        // A one-element array holds the match, since the lambda cannot assign a local.
        final Intent[] found = new Intent[1];
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> {
            // Drains every intent started so far and keeps the last one for cls; intents for other
            // classes are consumed and dropped.
            for (Intent i; (i = app.getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        // A new controller is built from that intent and set up, so the screen is created, started
        // and resumed.
        return Robolectric.buildActivity(cls, found[0]).setup();
    }

    /** Hands a finished child's result to the screen that started it. */
    private static void back(Activity child, Activity parent) {
        // A child that has not finished has no result to hand back.
        assertTrue(child.isFinishing());
        // The child's own intent stands for the request; the result code and data come from what
        // the child set.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** The same for a screen that comes back to the front (its onResume follows the result). */
    private static void back(Activity child, ActivityController<?> parent) {
        // Pausing first and resuming after follows a real return: onActivityResult, then onResume.
        parent.pause();
        back(child, parent.get());
        parent.resume();
        idle();
    }

    /** Waits for a loaded list of at least n rows (footer included) and taps row i, if i >= 0. */
    private static RecyclerView tap(Activity act, int i, int n) {
        // Screens without a refresh layout give null here, and then only the row count is waited
        // for.
        RecyclerView rv = act.findViewById(R.id.rv_message);
        SwipeRefreshLayout srl = act.findViewById(R.id.srl_layout);
        waitUntil(() -> {
            // Each poll advances the looper 50 ms, so loading and refresh callbacks can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return rv.getAdapter().getItemCount() >= n && (srl == null || !srl.isRefreshing());
        });
        if (i >= 0) {
            // Scrolling first makes sure row i has a view holder; positions that are not laid out
            // have none.
            rv.scrollToPosition(i);
            idle();
            rv.findViewHolderForAdapterPosition(i).itemView.performClick();
            idle();
        }
        return rv;
    }

    /** A fix from the platform's GPS (the location stand-in hands on to it), and the geocoder's address for it. */
    private static void locate(double lat, double lon) {
        // Every location gets this same address; it is set before Phone.locate so the geocoding
        // that follows a new location returns it.
        Address a = new Address(Locale.US);
        a.setCountryName("Indonesia");
        a.setAdminArea("Jakarta");
        a.setLocality("Jakarta Selatan");
        a.setSubLocality("Melawai");
        a.setThoroughfare("Jl. Melawai");
        a.setSubThoroughfare("5");
        Phone.Geocoding.address = a;
        Phone.locate(lat, lon);
        idle();
    }

    /** Taps an empty slot of the three-photo view and lets the camera answer. */
    private static void photo(Activity form, int slot) throws Exception {
        ItemThreePhotoView view = form.findViewById(R.id.photo_view);
        // Counts empty slots before the tap; the photo has arrived when there is one fewer.
        int empty = Collections.frequency(view.getPhoto(), null);
        form.findViewById(slot).performClick();
        camera(form);
        waitUntil(() -> Collections.frequency(view.getPhoto(), null) == empty - 1);
    }

    /** The camera the app started writes a small JPEG where the app asked and reports success. */
    private static void camera(Activity form) throws Exception {
        // The camera must be the last activity started for a result, with the app's camera request
        // code.
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(4369, camera.requestCode);
        Thread.sleep(2); // the app names each photo after the current millisecond
        // A blank 16x16 JPEG is written to the path CameraManager reports, and RESULT_OK is
        // returned with no data, so the photo reaches the app only through that file.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", new File(CameraManager.getCatchFilePath()));
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** An advertisement with an Apple iBeacon manufacturer record. */
    private static byte[] beacon(String uuid, int major, int minor) {
        // The buffer has exactly 30 bytes: the 9 header bytes above, a 16-byte UUID, 2-byte major,
        // 2-byte minor and one last byte, all big-endian by ByteBuffer's default.
        ByteBuffer b = ByteBuffer.allocate(30).put(new byte[]{2, 1, 6, 26, (byte) 0xff, 0x4c, 0, 2, 0x15});
        UUID u = UUID.fromString(uuid);
        b.putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits());
        return b.putShort((short) major).putShort((short) minor).put((byte) -59).array();
    }

    /**
     * Returns the polling tab among the home screen's fragments, or fails the test if there is
     * none.
     */
    private static PollingFragment polling(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof PollingFragment) return (PollingFragment) f;
        }
        throw new AssertionError("no polling tab");
    }

    /**
     * Depth-first, so pickers are collected in view-tree order.
     */
    private static void find(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Sets the text directly, so no key events reach the field.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Searches from the window's decor view.
     */
    private static void type(Activity act, int id, String text) {
        type(act.getWindow().getDecorView(), id, text);
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static String value(Activity act, int id) {
        return ((MessageTextItem) act.findViewById(id)).getValue();
    }

    /**
     * Advances the main looper 500 ms, running anything posted or due within that time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
