/*
 * Lists fixed experience ranges, ticks the one handed in by the caller, and returns the tapped
 * range before closing. The incoming choice is read as a SeniorityItem and located by its code
 * through indexOf; the outgoing one is put in the result Intent, or null for the unrestricted
 * entry. initView must run before initData, since initData sets the adapter on the listView that
 * initView finds.
 */
package com.melreza.teacher.others.filter.seniorty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;

import java.util.ArrayList;

public class SeniortyFilterActivity extends BasisActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private SeniortyAdapter adapter;

    private ArrayList<SeniorityItem> items;
    private SeniorityItem selectedItem;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_filter_single);
        setTitle(R.string.seniority);
        showBackButton();

        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Twelve entries with codes "1" to "12"; codes must stay unique because matching uses the
        // code only.
        items = new ArrayList<SeniorityItem>();
        items.add(new SeniorityItem("1", "不限", "", ""));
        items.add(new SeniorityItem("2", "0-3年", "0", "3"));
        items.add(new SeniorityItem("3", "3-6年", "3", "6"));
        items.add(new SeniorityItem("4", "6-9年", "6", "9"));
        items.add(new SeniorityItem("5", "9-12年", "9", "12"));
        items.add(new SeniorityItem("6", "12-15年", "12", "15"));
        items.add(new SeniorityItem("7", "15-18年", "15", "18"));
        items.add(new SeniorityItem("8", "18-21年", "18", "21"));
        items.add(new SeniorityItem("9", "21-24年", "21", "24"));
        items.add(new SeniorityItem("10", "24-27年", "24", "27"));
        items.add(new SeniorityItem("11", "27-30年", "27", "30"));
        items.add(new SeniorityItem("12", "30年以上", "-1", ""));

        adapter = new SeniortyAdapter(this, items);
        listView.setAdapter(adapter);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing extras give null here, and indexOf(null) returns -1, which the adapter maps
            // to row 0.
            selectedItem = (SeniorityItem) bundle.get("seniorityItemBean");
            adapter.setSelectedPosition(items.indexOf(selectedItem));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the tapped row before the result is built and the screen closes.
        adapter.setSelectedPosition(position);

        Intent intent = new Intent();
        // Fetched once so the code check and the returned extra use the same object.
        SeniorityItem item = adapter.getItemAt(position);
        // 选择"不限"时返回 null
        intent.putExtra("seniortyItemBean", item.getCode().equals("1") ? null : item);
        // RESULT_OK goes back for every tap; only a null extra marks the unrestricted choice.
        setResult(RESULT_OK, intent);
        finish();
    }

}
