/*
 * Drives the app under Robolectric through the after-sales tab as the admin user and the
 * outlet-survey tab as the inspector user, checking what the screens show and what the test server
 * holds after a submit. Each test logs in, opens a home tab, then follows one started activity to
 * the next. Helpers run the main looper, hand QR frames to the scanner, answer camera intents with
 * a JPEG file and turn dialog pickers. Rows from server.data are edited before a login to add list
 * pages or flip a user's right, and read back after a submit to check the JSON that was sent. The
 * @Before method gives the geocoder shadow one fixed address, so address fields can be checked by
 * street.
 */
package com.pelralia.coldchain.hiron.zxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelralia.coldchain.hiron.AppTestCase;
import com.pelralia.coldchain.hiron.Phone;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.account.LoginActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.DamageAnalysisActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ServiceScanResultActivity;
import com.pelralia.coldchain.hiron.ui.activity.survey.CompetitiveProductFragment;
import com.pelralia.coldchain.hiron.ui.activity.survey.NetWorkSurveyActivity;
import com.pelralia.coldchain.hiron.ui.activity.survey.NewOutletsFragment;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.ui.fragment.network.NetWorkFragment;
import com.pelralia.coldchain.hiron.ui.fragment.network.NetWorkResultActivity;
import com.pelralia.coldchain.hiron.ui.fragment.service.ServiceDetailActivity;
import com.pelralia.coldchain.hiron.ui.fragment.service.ServiceFragment;
import com.pelralia.coldchain.hiron.ui.fragment.service.ServiceSearchActivity;
import com.pelralia.coldchain.hiron.util.CameraManager;
import com.pelralia.coldchain.hiron.widget.ItemInputPwd;
import com.pelralia.coldchain.hiron.widget.ItemPhotoView;
import com.pelralia.coldchain.hiron.widget.MessageEditTextItem;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The second home tab. After-sales for a user with afterSalesSubmit (admin): list and
 * detail, search, a request from a scanned QR code, the search bar's scan. Outlet surveys for one
 * without (inspector): list and result, a competitor-outlet survey and a new-outlet survey. In this
 * package to hand camera frames to MipcaActivityCapture.decode.
 */
@Config(shadows = Phone.Geocoding.class)
public class AfterSalesAndSurveyTest extends AppTestCase {

    /**
     * Password used for every login in this class, whichever user name is given.
     */
    private static final String PW = "123456";

    @Before
    public void phone() {
        // Phone.setUp runs first, then the address below is stored on the Phone.Geocoding shadow
        // named in @Config.
        Phone.setUp();
        // The geocoder finds the same street everywhere.
        Address a = new Address(Locale.US);
        a.setCountryName("Indonesia, ");
        a.setAdminArea("Jawa Barat, ");
        a.setLocality("Bandung, ");
        a.setSubLocality("Coblong, ");
        // The tests later check only that the address texts contain this thoroughfare, "Jl. Dago".
        a.setThoroughfare("Jl. Dago ");
        a.setSubThoroughfare("88");
        Phone.Geocoding.address = a;
    }

    // ---- after-sales ----

    @Test
    public void afterSalesListPagesAndRowOpensDetailWithPhotos() {
        // Appends ten copies of the second stored request, with ids "90" to "99" and create times
        // one second apart. With the two seed rows that the search test counts, the list holds the
        // 12 rows that scrollPages expects.
        JsonArray all = server.data("afterSales");
        for (int i = 0; i < 10; i++) {
            JsonObject a = all.get(1).getAsJsonObject().deepCopy();
            a.addProperty("id", "9" + i);
            // i * 1000 is in milliseconds, so copy 0 is the newest and copy 9 is nine seconds
            // older.
            a.addProperty("createTime", System.currentTimeMillis() - i * 1000);
            all.add(a);
        }
        ServiceFragment tab = tab(login("admin", PW), R.id.tv_service2, ServiceFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.rv_message);
        scrollPages(list, 12);
        // Position 11 is the last of the 12 rows.
        View last = row(list, 11);
        assertTrue(text(last), text(last).contains("A1003") && text(last).contains("CV Sejuk Abadi"));

        last.performClick();
        ServiceDetailActivity detail = next(ServiceDetailActivity.class);
        // The detail screen fills in after a load, so the test waits for the service number before
        // reading the other fields.
        waitUntil(() -> "AS1".equals(value(detail, R.id.serviceMsgMti)));
        assertEquals("A1003", value(detail, R.id.assetsNumMti));
        assertEquals("Not cold enough", value(detail, R.id.desMti));
        assertEquals(detail.getString(R.string.service_planing), value(detail, R.id.serviceStateMti));
        assertEquals(detail.getString(R.string.yes), value(detail, R.id.no_refrigeration));
        assertEquals("Door seal worn", value(detail, R.id.other));
        List<?> photos = ((ItemPhotoView) detail.findViewById(R.id.photo_view)).getPhoto();
        assertEquals(3, photos.size());
    }

    @Test
    public void searchByKeywordClearsToAllAndOpensDetail() {
        ServiceFragment tab = tab(login("admin", PW), R.id.tv_service2, ServiceFragment.class);
        // Focusing the tab's search field is what starts ServiceSearchActivity.
        tab.getView().findViewById(R.id.et_search).requestFocus();
        ServiceSearchActivity search = next(ServiceSearchActivity.class);
        RecyclerView list = search.findViewById(R.id.rv_message);
        EditText field = search.findViewById(R.id.et_search);

        field.setText("sejuk");
        // Sends the keyboard's search action, which triggers the query. idle() then waits for the
        // loading dialog to close.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // The lowercase "sejuk" matches the row for "CV Sejuk Abadi", so exactly one of the two
        // rows remains.
        assertEquals(1, count(list));
        field.setText("Z9");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty).getVisibility());
        // The clear button empties the query. The list returns to both rows and the empty view
        // hides again.
        click(search, R.id.iv_clear);
        idle();
        assertEquals(2, count(list));
        assertEquals(View.GONE, search.findViewById(R.id.empty).getVisibility());

        // Position 1 after clearing is the row for asset A1003, as the wait below confirms.
        row(list, 1).performClick();
        ServiceDetailActivity detail = next(ServiceDetailActivity.class);
        waitUntil(() -> "A1003".equals(value(detail, R.id.assetsNumMti)));
    }

    @Test
    public void requestFromScannedCodeIsSubmittedAndListed() throws Exception {
        // Keeps the controller so the home lifecycle can be replayed later to reload the list.
        ActivityController<HomeActivity> home = home("admin");
        ServiceFragment tab = tab(home.get(), R.id.tv_service2, ServiceFragment.class);
        tab.getView().findViewById(R.id.iv_show).performClick();
        MipcaActivityCapture capture = next(MipcaActivityCapture.class);
        // Waits for the capture screen's dialog to close before a frame is handed in.
        idle();
        // The "AssetNo:" row of the label yields the asset number A1004 that the form shows.
        decode(capture, "Hiron freezer\nAssetNo:A1004");
        // The form is built from its start intent with a controller, so its lifecycle can be
        // replayed after the damage screen closes.
        ActivityController<ServiceScanResultActivity> c = started(ServiceScanResultActivity.class);
        ServiceScanResultActivity form = c.get();
        assertTrue(capture.isFinishing());
        assertEquals("A1004", value(form, R.id.assetNoMti));

        // A location fix makes the geocoder return the fixed address. The test waits until that
        // address text appears.
        Phone.locate(-6.8868, 107.6138);
        TextView address = form.findViewById(R.id.tv_address);
        waitUntil(() -> address.getText().toString().contains("Jl. Dago"));
        // This radio choice is sent later as freezerLocation 1.
        click(form, R.id.rb_from_save_room);

        click(form, R.id.damage_analysis);
        DamageAnalysisActivity damage = next(DamageAnalysisActivity.class);
        remark(damage, R.id.symptom, "Ice on the wall");
        // Submit stays disabled while only the symptom is filled. The remark below enables it.
        assertFalse(damage.findViewById(R.id.submitTv).isEnabled());
        remark(damage, R.id.remark_view, "Compressor noisy");
        ((ViewGroup) damage.findViewById(R.id.no_refrigeration)).getChildAt(1).performClick();
        ((ViewGroup) damage.findViewById(R.id.flashlight)).getChildAt(1).performClick();
        // The second child of each yes/no group was tapped above. The request sent later has
        // freezerNotCold and lampBroken true and temperatureHigh false.
        click(damage, R.id.submitTv);
        assertTrue(damage.isFinishing());
        // Replays the form going behind the damage screen and coming back to the front.
        c.pause().stop().restart().start().resume();

        View submit = form.findViewById(R.id.submitTv);
        // The third photo is what enables submit. takePhotos checks it is still off before that
        // photo.
        takePhotos(form, form.findViewById(R.id.photo_view), 3, submit);
        assertTrue(submit.isEnabled());
        // Clearing the afterSalesSubmit right on the first stored user makes the submit fail with
        // the manage_code_27 toast, and the form stays open. The right is restored before the
        // second try.
        JsonObject admin = server.data("users").get(0).getAsJsonObject();
        admin.addProperty("afterSalesSubmit", false);
        submit.performClick();
        waitUntil(() -> form.getString(R.string.manage_code_27).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        admin.addProperty("afterSalesSubmit", true);
        submit.performClick();
        waitUntil(form::isFinishing);

        // The newly stored request is the last element of the server's array.
        JsonArray all = server.data("afterSales");
        JsonObject sent = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("A1004", sent.get("assetNumber").getAsString());
        assertEquals("Compressor noisy", sent.get("phenomenonDescription").getAsString());
        assertEquals(1, sent.get("freezerLocation").getAsInt());
        assertTrue(sent.get("gpsLocationAddress").getAsString().contains("Jl. Dago"));
        JsonObject broken = sent.getAsJsonObject("brokenAnalysis");
        assertEquals("Ice on the wall", broken.get("other").getAsString());
        assertTrue(broken.get("freezerNotCold").getAsBoolean() && broken.get("lampBroken").getAsBoolean());
        assertFalse(broken.get("temperatureHigh").getAsBoolean());
        assertEquals(3, sent.getAsJsonArray("images").size());

        // Pausing and resuming home reloads the tab. The list then holds the two seed rows plus
        // the new one, and the new one is at the top.
        home.pause().resume();
        RecyclerView list = tab.getView().findViewById(R.id.rv_message);
        waitUntil(() -> count(list) == 3);
        assertTrue(text(row(list, 0)).contains("A1004"));
    }

    @Test
    public void searchBarScanFiltersByCodeAndAlertsOnUnknownCode() throws Exception {
        ActivityController<HomeActivity> home = home("admin");
        ServiceFragment tab = tab(home.get(), R.id.tv_service2, ServiceFragment.class);
        EditText field = tab.getView().findViewById(R.id.et_search);
        RecyclerView list = tab.getView().findViewById(R.id.rv_message);
        // The first load has to finish first, so that the later counts reflect the scans.
        waitUntil(() -> count(list) == 2);

        // A scanned label puts only its asset number into the search field and filters the list to
        // that one asset.
        scanIntoSearch(home, tab, "Hiron freezer\nAssetNo:A1003");
        assertEquals("A1003", field.getText().toString());
        waitUntil(() -> count(list) == 1);
        assertTrue(text(row(list, 0)).contains("A1003"));

        // An unknown code brings back both rows, shows the no_device_msg alert and leaves the
        // search field empty.
        scanIntoSearch(home, tab, "AssetNo:Z9999");
        waitUntil(() -> count(list) == 2);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing() && text(alert.getWindow().getDecorView()).contains(tab.getString(R.string.no_device_msg)));
        assertEquals("", field.getText().toString());
    }

    // ---- outlet surveys ----

    @Test
    public void surveyListPagesAndRowOpensResult() {
        // Appends nine copies of the first survey, named "Warung 0" to "Warung 8", with current
        // times. With two seed surveys that makes 11 rows, and the assertions expect the seeds at
        // positions 9 and 10.
        JsonArray all = server.data("surveys");
        for (int i = 0; i < 9; i++) {
            JsonObject x = all.get(0).getAsJsonObject().deepCopy();
            x.addProperty("id", "9" + i);
            x.addProperty("outletName", "Warung " + i);
            x.addProperty("createTime", System.currentTimeMillis() - i * 1000);
            all.add(x);
        }
        NetWorkFragment tab = tab(login("inspector", PW), R.id.tv_network, NetWorkFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.rv_message);
        scrollPages(list, 11);
        assertTrue(text(row(list, 10)).contains("Warung Bu Sri"));
        View darmo = row(list, 9);
        // The row for the new-outlet survey shows the New_Outlets label next to its outlet name.
        assertTrue(text(darmo), text(darmo).contains("Toko Pak Darmo") && text(darmo).contains(tab.getString(R.string.New_Outlets)));

        darmo.performClick();
        NetWorkResultActivity result = next(NetWorkResultActivity.class);
        // Waits for the operator field before reading the other fields, because the result screen
        // fills in after a load.
        waitUntil(() -> "Toko Pak Darmo".equals(value(result, R.id.mit_operator)));
        assertEquals(result.getString(R.string.own_net), value(result, R.id.device_state));
        assertEquals(result.getString(R.string.permanent_net), value(result, R.id.polling_client_and_outlets_tip));
        assertEquals(result.getString(R.string.in_the_alley), value(result, R.id.level_channel_info));
        assertEquals("1300VA", value(result, R.id.mit_client_name));
        // The full class name is needed because the widget package's ItemPhotoView is imported
        // under the same simple name.
        assertEquals(3, ((com.pelralia.coldchain.hiron.ui.fragment.network.ItemPhotoView) result.findViewById(R.id.photo_view)).getPhoto().size());
        click(result, R.id.iv_close);
        assertTrue(result.isFinishing());
    }

    @Test
    public void competitorSurveyIsSubmittedAndListed() throws Exception {
        ActivityController<HomeActivity> home = home("inspector");
        NetWorkFragment tab = tab(home.get(), R.id.tv_network, NetWorkFragment.class);
        // While the survey screen starts, its io-scheduler work is queued on this TestScheduler.
        // The area list therefore has not arrived until triggerActions runs.
        TestScheduler held = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(io -> held);
        tab.getView().findViewById(R.id.iv_show).performClick();
        NetWorkSurveyActivity survey = next(NetWorkSurveyActivity.class);
        // Restores the normal schedulers, so later io work is not held.
        RxJavaPlugins.reset();
        click(survey, R.id.province); // before the area list has arrived: no picker opens
        held.triggerActions();
        idle();
        // Opening the city picker with no province chosen only shows the please_choose toast.
        click(survey, R.id.city);
        assertEquals(survey.getString(R.string.please_choose), ShadowToast.getTextOfLatestToast());
        fillCommon(survey);

        View brand = fragment(survey, CompetitiveProductFragment.class).getView();
        brand.findViewById(R.id.boutique_brand).performClick();
        // Option 5 of the brand picker is sent as competitorBrand "Other". The contact_number
        // field of this fragment carries "Campina" as otherBrand.
        pick(5);
        type(brand, R.id.contact_number, "Campina");
        brand.findViewById(R.id.specifications).performClick();
        // Option 2 of this fragment's size picker is sent as "300L".
        pick(2);
        View submit = survey.findViewById(R.id.submitTv_net);
        takePhotos(survey, survey.findViewById(R.id.three_photo), 3, submit);
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitUntil(survey::isFinishing);

        JsonObject sent = lastSurvey();
        // A competitor survey is sent with surveyResult 1, and a new-outlet survey with 2.
        assertEquals(1, sent.get("surveyResult").getAsInt());
        assertEquals("Jl. Dago", sent.get("streetName").getAsString());
        JsonObject c = sent.getAsJsonObject("competitorOutlet");
        assertEquals("Other", c.get("competitorBrand").getAsString());
        assertEquals("Campina", c.get("otherBrand").getAsString());
        assertEquals("300L", c.get("competitorFreezerSize").getAsString());
        assertEquals(3, sent.getAsJsonArray("surveyImages").size());

        // Replaying the home lifecycle reloads the tab. The new survey, "Warung Baru", is at the
        // top of three rows.
        home.pause().stop().restart().start().resume();
        RecyclerView list = tab.getView().findViewById(R.id.rv_message);
        waitUntil(() -> count(list) == 3);
        assertTrue(text(row(list, 0)).contains("Warung Baru"));
    }

    @Test
    public void newOutletSurveySendsItsYesNoChoices() throws Exception {
        NetWorkFragment tab = tab(login("inspector", PW), R.id.tv_network, NetWorkFragment.class);
        tab.getView().findViewById(R.id.iv_show).performClick();
        NetWorkSurveyActivity survey = next(NetWorkSurveyActivity.class);
        idle();
        ((TabLayout) survey.findViewById(R.id.tab_tab)).getTabAt(1).select();
        // The second tab shows with an animation. Drawing frames lets it run until the photo slots
        // are visible.
        frames(survey);
        assertEquals(View.VISIBLE, survey.findViewById(R.id.photo_view).getVisibility());
        fillCommon(survey);

        View form = fragment(survey, NewOutletsFragment.class).getView();
        form.findViewById(R.id.power_net).performClick();
        // Option 2 of the power picker is sent as electricalPower "1300VA".
        pick(2);
        type(form, R.id.contacts, "Ani");
        type(form, R.id.contact_number, "081300000099");
        type(form, R.id.address, "Jl. Dago 7");
        type(form, R.id.relationship_type, "Owner");
        form.findViewById(R.id.specifications).performClick();
        // Option 2 of this form's size picker is "Other", so other_specifications supplies "250L".
        pick(2);
        type(form, R.id.other_specifications, "250L");
        View submit = survey.findViewById(R.id.submitTv_net);
        // All six slots are filled, and the yes/no taps follow, before the submit.
        takePhotos(survey, survey.findViewById(R.id.photo_view), 6, submit);
        // In the result, "no" is sent as 1 and "yes" as 2. Category no gives outletStatus 1,
        // building type yes gives buildingType 2, and location no gives buildingLocation 1.
        form.findViewById(R.id.outlet_category).findViewById(R.id.tv_no2).performClick();
        form.findViewById(R.id.building_location).findViewById(R.id.tv_no2).performClick();
        form.findViewById(R.id.building_type).findViewById(R.id.tv_yes2).performClick();
        submit.performClick();
        waitUntil(survey::isFinishing);

        JsonObject sent = lastSurvey();
        assertEquals(2, sent.get("surveyResult").getAsInt());
        JsonObject n = sent.getAsJsonObject("newOutlet");
        assertEquals(Arrays.asList(1, 2, 1), Arrays.asList(n.get("outletStatus").getAsInt(), n.get("buildingType").getAsInt(),
                n.get("buildingLocation").getAsInt()));
        assertEquals("1300VA", n.get("electricalPower").getAsString());
        assertEquals("Other", n.get("freezerSize").getAsString());
        assertEquals("250L", n.get("otherFreezerSize").getAsString());
        assertEquals("Owner", n.get("relationshipType").getAsString());
        assertEquals(6, sent.getAsJsonArray("surveyImages").size());
    }

    // ---- helpers ----

    /** The survey form's shared part: area pickers, texts and a location fix. */
    private static void fillCommon(NetWorkSurveyActivity survey) {
        // Province option 1 and option 0 of the other three pickers lead to the "Jawa Barat"
        // province and "Dago" village that lastSurvey checks. Each picker's list depends on the
        // choice before it.
        click(survey, R.id.province);
        pick(1);
        click(survey, R.id.city);
        pick(0);
        click(survey, R.id.area);
        pick(0);
        click(survey, R.id.village);
        pick(0);
        View root = survey.getWindow().getDecorView();
        type(root, R.id.branches_name, "Warung Baru");
        type(root, R.id.contact, "Sari");
        type(root, R.id.street_name, "Jl. Dago");
        type(root, R.id.house_number, "7");
        type(root, R.id.rt_rw, "002/004");
        // The location fix fills the GPS address, which the survey sends as gpsAddress.
        Phone.locate(-6.8868, 107.6138);
        TextView address = survey.findViewById(R.id.tv_address);
        waitUntil(() -> address.getText().toString().contains("Jl. Dago"));
    }

    /**
     * Returns the last stored survey after checking the fields that fillCommon entered, so both
     * survey tests check the same shared part.
     */
    private JsonObject lastSurvey() {
        JsonArray all = server.data("surveys");
        JsonObject sent = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("Warung Baru", sent.get("outletName").getAsString());
        assertEquals("Dago", sent.get("village").getAsString());
        assertEquals("Jawa Barat", sent.get("province").getAsString());
        assertTrue(sent.get("gpsAddress").getAsString().contains("Jl. Dago"));
        return sent;
    }

    /** Taps the search bar's scan button, scans the text and comes back to the list. */
    private static void scanIntoSearch(ActivityController<HomeActivity> home, ServiceFragment tab, String text) throws Exception {
        // The search bar's own scan button, not iv_show, opens the scanner here.
        tab.getView().findViewById(R.id.img_scan).performClick();
        MipcaActivityCapture capture = next(MipcaActivityCapture.class);
        idle();
        decode(capture, text);
        assertTrue(capture.isFinishing());
        // Pausing and resuming home brings it back to the front after the scanner finishes. The
        // tests then see the tab showing the result.
        home.pause().resume();
    }

    /** Logs in and returns the home screen's controller. */
    private static ActivityController<HomeActivity> home(String user) {
        // Logs in through the real login screen instead of login(), so the caller gets
        // HomeActivity's controller.
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_name)).setText(user);
        ((ItemInputPwd) login.findViewById(R.id.iip_pwd)).setValue(PW);
        click(login, R.id.tv_login);
        // The home screen is rebuilt from the intent that the login screen started.
        return started(HomeActivity.class);
    }

    /**
     * Clicks the home tab's button, then looks up the fragment that it shows.
     */
    private static <T extends Fragment> T tab(HomeActivity home, int tabId, Class<T> cls) {
        click(home, tabId);
        return fragment(home, cls);
    }

    /**
     * Settles the looper first, so that pending fragment transactions have been applied. Throws
     * AssertionError if no fragment of the class is attached.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        settle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /**
     * Each poll drains every started intent and keeps the last one aimed at cls, discarding the
     * others. The one-element array holds the match because the lambda cannot assign a local. The
     * activity is then built anew from that intent and taken through setup().
     */
    private static <T extends Activity> ActivityController<T> started(Class<T> cls) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(cls, found[0]).setup();
    }

    /** Lets the main looper's clock run, so that views get laid out and scrolled. */
    private static void settle() {
        // 100 ms of main-looper time per call. Callers repeat it where one step is not enough.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Draws the screen for a second of frames, as the display would, so that view animations run. */
    private static void frames(Activity activity) {
        // Ten passes of 100 ms make one second. Bitmap.createBitmap throws on a zero width or
        // height, so the root must already be laid out.
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 10; i++) {
            settle();
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** Runs the looper until no loading dialog shows. */
    private static void idle() {
        // Also true at once when no dialog has been shown at all.
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Hands the scanner a camera frame that shows the text as a QR code. */
    private static void decode(MipcaActivityCapture capture, String text) throws Exception {
        // The QR matrix is at least 240 by 240. w and h are read back from the matrix so the frame
        // matches its real size.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int w = m.getWidth(), h = m.getHeight();
        // NV21 holds a w*h luminance plane followed by w*h/2 interleaved chroma bytes. For 240 by
        // 240 that is 57600 + 28800 = 86400.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // 128 is neutral chroma. The loop below overwrites only the luminance plane.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < h; y++) {
            // Dark modules become luminance 0 and light ones 255. The cast wraps 255 to -1, which
            // is the same bit pattern.
            for (int x = 0; x < w; x++) nv21[y * w + x] = m.get(x, y) ? 0 : (byte) 255;
        }
        capture.decode(nv21, w, h);
        idle();
    }

    /** Fills n photo slots, each tap answered by the camera with a small JPEG; submit stays off before the last. */
    private static void takePhotos(Activity activity, View slots, int n, View submit) throws Exception {
        // Slots are addressed by these six ids, so n above 6 would throw
        // ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.photo1, R.id.photo2, R.id.photo3, R.id.photo4, R.id.photo5, R.id.photo6};
        for (int i = 0; i < n; i++) {
            // Before the last tap, submit must still be off.
            if (i == n - 1) assertFalse(submit.isEnabled());
            slots.findViewById(ids[i]).performClick();
            ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            // Writes a 64 by 48 JPEG to the path CameraManager reports, before the result is
            // delivered, so the app finds a file there when it handles RESULT_OK.
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(CameraManager.getCatchFilePath()));
            // The result carries no data intent. The photo exists only as the file written above.
            shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
            idle();
        }
    }


    /** Turns the open picker to the option at index and confirms it. */
    private static void pick(int index) {
        // Uses the most recent alert dialog and the first NumberPicker found depth-first in its
        // window.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker picker = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        picker.setValue(index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Depth-first search that returns the view itself when it matches, otherwise the first match
     * among its children, or null if there is none.
     */
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), cls);
            if (t != null) return t;
        }
        return null;
    }

    /**
     * The id must belong to a MessageEditTextItem, or the cast throws.
     */
    private static void type(View root, int id, String text) {
        ((MessageEditTextItem) root.findViewById(id)).getEditText().setText(text);
    }

    /** Waits for the first page, then scrolls to the end until the list holds n rows. */
    private static void scrollPages(RecyclerView list, int n) {
        // The first page holds 10 rows. Scrolling to position 10, the first index past that page,
        // asks for the next page. Each poll settles the looper until the count reaches n.
        waitUntil(() -> count(list) == 10);
        list.smoothScrollToPosition(10);
        waitUntil(() -> {
            settle();
            return count(list) == n;
        });
    }

    private static int count(RecyclerView list) {
        // Reads the count from the app's BaseRefreshAndLoadMoreAdapter. Any other adapter makes
        // the cast throw.
        return ((BaseRefreshAndLoadMoreAdapter<?, ?>) list.getAdapter()).getCount();
    }

    /**
     * The item with this id must contain an et_remark EditText.
     */
    private static void remark(Activity a, int id, String text) {
        ((EditText) a.findViewById(id).findViewById(R.id.et_remark)).setText(text);
    }

    /**
     * Scrolls the row into view and settles the looper so its holder is laid out. If the holder
     * still does not exist, findViewHolderForAdapterPosition returns null and itemView throws.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The id must belong to a MessageTextItem.
     */
    private static String value(Activity a, int id) {
        return ((MessageTextItem) a.findViewById(id)).getValue();
    }

    /** All texts under a view, joined. */
    private static String text(View v) {
        // Each TextView, which includes an EditText, adds its text and a space, so neighbouring
        // texts do not run together in the contains checks.
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
