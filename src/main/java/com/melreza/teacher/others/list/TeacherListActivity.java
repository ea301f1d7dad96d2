/*
 * Shows a paged, pull-to-refresh list of teachers that the user narrows by subject, sort order and
 * a filter screen, and opens a teacher's details on tap. The filter state lives in
 * selectedSubject, selectedSort and filterBean, and each change to it calls listView.refresh(),
 * which makes the list call createTask to rebuild every query parameter from that state. Subject
 * choices come from a cached list that expires after an hour. Sort options are taken from the
 * first teacher-list response, so the sort menu stays closed until one has arrived. filterBean is
 * kept across recreation in the saved-instance bundle.
 */
package com.melreza.teacher.others.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.HttpParams;
import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.AreaItemBean;
import com.melreza.teacher.bean.IdentityItemBean;
import com.melreza.teacher.bean.SortItemBean;
import com.melreza.teacher.bean.SubjectTypeItemBean;
import com.melreza.teacher.bean.SubjectTypeListBean;
import com.melreza.teacher.bean.TeacherItemBean;
import com.melreza.teacher.bean.TeacherListBean;
import com.melreza.teacher.others.FilterBean;
import com.melreza.teacher.others.popup.SortPopupWindow;
import com.melreza.teacher.others.filter.FilterActivity;
import com.melreza.teacher.others.filter.time.TimeFilterItem;
import com.melreza.teacher.others.filter.way.WayFilterItem;
import com.melreza.teacher.others.map.TeacherMapActivity;
import com.melreza.teacher.others.search.SearchActivity;
import com.melreza.teacher.user.index.TeacherDetailsActivity;
import com.melreza.teacher.widget.SubjectPickerPopup;

import java.util.ArrayList;
import java.util.Map;

/**
 * Serves as the listener for its own header views, the list rows, the list's paging tasks and both
 * popups.
 */
public class TeacherListActivity extends BasisActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshListView.OnPtrTaskListener,
		SortPopupWindow.SortSelectListener , SubjectPickerPopup.SubjectSelectListener{

	/**
	 * Request types passed to request() and handed back to the response and error callbacks, so
	 * subject-list replies can be told apart from teacher-list pages.
	 */
	private static final int REQUEST_SUBJECT_TYPE = 1;
	private static final int REQUEST_TEACHER_LIST = 2;

	private View subjectLayout;
	private View sortLayout;
	private View filterLayout;

	private TextView subjectText;
	private TextView sortText;

	private PullToRefreshListView listView;
	private SubjectPickerPopup subjectPopup;
	private SubjectTypeListBean subjectTypeList;
	private SubjectTypeItemBean selectedSubject;
	private SortPopupWindow sortPopup;
	private SortItemBean selectedSort;
	private ArrayList<SortItemBean> sortList;
	private FilterBean filterBean;

	@Override
	public void initView() {
		super.initView();

		setContentView(R.layout.activity_teacher_list);
		setTitle(R.string.teacher_list);
		showBackButton();

		findViewById(R.id.iv_map).setOnClickListener(this);
		findViewById(R.id.iv_search).setOnClickListener(this);

		subjectLayout = findViewById(R.id.ll_subject);
		subjectLayout.setOnClickListener(this);
		subjectText = (TextView) findViewById(R.id.tv_subject);
		subjectText.setText("课程");

		filterLayout = findViewById(R.id.ll_filter);
		filterLayout.setOnClickListener(this);

		sortLayout = findViewById(R.id.ll_sort);
		sortLayout.setOnClickListener(this);
		sortText = (TextView) findViewById(R.id.tv_sort);
		sortText.setText("排序方式");

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setOnPtrTaskListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		// A fresh FilterBean is made only on first launch. After recreation, the one stored by
		// onSaveInstanceState is read back under the same key, so the two keys must stay equal.
		if (savedInstanceState == null) {
			filterBean = new FilterBean();
		} else {
			filterBean = (FilterBean) savedInstanceState.get("TeacherListActivity_FilterBean");
		}
		subjectTypeList = SubjectTypeListBean.read(this);
		loadSubjects();
		// The adapter must be set before refresh() so that the first page has somewhere to land.
		listView.setListAdapter(new TeacherListAdapter(this));
		listView.refresh();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putSerializable("TeacherListActivity_FilterBean", filterBean);
	}

	private void loadSubjects() {
		// 1小时后超时
		if (subjectTypeList != null
				&& subjectTypeList.getTimeout() >= System.currentTimeMillis()) {
			SubjectTypeItemBean typeItemBean = new SubjectTypeItemBean();
			typeItemBean.setName("全部");
			subjectTypeList.getList().add(0, typeItemBean);
		} else {
			request("http://api.tutorapp.example/other/get_subject_level_list",
					SubjectTypeListBean.class, REQUEST_SUBJECT_TYPE);
		}
	}

	@Override
	public void onClick(View view) {
 
		switch (view.getId()) {
		case R.id.ll_subject:
			//科目选择菜单
			if (subjectTypeList == null) {
				loadSubjects();
			} else {
				subjectLayout.setSelected(true);
				// The popup is built once and reused, so it keeps the subject list it was given on
				// first open.
				if (subjectPopup == null) {
					subjectPopup = new SubjectPickerPopup(this);
					subjectPopup.setListener(this);
					subjectPopup.setSubjectList(subjectTypeList);
				}
				subjectPopup.showAsDropDown(subjectLayout);
			}
			break;
		case R.id.ll_filter:
			//更多筛选
			Intent intent = new Intent(this, FilterActivity.class);
			intent.putExtra("filterBean", filterBean);
			startActivityForResult(intent, 1);
			break;
		case R.id.ll_sort:
			//排序方式
			
				if (sortList != null) {
					sortLayout.setSelected(true);
					if(sortPopup==null){
						sortPopup = new SortPopupWindow(this);
						sortPopup.setOnSortSelectedListener(this);
						sortPopup.setSortItems(sortList);
					}
					sortPopup.showAsDropDown(sortLayout);
				}
			
			break;
		case R.id.iv_map:
			//跳转到地图导师列表
			Intent intentMap = new Intent(this, TeacherMapActivity.class);
			
			// The map screen gets the same subject, sort and filter state as this list; the first
			// two may still be null.
			intentMap.putExtra("selectTypeItemBean", selectedSubject);
			intentMap.putExtra("sortItemBean", selectedSort);
			intentMap.putExtra("filterBean", filterBean);
			
			startActivity(intentMap);
			
			break;
		case R.id.iv_search:
			//跳转到搜索
			Intent intentSearch = new Intent(this, SearchActivity.class);
			intentSearch.putExtra("keyword", filterBean.keyword);
			// Request code 2 brings back a keyword, which onActivityResult stores in filterBean.
			startActivityForResult(intentSearch, 2);
			break;
		}
	}
	
	@Override
	public void onSubjectSelected(SubjectTypeItemBean major,
			SubjectTypeItemBean minor, SubjectTypeItemBean subItemBean) {
		
		// The choice is read from the popup rather than from the three arguments, and its name
		// becomes the header label.
		selectedSubject = subjectPopup.getSelectedItem();
		subjectLayout.setSelected(false);
		subjectText.setText(selectedSubject.getName());
		listView.refresh();
	}
	
	@Override
	public void onDismiss() {
		// Clears the subject header highlight that onClick set when the picker opened.
		subjectLayout.setSelected(false);
	}

	@Override
	public void onSortSelected(SortItemBean sortItem) {
 
		this.selectedSort = sortItem;
		sortText.setText(selectedSort.getTitle());
		listView.refresh();
	}
 

	@Override
	public void onSortDismissed() {
		sortLayout.setSelected(false);
	}
	
	@Override
	public AsyncTask<?, ?, ?> createTask(int page) {
		HttpParams httpParams = new HttpParams();
		httpParams.put("keyword", filterBean.keyword);
		// 科目
		if (selectedSubject != null) {
			httpParams.put("subject_id", selectedSubject.getId());
		}

		// 视频
		if (filterBean.videoItem != null) {
			httpParams.put("video", filterBean.videoItem.getDescription());
		}

		// 性别
		if (filterBean.sexItem != null) {
			httpParams.put("sex", filterBean.sexItem.getParentId());
		}

		// 地区
		StringBuilder builder = new StringBuilder();
		// Area ids are joined with commas and the trailing comma is trimmed, so ids 3 and 7 give
		// "3,7". With no area chosen, the current city's id from the application's area list is
		// sent instead.
		for (AreaItemBean areaItemBean : filterBean.areas) {
			builder.append(areaItemBean.getId()).append(",");
		}
		if (builder.length() != 0) {
			builder.setLength(builder.length() - 1);
		}else{
			builder.append(BasisApp.areaList.getCityInfo().getId()); // 默认当前选定城市为过滤条件
		}
		httpParams.put("area_id", builder.toString());

		// 身份
		builder.setLength(0);
		for (IdentityItemBean identityItemBean : filterBean.identities) {
			builder.append(identityItemBean.getId()).append(",");
		}
		if (builder.length() != 0) {
			builder.setLength(builder.length() - 1);
		}
		httpParams.put("identity_id", builder.toString());

		// 教龄
		if (filterBean.seniorityItem != null) {
			httpParams.put("start_seniority", filterBean.seniorityItem.getMinValue());
			httpParams.put("end_seniority", filterBean.seniorityItem.getMaxValue());
		}

		// 上门方式
		builder.setLength(0);
		for (WayFilterItem wayFilterItem : filterBean.ways) {
			builder.append(wayFilterItem.getDescription()).append(",");
		}
		if (builder.length() != 0) {
			builder.setLength(builder.length() - 1);
		}
		httpParams.put("teaching_mode", builder.toString());

		// 授课时间
		builder.setLength(0);
		for (TimeFilterItem timeFilterItem : filterBean.times) {
			// Teaching times are sent by their sort-order value, while ways and the video option
			// are sent by description.
			builder.append(timeFilterItem.getSortOrder()).append(",");
		}
		if (builder.length() != 0) {
			builder.setLength(builder.length() - 1);
		}
		httpParams.put("teaching_week", builder.toString());

		// 价格
		if (filterBean.priceItem != null) {
			httpParams.put("start_price", filterBean.priceItem.getMinPrice());
			httpParams.put("end_price", filterBean.priceItem.getMaxPrice());
		}

		// 排序
		if (selectedSort != null) {
			// Every key/value pair the chosen sort carries is added as it stands.
			for (Map.Entry<String, String> entry : selectedSort.getParams()
					.entrySet()) {
				httpParams.put(entry.getKey(), entry.getValue());
			}
		}

		// Position is sent as longitude then latitude, so 116.4 and 39.9 give "116.4,39.9".
		httpParams.put("xy", new StringBuilder()
				.append(BasisApp.locationHelper.getLongitude()).append(",")
				.append(BasisApp.locationHelper.getLatitude()).toString());

		// 分页信息
		httpParams.put("page", page);
		// Each page asks for 20 teachers.
		httpParams.put("pagesize", 20);

		return request("http://api.tutorapp.example/teacher/index", httpParams,
				TeacherListBean.class, REQUEST_TEACHER_LIST);
	}

	@Override
	public boolean canRefresh(int type) {
		// For teacher-list requests the answer follows whether the list is refreshing, or loading
		// more in canLoadMore; any other request type always gets true.
		return type == REQUEST_TEACHER_LIST ? listView.isRefreshing() : true;
	}

	@Override
	public boolean canLoadMore(int type) {
		return type == REQUEST_TEACHER_LIST ? listView.isLoadingMore() : true;
	}

	@Override
	public void onResponseSuccess(int type, Object data) {
		switch (type) {
		case REQUEST_SUBJECT_TYPE:
			subjectTypeList = (SubjectTypeListBean) data;
			// The timeout is one hour ahead: 3600 × 1000 = 3,600,000 ms. The list is saved before
			// the "all" entry is inserted, so loadSubjects adds that entry again when it next
			// reads the cache.
			subjectTypeList.setTimeout(System.currentTimeMillis()
					+ 3600 * 1000);
			subjectTypeList.save(this);
			SubjectTypeItemBean typeItemBean = new SubjectTypeItemBean();
			typeItemBean.setName("全部");
			subjectTypeList.getList().add(0, typeItemBean);
			break;
		case REQUEST_TEACHER_LIST:
			// Sort options come only from the first teacher-list response and are kept for the
			// activity's life.
			if (sortList == null) {
				sortList = ((TeacherListBean) data).getSortList();
			}
			listView.onLoadSuccess(data);
			break;
		}
	}

	@Override
	public void onResponseFailure(int type, Object result) {
		// Teacher-list failures end the list's loading state; other types fall back to the base
		// activity's handling.
		if (type == REQUEST_TEACHER_LIST) {
			listView.onLoadFailure();
		} else {
			super.onResponseFailure(type, result);
		}
	}

	@Override
	public void onTaskError(int type, Throwable e) {
		// Errors are split the same way as failures above.
		if (type == REQUEST_TEACHER_LIST) {
			listView.onLoadFailure();
		} else {
			super.onTaskError(type, e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, TeacherDetailsActivity.class);
		// The adapter's getItem returns the TeacherItemBean at that position, and its id goes to
		// the details screen.
		intent.putExtra("teacherId", ((TeacherItemBean) listView
				.getListAdapter().getItem(position)).getId());
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 is the filter screen: a returned FilterBean replaces the old one and reloads the
		// list. Every other code also reaches the base class.
		if (requestCode == 1) { // 更多筛选
			if (resultCode == RESULT_OK && data != null) {
				filterBean = (FilterBean) data
						.getSerializableExtra("fileterBean");
				listView.refresh();
			}
		} else {
			// Code 2 is search, and it replaces only the keyword, so the other filters stay as
			// they were.
			if (requestCode == 2 && resultCode == RESULT_OK && data != null) { // 搜索
				String keyword = data.getStringExtra("keyword");
				filterBean.keyword = keyword;
				listView.refresh();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	

}
