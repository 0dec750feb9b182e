/*
 * Base for dialogs whose content layout comes from the subclass, shown as a panel that cannot be
 * cancelled, stretched to full width and pinned to the bottom of the screen. onCreateDialog
 * inflates getViewLayout(), binds views with ButterKnife, then calls init, so subclasses see bound
 * fields there.
 */
package io.evrilio.app.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public abstract class BottomSheetFragment extends DialogFragment {

    @NonNull @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(getViewLayout(), null);
        ButterKnife.bind(this, view);
        Dialog mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        // Both the dialog and the fragment are made non-cancelable, so neither Back nor a tap
        // outside dismisses it; the subclass must call dismiss itself.
        mBottomSheetDialog.setCancelable(false);
        setCancelable(false);
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        // init runs after binding and before the dialog is shown, so it may use bound fields but
        // not the dialog's window state.
        init();
        return mBottomSheetDialog;
    }

    @LayoutRes
    abstract int getViewLayout();

    abstract void init();
}
