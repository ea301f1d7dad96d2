/*
 * Shows the teacher's achievements in a pull-to-refresh list and drives adding, editing and
 * deleting them. Each refresh calls createTask. Its response fills the adapter, updates the
 * logged-in user's cached achievement count, and shows the add button only while the list is below
 * the server's limit. Tapping a row opens the edit screen with that item, while the add button
 * opens it empty; both pass the server's tip, and a successful save triggers a reload. A long
 * press asks for confirmation before sending the delete request. After the delete succeeds, the
 * list reloads and RESULT_OK is set for the caller.
 */
package com.melreza.teacher.user.setting.achievement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.AchievementItemBean;
import com.melreza.teacher.bean.AchievementListBean;
import com.melreza.teacher.bean.BasisBean;
import com.melreza.teacher.widget.ConfirmDialog;

public class AchievementListActivity extends BasisActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshListView.OnPtrTaskListener {

// MARK: - DATA
	private static final int REQUEST_EDIT = 1;
	/**
	 * Tags delete requests so that their responses take the toast-and-reload path, not the
	 * list-loading path.
	 */
	private static final int REQUEST_DELETE = 2;
	
	private View addButton;
	private PullToRefreshListView listView; // 列表
	private AchievementAdapter adapter;

// MARK: - COMPONENT
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_achievement_list);
		
		setTitle(R.string.my_achievements);
		showBackButton();
		
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setOnPtrTaskListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		
		addButton = findViewById(R.id.ll_add);
		addButton.setOnClickListener(this);
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		
		adapter = new AchievementAdapter(this);
		listView.setListAdapter(adapter);
		// Loads the list as soon as the adapter is attached.
		listView.refresh();
	}

	@Override
	public AsyncTask<?, ?, ?> createTask(int pagerIndex) {
		// The page index is not used; the full list is fetched in one request tagged REQUEST_EDIT,
		// which also serves as the edit screen's request code.
		return request("http://api.tutor-app.example/teacher/results_list", AchievementListBean.class, REQUEST_EDIT);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_add:	// 添加记录
			Intent intent = new Intent(this, EditAchievementActivity.class);
			// The tip is read from the list data loaded by the latest refresh.
			intent.putExtra("tip", ((AchievementListBean) adapter.getData()).getTip());
			startActivityForResult(intent, REQUEST_EDIT);
			break;
		}
	}
	
	/**
	 * 删除成果
	 */
	public void deleteAchievement(String resultsId) {
		HttpParams params = new HttpParams();
		params.put("results_id", resultsId);
		// The response arrives in onResponseSuccess under REQUEST_DELETE.
		request("http://api.tutor-app.example/teacher/del_results", params, REQUEST_DELETE);
	}
	
// MARK: - NETWORK
	@Override
	public void onResponseSuccess(int callbackId, Object content) {
		switch (callbackId) {
		case REQUEST_EDIT:
			listView.onLoadSuccess(content);
			//更新成果数量
			AchievementListBean temp = (AchievementListBean) content;
			// The count is the number of items in this response, or 0 when the list is null.
			BasisApp.loginBean.getUserInfo().setResultsCount(temp.getList() != null ? temp.getList().size() : 0);
			// With a limit of 5, three items show the add button; five items, or a null list, hide
			// it.
			if (temp.getList() != null && temp.getList().size() < temp.getLimit())
				addButton.setVisibility(View.VISIBLE);
			else
				addButton.setVisibility(View.GONE);
			break;
		case REQUEST_DELETE:
			Toast.makeText(this, ((BasisBean) content).getStatusInfo(), Toast.LENGTH_SHORT).show();
			// Reloads from the server instead of removing the row locally, and tells the caller
			// that the data changed.
			listView.refresh();
			setResult(RESULT_OK);
			break;
		}
	}
	
	@Override
	public void onResponseFailure(int callbackId, Object content) {
		// Load failures go to the list so that it can leave its loading state; all other failures
		// use the base handling.
		if (callbackId == REQUEST_EDIT) {
			listView.onLoadFailure();
		} else {
			super.onResponseFailure(callbackId, content);
		}
	}
	
	@Override
	public void onTaskError(int callbackId, Throwable throwable) {
		if (callbackId == REQUEST_EDIT) {
			listView.onLoadFailure();
		} else {
			super.onTaskError(callbackId, throwable);
		}
	}
	
	@Override
	public boolean onRequestStart(int callbackId) {
		// Load start and finish drive the list's own indicator; the base handles the other
		// requests.
		return callbackId == REQUEST_EDIT ? listView.onLoadStart() : super.onRequestStart(callbackId);
	}
	
	@Override
	public boolean onRequestFinish(int callbackId) {
		return callbackId == REQUEST_EDIT ? listView.onLoadFinish() : super.onRequestFinish(callbackId);
	}
	
	
	
// MARK: - UTILS
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The edit screen returns RESULT_OK only after a successful save, which triggers a reload.
		// Any other result leaves the list as it is.
		if (requestCode == REQUEST_EDIT) {
			if (resultCode == RESULT_OK) {
				listView.refresh();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, EditAchievementActivity.class);
		// Passing the bean opens the edit screen in edit mode, and its id goes back with the save.
		intent.putExtra("achievementItemBean", adapter.getAchievementItem(position));
		intent.putExtra("tip", ((AchievementListBean) adapter.getData()).getTip());
		startActivityForResult(intent, REQUEST_EDIT);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		AchievementItemBean bean = adapter.getAchievementItem(position);
		new ConfirmDialog(this, "确认删除该成果？", "删除", "取消", new DeleteConfirmListener(this, bean)).show();
		// Returning true consumes the long press, so it does not also fire an item click.
		return true;
	}

}
