/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no registry serves: fixes come
 * from Android's LocationManager (GPS in high accuracy mode with GPS open, else the network
 * provider) every scan span, with place names from Android's Geocoder when the address is asked for.
 */
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context mContext;
    private final LocationManager mManager;
    private final List<BDAbstractLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private final LocationListener mLocationListener = this::onLocation;
    private LocationClientOption mOption = new LocationClientOption();

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
        mManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    @SuppressLint("MissingPermission")
    public void start() {
        boolean gps = mOption.mMode == LocationClientOption.LocationMode.Hight_Accuracy && mOption.mOpenGps;
        // The scan span goes straight to requestLocationUpdates as its minimum interval, so a span
        // of 0 gives continuous updates here, whereas Baidu's client locates only once for a span
        // below 1000 ms.
        mManager.requestLocationUpdates(gps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER,
                mOption.mScanSpan, 0, mLocationListener, Looper.getMainLooper());
    }

    public void stop() {
        mManager.removeUpdates(mLocationListener);
    }

    private void onLocation(Location location) {
        BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude());
        if (mOption.mNeedAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    fix.mProvince = addresses.get(0).getAdminArea();
                    fix.mCity = addresses.get(0).getLocality();
                    fix.mDistrict = addresses.get(0).getSubLocality();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        for (BDAbstractLocationListener listener : mListeners) {
            listener.onReceiveLocation(fix);
        }
    }
}
