/*
 * Feeds a grid of circles rendered by TribeItemSquare. The cell count depends on two flags. With
 * the add entrance on, fewer than four circles get one extra cell holding an add icon; otherwise
 * the grid shows every circle when expanded, or at most ten when collapsed. getView draws the add
 * icon in the cell at index datas.size() and a circle everywhere else, passing the message-count
 * flag to each circle cell.
 */
package io.evrilio.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.evrilio.app.entity.Circle;
import io.evrilio.app.ui.view.TribeItemSquare;

import java.util.ArrayList;
import java.util.List;

public class TribeGridAdapter extends BaseAdapter {
    private List<Circle> datas = new ArrayList<>();
    private boolean isExpand = false;
    private boolean isShowAddEntrance = false;
    private boolean isShowMessageCount = false;

    @Override
    public int getCount() {
        // With the add entrance on, 2 circles give 3 cells and 5 circles give 5. With it off, 14
        // circles give 10 cells collapsed and 14 expanded. The add-entrance branch ignores
        // isExpand.
        return isShowAddEntrance ? (datas.size() < 4 ? (datas.size() + 1) : datas.size()) : (isExpand ? datas.size() : Math.min(10, datas.size()));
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
        TribeItemSquare tribeView;
        if (convertView == null) {
            tribeView = new TribeItemSquare(parent.getContext());
        } else {
            tribeView = (TribeItemSquare) convertView;
        }
        // With the add entrance on, the extra cell after the circles shows the add icon. At 4 or
        // more circles there is no extra cell, so every cell shows a circle.
        if (isShowAddEntrance && position == datas.size()) {
            tribeView.renderAddIcon();
        } else {
            tribeView.render(datas.get(position), isShowMessageCount);
        }
        return tribeView;
    }

    public void setDatas(List<Circle> datas) {
        // The caller's list itself is kept, so later changes to that list show up on the next
        // refresh.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<Circle> getDatas() {
        return datas;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Expansion changes getCount, so observers are notified here.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
        notifyDataSetChanged();
    }

    public boolean isShowAddEntrance() {
        return isShowAddEntrance;
    }

    public void setShowAddEntrance(boolean showAddEntrance) {
        isShowAddEntrance = showAddEntrance;
    }

    public boolean isShowMessageCount() {
        return isShowMessageCount;
    }

    public void setShowMessageCount(boolean showMessageCount) {
        isShowMessageCount = showMessageCount;
    }
}
