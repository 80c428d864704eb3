package com.pelralia.coldchain.hiron;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.admin.AdminListActivity;
import com.pelralia.coldchain.hiron.ui.activity.admin.EditAdminActivity;
import com.pelralia.coldchain.hiron.ui.activity.admin.EditAdminRemarkActivity;
import com.pelralia.coldchain.hiron.ui.activity.admin.SearchAdminActivity;
import com.pelralia.coldchain.hiron.ui.activity.admin.SearchAdminResultActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.activity.customer.CustomerListActivity;
import com.pelralia.coldchain.hiron.ui.activity.customer.EditCustomerActivity;
import com.pelralia.coldchain.hiron.ui.activity.customer.SearchCustomerActivity;
import com.pelralia.coldchain.hiron.ui.activity.customer.SearchCustomerResultActivity;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.widget.dialog.CustomAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account and customer management from the Mine tab, run as admin (addAccount, addClient). */
public class AccountCustomerTest extends AppTestCase {

    @Test
    public void accountListPagesAndRowMenuUnlocksResetsAndDeletes() throws Exception {
        HomeActivity home = login("admin", "123456");
        // Eight more accounts make twelve. The first page shows ten rows, loadMore brings the
        // other two, and the last of them is extra8.
        for (int i = 1; i <= 8; i++) api("POST", "admin/add", "name", "extra" + i, "realName", "Extra " + i, "roleId", "3");
        AdminListActivity list = fromMine(home, R.id.account_manage, AdminListActivity.class);
        waitRows(list, R.id.itv_account_info, 10);
        loadMore(list);
        waitRows(list, R.id.itv_account_info, 12);
        assertEquals("extra8", rows(list, R.id.itv_account_info).get(11));

        // Menu item 3 toggles the lock and is labelled with the state it leads to. It reads
        // Unlocked here for the locked dewi, and Locked for inspector in the search test.
        assertEquals("Status: Locked", rows(list, R.id.itv_use_tag).get(3));
        assertEquals("Unlocked", menu(list, R.id.itv_account_info, "dewi", 3));
        waitUntil(() -> rows(list, R.id.itv_use_tag).get(3).equals("Status: Unlocked"));
        assertTrue(loginWorks("dewi", "123456"));

        // Changes inspector's password with inspector's own token. This makes the old password
        // fail, so the reset through item 2 can be seen restoring 123456.
        String token = serverLogin("inspector", "123456").getAsJsonObject("data").get("token").getAsString();
        call(token, "POST", "admin/updatePassword", "newPassword", CommonUtil.encodeMD5("654321"));
        assertFalse(loginWorks("inspector", "123456"));
        menu(list, R.id.itv_account_info, "inspector", 2);
        confirm();
        waitAlert(list.getString(R.string.admin_dialog_reset_password_success_title));
        assertTrue(loginWorks("inspector", "123456"));

        // Deleting the account that is logged in brings the manage_code_27 alert, and the account
        // is still stored.
        menu(list, R.id.itv_account_info, "admin", 1);
        confirm();
        waitAlert(list.getString(R.string.manage_code_27));
        assertNotNull(account("admin"));

        menu(list, R.id.itv_account_info, "sales", 1);
        confirm();
        // After the delete the list shows its first page again: eleven accounts remain and ten are
        // shown. Loading more then adds the last one.
        waitUntil(() -> !rows(list, R.id.itv_account_info).contains("sales") && rows(list, R.id.itv_account_info).size() == 10);
        assertNull(account("sales"));
        loadMore(list);
        waitRows(list, R.id.itv_account_info, 11);
    }

    @Test
    public void accountSearchShowsMatchesWithTheSameRowMenu() throws Exception {
        AdminListActivity list = fromMine(login("admin", "123456"), R.id.account_manage, AdminListActivity.class);
        // The query is upper case, and exactly one account, inspector, is expected to match.
        SearchAdminResultActivity result = search(list, SearchAdminActivity.class, "SITI", SearchAdminResultActivity.class);
        assertEquals("Search accounts", ((EditText) result.findViewById(R.id.et_search)).getHint().toString());
        waitRows(result, R.id.itv_account_info, 1);
        assertEquals("inspector", rows(result, R.id.itv_account_info).get(0));
        // inspector starts unlocked, so item 3 reads Locked. Locking makes the server login fail.
        assertEquals("Locked", menu(result, R.id.itv_account_info, "inspector", 3));
        waitUntil(() -> rows(result, R.id.itv_use_tag).equals(Arrays.asList("Status: Locked")));
        assertFalse(loginWorks("inspector", "123456"));

        // Clearing the query lists all four accounts again on the same result screen.
        click(result, R.id.iv_clear);
        waitRows(result, R.id.itv_account_info, 4);

        // Searching from a result screen opens a new result screen. An unmatched query shows the
        // empty view and no rows.
        SearchAdminResultActivity none = search(result, SearchAdminActivity.class, "nobody", SearchAdminResultActivity.class);
        waitUntil(() -> none.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(none, R.id.itv_account_info).size());
    }

    @Test
    public void addAccountThroughEveryFieldEditor() throws Exception {
        AdminListActivity list = fromMine(login("admin", "123456"), R.id.account_manage, AdminListActivity.class);
        click(list, R.id.tv_right);
        EditAdminActivity edit = next(EditAdminActivity.class);

        click(edit, R.id.admin_name);
        Activity name = sub(edit);
        // An empty name keeps the editor open. Inspector clashes with the existing inspector, so
        // the uniqueness check ignores case.
        save(name, "");
        assertFalse(name.isFinishing());
        save(name, "Inspector");
        waitAlert(String.format(edit.getString(R.string.admin_check_unique_tip), edit.getString(R.string.admin_name)));
        assertFalse(name.isFinishing());
        save(name, "rudi");
        back(edit, name);

        click(edit, R.id.admin_real_name);
        Activity realName = sub(edit);
        // Spaces alone count as empty for the real name.
        save(realName, "   ");
        assertFalse(realName.isFinishing());
        save(realName, "Rudi Hartono");
        back(edit, realName);
        field(edit, R.id.admin_phone, "081299990000");
        click(edit, R.id.admin_email);
        Activity email = sub(edit);
        // An address without @ brings the format alert, and the editor stays open.
        save(email, "rudi.example");
        waitAlert(edit.getString(R.string.admin_dialog_correct_format_title));
        save(email, "rudi@pelralia.example");
        back(edit, email);
        // The spaces around the remark are expected to be trimmed, since the stored remark is New
        // hire.
        field(edit, R.id.admin_remark, "  New hire  ");

        choose(edit, R.id.admin_role, "Sales");
        click(edit, R.id.admin_choose_role_range);
        Activity range = sub(edit);
        // Tapping Inspector and then Sales leaves both selected. They are stored as roleIds 2 and
        // 3.
        tap(range, "Inspector");
        tap(range, "Sales");
        range.onBackPressed();
        back(edit, range);
        choose(edit, R.id.admin_login_type, "Web only");
        // Save is still disabled while the data permission and area are unset.
        assertFalse(edit.findViewById(R.id.tv_save).isEnabled());
        choose(edit, R.id.admin_data_permission, "Own data only");
        click(edit, R.id.admin_area_role);
        // Wheel positions 1, 0, 0 select Jawa Barat, Bandung and Coblong.
        pick(1, 0, 0);
        assertEquals("Jawa Barat-Bandung-Coblong", value(edit, R.id.admin_area_role));
        assertEquals("Inspector,Sales", value(edit, R.id.admin_choose_role_range));

        click(edit, R.id.tv_save);
        waitUntil(edit::isFinishing);
        JsonObject rudi = account("rudi");
        // Sales is stored as roleId 3, Web only as loginType 1, and Own data only as
        // dataPermission 3. The three area wheels land in region, province and city.
        assertEquals("Rudi Hartono|081299990000|rudi@pelralia.example|New hire|3|[\"2\",\"3\"]|Jawa Barat|Bandung|Coblong|1|3",
                join(rudi, "realName", "phone", "email", "remark", "roleId", "roleIds", "region", "province", "city", "loginType", "dataPermission"));
        assertTrue(loginWorks("rudi", "123456"));
    }

    @Test
    public void editAccountFromRowMenuUpdatesIt() throws Exception {
        AdminListActivity list = fromMine(login("admin", "123456"), R.id.account_manage, AdminListActivity.class);
        waitRows(list, R.id.itv_account_info, 4);
        menu(list, R.id.itv_account_info, "inspector", 0);
        EditAdminActivity edit = next(EditAdminActivity.class);
        // Save enables once the stored account has filled the form.
        waitUntil(() -> edit.findViewById(R.id.tv_save).isEnabled());
        assertEquals("inspector|Inspector|Inspector|DKI Jakarta-Jakarta Selatan|Web only|Own data only", value(edit, R.id.admin_name)
                + "|" + value(edit, R.id.admin_role) + "|" + value(edit, R.id.admin_choose_role_range) + "|" + value(edit, R.id.admin_area_role)
                + "|" + value(edit, R.id.admin_login_type) + "|" + value(edit, R.id.admin_data_permission));
        // Saving the account's own unchanged name must not trip the uniqueness check against
        // itself.
        field(edit, R.id.admin_name, "inspector");
        field(edit, R.id.admin_real_name, "Siti R.");
        click(edit, R.id.tv_save);
        waitUntil(edit::isFinishing);
        // Only the real name changes. Roles, area and permissions keep their stored values, and no
        // account is added.
        assertEquals("Siti R.|2|[\"2\"]|DKI Jakarta|Jakarta Selatan|1|3",
                join(account("inspector"), "realName", "roleId", "roleIds", "region", "province", "loginType", "dataPermission"));
        assertEquals(4, accounts("").size());
        assertTrue(loginWorks("inspector", "123456"));
    }

    @Test
    public void customerListPagesAndDeletesFromRowMenu() throws Exception {
        HomeActivity home = login("admin", "123456");
        // Eight more customers make eleven: ten rows on the first page, and eleven after loading
        // more.
        for (int i = 1; i <= 8; i++) api("POST", "client/add", "code", "X0" + i, "name", "Extra " + i);
        CustomerListActivity list = fromMine(home, R.id.customer_manage, CustomerListActivity.class);
        waitRows(list, R.id.itv_client_info, 10);
        loadMore(list);
        waitRows(list, R.id.itv_client_info, 11);
        assertEquals("Customer code: C002", rows(list, R.id.itv_code).get(1));

        // Item 1 of a customer row menu deletes the customer. The remaining ten customers all fit
        // on the first page.
        menu(list, R.id.itv_client_info, "PT Segar Jaya", 1);
        confirm();
        waitUntil(() -> !rows(list, R.id.itv_client_info).contains("PT Segar Jaya") && rows(list, R.id.itv_client_info).size() == 10);
        assertNull(customer("C003"));
    }

    @Test
    public void customerSearchShowsMatchesAndDeletes() throws Exception {
        CustomerListActivity list = fromMine(login("admin", "123456"), R.id.customer_manage, CustomerListActivity.class);
        // The lower-case query is expected to match CV Sejuk Abadi alone.
        SearchCustomerResultActivity result = search(list, SearchCustomerActivity.class, "sejuk", SearchCustomerResultActivity.class);
        assertEquals("Search customers", ((EditText) result.findViewById(R.id.et_search)).getHint().toString());
        waitRows(result, R.id.itv_client_info, 1);
        assertEquals("CV Sejuk Abadi", rows(result, R.id.itv_client_info).get(0));
        menu(result, R.id.itv_client_info, "CV Sejuk Abadi", 1);
        confirm();
        // Deleting the only match leaves the empty view showing.
        waitUntil(() -> result.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertNull(customer("C002"));

        click(result, R.id.iv_clear);
        // Clearing the query lists the two customers that are left.
        waitRows(result, R.id.itv_client_info, 2);
    }

    @Test
    public void addCustomerThroughEveryField() throws Exception {
        CustomerListActivity list = fromMine(login("admin", "123456"), R.id.customer_manage, CustomerListActivity.class);
        click(list, R.id.tv_right);
        EditCustomerActivity edit = next(EditCustomerActivity.class);

        click(edit, R.id.customer_code);
        Activity code = sub(edit);
        // c001 clashes with C001, so the customer code check ignores case.
        save(code, "c001");
        waitAlert(String.format(edit.getString(R.string.admin_check_unique_tip), edit.getString(R.string.customer_code)));
        save(code, "C010");
        back(edit, code);
        click(edit, R.id.customer_name);
        Activity name = sub(edit);
        save(name, "");
        assertFalse(name.isFinishing());
        save(name, "Toko Baru");
        back(edit, name);
        choose(edit, R.id.customer_type, "Distributor");
        click(edit, R.id.customer_department);
        // Wheels 0, 0, 1 select DKI Jakarta, Jakarta Selatan and Cilandak for the department.
        pick(0, 0, 1);
        assertEquals("DKI Jakarta-Jakarta Selatan-Cilandak", value(edit, R.id.customer_department));
        click(edit, R.id.customer_salesman);
        Activity salesmen = sub(edit);
        tap(salesmen, "Siti Rahayu");
        tap(salesmen, "Dewi Lestari");
        // Tapping Siti Rahayu twice deselects her, leaving Dewi Lestari, who is stored as salesman
        // 4.
        tap(salesmen, "Siti Rahayu");
        salesmen.onBackPressed();
        back(edit, salesmen);
        choose(edit, R.id.customer_stoptag, "Stopped");
        // Save is still disabled while the area and the text fields are empty.
        assertFalse(edit.findViewById(R.id.tv_save).isEnabled());
        click(edit, R.id.customer_area);
        pick(1, 0, 0);
        field(edit, R.id.customer_postcode, "40132");
        field(edit, R.id.customer_address, "Jl. Dago 1");
        field(edit, R.id.customer_linkman, "Yanti");
        field(edit, R.id.customer_phone, "0222500009");
        field(edit, R.id.customer_remark, "Opened");

        click(edit, R.id.tv_save);
        waitUntil(edit::isFinishing);
        // Distributor is stored as typeCode 01 and Stopped as status 1. The department wheels fill
        // region, province and city, and the area wheels fill the actual fields.
        assertEquals("Toko Baru|01|DKI Jakarta|Jakarta Selatan|Cilandak|Jawa Barat|Bandung|Coblong|40132|Jl. Dago 1|Yanti|0222500009|1|Opened|4",
                join(customer("C010"), "name", "typeCode", "region", "province", "city", "actualProvince", "actualCity", "actualRegion",
                        "zipCode", "address", "contractPerson", "phone", "status", "remark", "salesman"));
    }

    @Test
    public void editCustomerFromRowMenuUpdatesIt() throws Exception {
        CustomerListActivity list = fromMine(login("admin", "123456"), R.id.customer_manage, CustomerListActivity.class);
        waitRows(list, R.id.itv_client_info, 3);
        menu(list, R.id.itv_client_info, "Toko Makmur", 0);
        EditCustomerActivity edit = next(EditCustomerActivity.class);
        waitUntil(() -> "Toko Makmur".equals(value(edit, R.id.customer_name)));
        assertEquals("Retailer|DKI Jakarta-Jakarta Selatan|DKI Jakarta-Jakarta Selatan-Kebayoran Baru|Agus Wijaya|In use",
                value(edit, R.id.customer_type) + "|" + value(edit, R.id.customer_department) + "|" + value(edit, R.id.customer_area)
                        + "|" + value(edit, R.id.customer_salesman) + "|" + value(edit, R.id.customer_stoptag));
        // Saving the customer's own code passes the uniqueness check.
        field(edit, R.id.customer_code, "C001");
        field(edit, R.id.customer_name, "Toko Makmur Jaya");
        click(edit, R.id.tv_save);
        waitUntil(edit::isFinishing);
        // Retailer is typeCode 02, In use is status 0, and Agus Wijaya is salesman 3.
        assertEquals("C001|Toko Makmur Jaya|02|3|0", join(customer("C001"), "code", "name", "typeCode", "salesman", "status"));
        // The edit neither adds nor removes a customer.
        assertEquals(3, api("GET", "client/list", "param", "").getAsJsonObject().get("count").getAsInt());

        // A plain row click also opens the editor.
        row(list, R.id.itv_client_info, "PT Segar Jaya").performClick();
        EditCustomerActivity segar = next(EditCustomerActivity.class);
        waitUntil(() -> "PT Segar Jaya".equals(value(segar, R.id.customer_name)));
        click(segar, R.id.customer_area);
        // Given no positions, pick confirms the wheels as the editor set them. The expected value
        // shows they start at the customer's stored area.
        pick();
        assertEquals("DKI Jakarta-Jakarta Selatan-Cilandak", value(segar, R.id.customer_area));
    }

    // ---- screens ----

    private static <T extends Activity> T fromMine(HomeActivity home, int row, Class<T> cls) {
        // tv_mine2 switches to the Mine tab, whose row then opens a screen of class cls.
        click(home, R.id.tv_mine2);
        click(home, row);
        return next(cls);
    }

    /** Focuses the list's search box, searches for text and returns the result screen. */
    private static <T extends Activity> T search(Activity from, Class<? extends Activity> searchCls, String text, Class<T> resultCls) {
        // Focusing the list's search box opens the separate search screen. The text is typed
        // there.
        from.findViewById(R.id.et_search).requestFocus();
        Activity search = next(searchCls);
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        click(search, R.id.tv_search);
        return next(resultCls);
    }

    /** The text of each row's view with this id. */
    private static List<String> rows(Activity a, int id) {
        RecyclerView rv = list(a);
        List<String> l = new ArrayList<>();
        // Reads only the rows attached as children, which is why list lays the view out first.
        // Rows without a view of this id are skipped.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            if (t != null) l.add(t.getText().toString());
        }
        return l;
    }

    /** The screen's list, laid out tall enough to show every row. */
    private static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_message);
        // 480 by 20000 px exactly, tall enough for every row loaded in these tests to be bound as
        // a child.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        return rv;
    }

    private static void waitRows(Activity a, int id, int n) {
        waitUntil(() -> rows(a, id).size() == n);
    }

    private static View row(Activity a, int id, String text) {
        RecyclerView rv = a.findViewById(R.id.rv_message);
        waitUntil(() -> rows(a, id).contains(text));
        // The loop has no bound, because waitUntil above has already seen the text among the
        // children that rows laid out.
        for (int i = 0; ; i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            if (t != null && t.getText().toString().equals(text)) return rv.getChildAt(i);
        }
    }

    /** A fling that comes to rest at the end of the list. */
    private static void loadMore(Activity a) {
        RecyclerView rv = list(a);
        // A one-pixel scroll stopped at once brings the list to rest with its last row in view,
        // since every row fits. The tests' row counts show the screen then loads the next page.
        rv.smoothScrollBy(0, 1);
        rv.stopScroll();
    }

    /** Opens a row's menu and picks an item; returns the item's label. */
    private static String menu(Activity a, int id, String text, int item) {
        row(a, id, text).findViewById(R.id.iv_more).performClick();
        // The row menu is the newest PopupWindow, and its content view is PopMenu's ListView.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The label is read through the adapter, so the test sees exactly what that row shows.
        String label = ((TextView) menu.getAdapter().getView(item, null, menu)).getText().toString();
        menu.performItemClick(null, item, item);
        // Runs whatever the item click posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return label;
    }

    /** Taps the list row (a MessageIconItem) with this title. */
    private static void tap(Activity a, String title) {
        row(a, R.id.tv_header, title).performClick();
    }

    /** Picks a row's value in its one-choice list screen and hands the choice back. */
    private static void choose(Activity parent, int rowId, String title) {
        click(parent, rowId);
        Activity c = sub(parent);
        tap(c, title);
        back(parent, c);
    }

    private static void confirm() {
        // Presses the confirm view of the newest dialog, which the tests open just before with a
        // delete or reset.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    private static void waitAlert(String text) {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a CustomAlertDialog that is still showing with exactly this title counts. An
            // older or closed dialog with another title keeps the wait going.
            return d instanceof CustomAlertDialog && d.isShowing() && text.equals(((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        });
    }

    /** Sets the wheels of the options picker dialog and presses its positive button. */
    private static void pick(int... at) {
        // The picker opens asynchronously after the row click, so the wait is for a showing alert.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(d.getWindow().getDecorView(), wheels);
        // Wheels are set in view order, and only as many as values were given. pick() with no
        // values confirms the wheels unchanged.
        for (int i = 0; i < at.length; i++) wheels.get(i).setValue(at[i]);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
    }

    /** The activity last started for a result (the newest comes first), created and resumed. */
    @SuppressWarnings("unchecked")
    private static Activity sub(Activity parent) {
        // Keeps the first entry returned and drains the rest. The next call then sees only
        // activities started after this one.
        ShadowActivity.IntentForResult last = shadowOf(parent).getNextStartedActivityForResult();
        while (shadowOf(parent).getNextStartedActivityForResult() != null) ;
        assertNotNull(last);
        try {
            // setup creates, starts and resumes the sub-screen with the same intent the parent
            // sent.
            return Robolectric.buildActivity((Class<Activity>) Class.forName(last.intent.getComponent().getClassName()), last.intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the sub-screen to close and hands its result to parent. */
    private static void back(Activity parent, Activity sub) {
        waitUntil(sub::isFinishing);
        // Hands the sub-screen's result code and data to the parent's onActivityResult. The sub's
        // intent identifies the request, and idle runs what the parent posts in response.
        shadowOf(parent).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text into an open field editor and taps save. */
    private static void save(Activity editor, String text) {
        ((EditText) editor.findViewById(editor instanceof EditAdminRemarkActivity ? R.id.et_remark : R.id.et_value)).setText(text);
        click(editor, R.id.tv_right);
    }

    /** Edits one text row of parent through its editor screen. */
    private static void field(Activity parent, int rowId, String text) {
        click(parent, rowId);
        Activity editor = sub(parent);
        save(editor, text);
        back(parent, editor);
    }

    private static String value(Activity a, int rowId) {
        return ((MessageTextItem) a.findViewById(rowId)).getValue();
    }

    // ---- what the server stand-in holds ----

    private JsonElement api(String method, String path, String... kv) throws Exception {
        // Uses the token the app stored at login, so the call acts as the logged-in user. Only the
        // data member is returned.
        return call(UserInfoSp.getInstance().getToken(), method, path, kv).get("data");
    }

    private JsonObject call(String token, String method, String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder();
        // The arguments are key, value pairs with URL-encoded values. For example, ("name", "a b",
        // "roleId", "3") gives name=a+b&roleId=3.
        for (int i = 0; i < kv.length; i += 2) q.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        boolean get = method.equals("GET");
        // GET carries the query in the URL. Every other method sends it as a form body.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/home/" + path + (get ? "?" + q : "")).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("token", token);
        if (!get) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(q.toString().getBytes("UTF-8"));
            }
        }
        // Statuses of 400 and above are read from the error stream, so a failed request still
        // yields its JSON.
        try (Scanner s = new Scanner(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8")) {
            // The \A delimiter makes next return the whole body at once.
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    private JsonObject serverLogin(String user, String password) throws Exception {
        // The password is sent MD5-hashed, the same way encodeMD5 is used for the password update
        // above.
        return call(null, "POST", "admin/login", "username", user, "password", CommonUtil.encodeMD5(password));
    }

    private boolean loginWorks(String user, String password) throws Exception {
        // success is false when the login is refused, as happens for a wrong password or a locked
        // account in these tests.
        return serverLogin(user, password).get("success").getAsBoolean();
    }

    private JsonArray accounts(String name) throws Exception {
        // One page of at most 100 accounts filtered by name. An empty name lists every account, as
        // the count check of 4 relies on.
        return api("POST", "admin/list", "name", name, "offset", "1", "limit", "100").getAsJsonObject().getAsJsonArray("list");
    }

    /** The stored account with this user name, or null. */
    private JsonObject account(String name) throws Exception {
        // The list filter can return other names as well, so the user name is compared exactly
        // before the full record is fetched by id.
        for (JsonElement e : accounts(name)) {
            if (e.getAsJsonObject().get("username").getAsString().equals(name)) {
                return api("GET", "admin/getById", "id", e.getAsJsonObject().get("id").getAsString()).getAsJsonObject();
            }
        }
        return null;
    }

    /** The stored customer with this code, or null. */
    private JsonObject customer(String code) throws Exception {
        // Same as for accounts: the code filter can match more than one customer, so the exact
        // code is checked before fetching the detail.
        for (JsonElement e : api("GET", "client/list", "param", code).getAsJsonObject().getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return api("GET", "client/detail", "id", e.getAsJsonObject().get("id").getAsString()).getAsJsonObject();
            }
        }
        return null;
    }

    private static String join(JsonObject o, String... keys) {
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            JsonElement e = o.get(k);
            // A missing key gives an empty field, a primitive gives its string, and arrays or
            // objects give their JSON text. For example, roleIds gives ["2","3"].
            sb.append(sb.length() == 0 ? "" : "|").append(e == null ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }
        return sb.toString();
    }
}
