/*
 * Lists circles as TribeItemLine rows, with a single EmptyView row shown in place of them when
 * there are none. getCount reports 1 for an empty list so the empty row has a slot, while
 * getRealCount gives the true size. setDatas copies items into the adapter's own list, and
 * addDatas appends only circles not yet present.
 */
package io.evrilio.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.evrilio.app.R;
import io.evrilio.app.entity.Circle;
import io.evrilio.app.ui.view.EmptyView;
import io.evrilio.app.ui.view.TribeItemLine;

import java.util.ArrayList;
import java.util.List;

public class TribeListAdapter extends BaseAdapter {
    private List<Circle> datas = new ArrayList<>();

    @Override
    public int getCount() {
        // An empty list still yields one position, used for the empty-state view.
        return datas == null || datas.size() == 0 ? 1 : datas.size();
    }

    public int getRealCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The empty view is built anew each time rather than recycled.
        if (datas.size() == 0 && position == 0) {
            EmptyView view = new EmptyView(parent.getContext());
            view.setEmptyImage(R.drawable.empty_circle);
            view.setEmptyText("过段时间再来看看");
            return view;
        }
        TribeItemLine tribeView;
        if (convertView == null) {
            tribeView = new TribeItemLine(parent.getContext());
        } else {
            // A recycled view may be the EmptyView from an earlier empty state, so only a
            // TribeItemLine is reused.
            if (convertView instanceof TribeItemLine) {
                tribeView = (TribeItemLine) convertView;
            } else {
                tribeView = new TribeItemLine(parent.getContext());
            }
        }
        tribeView.render(datas.get(position));
        return tribeView;
    }

    public void setDatas(List<Circle> datas) {
        // The items are copied into the adapter's own list, so the caller's list is not held.
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public List<Circle> getDatas() {
        return datas;
    }

    public void addDatas(Circle[] result) {
        for (int i = 0; i < result.length; i++) {
            // Duplicates are detected with Circle.equals; items keep their order of first arrival.
            if (!datas.contains(result[i]))
                datas.add(result[i]);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
    }
}
