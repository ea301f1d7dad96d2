/*
 * Lists a user's bank cards for the withdraw screen, with each row showing the bank's image, card
 * type name, the last four digits of the card number and a check icon. The adapter holds one
 * selected row index, starting at 0. CardCheckListener writes that index, and WithdrawActivity
 * reads it through getSelectedIndex to pick the card for a withdrawal.
 */
package com.melreza.teacher.user.capital.withdraw;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.library.bitmap.view.DisplayView;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.ApiUrls;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.CardItemBean;
import com.melreza.teacher.bean.CardListBean;

public class CardAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Drawable loadingDrawable;
	private Drawable failureDrawable;
	/**
	 * Package-private so CardCheckListener can set it directly; the default of 0 means the first
	 * card is checked until the user taps another.
	 */
	int selectedIndex = 0;

	private CardListBean cardList;

	public CardAdapter(Context context, CardListBean cardList) {
		inflater = LayoutInflater.from(context);

		this.cardList = cardList;

		loadingDrawable = context.getResources().getDrawable(R.drawable.ic_launcher);
		failureDrawable = context.getResources().getDrawable(R.drawable.ic_launcher);
	}

	@Override
	public int getCount() {
		return cardList == null || cardList.getList() == null ? 0 : cardList.getList().size();
	}

	@Override
	public Object getItem(int position) {
		return getCard(position);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public CardItemBean getCard(int index) {
		// There is no bounds or null check here, so callers must pass an index below getCount(),
		// which is 0 when the list is missing.
		return cardList.getList().get(index);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardViewHolder holder = null;
		// Standard view recycling: a row is inflated and its views cached in a holder only when no
		// recycled row is offered; otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_card_list, null);

			holder = new CardViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.bankName = (TextView) convertView.findViewById(R.id.bank);
			holder.cardNumber = (TextView) convertView.findViewById(R.id.card);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.check);

			convertView.setTag(holder);

		} else {
			holder = (CardViewHolder) convertView.getTag();
		}

		CardItemBean bean = getCard(position);
		// The image request is rebuilt on every bind, so a recycled row's ImageView is pointed at
		// the current card's bank image, showing loadingDrawable meanwhile and failureDrawable if
		// loading fails.
		DisplayView displayView = new DisplayView(holder.image, ApiUrls.getImageUrl(bean.getBankImage()));
		displayView.setLoadingDrawable(loadingDrawable);
		displayView.setFailureDrawable(failureDrawable);
		BasisApp.bitmapHandler.loadBitmap(displayView);

		holder.bankName.setText(bean.getCardTypeName());
		// Only the last four characters are shown after the prefix: "6222021234567890" gives
		// "7890", while a number of four or fewer characters, such as "123", is shown whole.
		if(bean.getCardNo().length()>4){
			holder.cardNumber.setText("尾号 " + bean.getCardNo().substring(bean.getCardNo().length()-4));
		}else{
			holder.cardNumber.setText("尾号 " + bean.getCardNo());
		}
		// Only the row matching selectedIndex gets the selected icon; every other row is
		// explicitly reset so recycled rows don't keep a stale check.
		if(position==selectedIndex){
			holder.checkIcon.setImageResource(R.drawable.ic_choise_selected);
		}else{
			holder.checkIcon.setImageResource(R.drawable.ic_choise_unselected);
		}
		
		// A fresh listener is attached on each bind so that a recycled check icon carries the
		// position it now shows, not the one it was built for.
		holder.checkIcon.setOnClickListener(new CardCheckListener(this, position));
		return convertView;
	}

	class CardViewHolder {
		ImageView image;
		TextView bankName;
		TextView cardNumber;
		ImageView checkIcon;
	}
}
