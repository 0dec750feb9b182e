/*
 * Keeps SearchImage items in an ArrayList and remembers the item and index of the last removal by
 * position, so undoLastRemoval can put it back. removeItem(int) records that removal and
 * undoLastRemoval consumes it. moveItem forgets the index, so a later undo appends instead.
 * getItems returns the backing list itself, so changes made through it bypass the removal record.
 */
package io.evrilio.app.ui.provider;

import io.evrilio.app.entity.SearchImage;

import java.util.ArrayList;
import java.util.List;

public class MVImageDataProvider extends AbstractDataProvider {
    private List<SearchImage> mData;
    private SearchImage mLastRemovedData;
    /**
     * -1 means there is no usable index, and an undo then appends at the end.
     */
    private int mLastRemovedPosition = -1;

    public MVImageDataProvider() {
        mData = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int index) {
        if (index < 0 || index >= getCount()) {
            throw new IndexOutOfBoundsException("index = " + index);
        }
        return mData.get(index);
    }

    @Override
    public List getItems() {
        return mData;
    }

    @Override
    public int undoLastRemoval() {
        if (mLastRemovedData != null) {
            int insertedPosition;
            // Removing index 4 from five items leaves four, so 4 fails this check and the item is
            // added at size, which is 4: the same place.
            if (mLastRemovedPosition >= 0 && mLastRemovedPosition < mData.size()) {
                insertedPosition = mLastRemovedPosition;
            } else {
                insertedPosition = mData.size();
            }
            mData.add(insertedPosition, mLastRemovedData);
            mLastRemovedData = null;
            mLastRemovedPosition = -1;
            return insertedPosition;
        } else {
            return -1;
        }
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        // toPosition counts in the list after removal, so moving 0 to 3 in [a,b,c,d] gives
        // [b,c,d,a].
        final SearchImage item = mData.remove(fromPosition);
        mData.add(toPosition, item);
        mLastRemovedPosition = -1;
    }


    @Override
    public void removeItem(int position) {
        final SearchImage removedItem = mData.remove(position);
        mLastRemovedData = removedItem;
        mLastRemovedPosition = position;
    }

    @Override
    public int removeItem(Object item) {
        // Returns -1 and changes nothing when the item is absent. With duplicates, indexOf and
        // remove both use the first match. This removal is not recorded for undo.
        int position = mData.indexOf(item);
        mData.remove(item);
        return position;
    }

    @Override
    public void addItems(List images) {
        mData.addAll(images);
    }
}
