/*
 * Keeps three teacher on/off options (reserve, search, show real name) in step with the server and
 * the locally stored user info. onRestoreData copies the stored flags into the selected state of
 * three image switches. A tap sends the opposite state to that option's endpoint, tagged with one
 * of six action codes. onResult uses that code to set the stored flag and the switch, then saves
 * the user info, so a switch changes only when a result arrives, not at tap time.
 */
package com.melreza.user.setting.reserve;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.belvebex.library.http.HttpParams;
import com.melreza.basic.BaseActivity;
import com.melreza.basic.BasicApp;
import com.melreza.bean.StatusResponse;
import com.melreza.bean.UserInfo;
import com.melreza.teacher.R;

public class ReserveActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * There is one code per option and direction, so onResult learns both which flag to set and
	 * which value to give it; the six values must stay distinct.
	 */
	private static final int	ACTION_RESERVE_ON = 0x01;
	private static final int	ACTION_RESERVE_OFF = 0x02;
	private static final int	ACTION_SEARCH_ON = 0x03;
	private static final int	ACTION_SEARCH_OFF = 0x04;
	private static final int	ACTION_NAME_ON = 0x05;
	private static final int	ACTION_NAME_OFF = 0x06;
	
	private ImageView			reserveSwitch;
	private ImageView			searchSwitch;
	private ImageView			realNameSwitch;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_reserve);
		setTitle(R.string.reserve_course_setting);
		showBackButton();
		
		reserveSwitch = (ImageView) findViewById(R.id.iv_allow_reserve);
		reserveSwitch.setOnClickListener(this);
		searchSwitch = (ImageView) findViewById(R.id.iv_allow_search);
		searchSwitch.setOnClickListener(this);
		realNameSwitch = (ImageView) findViewById(R.id.iv_show_real_name);
		realNameSwitch.setOnClickListener(this);
	}
	
	@Override
	public void onRestoreData(Bundle savedInstanceState) {
		UserInfo userInfo = BasicApp.userManager.getUserInfo();
		reserveSwitch.setSelected(userInfo.isReserve());
		searchSwitch.setSelected(userInfo.isSearched());
		realNameSwitch.setSelected(userInfo.isShowRealName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_allow_reserve:		toggleReserve();	break;
		case R.id.iv_allow_search:		toggleSearch();		break;
		case R.id.iv_show_real_name:	toggleRealName();	break;
		default:						break;
		}
	}
	
	// status "1" switches an option on, "2" switches it off
	private void toggleReserve() {
		HttpParams params = new HttpParams();
		// The current selected state picks the request: a selected switch sends "2" with the OFF
		// code, an unselected one sends "1" with the ON code. For example, tapping an unselected
		// reserve switch sends status "1", and on the result the switch becomes selected.
		if (reserveSwitch.isSelected()) {
			params.put("status", "2");
			request("http://api.app.example/teacher/set_is_submit_order", params, ACTION_RESERVE_OFF);
		}
		else {
			params.put("status", "1");
			request("http://api.app.example/teacher/set_is_submit_order", params, ACTION_RESERVE_ON);
		}
	}
	
	private void toggleSearch() {
		HttpParams params = new HttpParams();
		if (searchSwitch.isSelected()) {
			params.put("status", "2");
			request("http://api.app.example/user/set_is_search", params, ACTION_SEARCH_OFF);
		}
		else {
			params.put("status", "1");
			request("http://api.app.example/user/set_is_search", params, ACTION_SEARCH_ON);
		}
	}
	
	private void toggleRealName() {
		HttpParams params = new HttpParams();
		if (realNameSwitch.isSelected()) {
			params.put("status", "2");
			request("http://api.app.example/teacher/set_is_show_realname", params, ACTION_NAME_OFF);
		}
		else {
			params.put("status", "1");
			request("http://api.app.example/teacher/set_is_show_realname", params, ACTION_NAME_ON);
		}
	}

	@Override
	public void onResult(int requestCode, Object result) {
		// The server's status message is shown for every result, whatever its code.
		showToast((CharSequence) ((StatusResponse) result).getStatusInfo());
		switch (requestCode) {
		case ACTION_RESERVE_ON:
			BasicApp.userManager.getUserInfo().setIsReserve(true);
			reserveSwitch.setSelected(true);
			break;
		case ACTION_RESERVE_OFF:
			BasicApp.userManager.getUserInfo().setIsReserve(false);
			reserveSwitch.setSelected(false);
			break;
		case ACTION_SEARCH_ON:
			BasicApp.userManager.getUserInfo().setIsSearched(true);
			searchSwitch.setSelected(true);
			break;
		case ACTION_SEARCH_OFF:
			BasicApp.userManager.getUserInfo().setIsSearched(false);
			searchSwitch.setSelected(false);
			break;
		case ACTION_NAME_ON:
			BasicApp.userManager.getUserInfo().setIsShowRealName(true);
			realNameSwitch.setSelected(true);
			break;
		case ACTION_NAME_OFF:
			BasicApp.userManager.getUserInfo().setIsShowRealName(false);
			realNameSwitch.setSelected(false);
			break;
		default:
			break;
		}
		// Saving runs after the switch for every code, including unknown ones, so each flag set
		// above is saved along with the rest of the user info.
		BasicApp.userManager.save();
	}
	
}
