/*
 * Tribe list variant that turns the header on and sets an explore title and a create-circle right
 * action on the navigation bar.
 */
package io.evrilio.app.ui.fragment;

import io.evrilio.app.R;

public class TribeHeaderListFragment extends TribeListFragment {

    @Override protected void initData() {
        isShowHeader = true;
        navigationBar.setTitle(R.string.explore);
        navigationBar.setRightText(R.string.create_circle);
    }
}
