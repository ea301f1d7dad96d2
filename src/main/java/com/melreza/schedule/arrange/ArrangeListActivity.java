/*
 * Lists orders still waiting for classes to be arranged, fetched 20 at a time from the wait-class
 * endpoint through the pull-to-refresh list, which starts loading as soon as the activity opens.
 * Tapping an order opens the arrange screen. A successful arrangement chains into the course order
 * details screen with the arrange screen's result extras, and returning from details reloads the
 * list. Request codes 1 and 2 keep this two-step chain apart.
 */
package com.melreza.schedule.arrange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belvebex.library.basic.widget.ptr.PtrListView;
import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.HttpParams;
import com.melreza.bean.ArrangeItemBean;
import com.melreza.bean.WaitClassListBean;
import com.melreza.basic.BaseActivity;
import com.melreza.order.course.details.CourseOrderDetailsActivity;
import com.melreza.teacher.R;

// 待排课程列表
public class ArrangeListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PtrListView.OnPtrTaskListener {

	private PtrListView listView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_arrange_list);
        setTitle(R.string.waiting_for_arrange_course);
        initTitleBar();

        listView = (PtrListView) findViewById(R.id.listview);
        listView.setOnPtrTaskListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        listView.setAdapter(new ArrangeListAdapter(this));
        listView.startRefresh();
    }

    @Override
    public AsyncTask<?, ?, ?> requestPage(int i) {
        HttpParams params = new HttpParams();
        params.put("page", i);
        params.put("pagesize", "20");

        return sendRequest("https://api.tutoring.example/course/wait_class", params, WaitClassListBean.class);
    }

    // 刷新事件
	@Override
	public void onPullRefresh(int i) {
		listView.onRefreshStart();
	}
	
	// 加载更多
	@Override
	public void onLoadMore(int i) {
		listView.onLoadMoreStart();
	}

    @Override
    public void onSuccess(int i, Object obj) {
        // Hands the parsed page to the list, which decides whether it replaces or extends the
        // current rows.
        listView.bindData(obj);
    }

	@Override
	public void onFinish(int i, Object obj) {
		super.onFinish(i, obj);
		
		// Called on both finish and error so the list's loading indicator always stops.
		listView.onTaskFinish();
	}

    @Override
    public void onError(int i, Throwable throwable) {
        super.onError(i, throwable);

        listView.onTaskFinish();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrangeItemBean itemBean = (ArrangeItemBean) listView.getItemAtPosition(position);
		
		Intent intent = new Intent(this, ArrangeScheduleActivity.class);
		intent.putExtra("arrangeItemBean", itemBean);
		
		// Request code 1 marks the arrange step.
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 returns from ArrangeScheduleActivity; on RESULT_OK its data carries the orderId
		// extra, which is forwarded whole to the details screen.
		if(requestCode == 1) {
			if(resultCode == RESULT_OK) {
				Intent intent = new Intent(this, CourseOrderDetailsActivity.class);
				intent.putExtras(data);
				// Code 2 marks the details step so its return can be recognised below.
				startActivityForResult(intent, 2);
			}
		} else if(requestCode == 2) {
			// Reloads whatever result code details returns; a cancelled arrange step (code 1
			// without RESULT_OK) does nothing.
			listView.startRefresh();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
