/*
 * Runs the startup screen: two seconds after initData it either moves on at once, when BasisApp
 * already holds a district list, or waits for a location, requests the district list for that
 * city, stores it and then moves on. Moving on opens the guide screen the first time and the home
 * screen after that, then closes this screen. Failed requests show a dialog whose retry calls
 * initData again.
 */
package com.melreza.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belvebex.library.basis.gadget.CrashLogSender;
import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.AreaListBean;
import com.melreza.teacher.guide.GuideActivity;
import com.melreza.teacher.home.HomeActivity;
import com.melreza.teacher.location.LocationHelper;
import com.melreza.teacher.widget.ConfirmDialog;

public class LoadingActivity extends BasisActivity implements Handler.Callback, LocationHelper.OnLocationUpdateListener {

    private static final int REQUEST_SPLASH = 1;

    private Handler handler;  //请求处理器

    //初始化内容视图
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_loading);
    }

    //初始化数据
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        handler = new Handler(this);
        // This is the only message sent, so handleMessage ignores its what code; onDestroy removes
        // it so it cannot fire after the screen is gone.
        handler.sendEmptyMessageDelayed(REQUEST_SPLASH, 2000);  //延时两秒跳转
    }

    //处理消息
    @Override
    public boolean handleMessage(Message message) {
        //如果没有城市区域列表
        if (BasisApp.areaList == null) {
            // addListener calls back at once if a location is already known, so the area request
            // may start before this call returns.
            BasisApp.locationHelper.addListener(this);  //请求定位
        } else {
            gotoNextPage();  //否则直接进入下一页
        }
        return true;
    }

    //请求城市区域列表
    public void requestAreaList(String city) {
        HttpParams params = new HttpParams();
        params.put("city_name", city);
        // Request id 1 is what onResponseSuccess matches to store the list.
        request("http://api.tutor-app.example/other/get_area_list", params, AreaListBean.class, 1);
    }

    //跳转下一页
    private void gotoNextPage() {
        //访问本地数据
        CrashLogSender sp = new CrashLogSender(this, "guide");
        //读取是否已经显示引导页
        boolean isShowed = sp.getBoolean("isShowed");
        //将是否显示置为true，下次不会再显示
        sp.putBoolean("isShowed", true);
        // The flag is written as true before branching, so the guide appears only on the first
        // run; both targets receive update true.
        if (isShowed) {
            //如果是已经显示过，则直接进入首页 update
            Intent intent = new Intent(LoadingActivity.this, HomeActivity.class);
            intent.putExtra("update", true);  //更新数据
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            //否则进入引导页
            Intent intent = new Intent(LoadingActivity.this, GuideActivity.class);
            intent.putExtra("update", true);  //更新数据
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        finish();  //关闭启动页
    }

    //--------------------------------------- 请求实现 ---------------------------------------

    //是否显示等待框
    @Override
    public boolean canRefresh(int requestId) {
        return true;
    }

    //是否显示错误框
    @Override
    public boolean canLoadMore(int requestId) {
        return true;
    }

    //请求成功
    @Override
    public void onResponseSuccess(int requestId, Object result) {
        switch (requestId) {
        case 1:
            //更新区域列表
            BasisApp.areaList = (AreaListBean) result;
            //如果未获取城市
            if (BasisApp.areaList.getCityInfo() == null ||
                    BasisApp.areaList.getList() == null || BasisApp.areaList.getList().size() <= 0) {
                // An incomplete answer repeats the request with the fixed fallback city instead of
                // moving on.
                requestAreaList("厦门");  //重新请求厦门区域列表
                return;
            }
            //保存本地
            BasisApp.areaList.save(this);
            break;
        }

        //跳转下一页
        gotoNextPage();
    }

    //请求失败
    @Override
    public void onResponseFailure(int requestId, Object result) {
        // A response arriving while the screen is closing shows no dialog.
        if (isFinishing()) {
            return;
        }

        //弹出对话框，重试或退出软件
        new ConfirmDialog(this, "网络请求失败，请检查网络！", "重试", "取消",
                new RetryDialogListener(this)).show();
    }

    //请求错误
    @Override
    public void onTaskError(int requestId, Throwable throwable) {
        if (isFinishing()) {
            return;
        }

        //弹出对话框，重试或退出软件
        new ConfirmDialog(this, "网络请求失败，请检查网络！", "重试", "取消",
                new ErrorRetryListener(this)).show();
    }

    //--------------------------------------- 定位实现 ---------------------------------------

    //定位更新
    @Override
    public void onLocationUpdated(LocationHelper helper) {
        // Removed first so the periodic location updates that keep arriving do not request the
        // list again.
        BasisApp.locationHelper.removeListener(this);
        String city = helper.getCity();
        if (TextUtils.isEmpty(city)) {
            city = "厦门";
        }
        requestAreaList(city);
    }

    //销毁时移除定位监听和延时消息
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeMessages(REQUEST_SPLASH);
        }
        BasisApp.locationHelper.removeListener(this);
        super.onDestroy();
    }
}
