/*
 * Declares a list-backed data source with indexed reads, moves, removals with a single-step undo,
 * and appending.
 */
package io.evrilio.app.ui.provider;

import java.util.List;

public abstract class AbstractDataProvider {
    public abstract int getCount();

    public abstract Object getItem(int index);

    public abstract List getItems();

    public abstract int undoLastRemoval();

    public abstract void moveItem(int fromPosition, int toPosition);

    public abstract void removeItem(int position);

    public abstract int removeItem(Object item);

    public abstract void addItems(List images);
}
