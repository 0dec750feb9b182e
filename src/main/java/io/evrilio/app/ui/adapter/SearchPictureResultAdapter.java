/*
 * Shows online image search results in a recycler list where each cell's height follows the
 * image's aspect ratio, and turns taps into events on the EventBus. Selection flags live in
 * checkData, a list that setData and addData keep the same length as items, so index i of both
 * refers to the same image. In MULTIPLY mode a tap toggles that image's flag and posts
 * ImageSelectionChangedEvent, and getSelectedImages reads the flags later. In any other mode a tap
 * posts SelectImageEvent carrying the image. A tap only counts once the image is in the disk cache
 * and its cached file is larger than 512 bytes.
 */
package io.evrilio.app.ui.adapter;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;
import io.evrilio.app.entity.SearchImage;
import io.evrilio.app.ui.fragment.SearchOnlineFragment;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.ViewUtil;
import io.evrilio.app.util.event.ImageSelectionChangedEvent;
import io.evrilio.app.util.event.SelectImageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchPictureResultAdapter extends RecyclerView.Adapter<SearchPictureResultAdapter.viewHolder> {
  private List<SearchImage> items = new ArrayList<>();
  /**
   * One flag per entry in items, at the same index; true means the image is checked in MULTIPLY
   * mode.
   */
  private List<Boolean> checkData = new ArrayList<>();
  private SearchOnlineFragment.SelectMode mode;

  public SearchPictureResultAdapter(SearchOnlineFragment.SelectMode mode) {
    this.mode = mode;
  }

  /**
   * Keeps the caller's list itself rather than a copy, so later addData calls append to that same
   * list; every flag is reset to unchecked.
   */
  public void setData(@NonNull List<SearchImage> items) {
    this.items = items;
    checkData.clear();
    for (int i = 0; i < items.size(); i++) {
      checkData.add(false);
    }
    notifyDataSetChanged();
  }

  /**
   * Adds exactly one false flag per new item so that checkData stays the same length as items.
   */
  public void addData(@NonNull List<SearchImage> items) {
    this.items.addAll(items);
    for (int i = 0; i < items.size(); i++) {
      checkData.add(false);
    }
    notifyDataSetChanged();
  }

  @Override
  public viewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    final View view = LayoutInflater
        .from(viewGroup.getContext())
        .inflate(R.layout.view_image_waterfall_item, viewGroup, false);

    return new viewHolder(view);
  }

  @Override
  public int getItemViewType(int position) {
    return super.getItemViewType(position);
  }

  @Override
  public void onBindViewHolder(final viewHolder holder, final int position) {
    final SearchImage searchImage = items.get(position);
    final View view = holder.itemView;
    // Cell width is half of the screen width minus 24dp; for example, a 1080px screen at density 3
    // gives (1080 - 72) / 2 = 504px.
    final int width = (int) ((ViewUtil.getScreenWidth() - ViewUtil.dp2px(24)) / 2f);
    final ViewGroup.LayoutParams params = view.getLayoutParams();
    // A zero dimension would make the ratio meaningless or divide by zero, so those cells get a
    // fixed 200dp height instead.
    if (searchImage.getHeight() == 0 || searchImage.getWidth() == 0) {
      params.height = (int) ViewUtil.dp2px(200);
    } else {
      // Integer math keeps the aspect ratio; for example, a 504px cell showing an 800x600 image
      // gets 504 * 600 / 800 = 378px.
      params.height = width * searchImage.getHeight() / searchImage.getWidth();
    }
    view.setLayoutParams(params);
    ImageDisplayer.displayThirdSource(searchImage.getImg(), holder.imageview);
    if (mode == SearchOnlineFragment.SelectMode.MULTIPLY) {
      holder.checkBox.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE rather than GONE keeps the checkbox's space, so the layout is the same in both
      // modes.
      holder.checkBox.setVisibility(View.INVISIBLE);
    }
    // Holders are reused for other positions, so the checkbox must be reset from the stored flag
    // on every bind.
    holder.checkBox.setChecked(checkData.get(position));
    holder.imageview.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The position used below is the one captured when this listener was bound.
        boolean isImageDownloaded = ImageDisplayer.isImageDownloaded(searchImage.getImg());
        // a cached file of 512 bytes or less is treated as incomplete
        boolean isImageOk = isImageDownloaded && ImageDisplayer.getCachedImageOnDisk(Uri.parse(searchImage.getImg())).length() > 512;
        if (isImageDownloaded && isImageOk) {
          if (mode == SearchOnlineFragment.SelectMode.MULTIPLY) {
            checkData.set(position, !checkData.get(position));
            holder.checkBox.setChecked(checkData.get(position));
            EventBus.getDefault().post(new ImageSelectionChangedEvent());
          } else {
            EventBus.getDefault().post(new SelectImageEvent(searchImage));
          }
        } else {
          // The tap is refused and the box is unchecked, but the stored flag for this position is
          // left as it was.
          Toast.makeText(holder.imageview.getContext(), "图片未加载完成", Toast.LENGTH_SHORT).show();
          holder.checkBox.setChecked(false);
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public List<SearchImage> getItems() {
    return this.items;
  }

  /**
   * Builds a new list in the same order as items, holding only the entries whose flag is true; it
   * is empty when nothing is checked.
   */
  public ArrayList<SearchImage> getSelectedImages() {
    ArrayList<SearchImage> images = new ArrayList<SearchImage>();
    for (int i = 0; i < items.size(); i++) {
      if (checkData.get(i)) {
        images.add(items.get(i));
      }
    }
    return images;
  }

  class viewHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView imageview;
    CheckBox checkBox;

    public viewHolder(View itemView) {
      super(itemView);
      this.imageview = (SimpleDraweeView) itemView.findViewById(R.id.image);
      this.checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
    }
  }

  public SearchOnlineFragment.SelectMode getMode() {
    return mode;
  }

  /**
   * No refresh is triggered here, so visible checkboxes change visibility only when their rows are
   * bound again.
   */
  public void setMode(SearchOnlineFragment.SelectMode mode) {
    this.mode = mode;
  }
}
