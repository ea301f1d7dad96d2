/*
 * Shows a bottom-anchored dialog with a title, an optional content line and a list whose rows come
 * from a ChoiceAdapter subclass. Tapping a row marks it in the adapter, reports its position
 * through OnChoiceListener and dismisses the dialog, while the close icon only dismisses. Title,
 * content and content visibility are read once in onCreate, so they take effect only when set
 * before the dialog is first created.
 */
package com.melreza.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melreza.teacher.R;

public class ChoiceDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Shared with the ListView; its selected index drives both the row icons and the value passed
	 * to the listener.
	 */
	private ChoiceAdapter adapter;
	
	public interface OnChoiceListener {
		public void onSelected(int position);
	}

	private String title;
	private String content;
	/**
	 * When false, onCreate hides both the content text and the divider next to it.
	 */
	private boolean showContent = true;

	private OnChoiceListener listener;

	public ChoiceDialog(Context context, ChoiceAdapter adapter, OnChoiceListener listener) {
		super(context, R.style.DialogTransparent);

		// Taps outside the window do not cancel it, so the paths shown here for closing are the
		// close icon and a row tap.
		setCanceledOnTouchOutside(false);

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);
		window.setWindowAnimations(R.style.DialogAnim); 

		this.adapter = adapter;
		this.listener = listener;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentVisible(boolean visibility) {
		showContent = visibility;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Add min width
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View contentView = inflater.inflate(R.layout.dlg_choise, null);
		// A minimum width far above any screen makes the content stretch to the widest size the
		// window allows.
		contentView.setMinimumWidth(10000);
		setContentView(contentView);

		// Title
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		// A null or empty title leaves the text from the layout in place.
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}

		// Close icon
		findViewById(R.id.iv_close).setOnClickListener(this);

		// Content
		TextView tvContent = (TextView) findViewById(R.id.tv_content);
		if (!TextUtils.isEmpty(content)) {
			tvContent.setText(content);
		}
		if (showContent) {
			tvContent.setVisibility(View.VISIBLE);
			findViewById(R.id.iv_divider).setVisibility(View.VISIBLE);
		} else {
			tvContent.setVisibility(View.GONE);
			findViewById(R.id.iv_divider).setVisibility(View.GONE);
		}

		// ListView
		ListView listView = (ListView) findViewById(R.id.listview);		
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Storing the position and notifying the adapter redraws the rows so only the tapped one
		// has its icon selected before the dialog closes.
		adapter.setSelected(position);
		adapter.notifyDataSetChanged();

		if (listener != null && adapter != null) {
			// getSelected returns the position just stored, so tapping the third row reports 2.
			listener.onSelected(adapter.getSelected());
		}

		dismiss();
	}

	/**
	 * Subclasses supply getCount, getItem and getItemText; this base class inflates and binds each
	 * row and remembers one selected position.
	 */
	public static abstract class ChoiceAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		/**
		 * -1 matches no row position, so no icon starts selected.
		 */
		private int selected = -1;

		public ChoiceAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public void setSelected(int selected) {
			this.selected = selected;
		}

		public int getSelected() {
			return selected;
		}

		/**
		 * Every row reports id 0, so the dialog goes by position rather than id.
		 */
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled row already carries its ViewHolder in its tag, so the view lookups run
			// only for newly inflated rows.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_chose_dlg_list, null);

				viewHolder = new ViewHolder();
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.choise);
				viewHolder.text = (TextView) convertView.findViewById(R.id.title);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The flag is set in both branches because a recycled view may still carry the state
			// of the row it showed before.
			if (position == this.selected) {
				viewHolder.icon.setSelected(true);
			} else {
				viewHolder.icon.setSelected(false);
			}

			String text = getItemText(position);
			viewHolder.text.setText(text);

			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView text;
		}

		public abstract String getItemText(int position);

	}
}
