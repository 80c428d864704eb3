/*
 * Checks the records list in the polling tab, its search screen and the record detail against the
 * inspections the test server holds for each user. addRecords posts extra inspections to the
 * server over plain HTTP before or between steps. The list then loads them in pages, just as it
 * loads the user's existing records. Helpers find the polling fragment, gather a row's text and
 * pick dates in the platform date dialog.
 */
package com.pelralia.coldchain.hiron;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhotoActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.PollingFreezerDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.PollingSearchActivity;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.ui.fragment.polling.PollingFragment;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.widget.RemarkView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The inspection records tab, record search and record detail. */
public class InspectionRecordsTest extends AppTestCase {

    /**
     * Every user logged in here shares this password.
     */
    private static final String PW = "123456";

    /**
     * The first load shows one page of 10 of the 13 records; scrolling to the end loads the other
     * 3. A full stop and restart then reloads from page one, with the record added meanwhile
     * first.
     */
    @Test
    public void recordsTabPagesOnScrollAndReloadsOnReturn() throws Exception {
        addRecords("admin", 11, "A1005"); // 13 with the admin's two in data.json
        login("admin", PW);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView list = records(home.get());
        final BaseRefreshAndLoadMoreAdapter<?, ?> rows = (BaseRefreshAndLoadMoreAdapter<?, ?>) list.getAdapter();
        // Exactly 10 records means only the first page is loaded.
        waitUntil(() -> rows.getCount() == 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(rowText(list, 0).contains("A1005"));

        // Scrolling to the last adapter item triggers loading the next page.
        list.smoothScrollToPosition(rows.getItemCount() - 1);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rows.getCount() == 13;
        });

        addRecords("admin", 1, "A1004");
        // A full stop, restart and resume cycle makes the tab reload, so the count falls back to
        // one page of 10.
        home.pause().stop().restart().start().resume();
        waitUntil(() -> rows.getCount() == 10);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(rowText(list, 0).contains("A1004"));
    }

    @Test
    public void userWithoutRecordsSeesTheEmptyView() {
        // This user has no records, so the tab shows its empty view.
        HomeActivity home = login("sales", PW);
        final View empty = polling(home).getView().findViewById(R.id.empty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchByKeywordAndDateRange() {
        HomeActivity home = login("admin", PW);
        polling(home).getView().findViewById(R.id.et_search).requestFocus();
        PollingSearchActivity search = next(PollingSearchActivity.class);
        RecyclerView list = search.findViewById(R.id.rv_message);
        final BaseRefreshAndLoadMoreAdapter<?, ?> rows = (BaseRefreshAndLoadMoreAdapter<?, ?>) list.getAdapter();
        final TextView count = search.findViewById(R.id.itv_number);

        ((EditText) search.findViewById(R.id.et_search)).setText("A100");
        click(search, R.id.tv_search);
        // The keyword "A100" matches two records; the count label ends with the number found.
        waitUntil(() -> count.getText().toString().endsWith("2"));

        // Start 50 days ago and end 20 days ago narrow the match to one record, A1003.
        pickDate(search, R.id.start_time, -50);
        pickDate(search, R.id.end_time, -20);
        // The leading space keeps a count such as 11 from matching.
        waitUntil(() -> count.getText().toString().endsWith(" 1"));
        assertEquals(1, rows.getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(rowText(list, 0).contains("A1003"));

        ((EditText) search.findViewById(R.id.et_search)).setText("Makmur");
        click(search, R.id.tv_search);
        waitUntil(() -> count.getText().toString().endsWith(" 0"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void recordRowOpensDetailWithAllFieldsAndPhotos() {
        HomeActivity home = login("admin", PW);
        final RecyclerView list = records(home);
        // The admin has two records when none are added.
        waitUntil(() -> ((BaseRefreshAndLoadMoreAdapter<?, ?>) list.getAdapter()).getCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        final PollingFreezerDetailActivity detail = next(PollingFreezerDetailActivity.class);
        // The detail loads asynchronously, so the other fields are read only after the third
        // channel level has arrived.
        waitUntil(() -> "Hypermarket chain".equals(value(detail, R.id.third_level_channel)));

        assertEquals("Budi Santoso", value(detail, R.id.mit_operator));
        assertEquals("A1001", value(detail, R.id.mit_asset_number));
        assertEquals("8991001", value(detail, R.id.mit_barcode));
        assertEquals("IN USE", value(detail, R.id.device_state));
        assertEquals("Top card", value(detail, R.id.accessoriesMIT));
        assertEquals("Toko Makmur", value(detail, R.id.mit_client_name));
        assertEquals("Makmur Senopati", value(detail, R.id.mit_outlets_name));
        assertEquals(detail.getString(R.string.outlet_category_1), value(detail, R.id.mit_outlets_category));
        // The policy text is built from its template with 500 and 2.
        assertEquals(String.format(detail.getString(R.string.terminal_delivery_policy_1_info), "500", "2"),
                value(detail, R.id.refund_policy));
        assertEquals("Modern Trade", value(detail, R.id.first_level_channel));
        assertEquals("Supermarket", value(detail, R.id.second_level_channel));
        assertEquals("Clean", ((RemarkView) detail.findViewById(R.id.remark_view)).getRemark());

        RecyclerView photos = detail.findViewById(R.id.photo_view).findViewById(R.id.rv_photo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, photos.getAdapter().getItemCount());
        waitForPhoto(photos, 0);
        // Tapping the second photo opens the full-size viewer with the whole list, so index 1 is
        // that photo.
        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_photo).performClick();
        Intent big = shadowOf(detail).getNextStartedActivity();
        assertEquals(BigPhotoActivity.class.getName(), big.getComponent().getClassName());
        ArrayList<Photo> shown = big.getParcelableArrayListExtra("photos");
        assertTrue(shown.get(1).getPhotoPath().endsWith("UploadedFile/outlet.png"));
    }

    private static PollingFragment polling(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof PollingFragment) return (PollingFragment) f;
        }
        throw new AssertionError("no polling tab");
    }

    private static RecyclerView records(HomeActivity home) {
        return polling(home).getView().findViewById(R.id.rv_message);
    }

    /**
     * Joins the text of every TextView in the row, depth-first, one per line.
     */
    private static String rowText(RecyclerView list, int position) {
        StringBuilder sb = new StringBuilder();
        collectText(list.findViewHolderForAdapterPosition(position).itemView, sb);
        return sb.toString();
    }

    private static void collectText(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectText(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private static String value(android.app.Activity a, int id) {
        return ((MessageTextItem) a.findViewById(id)).getValue();
    }

    /** Taps a date field and confirms the picker on the day that many days from today. */
    private static void pickDate(android.app.Activity a, int field, int days) {
        click(a, field);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        find(dialog.getWindow().getDecorView(), DatePicker.class)
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns the first match depth-first, or null when there is none.
     */
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Inspections handed in for the user by another device (the form post that needs no token), newest last. */
    private void addRecords(String user, int n, String asset) throws Exception {
        // Record i is stamped n − i minutes ago: for n = 11, the first is 11 minutes old and the
        // last 1 minute old, so later posts are newer.
        for (int i = 0; i < n; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/home/inspection/add").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String body = "username=" + user + "&password=E1DB6F0379E148A24BE84916D1457BD0&assetNumber=" + asset
                    + "&inspectionTime=" + (System.currentTimeMillis() - 60000L * (n - i));
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Each post must get 200; the response stream is then closed.
            assertEquals(200, c.getResponseCode());
            c.getInputStream().close();
        }
    }
}
