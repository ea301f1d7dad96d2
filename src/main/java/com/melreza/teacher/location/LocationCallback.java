/*
 * Receives AMap location results, copies them into package-private fields of its LocationHelper,
 * then notifies every registered listener.
 */
package com.melreza.teacher.location;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;

//定位接口
class LocationCallback implements AMapLocationListener {

    final LocationHelper owner;

    LocationCallback(LocationHelper owner) {
        this.owner = owner;
    }

    //定位变化
    @Override
    public void onLocationChanged(AMapLocation location) {
        owner.location = location;  //记录定位
        owner.longitude = location.getLongitude();
        owner.latitude = location.getLatitude();
        owner.city = location.getCity();
        owner.address = location.getAddress();

        // The loop runs over a copy because listeners, such as the startup screen, remove
        // themselves inside the callback, which would otherwise break iteration of the live list.
        for (LocationHelper.OnLocationUpdateListener listener : new ArrayList<>(owner.listeners)) {  //副本：回调中可移除监听
            listener.onLocationUpdated(owner);  //回调接口
        }
    }

    /**
     * The plain platform callbacks stay empty; only the AMap variant updates state.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }

}
