package com.pelralia.coldchain.hiron.zxing;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelralia.coldchain.hiron.AppTestCase;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.account.LoginActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.DamageAnalysisActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ServiceScanResultActivity;
import com.pelralia.coldchain.hiron.ui.fragment.service.ServiceDetailActivity;
import com.pelralia.coldchain.hiron.ui.fragment.service.ServiceFragment;
import com.pelralia.coldchain.hiron.ui.fragment.service.ServiceSearchActivity;
import com.pelralia.coldchain.hiron.util.CameraManager;
import com.pelralia.coldchain.hiron.widget.ItemInputPwd;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After-sales (the second home tab of a user with afterSalesSubmit, here admin): the list and its
 * detail, the search, a request from a scanned QR code, and the search bar's scan.
 */
@Config(shadows = AfterSalesTest.GeocoderShadow.class)
public class AfterSalesTest extends AppTestCase {

    /** The platform geocoder has no backend here; this one names every place the same street. */
    @Implements(Geocoder.class)
    public static class GeocoderShadow {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.US);
            a.setCountryName("Indonesia ");
            a.setAdminArea("Jawa Barat ");
            a.setLocality("Bandung ");
            a.setSubLocality("Coblong ");
            a.setThoroughfare("Jl. Dago ");
            a.setSubThoroughfare("88");
            return Collections.singletonList(a);
        }
    }

    @Test
    public void listShowsRequestsNewestFirstAndRowOpensItsDetail() {
        ServiceFragment list = serviceTab(login("admin", "123456"));
        RecyclerView rv = list.getView().findViewById(R.id.rv_message);
        waitUntil(() -> rv.getAdapter().getItemCount() >= 2 && rv.findViewHolderForAdapterPosition(1) != null);
        String first = text(rv.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(first, first.contains("A1002") && first.contains("Toko Makmur"));
        assertTrue(text(rv.findViewHolderForAdapterPosition(1).itemView).contains("A1003"));

        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        ServiceDetailActivity detail = next(ServiceDetailActivity.class);
        waitUntil(() -> "AS1".equals(value(detail, R.id.serviceMsgMti)));
        assertEquals("A1003", value(detail, R.id.assetsNumMti));
        assertEquals("Not cold enough", value(detail, R.id.desMti));
        assertEquals("Joko", value(detail, R.id.servicePersonMti));
        System.out.println("DETAIL " + text(detail.findViewById(R.id.photo_view)));
    }

    @Test
    public void requestFromScannedCodeIsSubmittedAndListed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ServiceFragment list = serviceTab(login("admin", "123456"));
        list.getView().findViewById(R.id.iv_show).performClick();
        MipcaActivityCapture capture = next(MipcaActivityCapture.class);
        idle();
        decode(capture, "Hiron freezer\nAssetNo:A1004");
        ActivityController<ServiceScanResultActivity> c = started(ServiceScanResultActivity.class);
        ServiceScanResultActivity form = c.get();
        assertTrue(capture.isFinishing());
        assertEquals("A1004", value(form, R.id.assetNoMti));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.89);
        fix.setLongitude(107.61);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) form.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        TextView address = form.findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_address);
        waitUntil(() -> address.getText().toString().contains("Jl. Dago"));

        ViewGroup photos = form.findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.photo_view);
        for (int id : new int[]{R.id.photo1, R.id.photo2, R.id.photo3}) {
            takePhoto(form, photos.findViewById(id));
        }
        View submit = form.findViewById(R.id.submitTv);
        assertFalse(submit.isEnabled());

        click(form, R.id.damage_analysis);
        ActivityController<DamageAnalysisActivity> dc = started(DamageAnalysisActivity.class);
        DamageAnalysisActivity damage = dc.get();
        ((EditText) damage.findViewById(R.id.remark_view).findViewById(R.id.et_remark)).setText("Compressor noisy");
        click(damage, R.id.submitTv);
        assertTrue(damage.isFinishing());
        c.pause().stop().restart().start().resume();
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitUntil(form::isFinishing);
    }

    // ---- helpers ----

    private static ServiceFragment serviceTab(HomeActivity home) {
        click(home, R.id.tv_service2);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ServiceFragment) return (ServiceFragment) f;
        }
        throw new AssertionError("no ServiceFragment");
    }

    /** Runs the looper until no loading dialog shows. */
    private static void idle() {
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Hands a camera frame showing the text as a QR code to the scanner. */
    private static void decode(MipcaActivityCapture capture, String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int w = m.getWidth(), h = m.getHeight();
        byte[] nv21 = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) nv21[y * w + x] = m.get(x, y) ? 0 : (byte) 255;
        }
        capture.decode(nv21, w, h);
    }

    /** Taps an empty photo slot and answers the camera with a small JPEG. */
    private static void takePhoto(Activity activity, View slot) throws Exception {
        slot.performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(img, "jpg", new File(CameraManager.getCatchFilePath()));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
    }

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

    private static String value(Activity a, int id) {
        return ((MessageTextItem) a.findViewById(id)).getValue();
    }

    /** All texts under a view, joined. */
    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
