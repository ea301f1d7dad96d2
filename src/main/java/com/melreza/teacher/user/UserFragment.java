/*
 * Teacher's personal center screen. It shows the avatar, a greeting with the masked phone number,
 * three badges, and menu rows that open profile, schedule, area, wallet, invite, settings, hotline
 * and logout. initView binds the views and sets placeholder badges, initData fills them from the
 * cached BasisApp.loginBean, and every onResume asks the server for fresh user info. A successful
 * reply replaces BasisApp.loginBean while keeping the old token, is saved, and is redrawn;
 * failures of that request are ignored. The branches that read the shared BasisApp.loginBean first
 * check that it is non-null.
 */
package com.melreza.teacher.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.library.bitmap.view.DisplayView;
import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.ApiUrls;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.basis.BasisFragment;
import com.melreza.teacher.bean.LoginBean;
import com.melreza.teacher.bean.UserInfoBean;
import com.melreza.teacher.setting.SettingActivity;
import com.melreza.teacher.user.album.EditAlbumActivity;
import com.melreza.teacher.user.area.TeachAreaActivity;
import com.melreza.teacher.user.capital.CapitalActivity;
import com.melreza.teacher.user.certificate.CertificateActivity;
import com.melreza.teacher.user.evaluation.EvaluationActivity;
import com.melreza.teacher.user.index.TeacherDetailsActivity;
import com.melreza.teacher.user.invitation.InvitationActivity;
import com.melreza.teacher.user.invite.InviteActivity;
import com.melreza.teacher.user.login.LoginActivity;
import com.melreza.teacher.user.setting.UserSettingActivity;
import com.melreza.teacher.user.subject.SubjectListActivity;
import com.melreza.teacher.user.time.TimeActivity;
import com.melreza.teacher.widget.ConfirmDialog;
import com.melreza.teacher.widget.InfoProgress;
import com.melreza.teacher.widget.TipDialog;

/**
 * 我的-个人中心页面
 */
public class UserFragment extends BasisFragment implements View.OnClickListener {

    /**
     * Request code for the user-info fetch, so that the callbacks below can handle its result
     * apart from any other request.
     */
    private static final int REQUEST_USER_INFO = 1;

    /**
     * Shows the info-completeness tip; refreshUserInfo hides it when the tip text is empty.
     * Tapping it opens the tip dialog.
     */
    private TextView tipText;
    /**
     * Marker icons beside menu rows, along with sessionTimeIcon and teachAreaIcon. refreshUserInfo
     * shows each one while its section is not yet set up and hides it once the section is done.
     */
    private View basisIcon;
    private View authIcon;
    private View subjectIcon;
    private TextView hotlineText;
    private ImageView avatarView;
    private TextView nameText;

    /**
     * Three badges that start at full progress with placeholder text; refreshUserInfo later
     * replaces it with real values.
     */
    private InfoProgress creditProgress;
    private InfoProgress infoProgress;
    private InfoProgress popularityProgress;
    private View sessionTimeIcon;
    private View teachAreaIcon;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.fragment_user);
        setTitleRes(R.string.me);

        tipText = (TextView) findView(R.id.tv_tip);
        tipText.setOnClickListener(this);

        findView(R.id.ll_index).setOnClickListener(this);
        avatarView = (ImageView) findView(R.id.iv_avatar);
        nameText = (TextView) findView(R.id.tv_name);

        creditProgress = (InfoProgress) findView(R.id.progress_credit);
        creditProgress.setColors(0xff89909a, 0xffffffff, 0xff89909a);
        // Starts full and labelled "0" until refreshUserInfo puts in the credit score.
        creditProgress.setProgressNow(100);
        creditProgress.setText("0");

        infoProgress = (InfoProgress) findView(R.id.progress_info);
        infoProgress.setColors(0xff89909a, 0xffffffff, 0xfffd6e22);
        // Starts full with "0%"; refreshUserInfo later drives it through setProgress with the info
        // rate rather than through text.
        infoProgress.setProgressNow(100);
        infoProgress.setText("0%");

        popularityProgress = (InfoProgress) findView(R.id.progress_popularity);
        // The middle colour comes from the app's color_C resource, unlike the fixed values used
        // for the other two badges.
        popularityProgress.setColors(0xff89909a, getResources().getColor(R.color.color_C), 0xff89909a);
        popularityProgress.setProgressNow(100);
        popularityProgress.setText("0");

        findView(R.id.ll_user_setting).setOnClickListener(this);
        basisIcon = findView(R.id.iv_basis);
        findView(R.id.ll_identity).setOnClickListener(this);
        authIcon = findView(R.id.iv_auth);
        findView(R.id.ll_album).setOnClickListener(this);
        findView(R.id.ll_invitation).setOnClickListener(this);
        findView(R.id.ll_instruction).setOnClickListener(this);
        subjectIcon = findView(R.id.iv_subject);
        findView(R.id.ll_schedule).setOnClickListener(this);
        sessionTimeIcon = findView(R.id.iv_session_time);
        findView(R.id.ll_area).setOnClickListener(this);
        teachAreaIcon = findView(R.id.iv_teach_area);
        findView(R.id.ll_evaluation).setOnClickListener(this);
        findView(R.id.ll_capital_account).setOnClickListener(this);
        findView(R.id.ll_invite).setOnClickListener(this);
        findView(R.id.ll_system_setting).setOnClickListener(this);
        findView(R.id.ll_hotline).setOnClickListener(this);
        hotlineText = (TextView) findView(R.id.tv_hotline);
        // The number shown here matches the one CallHotlineListener dials.
        hotlineText.setText("客服热线：4000-000-000");

        findView(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // Draws the cached login at once, so the screen is filled before the onResume request
        // returns.
        refreshUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, so changes made in the screens opened from here appear on
        // return.
        requestUserInfo();
    }

    public void requestUserInfo() {
        HttpParams params = new HttpParams();
        params.put("user_type", "teacher");
        // The reply is parsed as a LoginBean and marked with REQUEST_USER_INFO, and onSuccess uses
        // that code to pick it out.
        request("http://api.teacher-app.example/user/get_user_info", params, LoginBean.class, REQUEST_USER_INFO);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tip:
                // The tip dialog is only built when logged in, because its text comes from the
                // cached user info; logged out, the tap does nothing.
                if (BasisApp.loginBean != null) {
                    TipDialog dialog = new TipDialog(getActivity(), BasisApp.loginBean.getUserInfo().getInfoIntegrityTip(), "知道了，先逛逛", new TipDismissListener(this));
                    dialog.show();
                }
                break;

            case R.id.ll_album:
                startActivity(new Intent(getActivity(), EditAlbumActivity.class));
                break;

            case R.id.ll_area:
                startActivity(new Intent(getActivity(), TeachAreaActivity.class));
                break;

            case R.id.ll_identity:
                startActivity(new Intent(getActivity(), CertificateActivity.class));
                break;

            case R.id.ll_index:
                // Opens the teacher's own public profile by id; when logged out the tap is
                // ignored.
                if (BasisApp.loginBean != null) {
                    Intent intent = new Intent(getActivity(), TeacherDetailsActivity.class);
                    intent.putExtra("teacherId", BasisApp.loginBean.getUserInfo().getId());
                    startActivity(intent);
                }
                break;

            case R.id.ll_user_setting:
                startActivity(new Intent(getActivity(), UserSettingActivity.class));
                break;

            case R.id.ll_invitation:
                startActivity(new Intent(getActivity(), InvitationActivity.class));
                break;

            case R.id.ll_instruction:
                startActivity(new Intent(getActivity(), SubjectListActivity.class));
                break;

            case R.id.ll_schedule:
                startActivity(new Intent(getActivity(), TimeActivity.class));
                break;

            case R.id.ll_evaluation:
                // Logged out, this row sends the user to login instead of doing nothing, as the
                // profile row does. Logged in, it opens evaluations for the teacher's own id.
                if (BasisApp.loginBean == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), EvaluationActivity.class);
                    intent.putExtra("teacherId", BasisApp.loginBean.getUserInfo().getId());
                    startActivity(intent);
                }
                break;

            case R.id.ll_capital_account:
                startActivity(new Intent(getActivity(), CapitalActivity.class));
                break;

            case R.id.ll_invite:
                startActivity(new Intent(getActivity(), InviteActivity.class));
                break;

            case R.id.ll_system_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            case R.id.ll_hotline:
                // Only opens a confirm dialog; the call itself happens in
                // CallHotlineListener.onConfirm.
                showHotlineDialog();
                break;

            case R.id.btn_logout:
                // Logging out needs confirmation; the work is in LogoutListener.onConfirm.
                showLogoutDialog();
                break;
        }
    }

    /**
     * Builds the hotline prompt with "拨打" and "取消" buttons, tied to this fragment through
     * CallHotlineListener.
     */
    private void showHotlineDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), "咨询、投诉与建议可拨打客服电话", "拨打", "取消", new CallHotlineListener(this));
        dialog.show();
    }

    /**
     * Builds the logout prompt; only the confirm button ends the session.
     */
    private void showLogoutDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "确认注销该用户？", "确定", "取消", new LogoutListener(this));
        confirmDialog.show();
    }

    @Override
    public boolean canRefresh(int requestCode) {
        // Answers true for the user-info request and leaves every other code to BasisFragment.
        switch (requestCode) {
            case REQUEST_USER_INFO:
                return true;

            default:
                return super.canRefresh(requestCode);
        }
    }

    @Override
    public boolean canLoadMore(int requestCode) {
        // Same rule as canRefresh: true for REQUEST_USER_INFO, otherwise the base answer.
        switch (requestCode) {
            case REQUEST_USER_INFO:
                return true;

            default:
                return super.canLoadMore(requestCode);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object response) {
        switch (requestCode) {
            case REQUEST_USER_INFO:
                // A reply that arrives after logout is dropped, so a late response cannot bring
                // back the login that LogoutListener cleared.
                if (BasisApp.loginBean != null) {
                    LoginBean loginBean = (LoginBean) response;
                    // The token is copied from the old bean to the new one before the swap, so the
                    // saved bean still holds the session token.
                    loginBean.setToken(BasisApp.loginBean.getToken());
                    BasisApp.loginBean = loginBean;
                    // Saves the new login first, then redraws the screen from it.
                    BasisApp.loginBean.save(getActivity());
                    refreshUserInfo();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, Object response) {
        switch (requestCode) {
            // Failures of the background refresh are swallowed and the cached data stays on
            // screen; other request codes still reach BasisFragment's handling.
            case REQUEST_USER_INFO:
                break;

            default:
                super.onFailure(requestCode, response);
                break;
        }
    }

    @Override
    public void onTaskError(int requestCode, Throwable throwable) {
        switch (requestCode) {
            // Network errors on the user-info request are also silent; other codes go to the base
            // handler.
            case REQUEST_USER_INFO:
                break;

            default:
                super.onTaskError(requestCode, throwable);
                break;
        }
    }

    /**
     * Redraws the screen from BasisApp.loginBean. When logged out it does nothing and leaves the
     * views as they were, for example the placeholder badges.
     */
    private void refreshUserInfo() {
        if (BasisApp.loginBean != null) {
            UserInfoBean userInfoBean = BasisApp.loginBean.getUserInfo();

            // The tip row is visible only when the tip text is non-empty.
            if (TextUtils.isEmpty(userInfoBean.getInfoIntegrityTip())) {
                tipText.setVisibility(View.GONE);
            } else {
                tipText.setVisibility(View.VISIBLE);
            }
            tipText.setText(userInfoBean.getInfoIntegrityTip());

            // The avatar image URL comes from ApiUrls. The default avatar shows while it loads and
            // the placeholder avatar shows if loading fails; the load itself is run by
            // BasisApp.bitmapHandler.
            DisplayView displayView = new DisplayView(avatarView, ApiUrls.getImageUrl(userInfoBean.getImage()));
            displayView.setLoadingDrawable(ApiUrls.getDefaultAvatar(getActivity()));
            displayView.setFailureDrawable(ApiUrls.getPlaceholderAvatar(getActivity()));
            BasisApp.bitmapHandler.loadBitmap(displayView);

            // 手机号中间四位以 * 号隐藏
            String phone = BasisApp.loginBean.getUserInfo().getMobile();
            // Keeps the first three and the last four of eleven characters. For example,
            // 13812345678 becomes 138****5678. A number shorter than 11 characters makes substring
            // throw StringIndexOutOfBoundsException.
            String string = new StringBuilder().append(phone.substring(0, 3)).append("****").append(phone.substring(7, 11)).toString();
            // Without a real name the greeting is "您好，" plus the masked phone; with one it is
            // "您好，" plus the name, then the masked phone in brackets.
            if (TextUtils.isEmpty(userInfoBean.getRealName())) {
                nameText.setText("您好，" + string);
            } else {
                nameText.setText("您好，" + userInfoBean.getRealName() + "(" + string + ")");
            }

            // Credit score and view count go in as badge text; only the info badge uses
            // setProgress.
            creditProgress.setText(userInfoBean.getCreditScore());

            infoProgress.setProgress(userInfoBean.getInfoRate());

            popularityProgress.setText(userInfoBean.getViewNum());

            if (userInfoBean.isConfigBasisInfo()) {
                basisIcon.setVisibility(View.GONE);
            } else {
                basisIcon.setVisibility(View.VISIBLE);
            }

            // The certificate marker is hidden only when both flags are true; if either one is
            // false it stays visible.
            if (userInfoBean.isCredential() && userInfoBean.isUploadCredentials()) {
                authIcon.setVisibility(View.GONE);
            } else {
                authIcon.setVisibility(View.VISIBLE);
            }

            if (userInfoBean.isConfigSubject()) {
                subjectIcon.setVisibility(View.GONE);
            } else {
                subjectIcon.setVisibility(View.VISIBLE);
            }

            if (userInfoBean.isConfigSessionTime()) {
                sessionTimeIcon.setVisibility(View.GONE);
            } else {
                sessionTimeIcon.setVisibility(View.VISIBLE);
            }

            if (userInfoBean.isConfigTeachArea()) {
                teachAreaIcon.setVisibility(View.GONE);
            } else {
                teachAreaIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A nested fragment starts the activity through its parent, so the result comes back to
        // the parent; a top-level fragment uses the normal path.
        if (getParentFragment() == null) {
            super.startActivityForResult(intent, requestCode);
        } else {
            getParentFragment().startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
