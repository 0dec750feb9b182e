/*
 * Lists bullet comments for a song in a RecyclerView, with an optional header view before the list
 * and an optional footer view after it. The adapter's positions include those extra views:
 * getItemViewType marks them, onBindViewHolder skips them, and the header offset is subtracted
 * before reading bullets. addAll and append ignore bullets that are already present. A tap on a
 * row is reported to the item click listener with the bullet index.
 */
package io.evrilio.app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;
import io.evrilio.app.entity.Bullet;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class SongBulletAdapter extends RecyclerView.Adapter<SongBulletAdapter.BulletHolder> {

  public static final int TYPE_HEADER = 0;
  public static final int TYPE_NORMAL = 1;
  public static final int TYPE_FOOTER = 2;
  private ArrayList<Bullet> bullets = new ArrayList<>();

  /**
   * Header and footer are passed in whole and reused as they are; their holders are never bound to
   * data.
   */
  private View headerView;
  private View footerView;
  private AdapterView.OnItemClickListener onItemClickListener;
  private Context context;

  public SongBulletAdapter(Context context) {
    this.context = context;
  }

  @Override
  public BulletHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (headerView != null && viewType == TYPE_HEADER) {
      // Header and footer holders skip ButterKnife binding, so their bullet fields stay null;
      // render is never called on them.
      return new BulletHolder(headerView, false);
    }
    if (footerView != null && viewType == TYPE_FOOTER) {
      return new BulletHolder(footerView, false);
    }
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_song_bullet, parent, false);
    return new BulletHolder(view, true);
  }

  @Override
  public int getItemCount() {
    // Bullet count plus one for each view that is present; for example, 5 bullets with both header
    // and footer give 7.
    int count = (bullets.size()) + (headerView == null ? 0 : 1) + (footerView == null ? 0 : 1);
    return count;
  }

  public int getRealCount() {
    return bullets.size();
  }

  @Override
  public int getItemViewType(int position) {
    // The footer is checked first. With a footer, no header and no bullets, the count is 1, so
    // position 0 is the footer.
    if (footerView != null && position == getItemCount() - 1) {
      return TYPE_FOOTER;
    }
    if (headerView != null && position == 0) {
      return TYPE_HEADER;
    }
    return TYPE_NORMAL;
  }

  @Override
  public void onBindViewHolder(BulletHolder holder, int position) {
    if (getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER)
      return;

    if (headerView != null) {
      // Removes the header offset; for example, with a header, adapter position 3 reads bullets
      // index 2.
      position--;
    }

    holder.render(position, bullets.get(position));
  }

  public void addAll(List<Bullet> data) {
    for (int i = 0; i < data.size(); i++) {
      // Duplicates are found with contains, which uses Bullet's equals; order is kept and new
      // bullets go at the end.
      if (!bullets.contains(data.get(i))) {
        bullets.add(data.get(i));
      }
    }
    notifyDataSetChanged();
  }

  /**
   * Neither clear nor append calls a notify method, so the shown list only changes at a later
   * notification such as the one addAll sends.
   */
  public void clear() {
    bullets.clear();
  }

  public void append(Bullet bullet) {
    if (!bullets.contains(bullet)) {
      bullets.add(bullet);
    }
  }

  public View getHeaderView() {
    return headerView;
  }

  public void setHeaderView(View headerView) {
    this.headerView = headerView;
  }

  public View getFooterView() {
    return footerView;
  }

  public void setFooterView(View footerView) {
    this.footerView = footerView;
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
    this.onItemClickListener = itemClickListener;
  }

  class BulletHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.item_user_avatar) SimpleDraweeView userAvatar;
    @Bind(R.id.item_user_name) TextView tvUsername;
    @Bind(R.id.item_bullet_date) TextView tvBulletDate;
    @Bind(R.id.item_bullet_content) TextView tvBulletContent;

    public BulletHolder(View itemView, boolean isBindView) {
      super(itemView);
      if (isBindView) {
        ButterKnife.bind(this, itemView);
      }
    }

    public void render(final int position, Bullet data) {
      // Both branches set every field, because a reused holder would otherwise keep the previous
      // bullet's name and avatar.
      if (data.getOwner() != null) {
        tvUsername.setText(data.getOwner().getNickname());
        ImageDisplayer.display(data.getOwner().getAvatar().getUrl(), userAvatar);
      } else {
        tvUsername.setText(null);
        userAvatar.setImageURI((Uri) null);
      }
      tvBulletDate.setText(TimeUtil.formatSecond(data.getCreateTime()));
      tvBulletContent.setText(formatBulletContent(data));
      // The index passed to the listener is the bullet index, without the header offset, and the
      // parent argument is null.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onItemClickListener.onItemClick(null, itemView, position, 0);
        }
      });
    }

    /**
     * A plain bullet returns its content unchanged; a reply is formatted through
     * format_bullet_reply, with the replied user's nickname inserted.
     */
    private Spannable formatBulletContent(Bullet bullet) {
      if (bullet.getRelatedBulletOwner() == null) {
        return new SpannableString(bullet.getContent());
      } else {
        String relatedUsername = bullet.getRelatedBulletOwner().getNickname();
        String content = context
            .getString(R.string.format_bullet_reply, relatedUsername, bullet.getContent());
        Spannable spannable = new SpannableString(content);
        // highlight the replied user's nickname
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.evrilioBlue)), 2, 2 + relatedUsername.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
      }
    }
  }

  /**
   * Takes a bullet index, not an adapter position, so callers must remove the header offset
   * themselves.
   */
  public Bullet getItem(int position) {
    return bullets.get(position);
  }
}
