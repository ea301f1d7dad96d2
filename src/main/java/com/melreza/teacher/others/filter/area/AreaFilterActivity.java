/*
 * Lets the user pick several service areas of the current city and returns the choice to the
 * caller as an activity result. initView wires the "all" row and the confirm button. initData
 * reads the areas chosen earlier from the "areaList" extra and requests the city's area list.
 * onResponseSuccess pre-marks the matching fetched items, builds the adapter and sets the "all"
 * tick. The fetched items' selected flags are the shared state: the adapter and its row listener
 * change them, and confirm collects them back under the same extra key.
 */
package com.melreza.teacher.others.filter.area;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.AreaItemBean;
import com.melreza.teacher.bean.AreaListBean;
import com.melreza.teacher.widget.LayoutListView;

import java.util.ArrayList;

/**
 * 服务地点筛选
 */
public class AreaFilterActivity extends BasisActivity implements
        View.OnClickListener {
    private View llAll;
    private View ivAll;

    private LayoutListView listView;

    private ArrayList<AreaItemBean> selectedAreas;

    private AreaListBean areaList;
    private AreaFilterAdapter adapter;

    @Override
    public void initView() {
        super.initView();

        setContentView(R.layout.activity_filter_multi);

        setTitle(R.string.select_area);
        showBackButton();

        llAll = findViewById(R.id.ll_all);
        llAll.setOnClickListener(this);
        ivAll = findViewById(R.id.iv_all);

        listView = (LayoutListView) findViewById(R.id.listview);

        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The areas chosen earlier; onResponseSuccess uses them to pre-mark fetched items, and
            // confirm clears and refills this same list for the result.
            selectedAreas = (ArrayList<AreaItemBean>) bundle.getSerializable("areaList");
        }

        HttpParams params = new HttpParams();
        // Areas are requested as children of the city held in BasisApp.areaList, so that city info
        // must already be set when this screen opens.
        params.put("parentid", BasisApp.areaList.getCityInfo().getId());

        request("http://api.teacher-app.example/other/get_area_list", params, AreaListBean.class);
    }

    @Override
    public void onClick(View v) {
        // Both buttons do nothing until the area list has arrived, because the adapter exists only
        // after onResponseSuccess.
        if (areaList != null) {
            switch (v.getId()) {
                case R.id.ll_all:
                    // The "all" choice is shown as no item selected: the tick turns on and every
                    // item's flag is cleared.
                    ivAll.setVisibility(View.VISIBLE);
                    adapter.clearSelection();
                    break;
                case R.id.btn_confirm:
                    // The result is rebuilt from the items' flags rather than tracked per click;
                    // with nothing selected it is an empty list, the same state the "all" row
                    // leaves.
                    selectedAreas.clear();
                    for (AreaItemBean item : areaList.getList()) {
                        if (item.isSelected()) {
                            selectedAreas.add(item);
                        }
                    }

                    Intent intent = new Intent();
                    intent.putExtra("areaList", selectedAreas);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onResponseSuccess(int requestCode, Object data) {
        areaList = (AreaListBean) data;

        // Pre-marks each fetched area that equals one chosen earlier, using AreaItemBean.equals;
        // the inner break stops at the first match, and earlier choices missing from the new list
        // are not returned on confirm.
        for (AreaItemBean area : areaList.getList()) {
            for (AreaItemBean selectedArea : selectedAreas) {
                if (area.equals(selectedArea)) {
                    area.setSelected(true);
                    break;
                }
            }
        }

        // ivAll is handed to the adapter so that row taps can hide the "all" tick.
        adapter = new AreaFilterAdapter(this, areaList, ivAll);
        listView.setAdapter(adapter);

        llAll.setVisibility(View.VISIBLE);

        // The adapter's isEmpty means no item is selected, so the tick shows when everything or
        // nothing is selected: with 5 areas, 0 or 5 selected shows it, while 2 selected hides it.
        if (adapter.isAllSelected() || adapter.isEmpty()) {
            ivAll.setVisibility(View.VISIBLE);
        } else {
            ivAll.setVisibility(View.INVISIBLE);
        }
    }
}
