/*
 * Base for pages shown inside a bottom dialog: the constructor inflates the shared dialog layout,
 * binds the title and close button, looks up gridView directly, then calls the onViewCreated hook.
 * Closing posts DismissDialogEvent instead of dismissing, leaving that to whoever subscribes.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.evrilio.app.R;
import io.evrilio.app.util.event.DismissDialogEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class DialogPagerView extends RelativeLayout {
    @Bind(R.id.dialog_common_title)
    public TextView title;
    public GridView gridView;

    public DialogPagerView(Context context) {
        super(context);
        init(context);
        gridView = (GridView) findViewById(R.id.dialog_common_grid);
        // onViewCreated runs inside this constructor, before any subclass field initializer or
        // constructor body, so an override must not depend on subclass state.
        onViewCreated();
    }

    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_bottom_dialog_base, this);
        ButterKnife.bind(this, this);
    }

    public void onViewCreated() {}

    public abstract void bindDataAndListener();

    public DialogPagerView nextPage() {
        return null;
    }

    @OnClick(R.id.dialog_common_close)
    public void onCloseClick() {
        EventBus.getDefault().post(new DismissDialogEvent());
    }
}
