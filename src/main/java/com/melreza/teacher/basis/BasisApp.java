/*
 * Sets up process-wide state once at startup and exposes it through public static fields that
 * activities read directly: version, device id, screen sides, image loader, saved login, location
 * tracking and the saved district list. onCreate assigns instance first, since setJPushAlias reads
 * it, and creates locationHelper, which starts periodic location requests at once, before any
 * activity can register with it.
 */
package com.melreza.teacher.basis;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.belvebex.library.basis.gadget.CrashHandler;
import com.belvebex.library.bitmap.BitmapConfig;
import com.belvebex.library.bitmap.BitmapHandler;
import com.belvebex.library.http.HttpHandler;
import com.melreza.teacher.AppConfig;
import com.melreza.teacher.bean.AreaListBean;
import com.melreza.teacher.bean.LoginBean;
import com.melreza.teacher.location.LocationHelper;

public class BasisApp extends Application {

    //全局数据
    public static BasisApp instance;
    public static String imei;
    public static int versionCode = 1;
    public static String versionName = "1.0.0";
    public static int screenLongSide;
    public static int screenShortSide;
    public static BitmapHandler bitmapHandler;
    public static LoginBean loginBean;  //登录帐号
    public static LocationHelper locationHelper;  //定位信息
    public static AreaListBean areaList;  //区域列表

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initVersion();  //初始化版本
        initImei();  //初始化编码
        initScreen();  //初始化屏幕
        initCrashHandler();  //初始化崩溃处理
        initBitmap();  //初始化图片
        HttpHandler.configDebug(AppConfig.DEBUG);  //配置HTTP调试
        loginBean = LoginBean.read(this);  //读取登录信息
        locationHelper = new LocationHelper(this);  //初始化定位
        instance.initJPush();  //极光推送
        areaList = AreaListBean.read(this);  //读取区域列表
    }

    //初始化版本信息
    private void initVersion() {
        // The default version values stay in place if the package lookup fails.
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            //nothing
        }
    }

    //初始化设备编码
    private void initImei() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The device id may be null; it goes unchecked into the APP-IMEI request header.
        imei = tm.getDeviceId();
    }

    //初始化屏幕
    private void initScreen() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Stores sides independent of orientation: 1080 x 1920 and 1920 x 1080 both give short
        // 1080 and long 1920; equal sides take the else branch with the same result.
        boolean portrait = dm.widthPixels < dm.heightPixels;
        screenShortSide = portrait ? dm.widthPixels : dm.heightPixels;
        screenLongSide = portrait ? dm.heightPixels : dm.widthPixels;
    }

    //初始化崩溃检测
    private void initCrashHandler() {
        // The crash handler gets its sender account, mail server and recipient before init
        // attaches it to the application context.
        CrashHandler ch = CrashHandler.getInstance();
        ch.setFromEmail("crashlog@mail.example", "YOUR_MAIL_PASSWORD");
        ch.setHost("smtp.163.com", "25");
        ch.setToEmail("crashlog@mail.example");
        ch.init(getApplicationContext());
    }

    //初始化图片管理
    private void initBitmap() {
        BitmapConfig config = new BitmapConfig(this);
        // 15 * 1024 * 1024 is 15,728,640 bytes.
        config.setDiskCacheSize(15 * 1024 * 1024);
        bitmapHandler = BitmapHandler.create();
        BitmapHandler.configDebug(AppConfig.DEBUG);
        bitmapHandler.initBitmapConfig(config);
    }

    //初始化极光推送
    public void initJPush() {
        JPushInterface.init(this);
        JPushInterface.setDebugMode(AppConfig.DEBUG);
    }

    //设置别名：如果登陆则设置对应的token,没有登陆则设置为空
    public static void setJPushAlias() {
        // With no saved login the alias is the empty string; otherwise it is the login token.
        String token = "";
        if (loginBean != null) {
            token = loginBean.getToken();
        }
        JPushInterface.setAlias(instance, token, new TagAliasResultCallback());
    }
}
