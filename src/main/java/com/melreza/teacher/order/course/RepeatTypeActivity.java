/*
 * Screen listing the fixed repeat options from RepeatTypeAdapter. Tapping one returns the chosen
 * RepeatTypeBean to the caller under the "RepeatTypeBean" extra with RESULT_OK and closes.
 * initData sets the adapter on the ListView bound in initView, so it depends on that order.
 */
package com.melreza.teacher.order.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;

public class RepeatTypeActivity extends BasisActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private RepeatTypeAdapter adapter;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_repeat_type);
        setTitle(R.string.repeat);
        showBackButton();

        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        adapter = new RepeatTypeAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("RepeatTypeBean", adapter.getType(position));
        setResult(RESULT_OK, data);
        finish();
    }
}
