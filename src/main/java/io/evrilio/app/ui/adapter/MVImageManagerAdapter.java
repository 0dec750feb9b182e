/*
 * Shows the chosen images as a draggable grid followed by one extra add tile. Positions below the
 * provider's count show a local image with a close button that removes that item from the
 * provider. The final position shows only the add prompt; when tapped, it opens the online image
 * search in multiple-select mode and expects a result. Drag callbacks from the draggable-item
 * library reorder the provider, but only among real images, so the add tile can neither be dragged
 * nor displaced.
 */
package io.evrilio.app.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import io.evrilio.app.R;
import io.evrilio.app.entity.SearchImage;
import io.evrilio.app.ui.activity.SearchOnlineActivity;
import io.evrilio.app.ui.fragment.MVImageManangerFragment;
import io.evrilio.app.ui.fragment.SearchOnlineFragment;
import io.evrilio.app.ui.provider.AbstractDataProvider;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.ViewUtil;

public class MVImageManagerAdapter
        extends RecyclerView.Adapter<MVImageManagerAdapter.MyViewHolder>
        implements DraggableItemAdapter<MVImageManagerAdapter.MyViewHolder> {
    private static final String TAG = "MyDraggableItemAdapter";

    /**
     * Holds the real images; the grid always has exactly one more row than the provider has items.
     */
    private AbstractDataProvider mProvider;

    public MVImageManagerAdapter(AbstractDataProvider dataProvider) {
        mProvider = dataProvider;

        // DraggableItemAdapter requires stable ID, and also
        // have to implement the getItemId() method appropriately.
        setHasStableIds(true);
    }

    /**
     * Stable ids come from the item's hashCode, and the add tile at position getCount() always
     * gets id 0.
     */
    @Override
    public long getItemId(int position) {

        return position < mProvider.getCount() ? mProvider.getItem(position).hashCode() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell, the add tile included, uses the same layout and view type.
        return 1;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        final View v = inflater.inflate(R.layout.view_image_grid_item, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (position < mProvider.getCount()) {
            final SearchImage item = (SearchImage) mProvider.getItem(position);

            holder.mImage.setVisibility(View.VISIBLE);
            // Requests a square size of a quarter of the screen width, for example 270 by 270 on a
            // screen 1080 pixels wide.
            ImageDisplayer.displayLocal(item.getLocalPath(), holder.mImage,
                    ViewUtil.getScreenWidth() / 4, ViewUtil.getScreenWidth() / 4);

            holder.mCloseButton.setVisibility(View.VISIBLE);

            // Clears any add-tile click listener left over from when this recycled holder last
            // showed the add tile.
            holder.itemView.setOnClickListener(null);

            holder.mCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured item, not the bound position, is removed, and the index comes
                    // back from the provider. It therefore stays correct after earlier removals or
                    // moves have shifted positions.
                    int index = mProvider.removeItem(item);
                    notifyItemRemoved(index);
                }
            });
            holder.addTipContainer.setVisibility(View.INVISIBLE);
        } else {
            holder.mCloseButton.setVisibility(View.INVISIBLE);

            holder.mImage.setVisibility(View.INVISIBLE);

            // Assumes the item's context is an Activity; the result comes back with request code
            // REQUEST_SELECT_IMAGE_ONLINE.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) holder.itemView.getContext()).startActivityForResult(SearchOnlineActivity.getIntentToMe(holder.itemView.getContext(), SearchOnlineFragment.SelectMode.MULTIPLY), MVImageManangerFragment.REQUEST_SELECT_IMAGE_ONLINE);
                }
            });

            holder.addTipContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the add tile; with an empty provider the grid shows only that tile.
        return mProvider.getCount() + 1;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        Log.d(TAG, "onMoveItem(fromPosition = " + fromPosition + ", toPosition = " + toPosition + ")");

        if (fromPosition == toPosition) {
            return;
        }

        // Targets at or after the add tile's position are ignored, which keeps the add tile
        // fixed.
        if (toPosition >= mProvider.getCount()) {
            return;
        }

        // The provider is reordered before the notify so that any rebind reads the new order.
        mProvider.moveItem(fromPosition, toPosition);

        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Only real images can start a drag; the add tile at position getCount() cannot.
     */
    @Override
    public boolean onCheckCanStartDrag(MyViewHolder holder, int position, int x, int y) {

        return position < mProvider.getCount();
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder, int position) {
        // No explicit range is given; onCheckCanStartDrag and onMoveItem keep the add tile out of
        // drags instead.
        return null;
    }

    /**
     * Holder for one grid cell. The same views serve both image cells and the add tile, switched
     * by visibility in onBindViewHolder.
     */
    public static class MyViewHolder extends AbstractDraggableItemViewHolder {
        public FrameLayout mContainer;
        public View mDragHandle;
        public SimpleDraweeView mImage;
        public ImageView mCloseButton;
        public View addTipContainer;

        public MyViewHolder(View v) {
            super(v);
            mContainer = (FrameLayout) v.findViewById(R.id.container);
            mImage = (SimpleDraweeView) v.findViewById(R.id.image);
            mCloseButton = (ImageView) v.findViewById(R.id.close_button);
            addTipContainer = v.findViewById(R.id.add_tip_container);
        }
    }

    private interface Draggable extends DraggableItemConstants {
    }
}
