/*
 * Untitled dialog showing a circular progress indicator with a message; callers update it through
 * setCurrentProgress and setMessage, and show starts the indicator's rotation.
 */
package io.evrilio.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import io.evrilio.app.R;

public class DownloadProgressDialog extends Dialog{
    private CircleProgressView progress;
    private TextView message;

    public DownloadProgressDialog(Context context) {
        super(context);
        // The no-title feature is requested before init sets the content view, since window
        // features cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_progress);
        progress = (CircleProgressView) findViewById(R.id.circleProgress);
        message = (TextView)findViewById(R.id.message);
    }

    public void setCurrentProgress(int currentProgress) {
        progress.setProgress(currentProgress);
    }

    public void setMessage(String m) {
        message.setText(m);
    }

    @Override
    public void show() {
        super.show();
        progress.startRotate();
    }
}
