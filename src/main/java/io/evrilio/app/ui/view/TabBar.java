/*
 * Builds a horizontal, centered row of tab items from an array of labels and keeps one of them
 * selected. Children are indexed by their position in that array, so that index is what
 * setCurrentItem, updateItemCount, getItemAt and the click listeners all use. The selected index
 * lives in currentPosition and is shown by calling setSelected on every child, so one child at
 * most is selected at a time. When an item other than the current one is tapped, the listener is
 * told first and the selection moves after. isEvenDistributed is read while setItems builds the
 * items, so it must be set before that call.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TabBar extends LinearLayout {
    protected int currentPosition = 0;
    protected boolean isEvenDistributed = false;

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }


    /**
     * Items are appended after any children already present, and nothing is removed first. Each
     * click listener captures its own final index.
     */
    public void setItems(String[] indexes, final OnTabClickListener tabClickListener) {
        for (int i = 0; i < indexes.length; i++){
            final String text = indexes[i];
            final int position = i;
            TabBarItem tabbarItem = new TabBarItem(getContext(), isEvenDistributed);
            tabbarItem.populate(text);
            if (isEvenDistributed) {
                // A width of 0 with weight 1 on every item splits the row equally; three items
                // each get a third.
                LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                addView(tabbarItem, params);
            } else {
                addView(tabbarItem);
            }

            tabbarItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the item that is already selected does nothing. The listener runs
                    // before setCurrentItem, so currentPosition still holds the old index while it
                    // runs.
                    if (currentPosition != position){
                        if (tabClickListener != null) {
                            tabClickListener.onTabClick(position);
                        }
                        setCurrentItem(position);
                    }
                }
            });
        }

        // Marks the initial selection only after every item exists; with the default of 0 the
        // first item is selected.
        toggleItemView(currentPosition);
    }

    /**
     * Only changes the highlight; the tab click listener is not called from here.
     */
    public void setCurrentItem(int position) {
        currentPosition = position;
        toggleItemView(currentPosition);
    }

    /**
     * If no child exists at position, getChildAt returns null, the instanceof test fails, and
     * nothing happens.
     */
    public void updateItemCount(int position, final int count) {
        View view = getChildAt(position);
        if (view instanceof TabBarItem){
            TabBarItem tabBarItem = (TabBarItem) view;
            tabBarItem.populate(count);
        }
    }

    /**
     * An index outside 0..childCount-1 leaves every child unselected.
     */
    protected void toggleItemView(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.setSelected(i == position);
        }
    }

    /**
     * Returns null for an out-of-range index. A child that is not a TabBarItem would fail the
     * cast.
     */
    public TabBarItem getItemAt(int position) {
        return getChildAt(position) == null ? null : (TabBarItem)getChildAt(position);
    }

    public static interface OnTabClickListener {
        void onTabClick(int position);
    }
}
