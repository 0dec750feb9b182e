/*
 * A header showing the circles the user has joined as a grid of five per row, with an expand/fold
 * action. renderMyTribes hands the list to a TribeGridAdapter, shows or hides the container and
 * the action, and resizes the grid. Tapping the action toggles the adapter's expanded state and
 * resizes again. Tapping a cell opens that circle's TribeActivity. The grid height is set by hand
 * from the adapter's count rather than measured from content.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.evrilio.app.R;
import io.evrilio.app.entity.Circle;
import io.evrilio.app.ui.activity.TribeActivity;
import io.evrilio.app.ui.adapter.TribeGridAdapter;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.app.util.ViewUtil;

import java.util.List;

public class TribeListHeaderView extends RelativeLayout {

  @Bind(R.id.tribe_grid) GridView gridView;
  @Bind(R.id.tribe_grid_action) TextView tribeAction;
  @Bind(R.id.tribe_header_container) View container;
  private TribeGridAdapter adapter;
  /**
   * The joined-circle total reported by the caller, which may exceed the list handed in; it is
   * used only in the action text.
   */
  private int total = 0;

  public TribeListHeaderView(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_tribe_list_header, this);
    ButterKnife.bind(this, this);
    adapter = new TribeGridAdapter();
    adapter.setShowMessageCount(true);
    gridView.setAdapter(adapter);
    // Hidden until renderMyTribes receives a non-empty list.
    container.setVisibility(GONE);

    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrackUtil.trackEvent("explore_circle.joined_single.click");
        Circle circle = (Circle) adapter.getItem(position);
        getContext().startActivity(TribeActivity.getIntentToMe(getContext(), circle.getObjectId()));
      }
    });
  }

  public void renderMyTribes(List<Circle> datas, int total) {
    this.total = total;
    if (datas.size() > 0) {
      container.setVisibility(VISIBLE);
      adapter.setDatas(datas);
    } else {
      container.setVisibility(GONE);
    }
    // The action shows only when there are more than ten circles. INVISIBLE rather than GONE keeps
    // its space in the layout.
    if (total > 10) {
      tribeAction.setText(String.format(getResources().getString(R.string.expand_my_tribe), total));
      tribeAction.setVisibility(VISIBLE);
    } else {
      tribeAction.setVisibility(INVISIBLE);
    }

    updateGridViewHeight();
  }

  public void expand() {
    adapter.setExpand(true);
  }

  public void collspan() {
    adapter.setExpand(false);
  }

  @OnClick(R.id.tribe_grid_action)
  public void onTribeGridActionClick(View view) {
    int tribeCount = adapter.getDatas().size();

    TrackUtil.trackEvent("explore_circle.joined_expland.click");

    // The toggle and arrow change only when more than ten items are loaded, but the label below is
    // refreshed either way.
    if (tribeCount > 10) {
      adapter.setExpand(!adapter.isExpand());
      tribeAction.setCompoundDrawablesWithIntrinsicBounds(null, null, adapter.isExpand() ? getResources().getDrawable(R.mipmap.icon_up) : getResources().getDrawable(R.mipmap.icon_down), null);
    }
    if (adapter.isExpand()) {
      tribeAction.setText(String.format(getResources().getString(R.string.folder_my_tribe), total));
    } else {
      tribeAction.setText(String.format(getResources().getString(R.string.expand_my_tribe), total));
    }
    updateGridViewHeight();
  }

  // Five items per row; the grid is sized to fit all rows.
  private void updateGridViewHeight() {
    ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
    int itemHeight = (int) ViewUtil.dp2px(90.0f);
    // Rows are rounded up: 12 items give ceil(12 / 5.0) = 3 rows, so the height becomes 3 × 90dp
    // in pixels.
    int count = (int) Math.ceil(adapter.getCount() / 5.0);
    layoutParams.height = count * itemHeight;
    gridView.setLayoutParams(layoutParams);
  }

  public void refresh() {
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }
}
