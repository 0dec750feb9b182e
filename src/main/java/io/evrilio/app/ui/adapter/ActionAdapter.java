/*
 * Backs a view with Action entries, each cell showing the entry's icon and title and running the
 * entry's listener when tapped.
 */
package io.evrilio.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.evrilio.app.R;

import java.util.List;

/**
 * Grid cells of actions, each an icon over a title that runs its listener when tapped.
 */
public class ActionAdapter extends BaseAdapter {
    private List<Action> actions;

    /**
     * Keeps the given list itself, so the count follows it, but changes made from outside show
     * only after notifyDataSetChanged.
     */
    public ActionAdapter(List<Action> actions) {
        this.actions = actions;
    }

    @Override
    public int getCount() {
        return actions.size();
    }

    @Override
    public Action getItem(int position) {
        return actions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.view_action_item, parent, false);
        Action action = getItem(position);
        ((ImageView) view.findViewById(R.id.action_icon)).setImageResource(action.iconRes);
        ((TextView) view.findViewById(R.id.action_title)).setText(action.title);
        // Set on every bind, not only on inflation, because a recycled cell must drop the listener
        // of the action it showed before.
        view.setOnClickListener(action.listener);
        return view;
    }

    /**
     * Its private fields are read directly by getView, which the enclosing class may do; there are
     * no getters.
     */
    public static class Action {
        private String title;
        private int iconRes;
        private View.OnClickListener listener;

        public Action(String title, int iconRes, View.OnClickListener listener) {
            this.title = title;
            this.iconRes = iconRes;
            this.listener = listener;
        }
    }
}
