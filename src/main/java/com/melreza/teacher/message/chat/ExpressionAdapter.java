/*
 * Fills a grid with 30 expression images, looking up each drawable at runtime by a name built from
 * its position, and keeps each row's ImageView in the view tag for reuse.
 */
package com.melreza.teacher.message.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melreza.teacher.R;

public class ExpressionAdapter extends BaseAdapter {
	
	private Context context;
	
	public ExpressionAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Fixed count, so drawables must exist for every name from w_01 to w_30.
		return 30;
	}

	@Override
	public Object getItem(int position) {
		return getIconId(position);
	}
	
	public Integer getIconId(int position) {
		return getDrawableId(position);
	}
	
	public int getDrawableId(int position) {
		// getIdentifier returns 0 when no drawable has that name.
		return context.getResources().getIdentifier(getExpressionName(position), "drawable", context.getPackageName());
	}
	
	// drawable names are w_01, w_02, ...
	public String getExpressionName(int position) {
		int index = position + 1;
		
		// Position 8 gives index 9 and "w_09"; position 9 gives index 10 and "w_10".
		return "w_" + (index < 10 ? "0" + index : index + "");
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ImageView imageView;
		
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_expression_grid, null);
			imageView = (ImageView) view.findViewById(R.id.expression);
			// The tag holds the ImageView so recycled rows skip findViewById.
			view.setTag(imageView);
		} else {
			imageView = (ImageView) view.getTag();
		}
		
		imageView.setImageResource(getIconId(position));
		
		return view;
	}
	

}
