/*
 * Activity counterpart of BasisFragment: same top-bar helpers, request headers, reply parsing and
 * status routing, plus lifecycle hooks for the push and analytics libraries and restoring the
 * district list after recreation. It differs in two places: a 202 reply opens login without
 * calling onFailure, and a cancelled login goes home unless this is already the home screen.
 */
package com.melreza.teacher.basis;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.belvebex.library.basis.widget.ToggleOverlay;
import com.belvebex.library.basis.win.HttpFragmentActivity;
import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.HttpParams;
import com.belvebex.library.json.JSON;
import com.melreza.teacher.R;
import com.melreza.teacher.bean.AreaListBean;
import com.melreza.teacher.bean.BasisBean;
import com.melreza.teacher.home.HomeActivity;
import com.melreza.teacher.user.login.LoginActivity;
import com.melreza.teacher.widget.LoadingView;

public class BasisFragmentActivity extends HttpFragmentActivity {

    /**
     * Same value as in BasisFragment; each is matched only in its own onActivityResult.
     */
    protected static int REQUEST_LOGIN = 10000;  //请求登陆

    //加载返回按钮
    public void initBackButton() {
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_topbar_left);
        if (ivLeft != null) {
            ivLeft.setVisibility(View.VISIBLE);
            ivLeft.setImageResource(R.drawable.ic_back);
            ivLeft.setOnClickListener(new FragmentActivityBackListener(this));
        }
    }

    //设置右按钮
    public void setRightButton(int resId, View.OnClickListener listener) {
        ImageView ivRight = (ImageView) findViewById(R.id.iv_topbar_right);
        if (ivRight != null) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(resId);
            ivRight.setOnClickListener(listener);
        }
    }

    //设置标题
    @Override
    public void setTitle(CharSequence title) {
        // Calls super so the window title changes too, then mirrors the text into the top-bar
        // title view if the layout has one.
        super.setTitle(title);
        TextView tvTitle = (TextView) findViewById(R.id.tv_topbar_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    //1.初始化数据
    @Override
    protected void initialize(Bundle savedInstanceState) {
        // Static fields do not survive a process restart; when the activity is recreated from
        // saved state with the list empty, it is read back from storage before the base initialize
        // continues.
        if (savedInstanceState != null && BasisApp.areaList == null) {
            BasisApp.areaList = AreaListBean.read(this);
        }
        super.initialize(savedInstanceState);
    }

    //2.启动
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume is forwarded to the push and analytics libraries, paired with the calls in
        // onPause.
        JPushInterface.onResume(this);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
    //4.暂停
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    //获取加载遮罩
    @Override
    public ToggleOverlay createOverlay(View parent) {
        return new LoadingView(this, parent);
    }

    //获取请求结果实例
    @Override
    public Object parseResult(String json, Class<?> clazz) {
        BasisBean bean = null;
        try {
            //解析基础实体类
            BaseBean base = JSON.parseObject(json, BaseBean.class);
            if (clazz == null) {  //未提供结果类
                bean = new BasisBean();
            } else if (base.getResultData() == null || base.getResultData().length() == 0) {  //未提供结果数据
                bean = (BasisBean) clazz.newInstance();
            } else {
                //从结果数据中解析实体
                bean = (BasisBean) JSON.parseObject(base.getResultData(), clazz);
            }
            //设置状态码
            bean.setStatusCode(base.getStatusCode());
            bean.setStatusInfo(base.getStatusInfo());
            bean.setResultData(base.getResultData());
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    //请求完成
    @Override
    public boolean onResponse(int requestId, Object result) {
        // A null result goes to onFailure with null, which shows nothing. Status 200 goes to
        // onSuccess, 202 only opens login, and any other code goes to onFailure. Always returns
        // true.
        if (result == null) {
            onFailure(requestId, null);
        } else {
            BasisBean bean = (BasisBean) result;
            if (bean.getStatusCode() == 200) {
                onSuccess(requestId, result);
            } else if (bean.getStatusCode() == 202) {  //登陆过期
                startLoginActivity();
            } else {
                onFailure(requestId, result);
            }
        }
        return true;
    }

    //请求失败
    @Override
    public void onFailure(int requestId, Object result) {
        // Shows the server's status message as a short toast when there is one.
        if (result != null) {
            BasisBean bean = (BasisBean) result;
            if (bean.getStatusInfo() != null) {
                Toast.makeText(this, bean.getStatusInfo(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //生成请求参数
    @Override
    public RequestTask createRequest(HttpParams params, HttpHeader headers, Class<?> clazz, int requestId) {
        if (headers == null) {
            headers = new HttpHeader();
        }

        //已经登录，写入用户token
        if (BasisApp.loginBean != null) {
            headers.addHeader("APP-TOKEN", BasisApp.loginBean.getToken());
        }

        // Whole seconds since the epoch, so 12,345,678 ms gives "12345"; the remaining headers
        // describe the client build, device and platform level.
        headers.addHeader("API-AUTHTIME", String.valueOf(System.currentTimeMillis() / 1000));
        headers.addHeader("APP-TYPE", "1");
        headers.addHeader("APP-IMEI", BasisApp.imei);
        headers.addHeader("APP-DEVICE", Build.BRAND + " " + Build.DEVICE);
        headers.addHeader("APP-VERSION", String.valueOf(BasisApp.versionCode));
        headers.addHeader("APP-OS", String.valueOf(Build.VERSION.SDK_INT));
        headers.addHeader("APP-CLIENT-TYPE", "teacher");
        return super.createRequest(params, headers, clazz, requestId);
    }

    //打开登录页
    public void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LOGIN) {
            // After a successful login the screen reloads by rerunning initData(null).
            if (resultCode == RESULT_OK) {  //重试
                initData(null);
            } else {  //登录返回
                // The instanceof check stops the home screen from starting the home screen again
                // when its own login is cancelled.
                if (!(this instanceof HomeActivity)) {
                    HomeActivity.start(this);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


}
