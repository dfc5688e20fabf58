/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no registry serves. Android's
 * LocationManager serves the fixes here, so only the mode, GPS, interval and address options take
 * effect; the others tune the SDK's own engine and are accepted without effect.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode mMode;
    boolean mOpenGps;
    int mScanSpan;
    boolean mNeedAddress;

    public void setLocationMode(LocationMode mode) {
        mMode = mode;
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
    }

    public void setCoorType(String coorType) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setWifiCacheTimeOut(int timeOut) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }

    public void setNeedNewVersionRgc(boolean need) {
    }
}
