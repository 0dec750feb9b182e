package github.chenupt.dragtoplayout;

import android.widget.AbsListView;

/** Stand-in for DragTopLayout's helper that tells whether a list sits at its top. */
public class AttachUtil {
    /** True when the list can't scroll further up: empty, or its first row shows in full. */
    public static boolean isAdapterViewAttach(AbsListView view) {
        return view.getChildCount() == 0
                || view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }
}
