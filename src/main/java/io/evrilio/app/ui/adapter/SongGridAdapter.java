/*
 * Shows songs in rows of two, storing each row in the base adapter as a Song[] while rawData keeps
 * the flat list of songs already added. addAll removes songs already in rawData and then passes
 * the rest to the base adapter as rows built by PairUtil.pair. Every row supplier gets a copy of
 * the event name, the event values and the owner flag as they were when the supplier was created.
 * Each song view receives its own flat index as a "position" event value.
 */
package io.evrilio.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import io.evrilio.app.R;
import io.evrilio.app.entity.Song;
import io.evrilio.app.ui.base.SingleTypeAdapter;
import io.evrilio.app.ui.view.SongItemView;
import io.evrilio.app.util.PairUtil;

import java.util.ArrayList;

public class SongGridAdapter extends SingleTypeAdapter<Song[]> {

  private String event = "";
  private String[] values;
  private boolean isOwner = false;
  /**
   * A flat record of every song added so far; addAll uses it to find duplicates and clear resets
   * it.
   */
  private ArrayList<Song> rawData = new ArrayList<>();

  public SongGridAdapter(Activity activity) {
    super(activity);
  }

  public void addAll(Song[] data) {
    ArrayList<Song> temp = new ArrayList<>();
    for (int i = 0; i < data.length; i++) {
      // Only songs already in rawData are filtered out; repeats inside the same batch are still
      // added.
      if (!rawData.contains(data[i])) {
        temp.add(data[i]);
      }
    }
    rawData.addAll(temp);
    addAll(PairUtil.pair(temp));
  }

  @Override
  public void clear() {
    // Both stores are cleared so that songs added again afterwards are no longer treated as
    // duplicates.
    super.clear();
    rawData.clear();
  }

  @Override
  protected ViewSupplier<Song[]> createViewSupplier(int position, ViewGroup parent) {
    // The current event, values and owner flag are passed in here, so later calls to setEvent or
    // isOwner only reach suppliers created afterwards.
    return new SongRowSupplier(getActivity(), event, values, isOwner);
  }

  public void setEvent(String event, String... values) {
    this.event = event;
    this.values = values;
  }

  public void isOwner(boolean isOwner){
    this.isOwner = isOwner;
  }

  public static class SongRowSupplier extends ViewSupplier<Song[]> {

    @Bind(R.id.song_row_item_0) SongItemView left;
    @Bind(R.id.song_row_item_1) SongItemView right;

    private String event = "";
    private String[] values;
    private boolean isOwner = false;

    public SongRowSupplier(Context context, String event, String[] values, boolean isOwner) {
      super(context);
      this.event = event;
      this.values = values;
      this.isOwner = isOwner;
    }

    @Override
    protected int getLayoutResourceId() {
      return R.layout.item_song_row;
    }

    @Override
    public void render(int position, Song[] data) {
      // A missing or null slot is hidden with INVISIBLE so the other song keeps its column.
      if (data == null || data.length <= 0 || data[0] == null) {
        left.setVisibility(View.INVISIBLE);
      } else {
        left.render(data[0]);
        // Row position maps to flat song indices; for example, row 3 gives index 6 on the left and
        // 7 on the right.
        left.setEvent(event, createEventValues(position * 2));
        left.setVisibility(View.VISIBLE);
      }
      if (data == null || data.length <= 1 || data[1] == null) {
        right.setVisibility(View.INVISIBLE);
      } else {
        right.render(data[1]);
        right.setEvent(event, createEventValues(position * 2 + 1));
        right.setVisibility(View.VISIBLE);
      }
      // The owner flag is applied to both views, hidden ones included.
      left.setIsOwner(isOwner);
      right.setIsOwner(isOwner);
    }

    // appends the "position" key and its value to the configured event values
    private String[] createEventValues(int position) {
      // For example, values {"a","b"} and position 7 give {"a","b","position","7"}, and null
      // values give {"position","7"}.
      int lengths = values == null ? 0 : values.length;
      String[] newValues = new String[lengths + 2];
      if (values != null) {
        System.arraycopy(values, 0, newValues, 0, lengths);
      }
      newValues[lengths] = "position";
      newValues[lengths + 1] = String.valueOf(position);
      return newValues;
    }
  }
}
