package com.pelralia.coldchain.hiron;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.fragment.data.DataFragment;
import com.pelralia.coldchain.hiron.ui.fragment.data.DeviceGoogleMapFragment;
import com.pelralia.coldchain.hiron.util.AggregationGoogleUtils;
import com.pelralia.coldchain.hiron.widget.ItemInputSearch2.ItemInputSearch3;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class DeviceDataTest extends AppTestCase {

    @Test
    public void explore() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        final HomeActivity home = login("admin", "123456");
        click(home, R.id.tv_data2);
        DeviceGoogleMapFragment mapPage = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            System.out.println("FRAG " + f);
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                System.out.println("  CHILD " + c + " " + c.getView());
                if (c instanceof DeviceGoogleMapFragment) mapPage = (DeviceGoogleMapFragment) c;
            }
        }
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) home.getFragmentManager().findFragmentById(R.id.fm_google_map)).getMapAsync(m -> map[0] = m);
        waitUntil(() -> map[0] != null);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.2);
        here.setLongitude(106.8);
        here.setAccuracy(20);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        waitUntil(() -> true);
        System.out.println("MARKERS0 " + map[0].getMarkers().size() + " circles " + map[0].getCircles().size());
        ItemInputSearch3 panel = mapPage.getView().findViewById(R.id.iis_search);
        panel.chooseAllColorTv.setChecked(true);
        ((EditText) panel.findViewById(R.id.searchAssetsEt)).setText("A100");
        panel.findViewById(R.id.tvSearch).performClick();
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        waitUntil(() -> map[0].getMarkers().size() >= 3);
        Marker pick = null;
        for (Marker m : map[0].getMarkers()) {
            Object t = m.getTag();
            System.out.println("MARKER " + m.getPosition() + " " + (t == null ? null : ((AggregationGoogleUtils.ClusterItem) t).text1));
            if (t != null && "A1002".equals(((AggregationGoogleUtils.ClusterItem) t).text1)) pick = m;
        }
        map[0].performMarkerClick(pick);
        View root = mapPage.getView();
        System.out.println("PANEL " + root.findViewById(R.id.rl_device_info).getVisibility() + " " + ((TextView) root.findViewById(R.id.tv_assets_number)).getText()
                + " | " + ((TextView) root.findViewById(R.id.tv_uninspected_duration)).getText());
        root.findViewById(R.id.iv_address).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d);
        d.findViewById(R.id.tv_1).performClick();
        waitUntil(() -> map[0].getPolylines().size() > 0);
        System.out.println("POLY " + map[0].getPolylines().get(0));
        root.findViewById(R.id.rl_device_info).performClick();
        DeviceDetailActivity detail = next(DeviceDetailActivity.class);
        System.out.println("DETAIL " + detail.getIntent().getExtras());
    }
}
