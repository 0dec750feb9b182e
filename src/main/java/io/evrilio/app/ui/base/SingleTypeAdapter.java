/*
 * List adapter for a single row type that keeps items in its own list and hands row creation and
 * drawing to a ViewSupplier. getView asks the subclass for a supplier only when no recycled view
 * is given, stores it as the view's tag, and on every call renders the item at that position
 * through the tag. Each mutating method calls notifyDataSetChanged so the list redraws.
 */
package io.evrilio.app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class SingleTypeAdapter<T> extends BaseAdapter {
    private Activity activity;
    private List<T> items;

    public SingleTypeAdapter(Activity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // A position at or past the end returns null instead of throwing, so render may receive
        // null data.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever an item is inserted at the front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewSupplier<T> viewSupplier = createViewSupplier(position, parent);
            convertView = viewSupplier.getView();
            // The tag carries the supplier with the recycled view, so later calls reuse its bound
            // views without inflating again.
            convertView.setTag(viewSupplier);
        }
        ViewSupplier<T> viewSupplier = (ViewSupplier<T>) convertView.getTag();
        viewSupplier.render(position, getItem(position));
        return convertView;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addAll(List<T> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void addAll(T[] data) {
        addAll(Arrays.asList(data));
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void append(T data) {
        // Inserts at index 0, so the item becomes the first row and every existing row moves down
        // one.
        items.add(0, data);
        notifyDataSetChanged();
    }

    protected abstract ViewSupplier<T> createViewSupplier(int position, ViewGroup parent);

    public static abstract class ViewSupplier<T> {
        protected Context context;
        private final View view;

        public ViewSupplier(Context context) {
            this.context = context;
            // getLayoutResourceId is called from this constructor, so a subclass must not base it
            // on its own fields, which are not yet set; binding then points the subclass's
            // annotated fields into this view.
            view = LayoutInflater.from(context).inflate(getLayoutResourceId(), null, false);
            ButterKnife.bind(this, view);
        }

        public View getView() {
            return view;
        }

        protected abstract int getLayoutResourceId();
        public abstract void render(int position, T data);
    }
}
