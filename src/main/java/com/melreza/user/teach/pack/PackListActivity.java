/*
 * Lists a teacher's class packs and lets them add, edit or delete packs. The list loads through
 * the refresh list view's task hook: createTask issues the pack request, onResult keeps the result
 * and its add tip, and onTaskSuccess or onTaskFailure call the list's onLoadComplete. Add and edit
 * both open EditPackActivity for a result and reload on RESULT_OK. A long press opens a confirm
 * dialog with a PackDeleteListener for that item, and an ACTION_DELETE_PACK result shows the
 * server message and reloads the list.
 */
package com.melreza.user.teach.pack;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;

import com.belvebex.library.basic.widget.ptr.PtrLayout;
import com.belvebex.library.core.AsyncTask;
import com.melreza.basic.BaseActivity;
import com.melreza.bean.PackItem;
import com.melreza.bean.PackListResult;
import com.melreza.bean.StatusResponse;
import com.melreza.teacher.R;
import com.melreza.widget.ConfirmDialog;
import com.melreza.widget.RefreshListView;
import com.melreza.widget.TipPopupWindow;

public class PackListActivity extends BaseActivity implements OnClickListener, OnItemClickListener, OnItemLongClickListener, PtrLayout.OnPtrTaskListener {
	
	private static final int	ACTION_LOAD_PACKS		= 0x01;
	private static final int	ACTION_DELETE_PACK		= 0x02;
	
	/**
	 * Holds the last loaded list, which stays null until the first load finishes; the add button
	 * checks it before reading its tip.
	 */
	private PackListResult		result;
	private TipPopupWindow		tipDialog;
	
	private Button				addPackButton;
	private RefreshListView		packListView;
	
	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_pack_list);
		setTitle(R.string.class_pack);
		showBackButton();
		setTopRightIcon(R.drawable.ic_tip, this);
		
		addPackButton = (Button) findViewById(R.id.btn_add_pack);
		addPackButton.setOnClickListener(this);
		
		packListView = (RefreshListView) findViewById(R.id.listview);
		packListView.setOnPtrTaskListener(this);
		packListView.setOnItemClickListener(this);
		packListView.setOnItemLongClickListener(this);
	}
	
	@Override
	public void onRestoreData(Bundle savedInstanceState) {
		super.onRestoreData(savedInstanceState);
		
		packListView.setAdapter(new PackListAdapter(this));
		packListView.refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_right:
			// The popup is created by the first successful load, so before that the tip icon does
			// nothing.
			if (tipDialog != null) {
				tipDialog.show(findViewById(R.id.ll_top_bar));
			}
			break;
		case R.id.btn_add_pack:
			// the add tip comes with the list, so load it first if it is missing
			if (result == null)	{
				packListView.refresh();
			}
			else {
				Intent intent = new Intent(this, EditPackActivity.class);
				intent.putExtra("tip", result.getAddTip());
				startActivityForResult(intent, 1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public AsyncTask<?, ?, ?> createTask(int what) {
		// The task code is not checked here, so every refresh requests the full pack list under
		// ACTION_LOAD_PACKS.
		return request("http://api.app.example/preferential/index", PackListResult.class, ACTION_LOAD_PACKS);
	}

	@Override
	public void onPullStart(int what) {
		if (what == ACTION_LOAD_PACKS) {
			packListView.onPullStart();
		}
		else super.onPullStart(what);
	}

	@Override
	public void onMoreStart(int what) {
		if (what == ACTION_LOAD_PACKS) {
			packListView.onMoreStart();
		}
		else super.onMoreStart(what);
	}

	@Override
	public void onResult(int requestCode, Object result) {
		switch (requestCode) {
		case ACTION_LOAD_PACKS:
			this.result = (PackListResult) result;
			packListView.setData(result);
			// Later loads reuse the popup and only update its text.
			if (tipDialog == null) {
				tipDialog = new TipPopupWindow(this, this.result.getAddTip());
			}
			else {
				tipDialog.setTip(this.result.getAddTip());
			}
			break;
		case ACTION_DELETE_PACK:
			showToast((CharSequence) ((StatusResponse) result).getStatusInfo());
			packListView.refresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTaskSuccess(int what, Object result) {
		super.onTaskSuccess(what, result);
		if (what == ACTION_LOAD_PACKS) {
			packListView.onLoadComplete();
		}
	}
	
	@Override
	public void onTaskFailure(int what, Throwable throwable) {
		// Calling onLoadComplete on failure as well as on success ends the load indicator
		// whichever way the load finishes.
		super.onTaskFailure(what, throwable);
		if (what == ACTION_LOAD_PACKS) {
			packListView.onLoadComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, EditPackActivity.class);
		// Relies on result being set, which holds once the list has items to click.
		intent.putExtra("tip", result.getAddTip());
		intent.putExtra("packItemBean", (PackItem) packListView.getItemAtPosition(position));
		startActivityForResult(intent, 1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		final PackItem packItem = (PackItem) packListView.getItemAtPosition(position);
		new ConfirmDialog(this, 
				getString(R.string.confirm_to_delete_pack),
				getString(R.string.delete),
				getString(R.string.cancel),
				new PackDeleteListener(this, packItem))
		.show();
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is used for both add and edit, so either one returning RESULT_OK reloads
		// the list; a cancel leaves the list as it is.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				packListView.refresh();
			}
		}
		else super.onActivityResult(requestCode, resultCode, data);
	}

}
