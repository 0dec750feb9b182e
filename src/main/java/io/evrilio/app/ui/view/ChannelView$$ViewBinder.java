/*
 * Binds the six child views of a ChannelView from source. The song container, icon, name and
 * refresh view are cast to their field types, while the ranking and more views stay plain Views.
 * Clicks on the more view reach onMoreOptionClick through a debouncing listener, and the ranking
 * view gets no listener here. unbind nulls all six fields.
 */
package io.evrilio.app.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class ChannelView$$ViewBinder<T extends ChannelView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.channel_song_container, "field 'songRowContainer'");
    target.songRowContainer = finder.castView(view, R.id.channel_song_container, "field 'songRowContainer'");
    view = finder.findRequiredView(source, R.id.channel_icon, "field 'channelIcon'");
    target.channelIcon = finder.castView(view, R.id.channel_icon, "field 'channelIcon'");
    view = finder.findRequiredView(source, R.id.channel_name, "field 'channelName'");
    target.channelName = finder.castView(view, R.id.channel_name, "field 'channelName'");
    view = finder.findRequiredView(source, R.id.channel_refresh_view, "field 'refreshView'");
    // This cast requires the layout to place a ChannelRefreshView under this id; any other view
    // type makes the cast fail.
    target.refreshView = finder.castView(view, R.id.channel_refresh_view, "field 'refreshView'");
    view = finder.findRequiredView(source, R.id.channel_right_ranking, "field 'channelRightRank'");
    target.channelRightRank = view;
    view = finder.findRequiredView(source, R.id.channel_right_more, "field 'channelRightMore' and method 'onMoreOptionClick'");
    target.channelRightMore = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMoreOptionClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.songRowContainer = null;
    target.channelIcon = null;
    target.channelName = null;
    target.refreshView = null;
    target.channelRightRank = null;
    target.channelRightMore = null;
  }
}
