/*
 * Shows a fixed list of price ranges, ticks the one the caller passed in, and on a tap returns the
 * chosen range to the caller and closes. The selection travels both ways as a serialized PriceItem
 * under the key "priceItemBean", matched back to a row by its code. initData uses the listView
 * found in initView, so initView must run first.
 */
package com.melreza.teacher.others.filter.price;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;

import java.util.ArrayList;

public class PriceFilterActivity extends BasisActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private PriceAdapter adapter;

    private ArrayList<PriceItem> items;
    private PriceItem selectedItem;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_filter_single);
        setTitle(R.string.price_range);
        showBackButton();

        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Codes must stay unique, because PriceItem equality, and so indexOf below, compares only
        // the code.
        items = new ArrayList<PriceItem>();
        items.add(new PriceItem("1", "不限", "", ""));
        items.add(new PriceItem("2", "￥0-50", "0", "50"));
        items.add(new PriceItem("3", "￥50-100", "50", "100"));
        items.add(new PriceItem("4", "￥100-200", "100", "200"));
        items.add(new PriceItem("5", "￥200-300", "200", "300"));
        items.add(new PriceItem("6", "￥300-400", "300", "400"));
        items.add(new PriceItem("7", "￥400以上", "400", ""));

        adapter = new PriceAdapter(this, items);
        listView.setAdapter(adapter);

        // 得到之前选择的价格
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // If the extra is absent, bundle.get gives null and indexOf(null) gives -1, which the
            // adapter turns into row 0, the unrestricted entry.
            selectedItem = (PriceItem) bundle.get("priceItemBean");
            adapter.setSelectedPosition(items.indexOf(selectedItem));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelectedPosition(position);

        // The result uses the same key that initData reads, so the caller can hand it back on the
        // next launch to pre-tick the row.
        Intent intent = new Intent();
        // "不限" is returned as null, like the other single-choice filters.
        intent.putExtra("priceItemBean", adapter.getItemAt(position).getCode().equals("1") ? null : adapter.getItemAt(position));
        // RESULT_OK is sent for every tap, so the caller tells "不限" apart only by the null extra.
        setResult(RESULT_OK, intent);
        finish();
    }

}
