/*
 * Shows bank names in a list with a tick beside at most one selected row. The selected index
 * starts at -1, so no row is ticked until setSelected is called with a row position.
 */
package com.melreza.teacher.user.capital.withdraw.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreza.teacher.R;
import com.melreza.teacher.bean.BankItemBean;
import com.melreza.teacher.bean.BankListBean;

public class BankListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	
	/**
	 * -1 means no selection; any value that is not a valid position, such as the -1 from a failed
	 * indexOf, ticks nothing.
	 */
	private int selectedIndex = -1;
	
	private BankListBean bankList;
	
	public BankListAdapter(Context context, BankListBean bankList) {
		inflater = LayoutInflater.from(context);
		this.bankList = bankList;
	}
	
	@Override
	public int getCount() {
		return bankList == null || bankList.getList() == null ? 0 : bankList.getList().size();
	}

	@Override
	public Object getItem(int position) {
		return getBank(position);
	}
	
	public void setSelected(int index){
		selectedIndex = index;
		// Redraws right away, so callers that also call notifyDataSetChanged themselves trigger a
		// second redraw.
		notifyDataSetChanged();
	}

	public BankItemBean getBank(int index){
		return bankList.getList().get(index);
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankViewHolder holder = null;
		// A row is inflated and its holder cached in the tag only when no recycled row is offered.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_bank_list, null);
			
			holder = new BankViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.tick = convertView.findViewById(R.id.tick);
			
			convertView.setTag(holder);
		}else{
			holder = (BankViewHolder) convertView.getTag();
		}
		
		BankItemBean bean = getBank(position);
		holder.name.setText(bean.getTitle());
		if(selectedIndex == position){
			holder.tick.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the tick's space reserved in unselected rows.
			holder.tick.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	class BankViewHolder{
		TextView name;
		View tick;
	}
	
}
