/*
 * Lays out users four to a row. Each list row is a TribeMemberLine rendered from the shared user
 * list starting at index row times four. setDatas replaces and addDatas appends to that list
 * before asking the list to redraw.
 */
package io.evrilio.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.evrilio.app.entity.User;
import io.evrilio.app.ui.view.TribeMemberLine;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends BaseAdapter {
    List<User> datas = new ArrayList<>();

    @Override
    public int getCount() {
        // The row count is the ceiling of size over four; for example, 9 users give 2 full rows
        // plus 1 for the leftover user, so 3 rows.
        int mod = datas.size() % 4;
        return  datas.size() / 4 + (mod==0?0:1);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TribeMemberLine line;
        // Recycled views are cast straight to TribeMemberLine, the only view type this adapter
        // creates.
        if (convertView != null) {
            line = (TribeMemberLine) convertView;
        } else {
            line = new TribeMemberLine(parent.getContext());
        }
        line.render(datas, position * 4);
        return line;
    }

    public void setDatas(List<User> users) {
        datas.clear();
        datas.addAll(users);

        notifyDataSetChanged();
    }

    public void addDatas(List<User> users) {
        datas.addAll(users);

        notifyDataSetChanged();
    }
}
