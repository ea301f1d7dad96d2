/*
 * Narrows the shared payment screen to its third pay option only. It hides the first two options
 * and their dividers, and forces that selection after every status update.
 */
package com.melreza.order.details.pay;

import android.view.View;

import com.melreza.bean.OrderStatus;

public class PayOrderActivity extends BasePayActivity {

	@Override
	public void initView() {
		super.initView();
		
		// The third divider is hidden as well, while thirdPayOption itself stays visible.
		firstPayOption.setVisibility(View.GONE);
		firstOptionDivider.setVisibility(View.GONE);
		secondPayOption.setVisibility(View.GONE);
		secondOptionDivider.setVisibility(View.GONE);
		thirdOptionDivider.setVisibility(View.GONE);
	}

	@Override
	protected void updateStatus(OrderStatus status) {
		// The base update runs first, so the forced enable and selection states below override
		// whatever it set.
		super.updateStatus(status);
		
		firstPayOption.setEnabled(false);
		firstPayOption.setSelected(false);
		secondPayOption.setEnabled(false);
		secondPayOption.setSelected(false);
		thirdPayOption.setSelected(true);
	}
}
