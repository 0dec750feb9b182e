/*
 * Tab bar with three evenly spread tabs for intro, lyrics and comments. The comment tab's title
 * carries a count that starts at 0 and is replaced by setBulletCounts.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import io.evrilio.app.R;

public class SongTabView extends TabBar {

    public SongTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isEvenDistributed = true;
    }

    public void setBulletCounts(int count) {
        String formattedTabTitle = getResources().getString(R.string.tab_comment, count);
        // Index 2 is the comment tab, matching its place in getItems.
        getItemAt(2).populate(formattedTabTitle);
    }

    @NonNull
    public String[] getItems() {
        return new String[]{
                getResources().getString(R.string.tab_intro),
                getResources().getString(R.string.tab_lrc),
                getResources().getString(R.string.tab_comment, 0)
        };
    }
}
