/*
 * Shows a paged list of schedule items from the course time-line endpoint, filtered by a data type
 * the host sets before loading. Loading waits until the fragment is both initialized and visible,
 * and it refreshes again each time it becomes visible. The pull-to-refresh list asks for pages
 * through requestPage, and the request callbacks feed results or errors back into it. Tapping an
 * item opens its details, and a RESULT_OK from that screen reloads the list.
 */
package com.melreza.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belvebex.library.basic.widget.ptr.PtrListView;
import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.HttpParams;
import com.melreza.bean.ScheduleItemBean;
import com.melreza.bean.ScheduleListBean;
import com.melreza.basic.BasicFragment;
import com.melreza.basic.ImageLoader;
import com.melreza.schedule.details.ScheduleDetailsActivity;
import com.melreza.teacher.R;
import com.melreza.widget.RefreshListView;

// 课程表列表
public class ScheduleListFragment extends BasicFragment implements AdapterView.OnItemClickListener, PtrListView.OnPtrTaskListener {

    // 等待上课
    public static String dataTypeWait = "wait";
	
	/**
	 * The other value for dataType, sent as data_type.
	 */
	public static String dataTypeConfirm = "confirm";

	/**
	 * A refresh needs both flags; whichever of initData or setUserVisibleHint runs second starts
	 * it.
	 */
	private boolean initialized = false;
	private boolean visible = false;

	/**
	 * Sent as data_type with each page request; it stays unset until setDataType is called.
	 */
	private String dataType;

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	private PtrListView listView;

    @Override
    public void initView() {
        setContentView(R.layout.fragment_schedule_list);

        listView = (PtrListView) findViewById(R.id.listview);
        listView.setOnPtrTaskListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        listView.setAdapter(new ScheduleListAdapter(getActivity()));

        initialized = true;
        // The visibility hint arrived before the views existed, so the deferred refresh starts
        // here.
        if (visible) {
            listView.startRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        visible = isVisibleToUser;
        // setUserVisibleHint can run before initView, while listView is still null; the
        // initialized flag guards that case.
        if (initialized && visible) {
            listView.startRefresh();
        }
    }

	@Override
	public AsyncTask<?, ?, ?> requestPage(int page) {
		HttpParams params = new HttpParams();
		params.put("data_type", dataType);
		// The page index comes from the list; the page size is fixed at 20.
		params.put("page", page);
		params.put("pagesize", "20");

		return sendRequest("https://api.tutoring.example/course/time_line", params, ScheduleListBean.class);
	}

    // 刷新事件
    @Override
    public void onPullRefresh(int i) {
        listView.onRefreshStart();
    }

    // 加载更多事件
    @Override
    public void onLoadMore(int i) {
        listView.onLoadMoreStart();
    }

    @Override
    public void onSuccess(int i, Object obj) {
        listView.bindData(obj);

        // Images are reloaded only when image loading is enabled; the cast expects the layout's
        // list to be a RefreshListView.
        if (ImageLoader.isEnabled()) {
            ((RefreshListView) listView).reloadImages();
        }
    }

	@Override
	public void onFinish(int i, Object obj) {
		super.onFinish(i, obj);
		
		// onTaskFinish runs on both the finish and error paths, so the refresh or load-more
		// indicator stops either way.
		listView.onTaskFinish();
	}

    @Override
    public void onError(int i, Throwable throwable) {
        super.onError(i, throwable);

        listView.onTaskFinish();
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ScheduleItemBean item = (ScheduleItemBean) listView
				.getItemAtPosition(position);
		
		Intent intent = new Intent(getActivity(), ScheduleDetailsActivity.class);
		intent.putExtra("scheduleItemBean", item);
		
		// Request code 21 is matched in onActivityResult.
		startActivityForResult(intent, 21);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// When nested in a parent fragment, the request is started through the parent rather than
		// this fragment.
		if(getParentFragment() == null) {
			super.startActivityForResult(intent, requestCode);
		} else {
			getParentFragment().startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 21:
			if (resultCode == Activity.RESULT_OK) {
				// The details screen reported RESULT_OK, so the list is reloaded; any other result
				// leaves it unchanged.
				listView.startRefresh();
			}
			
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
}
