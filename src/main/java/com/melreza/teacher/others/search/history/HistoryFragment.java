/*
 * Lists the search history with a clear footer and an empty-state view. Tapping a keyword hands it
 * to the host SearchActivity. Tapping the footer empties the shared HistoryStore and its saved
 * file. initView builds the list before initData attaches the adapter, since initData uses
 * listView.
 */
package com.melreza.teacher.others.search.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisFragment;
import com.melreza.teacher.others.search.SearchActivity;

public class HistoryFragment extends BasisFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private HistoryStore historyStore;
    private HistoryAdapter adapter;

    @Override
    public void initView() {
        super.initView();

        setContentView(R.layout.fragment_search_history);

        listView = (ListView) findView(R.id.listview);

        // The footer is added here, before initData sets the adapter, which older ListView
        // versions require for footers.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_search_history_footer, null);
        view.findViewById(R.id.tv_clear).setOnClickListener(this);
        listView.addFooterView(view);

        listView.setEmptyView(findView(R.id.ll_empty));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        historyStore = HistoryStore.getInstance(getActivity());
        adapter = new HistoryAdapter(getActivity(), historyStore);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // This clears both the memory list and the file. The adapter must then be told, so the
        // list redraws and falls back to the empty view.
        historyStore.clear(getActivity());
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        // The null check covers calls made before initData has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The host activity must be a SearchActivity, or the cast throws.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 底部“清空”条目不在记录范围内
        if (position < historyStore.size()) {
            ((SearchActivity) getActivity()).onKeywordSelected(adapter.getKeyword(position));
        }
    }
}
