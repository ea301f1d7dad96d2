/*
 * Paged list of teacher help articles. initData attaches a HelpListAdapter and calls refresh().
 * The PullToRefreshListView then calls createTask, whose taskId is sent as the page number.
 * Successful replies go to listView.onLoadSuccess, and failures or task errors end the loading
 * state. Tapping a row opens HelpDetailsActivity with that item's id.
 */
package com.melreza.teacher.setting.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.HelpItemBean;
import com.melreza.teacher.bean.HelpListBean;

/**
 * 使用帮助页面
 */
public class HelpListActivity extends BasisActivity implements AdapterView.OnItemClickListener, PullToRefreshListView.OnPtrTaskListener {

    private PullToRefreshListView listView;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_help_list);
        setTitle(R.string.use_help);
        showBackButton();

        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setOnPtrTaskListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        HelpListAdapter adapter = new HelpListAdapter(this);
        listView.setListAdapter(adapter);
        // Starts the first load; nothing is requested until this call.
        listView.refresh();
    }

    @Override
    public AsyncTask<?, ?, ?> createTask(int taskId) {
        HttpParams params = new HttpParams();
        params.put("type", "teacher_app_help");
        // The list's task id is used directly as the "page" parameter, so each page the list asks
        // for maps one to one onto a server page.
        params.put("page", taskId);
        return request("http://api.teacher-app.example/article/index", params, HelpListBean.class);
    }

    @Override
    public boolean canLoadMore(int taskId) {
        // Returns true only while the list itself reports it is loading more.
        return listView.isLoadingMore();
    }

    @Override
    public boolean canRefresh(int taskId) {
        // Returns true only while the list reports it is refreshing.
        return listView.isRefreshing();
    }

    @Override
    public void onResponseSuccess(int requestCode, Object response) {
        // Hands the raw HelpListBean to the list widget rather than to the adapter directly.
        listView.onLoadSuccess(response);
    }

    @Override
    public void onResponseFailure(int requestCode, Object response) {
        // Server-side failure and network errors both just end loading, so the spinner stops and
        // no message is shown.
        listView.finishLoading();
    }

    @Override
    public void onTaskError(int requestCode, Throwable error) {
        listView.finishLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's position is used as an index into the adapter's list, which holds every page
        // appended so far.
        HelpItemBean item = (HelpItemBean) listView.getListAdapter().getItem(position);
        Intent intent = new Intent(this, HelpDetailsActivity.class);
        intent.putExtra("id", item.getId());
        startActivity(intent);
    }

}
