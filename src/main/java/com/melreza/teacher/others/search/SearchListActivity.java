/*
 * Shows a paged teacher list for a keyword, narrowed by a FilterBean, an optional subject and an
 * optional sort choice. The pull-to-refresh list asks createTask for each page, and the response
 * callbacks pass results or failures back to the list. The subject catalogue is cached with a
 * one-hour expiry. The sort options come from the first teacher response, so the sort popup only
 * opens after one page has loaded. The filter is kept across recreation, replaced by
 * FilterActivity's result, and passed with the chosen subject and sort to the map screen.
 */
package com.melreza.teacher.others.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.HttpParams;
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
import com.melreza.teacher.others.list.TeacherListAdapter;
import com.melreza.teacher.others.map.TeacherMapActivity;
import com.melreza.teacher.user.index.TeacherDetailsActivity;
import com.melreza.teacher.widget.SubjectPickerPopup;

import java.util.Map;

public class SearchListActivity extends BasisActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
	PullToRefreshListView.OnPtrTaskListener, SortPopupWindow.SortSelectListener, SubjectPickerPopup.SubjectSelectListener {
    /**
     * Task ids that let the shared response callbacks tell the subject catalogue request apart
     * from teacher page requests.
     */
    private static final int REQUEST_SUBJECT_TYPES = 1;
    private static final int REQUEST_TEACHERS = 2;

    private View subjectLayout;
    private TextView subjectText;
    private View filterLayout;
    private View sortLayout;
    private TextView sortText;
    private PullToRefreshListView listView;

    private FilterBean filter;
    private SubjectPickerPopup subjectPopup;
    private SortPopupWindow sortPopup;
    private SubjectTypeListBean subjectTypeList;
    private TeacherListBean teacherList;

    /**
     * Both stay null until the user picks from a popup. While null, createTask sends no subject id
     * and no sort parameters.
     */
    private SubjectTypeItemBean selectedSubject;
    private SortItemBean selectedSort;

    @Override
    public void initView() {
	super.initView();
	setContentView(R.layout.activity_search_list);
	setTitle(R.string.teacher_list);
	showBackButton();
	showRightButton(R.drawable.ic_map, this);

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
	// A fresh start builds an empty filter holding only the incoming keyword. A recreation
	// restores the whole filter under the key written in onSaveInstanceState.
	if (savedInstanceState == null) {
	    filter = new FilterBean();

	    Bundle bundle = getIntent().getExtras();
	    if (bundle != null) {
		filter.keyword = bundle.getString("keyword");
	    }
	} else {
	    filter = (FilterBean) savedInstanceState.get("SearchListActivity_FilterBean");
	}

	// The cached catalogue is read first, so loadSubjectTypes can skip the network while the
	// cached copy has not expired.
	subjectTypeList = SubjectTypeListBean.read(this);
	loadSubjectTypes();

	listView.setListAdapter(new TeacherListAdapter(this));
	// The adapter must be set before refresh, because the refresh triggers createTask for the
	// first page.
	listView.refresh();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	outState.putSerializable("SearchListActivity_FilterBean", filter);
    }

    // fetch the subject list unless a cached one is still valid
    private void loadSubjectTypes() {
	// The timeout is an absolute time in milliseconds, set to one hour after download in
	// onResponseSuccess.
	if (subjectTypeList == null || subjectTypeList.getTimeout() < System.currentTimeMillis()) {
	    String url = "http://api.tutoring.example/other/get_subject_level_list";
	    request(url, SubjectTypeListBean.class, REQUEST_SUBJECT_TYPES);
	} else {
	    // A placeholder with only a name set is inserted at index 0 of the cached list.
	    // onResponseSuccess inserts the same placeholder on the network path.
	    SubjectTypeItemBean subject = new SubjectTypeItemBean();
	    subject.setName("全部");
	    subjectTypeList.getList().add(0, subject);
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.ll_subject:
	    // If the catalogue has not arrived yet, the tap starts a download instead of opening the
	    // picker, and the user must tap again once it has loaded.
	    if (subjectTypeList == null) {
		loadSubjectTypes();
	    } else {
		subjectLayout.setSelected(true);
		// The popup is created once and is given the catalogue at that moment.
		if (subjectPopup == null) {
		    subjectPopup = new SubjectPickerPopup(this);
		    subjectPopup.setListener(this);
		    subjectPopup.setSubjectList(subjectTypeList);
		}
		subjectPopup.showAsDropDown(subjectLayout);
	    }
	    break;
	case R.id.ll_filter:
	    Intent intent = new Intent(this, FilterActivity.class);
	    intent.putExtra("filterBean", filter);
	    // Request code 1 is the one that onActivityResult handles as a filter result.
	    startActivityForResult(intent, 1);
	    break;
	case R.id.ll_sort:
	    // Taps before the first teacher response do nothing, because the sort options come from
	    // that response.
	    if (teacherList != null) {
		sortLayout.setSelected(true);
		if (sortPopup == null) {
		    sortPopup = new SortPopupWindow(this);
		    sortPopup.setOnSortSelectedListener(this);
		    sortPopup.setSortItems(teacherList.getSortList());
		}
		sortPopup.showAsDropDown(sortLayout);
	    }
	    break;
        case R.id.iv_topbar_right:
            Intent intent1 = new Intent(this,TeacherMapActivity.class);
            intent1.putExtra("selectTypeItemBean", selectedSubject);
            intent1.putExtra("sortItemBean", selectedSort);
            intent1.putExtra("filterBean", filter);
            startActivity(intent1);
            break;
	}
    }

    @Override
    public void onSubjectSelected(SubjectTypeItemBean xueduan, SubjectTypeItemBean nianji, SubjectTypeItemBean kecheng) {
	// The subject comes from the popup's own selection rather than from the callback arguments.
	selectedSubject = subjectPopup.getSelectedItem();
	subjectLayout.setSelected(false);
	subjectText.setText(selectedSubject.getName());
	listView.refresh();
    }

    @Override
    public void onDismiss() {
	subjectLayout.setSelected(false);
    }

    @Override
    public void onSortSelected(SortItemBean sortItem) {
	selectedSort = sortItem;
	sortText.setText(selectedSort.getTitle());
	listView.refresh();
    }

    @Override
    public void onSortDismissed() {
	sortLayout.setSelected(false);
    }

    @Override
    public AsyncTask<?, ?, ?> createTask(int page) {
	HttpParams params = new HttpParams();
	params.put("keyword", filter.keyword);
	if (selectedSubject != null) {
	    params.put("subject_id", selectedSubject.getId());
	}
	if (filter.videoItem != null) {
	    params.put("video", filter.videoItem.getDescription());
	}
	if (filter.sexItem != null) {
	    params.put("sex", filter.sexItem.getParentId());
	}
	// One builder is reused for each comma-joined field and is cleared between them. For example,
	// area ids 3 and 7 give "3,7," and dropping the last character gives "3,7".
	StringBuilder sb = new StringBuilder();
	for (AreaItemBean area : filter.areas) {
	    sb.append(area.getId()).append(",");
	}
	if (sb.length() != 0) {
	    sb.setLength(sb.length() - 1);
	} else {
	    sb.append(BasisApp.areaList.getCityInfo().getId());
	}
	params.put("area_id", sb.toString());
	sb.setLength(0);

	for (IdentityItemBean identity : filter.identities) {
	    sb.append(identity.getId()).append(",");
	}
	if (sb.length() != 0) {
	    sb.setLength(sb.length() - 1);
	}
	// Unlike area, an empty identity list is sent as an empty string.
	params.put("identity_id", sb.toString());

	if (filter.seniorityItem != null) {
	    params.put("start_seniority", filter.seniorityItem.getMinValue());
	    params.put("end_seniority", filter.seniorityItem.getMaxValue());
	}
	sb.setLength(0);

	for (WayFilterItem way : filter.ways) {
	    sb.append(way.getDescription()).append(",");
	}
	if (sb.length() != 0) {
	    sb.setLength(sb.length() - 1);
	}
	params.put("teaching_mode", sb.toString());
	sb.setLength(0);

	for (TimeFilterItem time : filter.times) {
	    sb.append(time.getSortOrder()).append(",");
	}
	if (sb.length() != 0) {
	    sb.setLength(sb.length() - 1);
	}
	params.put("teaching_week", sb.toString());

	if (filter.priceItem != null) {
	    params.put("start_price", filter.priceItem.getMinPrice());
	    params.put("end_price", filter.priceItem.getMaxPrice());
	}

	if (selectedSort != null) {
	    // Every key and value in the chosen sort's parameter map is copied into the query as it
	    // stands.
	    Map<String, String> sortParams = selectedSort.getParams();
	    for (Map.Entry<String, String> entry : sortParams.entrySet()) {
		params.put(entry.getKey(), entry.getValue());
	    }
	}
	
	sb.setLength(0);
	// The location is sent as "longitude,latitude" in that order.
	params.put("xy", sb.append(BasisApp.locationHelper.getLongitude()).append(",").append(BasisApp.locationHelper.getLatitude()).toString());

	params.put("page", page);
	// Pages are requested 20 teachers at a time.
	params.put("pagesize", 20);

	String url = "http://api.tutoring.example/teacher/index";
	return request(url, params, TeacherListBean.class, REQUEST_TEACHERS);
    }

    @Override
    public boolean canRefresh(int taskId) {
	// Only teacher requests are tied to the list. The answer follows whether the list is currently
	// in a refresh or a load-more.
	return taskId == REQUEST_TEACHERS ? listView.isRefreshing() : false;
    }

    @Override
    public boolean canLoadMore(int taskId) {
	return taskId == REQUEST_TEACHERS ? listView.isLoadingMore() : false;
    }

    @Override
    public void onResponseSuccess(int taskId, Object data) {
	switch (taskId) {
	case REQUEST_SUBJECT_TYPES:
	    subjectTypeList = (SubjectTypeListBean) data;
	    // The expiry is an absolute time: now plus 3,600,000 ms, which is one hour.
	    subjectTypeList.setTimeout(System.currentTimeMillis() + 1000 * 60 * 60);
	    subjectTypeList.save(this);

	    // The catalogue is saved before this placeholder is added. The cached path adds it after
	    // reading, so both paths end with the placeholder at index 0.
	    SubjectTypeItemBean subject = new SubjectTypeItemBean();
	    subject.setName("全部");
	    subjectTypeList.getList().add(0, subject);
	    break;
	case REQUEST_TEACHERS:
	    TeacherListBean bean = (TeacherListBean) data;
	    // The first response is kept whole, including its sort list. Its list is not extended here:
	    // the adapter holds the same bean and appends later pages.
	    if (teacherList == null) {
		teacherList = bean;
	    }
	    listView.onLoadSuccess(data);
	    break;
	}
    }

    @Override
    public void onResponseFailure(int taskId, Object result) {
	// Teacher request failures only reset the list's loading state. Other failures fall back to
	// the base class handling.
	if (taskId == REQUEST_TEACHERS) {
	    listView.onLoadFailure();
	} else {
	    super.onResponseFailure(taskId, result);
	}
    }

    @Override
    public void onTaskError(int taskId, Throwable e) {
	if (taskId == REQUEST_TEACHERS) {
	    listView.onLoadFailure();
	} else {
	    super.onTaskError(taskId, e);
	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	Intent intent = new Intent(this, TeacherDetailsActivity.class);
	// The position is used directly as an index into the list's adapter to find the tapped
	// teacher.
	TeacherItemBean teacher = (TeacherItemBean) listView.getListAdapter().getItem(position);
	intent.putExtra("teacherId", teacher.getId());
	startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	switch (requestCode) {
	case 1:
	    if (resultCode == RESULT_OK && data != null) {
		// The returned filter replaces the current one as a whole, and the list reloads from page
		// 1.
		filter = (FilterBean) data.getSerializableExtra("fileterBean");
		listView.refresh();
	    }
	    break;
	case 2:
	    if (resultCode == RESULT_OK && data != null) {
		String keyword = data.getStringExtra("keyword");
		filter.keyword = keyword;
		listView.refresh();
	    }
	default:
	    super.onActivityResult(requestCode, resultCode, data);
	}
    }
}
