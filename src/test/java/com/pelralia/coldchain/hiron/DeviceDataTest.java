/*
 * Drives the app's device and data screens end to end under Robolectric against the server that
 * AppTestCase starts for each test: log in, click tabs, rows and map markers, then wait for the
 * background answers to show up in lists, charts, dialogs and map objects. Each test begins at
 * login and follows screen changes with next(), which consumes the intents the app started. The
 * private helpers at the end read what is shown, find nested fragments and obtain the Google map.
 * Some tests edit the server's data through server.data(...) mid-test, so the order of steps
 * around those edits matters.
 */
package com.pelralia.coldchain.hiron;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhotoActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.activity.data.DevicelistInspectionActivity;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.device.SearchDeviceActivity;
import com.pelralia.coldchain.hiron.ui.activity.device.SearchDeviceResultActivity;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.NewAlarmListFragment;
import com.pelralia.coldchain.hiron.ui.fragment.data.DataFragment;
import com.pelralia.coldchain.hiron.ui.fragment.data.DeviceGoogleMapFragment;
import com.pelralia.coldchain.hiron.ui.fragment.data.DeviceStatisticsFragment;
import com.pelralia.coldchain.hiron.ui.fragment.device.state.BasicInfoFragment;
import com.pelralia.coldchain.hiron.ui.fragment.device.state.ClientInfoFragment;
import com.pelralia.coldchain.hiron.ui.fragment.device.state.DeviceStateFragment;
import com.pelralia.coldchain.hiron.ui.fragment.device.state.LocationGoogleMapFragment;
import com.pelralia.coldchain.hiron.util.AggregationGoogleUtils;
import com.pelralia.coldchain.hiron.widget.ItemInputSearch2.ItemInputSearch2;
import com.pelralia.coldchain.hiron.widget.ItemInputSearch2.ItemInputSearch3;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.widget.dialog.MapDialog;
import com.pelralia.coldchain.hiron.widget.dialog.RoutesOrMapDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Devices tab, device search, device detail, and the data tab's map and statistics. */
public class DeviceDataTest extends AppTestCase {

    /**
     * The tab's badge counts and its filter buttons must agree. The yellow badge counts one device
     * and the "two" filter leaves one row. The never-inspected badge counts two and the "nopoll"
     * filter leaves two rows.
     */
    @Test
    public void devicesTabFiltersByDayRangeWithStatisticBadgesAndRowOpensDetail() {
        HomeActivity home = login("admin", "123456");
        click(home, R.id.tv_device2);
        // find() searches child fragment managers as well, because the tab's list fragment can sit
        // below another fragment.
        View page = find(home.getSupportFragmentManager(), NewAlarmListFragment.class).getView();
        final RecyclerView rv = page.findViewById(R.id.rv_message);
        // Counting through rows() binds every adapter position, so rows outside the laid-out area
        // count too.
        waitUntil(() -> rows(rv, R.id.itv_asset_number).size() == 5);
        settle(); // the tab loads twice on first show (initView and onStart): let both answers land
        // badges: A1001 green, A1002 yellow, A1003 red, A1004 and A1005 never inspected
        assertEquals(asList("1", "1", "1", "2"), asList(text(page, R.id.green), text(page, R.id.orange), text(page, R.id.red), text(page, R.id.red2)));
        // The expected single row matches the orange badge count of 1 asserted above.
        page.findViewById(R.id.two).performClick();
        waitUntil(() -> rows(rv, R.id.itv_asset_number).equals(asList("Asset number: A1002")));
        page.findViewById(R.id.nopoll).performClick();
        // These two rows match the red2 badge count of 2.
        waitUntil(() -> rows(rv, R.id.itv_asset_number).equals(asList("Asset number: A1004", "Asset number: A1005")));
        // clickFirstRow waits until the first laid-out child shows this text, so the click cannot
        // land on a row left over from the previous filter.
        clickFirstRow(rv, R.id.itv_asset_number, "Asset number: A1004");
        // next() returns the detail screen the row started, and its extra carries the bare asset
        // number without the row's label.
        assertEquals("A1004", next(DeviceDetailActivity.class).getIntent().getStringExtra("assetNumber"));
    }

    @Test
    public void deviceSearchShowsMatchesClearShowsAllRowOpensDetailAndNoMatchShowsEmpty() {
        HomeActivity home = login("admin", "123456");
        click(home, R.id.tv_device2);
        // Giving focus to the tab's search field is what makes the app start SearchDeviceActivity,
        // which search() waits for.
        find(home.getSupportFragmentManager(), NewAlarmListFragment.class).getView().findViewById(R.id.et_search).requestFocus();
        SearchDeviceResultActivity result = search("Makmur");
        final RecyclerView rv = result.findViewById(R.id.rv_message);
        // Two of the five devices match the query.
        waitUntil(() -> rows(rv, R.id.itv_asset_number).equals(asList("Asset number: A1001", "Asset number: A1002")));
        // Clearing must both empty the field and bring back all five rows; both conditions are
        // checked.
        click(result, R.id.iv_clear);
        waitUntil(() -> rows(rv, R.id.itv_asset_number).size() == 5);
        assertEquals("", text(result.getWindow().getDecorView(), R.id.et_search));
        clickFirstRow(rv, R.id.itv_asset_number, "Asset number: A1001");
        assertEquals("A1001", next(DeviceDetailActivity.class).getIntent().getStringExtra("assetNumber"));

        // The second search starts from the result screen's own field, so a new search screen and
        // a new result screen are opened and awaited.
        result.findViewById(R.id.et_search).requestFocus();
        final SearchDeviceResultActivity none = search("Kulkas");
        waitUntil(() -> none.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void intelligentDeviceDetailFillsStateClientTemperatureAndLocationTabs() {
        // Permission is granted before any screen opens, so the location tab and the later
        // navigation step can use the fix from simulateFix.
        grantLocation();
        HomeActivity home = login("admin", "123456");
        // The false flag gives the full set of pages, with the location tab at index 4 below. The
        // general-device test passes true and gets only two pages.
        DeviceDetailActivity.show(home, "A1002", false);
        final DeviceDetailActivity d = next(DeviceDetailActivity.class);
        final View state = find(d.getSupportFragmentManager(), DeviceStateFragment.class).getView();
        // Every tab fills from server answers, so the test waits on one value before reading the
        // others.
        waitUntil(() -> "Online".equals(value(state, R.id.mit_is_online)));
        assertEquals(asList("-18.4℃", "12m"), asList(value(state, R.id.mit_now_temp), value(state, R.id.mit_offset)));
        View basic = find(d.getSupportFragmentManager(), BasicInfoFragment.class).getView();
        assertEquals("T-2002", value(basic, R.id.mit_gprs_vendor_code));
        // This device shows its vendor code and hides the address. The general device in the next
        // test does the opposite.
        assertEquals(View.GONE, basic.findViewById(R.id.mit_location_address).getVisibility());

        View client = find(d.getSupportFragmentManager(), ClientInfoFragment.class).getView();
        assertEquals(asList("Toko Makmur", "Makmur Blok M", "Deposit of Rp 1000"), asList(value(client, R.id.mit_client),
                value(client, com.pelralia.coldchain.hiron.yili_en.R.id.mit_outlets_name), value(client, R.id.mit_terminal_policy)));
        // The outlet phone row starts ACTION_DIAL with a tel: URI and does not place a call.
        client.findViewById(R.id.mit_outlets_phone).performClick();
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:0217200102", dial.getAction() + " " + dial.getData());
        RecyclerView photos = client.findViewById(R.id.rv_photo);
        // The three tiles come from the client info. Tapping the second opens BigPhotoActivity
        // with the whole list, so index 1 of the extra is the tapped photo.
        waitUntil(() -> photos.getChildCount() == 3);
        photos.getChildAt(1).findViewById(R.id.iv_photo).performClick();
        Intent big = shadowOf(d).getNextStartedActivity();
        assertEquals(BigPhotoActivity.class.getName(), big.getComponent().getClassName());
        List<Photo> shown = big.getParcelableArrayListExtra("photos");
        assertEquals("http://photos.example/UploadedFile/outlet.png", shown.get(1).getPhotoPath());

        // temperature: readings of the last day, then of the week (stored as value + 100)
        final LineChart chart = d.findViewById(R.id.line_chart);
        // For the day range the series has three points. The last reading of -18.4 is stored as
        // -18.4 + 100 = 81.6, and the last-time label shows the same -18.4℃.
        waitUntil(() -> chart.getData() != null && chart.getData().getDataSetByIndex(0).getEntryCount() == 3);
        assertEquals(81.6f, chart.getData().getDataSetByIndex(0).getEntryForXIndex(2).getVal(), 0.01f);
        assertTrue(text(d.getWindow().getDecorView(), R.id.tv_last_time).endsWith(" -18.4℃"));
        // The week range reloads the series with five points.
        click(d, R.id.tv_week);
        waitUntil(() -> chart.getData().getDataSetByIndex(0).getEntryCount() == 5);

        // location: the device's marker; navigation needs the phone's own fix first
        View location = find(d.getSupportFragmentManager(), LocationGoogleMapFragment.class).getView();
        // map() waits for getMapAsync before the markers are read.
        assertEquals(new LatLng(-6.2441, 106.8005), map(d).getMarkers().get(0).getPosition());
        assertEquals("Jl. Melawai 5, Jakarta", text(location, com.pelralia.coldchain.hiron.yili_en.R.id.tv_address));
        // With no fix yet, tapping the navigation icon only shows a toast.
        location.findViewById(R.id.iv_address).performClick();
        assertEquals("Could not get your location.", ShadowToast.getTextOfLatestToast());
        // With a fix and a maps package present, the same tap shows a dialog. Its tv_3 option
        // starts a navigation intent to the device's coordinates, addressed to that package.
        simulateFix(d);
        installGoogleMaps();
        location.findViewById(R.id.iv_address).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_3).performClick();
        Intent nav = shadowOf(d).getNextStartedActivity();
        assertEquals("google.navigation:q=-6.2441,106.8005&mode=d com.google.android.apps.maps", nav.getData() + " " + nav.getPackage());
        // back to the first tab and again to the location tab: the map page is kept
        ViewPager pager = d.findViewById(R.id.vp_device_detail);
        // Moving to page 0 and back to page 4 must leave the device marker in place.
        pager.setCurrentItem(0);
        pager.setCurrentItem(4);
        assertEquals(new LatLng(-6.2441, 106.8005), map(d).getMarkers().get(0).getPosition());
    }

    @Test
    public void generalDeviceDetailHasBasicAndClientTabsAndAddressHandsOverToMapApp() {
        HomeActivity home = login("admin", "123456");
        // Opening and destroying a detail screen for A1002 first means there is a device seen
        // before. The photo assertion below checks that nothing of it carries over to A1001.
        ActivityController<DeviceDetailActivity> seen = Robolectric.buildActivity(DeviceDetailActivity.class,
                new Intent(home, DeviceDetailActivity.class).putExtra("assetNumber", "A1002")).setup();
        View seenBasic = find(seen.get().getSupportFragmentManager(), BasicInfoFragment.class).getView();
        waitUntil(() -> "A1002".equals(value(seenBasic, R.id.mit_asset_number)));
        seen.pause().stop().destroy();
        // The io scheduler is swapped for a TestScheduler, so the requests the A1001 screen makes
        // while it is set up are queued and do not run.
        TestScheduler held = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(io -> held);
        DeviceDetailActivity.show(home, "A1001", true);
        final DeviceDetailActivity d = next(DeviceDetailActivity.class);
        // The reset comes right after setup, so only the screen's initial requests stay held;
        // later Rx work uses the normal io scheduler again.
        RxJavaPlugins.reset();
        assertEquals(2, ((ViewPager) d.findViewById(R.id.vp_device_detail)).getAdapter().getCount());
        final View basic = find(d.getSupportFragmentManager(), BasicInfoFragment.class).getView();
        RecyclerView photos = find(d.getSupportFragmentManager(), ClientInfoFragment.class).getView().findViewById(R.id.rv_photo);
        assertEquals("no photos of the device seen before", 0, photos.getAdapter().getItemCount());
        // triggerActions runs the held work, and waitUntil then idles the main looper until the
        // results are bound.
        held.triggerActions();
        waitUntil(() -> "Jl. Senopati 10, Jakarta".equals(value(basic, R.id.mit_location_address)));
        assertEquals(View.GONE, basic.findViewById(R.id.mit_gprs_vendor_code).getVisibility());
        View client = find(d.getSupportFragmentManager(), ClientInfoFragment.class).getView();
        assertEquals("Refund of Rp 500 after 2 years", value(client, R.id.mit_terminal_policy));

        TextView address = ((MessageTextItem) basic.findViewById(R.id.mit_location_address)).getValueView();
        // The address reacts to an ACTION_DOWN touch at (2,2) on its value view, not to a click.
        // Without a maps package the touch only shows a toast. After installGoogleMaps the same
        // touch shows a MapDialog, whose tv_3 option navigates to A1001.
        address.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        assertEquals("No map app is installed.", ShadowToast.getTextOfLatestToast());
        installGoogleMaps();
        address.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MapDialog);
        dialog.findViewById(R.id.tv_3).performClick();
        assertEquals("google.navigation:q=-6.2297,106.8093&mode=d", String.valueOf(shadowOf(d).getNextStartedActivity().getData()));
    }

    @Test
    public void deviceMapSearchShowsMarkersWhosePanelDrawsRouteAndOpensDetail() {
        grantLocation();
        HomeActivity home = login("admin", "123456");
        click(home, R.id.tv_data2);
        View page = find(home.getSupportFragmentManager(), DeviceGoogleMapFragment.class).getView();
        final GoogleMap map = map(home);
        // Once the fix arrives, one circle is drawn around the phone's own position.
        simulateFix(home);
        waitUntil(() -> map.getCircles().size() == 1);

        ItemInputSearch3 panel = page.findViewById(R.id.iis_search);
        // An empty query is refused with a toast before any request is made.
        panel.findViewById(R.id.tvSearch).performClick();
        assertEquals("Please enter something to search for.", ShadowToast.getTextOfLatestToast());
        // With all colours checked, "A100" matches all five assets.
        panel.chooseAllColorTv.setChecked(true);
        ((EditText) panel.findViewById(R.id.searchAssetsEt)).setText("A100");
        // A1003 was last inspected 31 days ago: red (30 days and more)
        server.data("inspections").get(3).getAsJsonObject().addProperty("inspectionTime", System.currentTimeMillis() - 31 * 86400000L);
        // The inspection time is edited before this search, so its answer already marks A1003 red.
        panel.findViewById(R.id.tvSearch).performClick();
        // A1005 has no position; the own position is the untagged marker
        waitUntil(() -> map.getMarkers().size() == 5);
        // The marker's icon is identified by resource id through the cluster item that marker()
        // matches by tag.
        assertEquals(R.mipmap.icon_map_red_small, marker(map, "A1003").getIcon().getResourceId());
        Marker a1002 = marker(map, "A1002");
        // A marker click fills and shows the info panel with asset and status, customer, outlet
        // and days since inspection.
        map.performMarkerClick(a1002);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_device_info).getVisibility());
        assertEquals(asList("A1002  IN USE", "Toko Makmur", "Makmur Blok M", "20 days"), asList(text(page, R.id.tv_assets_number),
                text(page, R.id.tv_freezer_customer_name), text(page, R.id.tv_freezer_outlet_name), text(page, R.id.tv_uninspected_duration)));

        // The route option draws one polyline, from the phone's fix at latitude -6.2 to the device
        // at longitude 106.8005.
        page.findViewById(R.id.iv_address).performClick();
        Dialog routes = ShadowDialog.getLatestDialog();
        assertTrue(routes instanceof RoutesOrMapDialog);
        routes.findViewById(R.id.tv_1).performClick();
        waitUntil(() -> map.getPolylines().size() == 1);
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        assertEquals(-6.2, line.get(0).latitude, 1e-4);
        assertEquals(106.8005, line.get(line.size() - 1).longitude, 1e-4);

        // Tapping the panel opens the full, non-general detail of the picked device.
        page.findViewById(R.id.rl_device_info).performClick();
        Intent detail = next(DeviceDetailActivity.class).getIntent();
        assertEquals("A1002 false", detail.getStringExtra("assetNumber") + " " + detail.getBooleanExtra("isGeneral", true));

        // meanwhile A1001 is moved; opening the data tab again runs the last search again
        server.data("devices").get(0).getAsJsonObject().addProperty("latitude", -6.3);
        // Leaving the data tab and coming back reruns the last search. The first marker is then
        // expected at A1001's new latitude of -6.3.
        click(home, R.id.tv_device2);
        click(home, R.id.tv_data2);
        waitUntil(() -> map.getMarkers().size() == 5 && Math.abs(map.getMarkers().get(0).getPosition().latitude + 6.3) < 1e-4);
    }

    @Test
    public void salesPersonDataTabHasOnlyStatistics() {
        // This user's home has the other tab set, so the data tab is R.id.tv_data rather than
        // tv_data2.
        HomeActivity home = login("sales", "123456");
        click(home, R.id.tv_data);
        View data = find(home.getSupportFragmentManager(), DataFragment.class).getView();
        assertEquals(1, ((ViewPager) data.findViewById(R.id.vp_device_detail)).getAdapter().getCount());
        assertNotNull(find(home.getSupportFragmentManager(), DeviceStatisticsFragment.class));
        // The map fragment is never created for this user, so find() returns null.
        assertNull(find(home.getSupportFragmentManager(), DeviceGoogleMapFragment.class));
    }

    @Test
    public void deviceStatisticsListsAndPiesAndRowShowsInspectionsOfPickedDates() {
        HomeActivity home = login("admin", "123456");
        click(home, R.id.tv_data2);
        TabLayout tabs = find(home.getSupportFragmentManager(), DataFragment.class).getView().findViewById(R.id.tab_layout);
        // For admin, the statistics page is the second tab of the data page.
        tabs.getTabAt(1).select();
        final View page = find(home.getSupportFragmentManager(), DeviceStatisticsFragment.class).getView();
        final RecyclerView rv = page.findViewById(R.id.rv_message);
        waitUntil(() -> rows(rv, R.id.itv_name).equals(asList("Toko Makmur", "CV Sejuk Abadi")));
        // The total of 5 matches the five devices in the lists above.
        assertEquals("5", text(page, R.id.tv_sum_num));
        // The area button regroups the same rows by city.
        page.findViewById(R.id.area_data).performClick();
        waitUntil(() -> rows(rv, R.id.itv_name).equals(asList("Jakarta Selatan", "Bandung")));

        page.findViewById(R.id.device_model).performClick();
        final PieChart models = page.findViewById(R.id.bar_chart_1);
        waitUntil(() -> models.getData() != null);
        // The labels carry three trailing spaces, and the values 2 + 2 + 1 = 5 add up to the total
        // count.
        assertEquals(asList("AF-300   ", "AF-500S   ", "AF-200   "), models.getData().getXVals());
        assertEquals(asList(2f, 2f, 1f), values(models.getData()));
        // The first slice uses the first colour of the data set.
        assertEquals(Color.parseColor("#3BB44A"), (int) models.getData().getDataSet().getColors().get(0));
        PieData brands = ((PieChart) page.findViewById(R.id.bar_chart_2)).getData();
        assertEquals(asList("Aice   ", "Glico Wings   "), brands.getXVals());
        assertEquals(asList(3f, 2f), values(brands));

        page.findViewById(R.id.client_data).performClick();
        // Picking one city narrows the client rows. Picking both cities restores both clients.
        searchCities(page, "Bandung");
        waitUntil(() -> rows(rv, R.id.itv_name).equals(asList("CV Sejuk Abadi")));
        searchCities(page, "Jakarta Selatan", "Bandung");
        waitUntil(() -> rows(rv, R.id.itv_name).equals(asList("Toko Makmur", "CV Sejuk Abadi")));
        clickFirstRow(rv, R.id.itv_name, "Toko Makmur");
        // A client row opens its inspection figures per city, by default for the last seven days.
        final DevicelistInspectionActivity ins = next(DevicelistInspectionActivity.class);
        final RecyclerView figures = ins.findViewById(R.id.rv_message);
        // last 7 days: of Toko Makmur's two freezers in Jakarta Selatan only A1001 was inspected
        waitUntil(() -> rows(figures, R.id.itv_inspectedPercentage).equals(asList("Inspection rate: 50%")));
        assertEquals(asList("Jakarta Selatan", "Green: 50%"), asList(rows(figures, R.id.itv_name).get(0), rows(figures, R.id.itv_green).get(0)));
        // The month is zero-based, so (2020, 0, 1) is 1 January 2020. The wider range raises the
        // rate to 100%.
        pickDate(ins, R.id.start_time, 2020, 0, 1);
        waitUntil(() -> rows(figures, R.id.itv_inspectedPercentage).equals(asList("Inspection rate: 100%")));
        // an end before the start is held at the start
        pickDate(ins, R.id.end_time, 2019, 5, 1);
        // An end date of June 2019 is before the start, so it is held at 2020.01.01, and that
        // single day gives a rate of 0%.
        assertEquals("2020.01.01", text(ins.getWindow().getDecorView(), R.id.end_time));
        waitUntil(() -> rows(figures, R.id.itv_inspectedPercentage).equals(asList("Inspection rate: 0%")));
    }

    /**
     * Waits for the search screen, types the query, submits it, and returns the result screen the
     * app then opens.
     */
    private static SearchDeviceResultActivity search(String text) {
        SearchDeviceActivity search = next(SearchDeviceActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        click(search, R.id.tv_search);
        return next(SearchDeviceResultActivity.class);
    }

    /**
     * Reads the first laid-out child, not the adapter, so the clicked view is the one whose text
     * was checked.
     */
    private static void clickFirstRow(final RecyclerView rv, final int id, final String text) {
        waitUntil(() -> rv.getChildCount() > 0 && text.equals(text(rv.getChildAt(0), id)));
        rv.getChildAt(0).performClick();
    }

    /** Opens the statistics search bar's city list, picks these cities and searches. */
    private static void searchCities(View page, String... cities) {
        // searchCities depends on the city list having loaded, which settle() allows for after the
        // list is opened.
        ItemInputSearch2 bar = page.findViewById(R.id.iis_search);
        bar.findViewById(R.id.clientTv).performClick();
        settle();
        for (String city : cities) {
            // Each city is looked for only among the list's laid-out children. A city that is not
            // shown there is skipped silently, and the search runs with the rest.
            for (int i = 0; i < bar.listView.getChildCount(); i++) {
                if (city.equals(text(bar.listView.getChildAt(i), R.id.clientTv))) {
                    bar.listView.getChildAt(i).performClick();
                    break;
                }
            }
        }
        page.findViewById(R.id.tv_search).performClick();
    }

    /**
     * The picker is the latest alert dialog. Its DatePicker is found by type and confirmed with
     * the positive button, so the app's date listener runs.
     */
    private static void pickDate(Activity activity, int field, int year, int month, int day) {
        click(activity, field);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        first(picker.getWindow().getDecorView(), DatePicker.class).updateDate(year, month, day);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The texts of that view in every data row of the list, bound as the list binds them. */
    @SuppressWarnings("unchecked")
    private static void settle() {
        // Gives background requests a fixed 500 ms, then idles the main looper once so their
        // posted results are delivered. Unlike waitUntil, it checks no condition and does not
        // fail.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Creates a fresh holder for each position and binds it, so the read does not depend on
     * scrolling or layout.
     */
    private static List<String> rows(RecyclerView rv, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows whose view type differs from position 0 are left out, which drops headers or
            // footers of another type. An empty adapter never reaches getItemViewType(0).
            if (adapter.getItemViewType(i) != adapter.getItemViewType(0)) continue;
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(text(holder.itemView, id));
        }
        return texts;
    }

    private static List<Float> values(PieData data) {
        List<Float> values = new ArrayList<>();
        // Values follow the data set's order, the same order as the labels.
        for (Entry e : data.getDataSet().getYVals()) values.add(e.getVal());
        return values;
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, or a NullPointerException if
        // the id is absent.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String value(View root, int id) {
        // Returns MessageTextItem's value, not the text of its label.
        return ((MessageTextItem) root.findViewById(id)).getValue();
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            // Searches depth-first through fragments and their child managers and returns the
            // first instance found. It returns null when there is none, which the sales test
            // asserts.
            T found = cls.isInstance(f) ? cls.cast(f) : find(f.getChildFragmentManager(), cls);
            if (found != null) return found;
        }
        return null;
    }

    private static <T extends View> T first(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        // Depth-first over the view tree; the root itself is checked first.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }

    private static GoogleMap map(FragmentActivity activity) {
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.fm_google_map)).getMapAsync(m -> map[0] = m);
        // The map callback can come later, so the array holds the result until waitUntil sees it.
        waitUntil(() -> map[0] != null);
        return map[0];
    }

    private static Marker marker(GoogleMap map, String asset) {
        for (Marker m : map.getMarkers()) {
            // Only markers tagged with a cluster item are compared, which skips the untagged
            // own-position marker.
            if (m.getTag() != null && asset.equals(((AggregationGoogleUtils.ClusterItem) m.getTag()).text1)) return m;
        }
        // A missing asset fails the test at once instead of returning null.
        throw new AssertionError("no marker for " + asset);
    }

    private static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The phone's own fix at (-6.2, 106.8), through the platform LocationManager. */
    private static void simulateFix(Context context) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.2);
        here.setLongitude(106.8);
        here.setAccuracy(20);
        here.setTime(System.currentTimeMillis());
        // Idling once before lets work already posted on the main thread run, such as a location
        // request. Idling once after lets the work that follows the update run.
        waitUntil(() -> true);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        waitUntil(() -> true);
    }

    private static void installGoogleMaps() {
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        // Registering the package is what lets the app find a maps app, which turns the toast into
        // the map dialog in the tests above.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
    }
}
