/*
 * Robolectric tests that drive the home screen, its Mine tab and the screens that tab opens
 * through real views and clicks, then check the outcome on views, started intents, dialogs,
 * toasts, the local database and the test server's data sets. Most results arrive asynchronously,
 * so tests poll with waitUntil instead of asserting straight after a click. The helpers at the
 * bottom are shared by the tests. mine opens the tab, and dialog waits for a dialog with a given
 * title. row scrolls a list until a holder is bound, slide sends a leftward drag, and frames
 * advances the main looper. versionOnServer changes the server's version records and must run
 * before the screen that checks for updates.
 */
package com.pelralia.coldchain.hiron;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelralia.coldchain.hiron.app.CrashHandler;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.db.LocalPollingInfo;
import com.pelralia.coldchain.hiron.db.MyDataBase;
import com.pelralia.coldchain.hiron.storage.SdCardStorage;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.account.LoginActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhotoActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.activity.mine.AboutActivity;
import com.pelralia.coldchain.hiron.ui.activity.mine.FeedBackActivity;
import com.pelralia.coldchain.hiron.ui.activity.mine.LocalPollingActivity;
import com.pelralia.coldchain.hiron.ui.activity.mine.MessageActivity;
import com.pelralia.coldchain.hiron.ui.activity.mine.MessageAddActivity;
import com.pelralia.coldchain.hiron.ui.activity.mine.MessageChooseContactsActivity;
import com.pelralia.coldchain.hiron.ui.activity.mine.MessageDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.mine.UpdatePasswordActivity;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.ui.fragment.mine.MineFragment;
import com.pelralia.coldchain.hiron.ui.fragment.network.NetWorkFragment;
import com.pelralia.coldchain.hiron.ui.fragment.service.ServiceFragment;
import com.pelralia.coldchain.hiron.widget.ItemInputPwd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home screen, its Mine tab and the screens that tab opens; the photo viewer and the crash handler. */
public class HomeAndMineTest extends AppTestCase {

    @Test
    public void homeShowsTabsBadgesAndAsksForPermissions() {
        // The inspector gets NetWorkFragment at index 1 and the first tab bar, while admin gets
        // the second bar. Both badges are polled because their counts come from the server after
        // the screen is up.
        HomeActivity home = login("inspector", "123456");
        List<Fragment> tabs = home.getSupportFragmentManager().getFragments();
        assertTrue(tabs.get(1) instanceof NetWorkFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tabhost).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tabhost2).getVisibility());
        // red 1 + yellow 1 devices; a message to DKI Jakarta the inspector has not read
        waitUntil(() -> home.findViewById(R.id.bage).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.bageMine).getVisibility() == View.VISIBLE);
        // Switching to Mine must show the fragment at index 4 and hide the one at index 0, which
        // shows that tabs are hidden rather than replaced.
        click(home, R.id.tv_mine);
        assertTrue(tabs.get(4).isVisible());
        assertTrue(tabs.get(0).isHidden());
        // version 188 on the server is the installed one: no update dialog
        assertNull(shown(home.getString(R.string.mine_check_update_yes)));

        // Reads back the permission request the activity made on start. Only the presence of the
        // three permissions is checked, not their order or the full set.
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)));
        // One result per requested permission, so every index in asked has a matching entry.
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // With every permission denied under request code 1, the activity is expected to open the
        // easypermissions settings holder activity.
        home.onRequestPermissionsResult(1, asked, denied);
        assertEquals("pub.devrel.easypermissions.AppSettingsDialogHolderActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeOffersANewerVersion() {
        // Set before login, because the update dialog shows with no click, so the check runs when
        // the home screen starts.
        versionOnServer("189");
        HomeActivity home = login("admin", "123456");
        assertTrue(home.getSupportFragmentManager().getFragments().get(1) instanceof ServiceFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tabhost2).getVisibility());
        // Confirming the update dialog is expected to start an ACTION_VIEW intent pointing at the
        // package file.
        dialog(home.getString(R.string.mine_check_update_yes)).findViewById(R.id.tv_confirm).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://files.coldchain.example/hiron-1.8.5.apk", view.getDataString());
    }

    @Test
    public void mineTabShowsUserAndRowsByRightsAndLogsOut() {
        HomeActivity home = login("admin", "123456");
        View mine = mine(home);
        assertEquals("admin", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("PT Pelralia Cold Chain", ((TextView) mine.findViewById(R.id.tv_company)).getText().toString());
        // Admin sees all three management rows; the same rows are checked as GONE for the sales
        // user below.
        for (int id : new int[]{R.id.account_manage, R.id.customer_manage, R.id.order_manage}) {
            assertEquals(View.VISIBLE, mine.findViewById(id).getVisibility());
        }
        String ask = RuntimeEnvironment.getApplication().getString(R.string.dialog_login_out_title);
        // The first logout is cancelled, so the activity keeps running and the stored password
        // hash stays non-empty. The second is confirmed, so login starts, home finishes and the
        // hash becomes the empty string.
        mine.findViewById(R.id.tv_login_out).performClick();
        dialog(ask).findViewById(R.id.tv_cancel).performClick();
        assertFalse(home.isFinishing() || UserInfoSp.getInstance().getPasswordMD5().isEmpty());
        mine.findViewById(R.id.tv_login_out).performClick();
        dialog(ask).findViewById(R.id.tv_confirm).performClick();
        next(LoginActivity.class);
        assertTrue(home.isFinishing());
        assertEquals("", UserInfoSp.getInstance().getPasswordMD5());

        // Logging in again after the logout gives a fresh home screen for another user.
        mine = mine(login("sales", "123456"));
        for (int id : new int[]{R.id.account_manage, R.id.customer_manage, R.id.order_manage}) {
            assertEquals(View.GONE, mine.findViewById(id).getVisibility());
        }
    }

    @Test
    public void aboutShowsVersionAndChecksForUpdates() {
        mine(login("inspector", "123456")).findViewById(R.id.mit_about).performClick();
        AboutActivity about = next(AboutActivity.class);
        // The version name shown on the About screen must contain the installed name.
        assertTrue(((TextView) about.findViewById(R.id.tip)).getText().toString().contains("1.8.5"));
        click(about, R.id.bt_check_update);
        // The server code matches the installed one, so the check ends in a toast, not a dialog.
        // The toast is polled because the check is asynchronous.
        waitUntil(() -> about.getString(R.string.mine_check_update_no).equals(ShadowToast.getTextOfLatestToast()));
        // Raising the server code to 190 makes the same button show the update dialog instead.
        versionOnServer("190");
        click(about, R.id.bt_check_update);
        dialog(about.getString(R.string.mine_check_update_yes));
    }

    @Test
    public void feedbackIsSentWithCategoryTextAndPhone() {
        mine(login("inspector", "123456")).findViewById(R.id.mit_feed_back).performClick();
        FeedBackActivity feedback = next(FeedBackActivity.class);
        // Commit starts disabled before a category is picked.
        assertFalse(feedback.findViewById(R.id.tv_commit).isEnabled());
        feedback.findViewById(R.id.feedback_category_2).performClick();
        EditText remark = feedback.findViewById(R.id.et_remark);
        // Builds 250 'x' characters by replacing the NULs of a 250-char array. The field keeps
        // only 200 and the counter reads 200/200.
        remark.setText(new String(new char[250]).replace('\0', 'x'));
        assertEquals(200, remark.length());
        assertEquals("200/200", ((TextView) feedback.findViewById(R.id.tv_count)).getText().toString());
        remark.setText("Door seal of A1002 is torn");
        ((EditText) feedback.findViewById(R.id.phone)).setText("0812-ab");
        // A phone with letters and a dash must bring up the format dialog instead of sending
        // anything.
        click(feedback, R.id.tv_commit);
        dialog(feedback.getString(R.string.admin_dialog_correct_format_title)).findViewById(R.id.tv_confirm).performClick();
        ((EditText) feedback.findViewById(R.id.phone)).setText("081299990000");
        // Once the phone is twelve digits, commit is enabled, the success dialog closes the screen
        // and exactly one feedback reaches the server.
        assertTrue(feedback.findViewById(R.id.tv_commit).isEnabled());
        click(feedback, R.id.tv_commit);
        dialog(feedback.getString(R.string.mine_feedback_success)).findViewById(R.id.tv_confirm).performClick();
        assertTrue(feedback.isFinishing());
        assertEquals(1, server.data("feedbacks").size());
        JsonObject sent = server.data("feedbacks").get(0).getAsJsonObject();
        assertEquals("inspector", sent.get("username").getAsString());
        // Category 2 comes from the second category view clicked earlier.
        assertEquals(2, sent.get("category").getAsInt());
        assertEquals("Door seal of A1002 is torn", sent.get("remark").getAsString());
        assertEquals("081299990000", sent.get("phone").getAsString());
    }

    @Test
    public void passwordChangeNeedsTheOldOneAndIsStored() {
        mine(login("inspector", "123456")).findViewById(R.id.mit_change_pwd).performClick();
        UpdatePasswordActivity change = next(UpdatePasswordActivity.class);
        ItemInputPwd oldPwd = change.findViewById(R.id.iip_old_pwd), newPwd = change.findViewById(R.id.iip_new_pwd);
        // With a wrong old password, Complete stays disabled even though a new one is filled in.
        // The correct old password enables it.
        oldPwd.setValue("111111");
        newPwd.setValue("654321");
        assertFalse(change.findViewById(R.id.tv_complete).isEnabled());
        oldPwd.setValue("123456");
        assertTrue(change.findViewById(R.id.tv_complete).isEnabled());
        click(change, R.id.tv_complete);
        dialog(change.getString(R.string.update_success)).findViewById(R.id.tv_confirm).performClick();
        String md5 = "C33367701511B4F6020EC61DED352059"; // MD5 of 654321
        // The server's user record and the local store must both hold the same uppercase hex hash
        // of the new password.
        assertEquals(md5, find("users", "username", "inspector").get("password").getAsString());
        assertEquals(md5, UserInfoSp.getInstance().getPasswordMD5());
        assertTrue(change.isFinishing());
    }

    @Test
    public void messagesOpenAndDeleteBySlidingAndTheUnreadBadgeClears() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as a finger leaves the screen
        HomeActivity home = login("inspector", "123456");
        // The unread message makes the Mine badge appear after login; opening the message box
        // hides it at once, before the list has loaded.
        waitUntil(() -> home.findViewById(R.id.bageMine).getVisibility() == View.VISIBLE);
        mine(home).findViewById(R.id.mit_message).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.bageMine).getVisibility());
        MessageActivity box = next(MessageActivity.class);
        RecyclerView rv = box.findViewById(R.id.rv_message);
        // no appMessage right: no "new" button
        waitUntil(() -> box.findViewById(R.id.tv_right).getVisibility() == View.GONE && rv.getAdapter().getItemCount() > 0);
        // Loading the box is expected to add the inspector to message 1's readBy list on the
        // server.
        assertTrue(list(find("messages", "id", "1"), "readBy").contains("inspector"));
        View row = row(rv, 0);
        assertEquals("Freezer cleaning week", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Tapping the row content opens the detail screen with the same title, and the first reply
        // text there starts with the expected words.
        row.findViewById(R.id.layout_content).performClick();
        MessageDetailActivity detail = next(MessageDetailActivity.class);
        assertEquals("Freezer cleaning week", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) row(detail.findViewById(R.id.rv_message), 0).findViewById(R.id.tv_message)).getText().toString().startsWith("Please clean"));

        // The row still belongs to the box after the detail screen opened. The drag reveals its
        // delete button, and deleting the only message leaves the empty view shown.
        slide(row);
        row.findViewById(R.id.tv_delete).performClick();
        waitUntil(() -> box.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        // The server marks the deletion per user in deletedBy rather than removing the record.
        assertTrue(list(find("messages", "id", "1"), "deletedBy").contains("inspector"));
    }

    @Test
    public void composingSendsToThePickedRecipientsAndRefreshesTheList() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        mine(login("admin", "123456")).findViewById(R.id.mit_message).performClick();
        MessageActivity box = next(MessageActivity.class);
        RecyclerView rv = box.findViewById(R.id.rv_message);
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        int rows = rv.getAdapter().getItemCount();
        // Admin has the right to write messages, so the button is shown here, unlike for the
        // inspector.
        assertEquals(View.VISIBLE, box.findViewById(R.id.tv_right).getVisibility());
        click(box, R.id.tv_right);
        // Compose is started for a result, so the test builds it from the recorded intent and
        // later feeds its result back to the box by hand.
        Intent compose = shadowOf(box).getNextStartedActivityForResult().intent;
        MessageAddActivity add = Robolectric.buildActivity(MessageAddActivity.class, compose).setup().get();
        // the picker opens once the recipients have come
        waitUntil(() -> {
            // Clicking inside the poll repeats the click until a started-for-result intent is
            // recorded.
            add.findViewById(R.id.chooseContactsLl).performClick();
            return shadowOf(add).peekNextStartedActivityForResult() != null;
        });
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        MessageChooseContactsActivity chooser = Robolectric.buildActivity(MessageChooseContactsActivity.class, pick).setup().get();
        // Picks the row at index 1 and confirms. The chooser's result is then handed to the
        // compose screen, whose recipient text becomes Jawa Barat, sent as department id 32.
        row(chooser.findViewById(R.id.rv_message), 1).performClick();
        click(chooser, R.id.tv_right);
        shadowOf(add).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("Jawa Barat", ((TextView) add.findViewById(R.id.recipientTv)).getText().toString());

        ((EditText) add.findViewById(R.id.msgContentEd)).setText("Stock up before the holiday");
        // With no theme, sending shows the message_theme toast and the screen stays open. After
        // the theme is filled in, sending finishes it.
        click(add, R.id.tv_right);
        assertEquals(add.getString(R.string.message_theme), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.msgThemeEd)).setText("Holiday");
        click(add, R.id.tv_right);
        waitUntil(add::isFinishing);
        // The newest server record is the last element of the data set.
        JsonObject sent = server.data("messages").get(server.data("messages").size() - 1).getAsJsonObject();
        assertEquals("Holiday", sent.get("title").getAsString());
        assertEquals("32", sent.get("deptIds").getAsString());
        // Passing compose's result code back makes the box reload. The count grows by one, and the
        // new message is at index 0, so the list is newest first.
        shadowOf(box).receiveResult(compose, shadowOf(add).getResultCode(), null);
        waitUntil(() -> rv.getAdapter().getItemCount() == rows + 1);
        assertEquals("Holiday", ((TextView) row(rv, 0).findViewById(R.id.tv_name)).getText().toString());

        server.stop(); // offline, a delete fails and the row stays
        View first = row(rv, 0);
        slide(first);
        first.findViewById(R.id.tv_delete).performClick();
        // Waits for the latest dialog to close after the failed request; the row count stays at
        // rows + 1.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(rows + 1, rv.getAdapter().getItemCount());
    }

    @Test
    public void localRecordsComeTwentyAPageAndAreDeletedByLongPress() {
        HomeActivity home = login("inspector", "123456");
        MyDataBase db = MyDataBase.Companion.getInstance();
        // Clearing all tables leaves exactly the 46 records added below: 45 for the inspector and
        // 1 for sales.
        db.clearAllTables();
        for (int i = 0; i < 45; i++) db.localPollingInfoDao().add(record("inspector", "A" + i));
        db.localPollingInfoDao().add(record("sales", "S1"));
        // The list shows only the inspector's records, 20 per page. Scrolling to the last item
        // loads more, so the count goes 20, 40 and then 45.
        mine(home).findViewById(R.id.localPollingTv).performClick();
        LocalPollingActivity records = next(LocalPollingActivity.class);
        RecyclerView rv = records.findViewById(R.id.rv_message);
        // getCount is the record count; getItemCount is used only to find the last position to
        // scroll to.
        BaseRefreshAndLoadMoreAdapter<?, ?> rows = (BaseRefreshAndLoadMoreAdapter<?, ?>) rv.getAdapter();
        waitUntil(() -> rows.getCount() == 20);
        for (int n : new int[]{40, 45}) {
            rv.smoothScrollToPosition(rows.getItemCount() - 1);
            // frames runs first in the condition, so every poll lets the scroll advance another
            // second before the count is read.
            waitUntil(() -> frames() && rows.getCount() == n);
        }
        // A long press on the first row asks for confirmation and then deletes that record,
        // leaving 44.
        row(rv, 0).performLongClick();
        dialog(records.getString(R.string.dialog_delete_title)).findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> rows.getCount() == 44);
        // Page 3 at 20 per page covers records 41 to 60, so 44 remaining records leave 4 on it.
        assertEquals(4, db.localPollingInfoDao().getList(3, "inspector").size());
    }

    @Test
    public void photoViewerSwipesAndInEditModeDeletesAndHandsBackTheRest() {
        // A bare activity stands as the caller, and the viewer's start intent is read from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Photo> photos = new ArrayList<>();
        for (String n : new String[]{"a", "b", "c"}) {
            Photo p = new Photo();
            p.setName(n);
            p.setPhotoPath("/sdcard/" + n + ".jpg");
            photos.add(p);
        }
        // Opens three photos in edit mode at index 1, so the title reads 2/3. Scrolling to
        // position 2 makes it 3/3.
        BigPhotoActivity.show(host, photos, true, 1);
        Intent start = shadowOf(host).getNextStartedActivityForResult().intent;
        BigPhotoActivity big = Robolectric.buildActivity(BigPhotoActivity.class, start).setup().get();
        TextView title = big.findViewById(R.id.tv_title);
        assertEquals("2/3", title.getText().toString());
        RecyclerView rv = big.findViewById(R.id.rv_photo);
        rv.smoothScrollToPosition(2);
        waitUntil(() -> frames() && "3/3".contentEquals(title.getText()));

        String ask = big.getString(R.string.dialog_delete_title);
        // Cancelling the delete dialog keeps all three photos; confirming removes the one on
        // screen.
        click(big, R.id.tv_right);
        dialog(ask).findViewById(R.id.tv_cancel).performClick();
        assertEquals(3, rv.getAdapter().getItemCount());
        click(big, R.id.tv_right);
        dialog(ask).findViewById(R.id.tv_confirm).performClick();
        assertEquals(2, rv.getAdapter().getItemCount());
        // Closing returns RESULT_OK with the remaining photos under "photos". Index 1 is b, so c,
        // the photo shown at delete time, was removed.
        click(big, R.id.iv_close);
        assertEquals(Activity.RESULT_OK, shadowOf(big).getResultCode());
        ArrayList<Photo> rest = shadowOf(big).getResultIntent().getParcelableArrayListExtra("photos");
        assertEquals(2, rest.size());
        assertEquals("/sdcard/b.jpg", rest.get(1).getPhotoPath());
    }

    @Test
    public void uncaughtExceptionIsKeptInACrashFileAndHandedOn() throws Exception {
        final List<Throwable> handedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The recording handler is installed before init, so it is the handler that CrashHandler
        // hands the exception on to.
        Thread.setDefaultUncaughtExceptionHandler((th, e) -> handedOn.add(e));
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        Thread t = new Thread(() -> {
            throw new IllegalStateException("freezer list broke");
        }, "worker-7");
        t.start();
        // join makes sure the crash has been handled before the file is read.
        t.join();
        // Restores the earlier default handler so later tests run with the usual one.
        Thread.setDefaultUncaughtExceptionHandler(before);
        File dir = SdCardStorage.create().getTempDir();
        // Falls back to the app's files directory when there is no temp directory. Exactly one
        // crash_ file is expected, so the directory must hold none beforehand.
        File[] crashes = (dir != null ? dir : RuntimeEnvironment.getApplication().getFilesDir()).listFiles((d, n) -> n.startsWith("crash_"));
        assertEquals(1, crashes.length);
        String text = new String(Files.readAllBytes(crashes[0].toPath()), StandardCharsets.UTF_8);
        // The file must name the thread and hold the exception's class and message.
        assertTrue(text.contains("worker-7") && text.contains("IllegalStateException: freezer list broke"));
        assertEquals("freezer list broke", handedOn.get(0).getMessage());
    }

    // ---- helpers ----

    /** The server's record in that data set whose key has that value. */
    private JsonObject find(String set, String key, String value) {
        // Linear scan comparing the string form of key. A record without that key fails on the
        // null get.
        for (JsonElement e : server.data(set)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        // No match fails the test with the looked-up value as the message.
        throw new AssertionError(value);
    }

    private static List<String> list(JsonObject o, String key) {
        List<String> l = new ArrayList<>();
        // The key must name a JSON array of strings, such as readBy or deletedBy.
        for (JsonElement e : o.getAsJsonArray(key)) l.add(e.getAsString());
        return l;
    }

    private static LocalPollingInfo record(String user, String assetNo) {
        // Only the user and asset number vary. The coordinates, flags, empty strings and current
        // time are the same for every record.
        return new LocalPollingInfo(user, assetNo, 106.8, -6.2, true, false, "", "", "", "", System.currentTimeMillis());
    }

    /** Lets animations and scrolling run a second further. */
    private static boolean frames() {
        // Returns true so it can sit first inside an && condition and advance the looper on each
        // poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return true;
    }

    private static View row(final RecyclerView rv, final int position) {
        // The holder exists only once layout has run on the looper, so the method polls after
        // scrolling.
        rv.scrollToPosition(position);
        waitUntil(() -> frames() && rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags a row to the left, as a finger does to reveal its delete button. */
    private static void slide(View row) {
        // Every event shares the down time t. Moves are 10 ms apart, and the up event comes 10 ms
        // after the last move.
        long t = SystemClock.uptimeMillis();
        // Starts 5 px inside the right edge. For a width of 1080 that is x = 1075, and moves go
        // 1055, 1035 down to 15. The failing check sets x to -5, where the up event lands.
        float x = row.getWidth() - 5, y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        while ((x -= 20) > 0) row.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the release animation settle so the delete button can be clicked.
        frames();
    }

    private void versionOnServer(String code) {
        // Stored as a string on every version record; the existing value is overwritten.
        for (JsonElement v : server.data("versions")) v.getAsJsonObject().addProperty("androidVersionCode", code);
    }

    /** Opens the Mine tab of whichever tab bar the user has and returns its view. */
    private static View mine(HomeActivity home) {
        // Picks the Mine button of whichever tab bar is visible, since admin and inspector get
        // different bars.
        click(home, home.findViewById(R.id.tabhost).getVisibility() == View.VISIBLE ? R.id.tv_mine : R.id.tv_mine2);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Returns the view of the first MineFragment found among the manager's fragments.
            if (f instanceof MineFragment) return f.getView();
        }
        throw new AssertionError("no mine tab");
    }

    private static Dialog shown(String title) {
        // Idles the main looper first so that pending show calls have run.
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View t = d.findViewById(R.id.tv_title);
            // Matches only showing dialogs whose tv_title text equals the title. contentEquals
            // also accepts styled text.
            if (d.isShowing() && t instanceof TextView && title.contentEquals(((TextView) t).getText())) return d;
        }
        return null;
    }

    private static Dialog dialog(final String title) {
        waitUntil(() -> shown(title) != null);
        // Looks the dialog up again because the poll returns only a boolean.
        return shown(title);
    }
}
