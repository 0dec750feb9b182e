/*
 * A single tab made of a label, a count badge and a bottom bar that is visible only while the tab
 * is selected. Which of two layouts is inflated depends on the even-distribution flag. Counts
 * below ten show as "+n", and ten or more show as "...". The badge is hidden when the count is
 * zero or less.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.evrilio.app.R;

public class TabBarItem extends RelativeLayout {
    @Bind(R.id.tab_item_text)
    TextView tabItemText;
    @Bind(R.id.tab_item_count)
    TextView tabItemCount;
    @Bind(R.id.tab_item_button_bar)
    View bottomBar;

    protected boolean isEvenDistributed = false;

    public TabBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The flag must be stored before init runs, because init chooses the layout from it. The
     * AttributeSet constructor always uses the default layout.
     */
    public TabBarItem(Context context, boolean isEvenDistribution) {
        super(context);
        this.isEvenDistributed = isEvenDistribution;
        init();
    }

    private void init() {
        // The layout is attached to this view, so bind(this) finds the ids inside this view's own
        // hierarchy.
        inflate(getContext(), isEvenDistributed ? R.layout.tabbar_item_distributed : R.layout.tabbar_item, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void populate(String text) {
        populate(text, 0);
    }

    /**
     * INVISIBLE keeps the badge's space. For example, 3 shows "+3", 12 shows "...", and 0 sets
     * "+0" but hides it.
     */
    public void populate(int count) {
        tabItemCount.setVisibility(count > 0 ? VISIBLE : INVISIBLE);

        tabItemCount.setText(count < 10 ? ("+" + count) : "...");
    }

    /**
     * The count is set before the label; populate(String) passes 0 here, so a new tab starts with
     * its badge hidden.
     */
    public void populate(String text, int count) {
        populate(count);
        tabItemText.setText(text);
    }

    /**
     * TabBar's toggleItemView calls this on every item, so the bottom bar tracks the bar's
     * selection.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        if (selected) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.INVISIBLE);
        }
    }
}
