package io.evrilio.app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

/**
 * Base for fragments: inflates the layout from getLayoutResourceId, binds views, and keeps the
 * hosting BaseActivity for loading dialogs and toasts.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Kept after detach, so callbacks that arrive late can still show a toast.
     */
    protected BaseActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResourceId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    protected abstract int getLayoutResourceId();

    protected void showToast(@StringRes int messageRes) {
        showToast(activity.getString(messageRes));
    }

    protected void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
