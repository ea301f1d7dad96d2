/*
 * Hosts three order tabs (awaiting payment, in progress, finished), each backed by its own
 * OrderListFragment that is configured with a type constant. Clicking a tab marks it selected and
 * calls showFragment to show that tab's fragment in the fl_content container, tagged with the
 * string form of its type. When the activity is recreated, initData looks up existing fragments by
 * those same tags and builds new ones only for tabs that are missing. onClick reads the tab views,
 * so initView must have set them before initData runs its first click.
 */
package com.melreza.teacher.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisFragmentActivity;

/**
 * 老师-订单列表
 */
public class OrderListActivity extends BasisFragmentActivity implements View.OnClickListener {

    /**
     * One fragment per tab; its tag is String.valueOf of its type, so findFragment and
     * showFragment must use the same tag for a fragment to be found again.
     */
    private OrderListFragment paymentFragment;
    private OrderListFragment executionFragment;
    private OrderListFragment finishFragment;

    private TextView finishTab;
    private TextView executionTab;
    private TextView paymentTab;

    @Override
    public void initView() {
        super.initView();
        this.setContentView(R.layout.activity_order_list);
        this.setTitle(R.string.my_order);

        // showFragment places fragments into this container, so it has to be set before any tab
        // click.
        this.setFragmentContainer(R.id.fl_content);

        this.finishTab = (TextView) this.findViewById(R.id.tv_finish);
        this.finishTab.setOnClickListener(this);
        this.executionTab = (TextView) this.findViewById(R.id.tv_execution);
        this.executionTab.setOnClickListener(this);
        this.paymentTab = (TextView) this.findViewById(R.id.tv_payment);
        this.paymentTab.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (savedInstanceState != null) {// 重新创建实例
            // The finished tab's tag is String.valueOf(TYPE_OVER), which is "4"; it matches the
            // tag passed to showFragment in onClick.
            this.finishFragment = (OrderListFragment) this.findFragment(String.valueOf(OrderListFragment.TYPE_OVER));
            this.executionFragment = (OrderListFragment) this.findFragment(String.valueOf(OrderListFragment.TYPE_DOING));
            this.paymentFragment = (OrderListFragment) this.findFragment(String.valueOf(OrderListFragment.TYPE_PAY));
        }
        // A tab that was never shown before recreation has no fragment to find, so it gets a fresh
        // instance here.
        // Each gets its type, and is marked visible so that it loads once shown.
        if (this.finishFragment == null) {
            this.finishFragment = new OrderListFragment();
            this.finishFragment.setType(OrderListFragment.TYPE_OVER);
            this.finishFragment.setUserVisibleHint(true);
        }
        if (this.executionFragment == null) {
            this.executionFragment = new OrderListFragment();
            this.executionFragment.setType(OrderListFragment.TYPE_DOING);
            this.executionFragment.setUserVisibleHint(true);
        }
        if (this.paymentFragment == null) {
            this.paymentFragment = new OrderListFragment();
            this.paymentFragment.setType(OrderListFragment.TYPE_PAY);
            this.paymentFragment.setUserVisibleHint(true);
        }

        // On first creation the in-progress tab is selected by simulating a click on it.
        if (savedInstanceState == null) {// Activity首次创建时需要执行
            this.onClick(this.executionTab);// 进行中
        }
    }

    // 标签点击事件
    public void onClick(View v) {
        // All three tabs are cleared first, so only the clicked tab ends up selected; an id
        // matching none of the cases leaves every tab unselected and shows no fragment.
        this.finishTab.setSelected(false);
        this.executionTab.setSelected(false);
        this.paymentTab.setSelected(false);
        switch (v.getId()) {
            case R.id.tv_payment:// 待支付
                this.paymentTab.setSelected(true);
                this.showFragment(this.paymentFragment, String.valueOf(OrderListFragment.TYPE_PAY));
                break;
            case R.id.tv_execution:// 进行中
                this.executionTab.setSelected(true);
                this.showFragment(this.executionFragment, String.valueOf(OrderListFragment.TYPE_DOING));
                break;
            case R.id.tv_finish:// 已完成
                this.finishTab.setSelected(true);
                this.showFragment(this.finishFragment, String.valueOf(OrderListFragment.TYPE_OVER));
                break;
        }
    }

}
