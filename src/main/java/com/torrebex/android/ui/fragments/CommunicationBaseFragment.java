/*
 * Hosts one CommunicationFragment as a child and keeps it shown. onCreate builds the view model,
 * reuses a child already registered under communication_content_fragment or adds a new one, and
 * hands it the shared click callback. onCreateView then fires that callback once, which clears the
 * child's search text and commits a hide-then-show transaction on that same child. The callback
 * reads contentFragment, so onCreate must run before it.
 */
package com.torrebex.android.ui.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrebex.android.ui.viewmodels.GroupChannelsViewModel;

import member.android.trxshop.R;

public class CommunicationBaseFragment extends BaseFragment<GroupChannelsViewModel> {
    private CommunicationFragment contentFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new GroupChannelsViewModel(getActivity());
        // After recreation the child manager can already hold the restored child, so looking it up
        // first avoids adding a second copy.
        contentFragment = (CommunicationFragment) getChildFragmentManager().findFragmentById(R.id.communication_content_fragment);
        if (contentFragment == null) {
            contentFragment = new CommunicationFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.communication_content_fragment, contentFragment);
            transaction.commit();
        }
        contentFragment.setSelectionListener(clickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.communication_base_fragment, container, false);
        // Passing null is fine because the callback never reads its view argument.
        clickListener.onClick(null);
        return root;
    }

    private ClickCallback clickListener = new ClickCallback() {
        @Override
        public void onClick(View v) {
            contentFragment.setSearchText(null);
            // Show and hide get the same fragment; hide is queued first and show last, so the
            // child ends up visible.
            switchFragment(contentFragment, contentFragment, null);
        }
    };

    /**
     * A null show or hide is simply skipped, and only the transaction is committed.
     */
    private void switchFragment(Fragment show, Fragment hide, String tag) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if (hide != null) {
            transaction.hide(hide);
        }
        if (show != null) {
            transaction.show(show);
        }

        transaction.commit();
    }

    public interface ClickCallback {
        void onClick(View v);
    }
}
