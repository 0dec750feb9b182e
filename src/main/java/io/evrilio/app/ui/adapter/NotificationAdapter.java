package io.evrilio.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;
import io.evrilio.app.entity.Notification;
import io.evrilio.app.ui.base.SingleTypeAdapter;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.TimeUtil;
import io.evrilio.app.util.ViewUtil;

/**
 * A single-type list of notifications, with a new supplier created for each row view.
 */
public class NotificationAdapter extends SingleTypeAdapter<Notification> {

    public NotificationAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected ViewSupplier<Notification> createViewSupplier(int position, ViewGroup parent) {
        return new NotificationSupplier(getActivity());
    }

    static class NotificationSupplier extends ViewSupplier<Notification> {

        @Bind(R.id.notification_avatar_view)
        SimpleDraweeView avatarView;
        @Bind(R.id.notification_nickname_view)
        TextView nameView;
        @Bind(R.id.notification_message_text_view)
        TextView messageView;
        @Bind(R.id.notification_time_view)
        TextView timeView;
        @Bind(R.id.notification_item_bg)
        View itemBackground;

        public NotificationSupplier(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutResourceId() {
            return R.layout.item_notification;
        }

        @Override
        public void render(int position, Notification data) {
            // Null data leaves every view unchanged.
            if (data != null) {
                // Without a sender, the avatar and name are left as they were.
                if (data.getSender() != null) {
                    ImageDisplayer.display(data.getSender(), avatarView, (int) ViewUtil.dp2px(32));
                    nameView.setText(data.getSender().getNickname());
                }

                messageView.setText(data.getContent());
                timeView.setText(TimeUtil.formatSecond(data.getCreateTime()));
                // Read items get light text on the page background, and unread items get dark text
                // on white. Both branches set all four so neither state's colours persist on a
                // reused view.
                if (data.isHasRead()) {
                    nameView.setTextColor(context.getResources().getColor(R.color.colorNotificationFontLight));
                    messageView.setTextColor(context.getResources().getColor(R.color.colorNotificationFontLight));
                    timeView.setTextColor(context.getResources().getColor(R.color.colorNotificationFontLight));
                    itemBackground.setBackgroundColor(context.getResources().getColor(R.color.colorPageBackground));
                } else {
                    nameView.setTextColor(context.getResources().getColor(R.color.colorNotificationFontDark));
                    messageView.setTextColor(context.getResources().getColor(R.color.colorNotificationFontDark));
                    timeView.setTextColor(context.getResources().getColor(R.color.colorNotificationFontDark));
                    itemBackground.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            }
        }
    }
}
