/*
 * Checks three ways of looking up a freezer: QR frames handed to the scanner, an asset number
 * typed on the manual screen, and NFC tag intents delivered to the RFID screen. Each case ends
 * either in an error dialog naming the code or in a started ScanResultMsgActivity whose intent
 * carries the freezer and a scan-type string id. QR frames are built as NV21 luminance from a
 * zxing matrix. A tag intent first passes the adapter's foreground-dispatch filters, then is sent
 * through the adapter's pending intent. Review screens are found by polling the started-activity
 * queue.
 */
package com.pelralia.coldchain.hiron.zxing;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelralia.coldchain.hiron.AppTestCase;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.nfc.RfidScannerActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ManualActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ScanResultMsgActivity;
import com.pelralia.coldchain.hiron.widget.dialog.CustomAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Looking a freezer up by QR code, by typed asset number and by RFID tag. */
public class FreezerLookupTest extends AppTestCase {

    /**
     * Password used for every login in this class.
     */
    private static final String PW = "123456";

    @Test
    public void qrScanFromPollingMenuOpensTheReview() throws Exception {
        HomeActivity home = login("admin", PW);
        menu(home, R.id.iv_scan);
        MipcaActivityCapture capture = next(MipcaActivityCapture.class);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // identification rules loaded

        // A code the lookup rejects. The error dialog must name it.
        frame(capture, "QR-X999");
        assertLookupError("QR-X999");

        // A label whose rows name the asset number: the rule "AssetNo" cuts it out.
        frame(capture, "Brand:Aice\nAssetNo:A1003");
        // R.string.scan is the scanType expected for a camera scan.
        assertFreezerReview("A1003", R.string.scan);
        assertTrue(capture.isFinishing());
    }

    @Test
    public void plainQrCodeIsLookedUpAsItIs() throws Exception {
        login("admin", PW);
        // The scanner is opened directly, without going through the menu.
        MipcaActivityCapture capture = open(MipcaActivityCapture.class);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The whole text goes to the lookup, and the review that follows carries asset A1001.
        frame(capture, "QR-A1001");
        assertFreezerReview("A1001", R.string.scan);
    }

    @Test
    public void typedAssetNumberOpensTheReviewAndUnknownOneShowsError() {
        HomeActivity home = login("admin", PW);
        menu(home, R.id.iv_manual);
        ManualActivity manual = next(ManualActivity.class);
        EditText number = manual.findViewById(R.id.et_assets_number);
        // The search button stays disabled while the field is empty.
        assertFalse(manual.findViewById(R.id.tv_search).isEnabled());

        number.setText("A9999");
        click(manual, R.id.tv_search);
        // Closing the error dialog leaves the manual screen open for a second try.
        assertLookupError("A9999");

        number.setText("A1002");
        click(manual, R.id.tv_search);
        assertFreezerReview("A1002", R.string.manual);
        assertTrue(manual.isFinishing());
    }

    @Test
    public void manualEntryWithoutTheRightShowsNoticeOnly() {
        HomeActivity home = login("sales", PW);
        menu(home, R.id.iv_manual);
        // The sales user gets a CustomAlertDialog in place of the manual screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent started;
        // Drains every started intent and fails if any of them targets ManualActivity.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(String.valueOf(started.getComponent()).contains(ManualActivity.class.getName()));
        }
    }

    @Test
    public void rfidTagLooksTheFreezerUp() throws Exception {
        login("admin", PW);
        // With the NFC feature on, NfcAdapter.getDefaultAdapter returns an adapter whose shadow
        // records the foreground dispatch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ActivityController<RfidScannerActivity> rfid = Robolectric.buildActivity(RfidScannerActivity.class).setup();
        ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(rfid.get()));

        rfid.newIntent(tagDiscovered(nfc, new byte[]{0x04, (byte) 0xA2, 0x1B, 0x3C, 0x5D, 0x77}));
        // The code in the error is the tag id in uppercase hex without separators: 04 A2 1B 3C 5D
        // 77 gives "04A21B3C5D77".
        assertLookupError("04A21B3C5D77");

        // The same id with last byte 0x04 is expected to resolve to asset A1004.
        rfid.newIntent(tagDiscovered(nfc, new byte[]{0x04, (byte) 0xA2, 0x1B, 0x3C, 0x5D, 0x04}));
        assertFreezerReview("A1004", R.string.rfid_scan);
    }

    private static void menu(HomeActivity home, int item) {
        View shadow = home.findViewById(R.id.in_shadow);
        shadow.findViewById(R.id.iv_show).performClick();
        // One second of looper time lets the menu open before an item is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadow.findViewById(item).performClick();
    }

    /** Hands the scanner one camera frame (NV21, luminance plane first) that shows this text as a QR code. */
    private static void frame(MipcaActivityCapture capture, String text) throws Exception {
        int w = 240, h = 240;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h);
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            // Only the luminance plane is written, so the chroma bytes stay 0. The byte cast turns
            // 255 into -1.
            for (int x = 0; x < w; x++) nv21[y * w + x] = (byte) (m.get(x, y) ? 0 : 255);
        }
        capture.decode(nv21, w, h);
    }

    /**
     * What the NFC service does with a tag while an activity holds foreground dispatch (the
     * TAG_DISCOVERED step): no filters and no tech lists take every tag, otherwise a filter must
     * match. Returns the intent the activity then receives.
     */
    private static Intent tagDiscovered(ShadowNfcAdapter nfc, byte[] id) throws Exception {
        // A mock tag with this id and no tech entries.
        Tag tag = Tag.createMockTag(id, new int[0], new Bundle[0], 0L);
        Intent intent = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, id);
        IntentFilter[] filters = nfc.getFilters();
        // Null filters together with null tech lists take every tag. Otherwise one filter has to
        // match.
        boolean taken = filters == null && nfc.getTechLists() == null;
        for (int i = 0; filters != null && i < filters.length; i++) {
            // A non-negative IntentFilter.match result means the filter matches.
            taken |= filters[i].match(RuntimeEnvironment.getApplication().getContentResolver(), intent, false, "nfc") >= 0;
        }
        assertTrue("foreground dispatch does not take the tag", taken);
        // Sends the pending intent that the activity registered for foreground dispatch, as the
        // NFC service would.
        nfc.getIntent().send(RuntimeEnvironment.getApplication(), 0, intent);
        // The next started intent has to be the one aimed back at RfidScannerActivity.
        Intent delivered = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RfidScannerActivity.class.getName(), delivered.getComponent().getClassName());
        return delivered;
    }

    private static void assertFreezerReview(String assetNumber, int scanType) {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] review = new Intent[1];
        // Each poll takes one started intent and ignores any that do not target
        // ScanResultMsgActivity.
        waitUntil(() -> {
            Intent i = app.getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(ScanResultMsgActivity.class.getName())) review[0] = i;
            return review[0] != null;
        });
        ScanResultInfo freezer = review[0].getParcelableExtra("freezer");
        assertEquals(assetNumber, freezer.getAssetNumber());
        // Defaults to 0 when the extra is missing, which fails against any string id.
        assertEquals(scanType, review[0].getIntExtra("scanType", 0));
    }

    /** The lookup's error dialog names the code and the server's answer; closing it lets the user try again. */
    private static void assertLookupError(String code) {
        // Waits for the support-library AlertDialog imported here, not a framework one.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Title and message are joined, so the code and the manage_code_23 text may each appear in
        // either part.
        String text = title(d) + "|" + message(d);
        assertTrue(text, text.contains(code) && text.contains(d.getContext().getString(R.string.manage_code_23)));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String title(AlertDialog d) {
        // The title lives under the appcompat alertTitle id. A missing view gives an empty string.
        TextView t = d.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        return t == null ? "" : t.getText().toString();
    }

    private static String message(AlertDialog d) {
        TextView t = d.findViewById(android.R.id.message);
        return t == null ? "" : t.getText().toString();
    }
}
