/*
 * Lets a teacher pick which areas of their city they teach in. Loading is chained: onRestoreData
 * asks for the areas under the user's city id, and that result triggers a second request for the
 * areas already taught. selectTeachingAreas then marks those areas before the list is shown. The
 * tick icon in the top bar sends the selected ids, and a successful save closes the screen with
 * RESULT_OK.
 */
package com.melreza.user.teach.area;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.belvebex.library.http.HttpParams;
import com.melreza.basic.BaseActivity;
import com.melreza.basic.BasicApp;
import com.melreza.bean.AreaItem;
import com.melreza.bean.AreaListResult;
import com.melreza.bean.StatusResponse;
import com.melreza.bean.TeachingAreaResult;
import com.melreza.bean.UserInfo;
import com.melreza.teacher.R;

public class TeachAreaActivity extends BaseActivity implements OnClickListener {
	
	public static final int			REQUEST_GET_AREAS	= 1;
	public static final int			REQUEST_GET_TEACHING_AREAS = 2;
	public static final int			REQUEST_SAVE_AREAS	= 3;
	
	private AreaListResult			areaList;
	
	private TextView	 			cityText;
	private ListView 				areaListView;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_teach_area);
		setTitle(R.string.teach_area);
		showBackButton();
		setTopRightIcon(R.drawable.ic_tick, this);
		
		cityText = (TextView) findViewById(R.id.tv_city);
		areaListView = (ListView) findViewById(R.id.listview);
	}
	
	@Override
	public void onRestoreData(Bundle savedInstanceState) {
		UserInfo info = BasicApp.userManager.getUserInfo();
		cityText.setText(info.getProvinceName() + "-" + info.getCityName());
		
		HttpParams params = new HttpParams();
		params.put("parentid", info.getCityId());
		request("http://api.app.example/other/get_area_list", params, AreaListResult.class, REQUEST_GET_AREAS);
	}
	
	@Override
	public void onClick(View v) {
		// Until the first area list arrives there is nothing to save, so a tap on the tick does
		// nothing.
		if (areaList == null) {
			return;
		}
		// Builds a comma-separated id list; for example, selected items 3 and 7 give "3,7". With
		// nothing selected, the parameter is sent as an empty string.
		StringBuilder buffer = new StringBuilder();
		for (AreaItem item : areaList.getList()) {
			if (item.isSelected()) {
				buffer.append(item.getId()).append(",");
			}
		}
		// drop the trailing comma
		if (buffer.length() > 0) {
			buffer.setLength(buffer.length() - 1);
		}
		HttpParams params = new HttpParams();
		params.put("area_id", buffer.toString());
		request("http://api.app.example/teacher/batch_edit_area", params, REQUEST_SAVE_AREAS);
	}

	@Override
	public void onResult(int requestCode, Object result) {
		switch (requestCode) {
		case REQUEST_GET_AREAS:
			areaList = (AreaListResult) result;
			request("http://api.app.example/teacher/get_teaching_area", TeachingAreaResult.class, REQUEST_GET_TEACHING_AREAS);
			break;
		case REQUEST_GET_TEACHING_AREAS:
			selectTeachingAreas((TeachingAreaResult) result);
			break;
		case REQUEST_SAVE_AREAS:
			showToast((CharSequence) ((StatusResponse) result).getStatusInfo());
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}	
	}
	
	// marks the areas the teacher already teaches in, then shows the list
	private void selectTeachingAreas(TeachingAreaResult result) {
		// With no current areas the marking is skipped, but the adapter is still set, so the list
		// appears with nothing selected.
		if (result != null && result.getAreas() != null && result.getAreas().size() != 0) {
			for (AreaItem item : areaList.getList()) {
				for (String id : result.getAreas()) {
					if (item.getId().equals(id)) {
						item.setSelected(true);
						// Each matched id is removed so later items search a shorter list. The
						// break right after it leaves the inner loop before its iterator is used
						// again, which avoids a ConcurrentModificationException.
						result.getAreas().remove(id);
						break;
					}
				}
			}
		}
		areaListView.setAdapter(new TeachAreaAdapter(this, areaList));
	}

}
