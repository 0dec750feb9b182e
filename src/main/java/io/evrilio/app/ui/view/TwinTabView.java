/*
 * Defines a tab strip that works as one of a linked pair. init connects both strips and gives them
 * the same labels and listener. setCurrentItem mirrors the selection onto the twin, and show and
 * hide make one of the pair visible and the other invisible. Subclasses supply the labels through
 * getItems.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

public abstract class TwinTabView extends TabBar {
    protected TwinTabView twinView;
    private boolean isEnableRedPoint = false;

    public TwinTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before the other methods, since they all dereference twinView. It links both
     * directions, so calling it on either strip is enough.
     */
    public void init(TwinTabView twinView, io.evrilio.app.ui.view.TabBar.OnTabClickListener onTabClickListener) {
        this.twinView = twinView;
        twinView.twinView = this;

        setItems(getItems(), onTabClickListener);
        // Both strips are labelled from this instance's getItems, so they match even if the twin's
        // own getItems differs.
        twinView.setItems(getItems(), onTabClickListener);
    }

    /**
     * When red points are enabled, the count goes to the twin's child at that position, not this
     * strip's. Otherwise the parent is called with 0 whatever count was passed.
     */
    public void updateItemCount(int position, int count) {
        if (isEnableRedPoint) {
            View child = twinView.getChildAt(position);
            if (child instanceof TabBarItem) {
                ((TabBarItem) child).populate(count);
            }
        } else {
            super.updateItemCount(position, 0);
        }
    }

    public void setCurrentItem(int currentItem) {
        super.setCurrentItem(currentItem);
        // super.setCurrentItem has already updated this.currentPosition. The twin's position is
        // written directly and its item view toggled to match.
        twinView.currentPosition = currentItem;
        twinView.toggleItemView(this.currentPosition);
    }

    public void show() {
        setVisibility(VISIBLE);
        // INVISIBLE keeps the hidden twin's layout space, so swapping strips does not shift
        // surrounding views.
        twinView.setVisibility(INVISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
        twinView.setVisibility(VISIBLE);
    }

    @NonNull
    abstract protected String[] getItems();
}
