package com.melreza.teacher.others.search.hot;

import android.os.Bundle;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisFragment;
import com.melreza.teacher.bean.HotListBean;
import com.melreza.teacher.others.search.SearchActivity;
import com.melreza.teacher.widget.AlignLayout;

public class HotkeyFragment extends BasisFragment {

    private HotListBean hotList;

    private AlignLayout alignLayout;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.fragment_search_hotkey);
        alignLayout = (AlignLayout) findView(R.id.alignlayout);
        // Caps the keyword layout at three rows.
        alignLayout.setMaxRow(3);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        request("http://api.tutor.example/other/get_hot_keyword", HotListBean.class);
    }

    /**
     * Returns true for every code, so no response code is turned away here.
     */
    @Override
    public boolean canRefresh(int code) {
        return true;
    }

    @Override
    public boolean canLoadMore(int code) {
        return true;
    }

    /**
     * 数据回调
     *
     * @param requestCode 请求码
     * @param object      回调对象
     */
    @Override
    public void onSuccess(int requestCode, Object object) {
        // The result is cast to the class passed to request. The host must be a
        // SearchActivity, which also acts as the selection listener.
        hotList = (HotListBean) object;

        SearchActivity activity = (SearchActivity) getActivity();
        alignLayout.setAdapter(new HotkeyAdapter(activity, hotList, activity));
    }
}
