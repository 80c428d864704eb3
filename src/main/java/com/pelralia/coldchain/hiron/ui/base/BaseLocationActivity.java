package com.pelralia.coldchain.hiron.ui.base;

import com.amap.api.location.AMapLocation;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

/**
 * A screen that locates the phone. Language type 1 uses AMap: subclasses call startLocation().
 * Type 2 uses Google Play services: subclasses call buildGoogleApiClient() and
 * createLocationRequest() when created, and updates then run from start to stop. Fixes arrive in
 * onLocationChanged; a failure sets locationErrorMsg until the next fix.
 */
public abstract class BaseLocationActivity<P extends BasePresenter, V extends BaseView> extends BaseActivity<P, V> {

    /**
     * Why locating failed, or null while it works.
     */
    protected String locationErrorMsg;

    private final LocationHelper locationHelper = new LocationHelper(new LocationHelper.Listener() {
        @Override
        public void onLocation(AMapLocation location, boolean google) {
            locationErrorMsg = null;
            onLocationChanged(location);
        }

        @Override
        public void onLocationError() {
            locationErrorMsg = getString(R.string.location_failed);
        }
    });

    protected abstract void onLocationChanged(AMapLocation location);

    protected void buildGoogleApiClient() {
        locationHelper.buildGoogleApiClient();
    }

    protected void createLocationRequest() {
        locationHelper.createLocationRequest();
    }

    /**
     * Starts (or restarts) locating with the client of the current language type.
     */
    protected void startLocation() {
        locationHelper.start();
    }

    protected void stopLocation() {
        locationHelper.stop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (locationHelper.hasGoogleApiClient()) {
            locationHelper.startGoogle();
        }
    }

    @Override
    protected void onStop() {
        stopLocation();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        locationHelper.destroy();
        super.onDestroy();
    }
}
