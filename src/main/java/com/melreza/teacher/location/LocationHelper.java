/*
 * Wraps the AMap location client: the constructor starts periodic updates whose callback fills the
 * fields here, and screens subscribe through addListener to hear about each new location. Getters
 * return the latest values, which stay at their defaults (null or 0) until the first location
 * arrives.
 */
package com.melreza.teacher.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;

//定位帮助类
public class LocationHelper {

    //获取定位成功接口
    public interface OnLocationUpdateListener {

        //获取定位成功
        void onLocationUpdated(LocationHelper helper);
    }

    private AMapLocationListener locationListener = new LocationCallback(this);  //定位接口
    private LocationManagerProxy locationManager;  //定位管理器

    AMapLocation location;  //定位
    double longitude;  ///定位经度
    double latitude;  //定位纬度
    String city;  //定位城市
    String address;  //定位地址

    //监听器
    ArrayList<OnLocationUpdateListener> listeners = new ArrayList<>();

    //创建定位
    public LocationHelper(Context context) {
        if (locationManager == null) {
            //创建定位管理器
            locationManager = LocationManagerProxy.getInstance(context);
            //每隔固定时间发起一次定位请求
            locationManager.requestLocationData("lbs", 1000 * 60, 10, locationListener);
        }
    }

    //添加定位改变监听器
    public void addListener(OnLocationUpdateListener listener) {
        // Removing first keeps one entry per listener; if a location already exists, the listener
        // is called before addListener returns.
        this.listeners.remove(listener);  //避免重复添加
        this.listeners.add(listener);
        if (location != null) {  //若已经获取定位
            listener.onLocationUpdated(this);  //立即通知监听器
        }
    }

    //移除定位改变监听器
    public void removeListener(OnLocationUpdateListener listener) {
        this.listeners.remove(listener);
    }

    //--------------------------------------- 输出接口 ---------------------------------------

    //获取定位
    public AMapLocation getLocation() {
        return location;
    }

    //获取经纬度
    public LatLng getLatLng() {
        // Null before the first location or when either coordinate is -1; LatLng takes latitude
        // first.
        return location == null || longitude == -1f || latitude == -1f ? null :
                new LatLng(latitude, longitude);
    }

    //获取经度
    public double getLongitude() {
        return longitude;
    }

    //获取纬度
    public double getLatitude() {
        return latitude;
    }

    //获取地址
    public String getAddress() {
        return address;
    }

    //获取城市
    public String getCity() {
        return city;
    }
}
