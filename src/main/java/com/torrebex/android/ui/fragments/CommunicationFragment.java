/*
 * Hosts two child fragments, a channel list and a group chat view, and switches between them with
 * hide and show transactions when a tab is clicked. onCreate adds both children to their
 * containers once, or finds them again by container id after a restore. onCreateView inflates a
 * data-bound layout, binds the tab listener, shows the channel list first, and hides one of two
 * toggle views depending on the account's isTrainer flag. The tab handlers update the selected
 * state of two labels and then call switchFragment, which shows one child and hides the other.
 */
package com.torrebex.android.ui.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.FragmentButtonsBinding2;
import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.ui.viewmodels.GroupChannelsViewModel;

import member.android.trxshop.R;

/**
 * This fragment handles showing the user messaging
 *
 */
public class CommunicationFragment extends BaseFragment<GroupChannelsViewModel> {
    /**
     * groupFragment is shown under the group tab and chatFragment under the client tab, as the tab
     * handlers pass them to switchFragment.
     */
    private GroupChatFragment groupFragment;
    private GroupChannelListFragment chatFragment;
    private boolean isClientMessaging;
    private TextView clientSelectText;
    private TextView groupSelectText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new GroupChannelsViewModel(getActivity());
        FragmentManager fragmentManager = getChildFragmentManager();
        if (savedInstanceState != null) {
            // After a restore, the child manager already holds both children, so they are found by
            // container id; creating new ones here would add a second copy to each container.
            chatFragment = (GroupChannelListFragment) fragmentManager.findFragmentById(R.id.chat_list_fragment);
            groupFragment = (GroupChatFragment) fragmentManager.findFragmentById(R.id.chat_list_group_fragment);
        }
        // The children are added in onCreate, unless already restored, and so are added only once,
        // while switchFragment hides and shows them on each view creation. This requires the two
        // container ids to exist in the layout inflated in onCreateView.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (chatFragment == null) {
            chatFragment = new GroupChannelListFragment();
            fragmentTransaction.add(R.id.chat_list_fragment, chatFragment);
        }
        if (groupFragment == null) {
            groupFragment = new GroupChatFragment();
            fragmentTransaction.add(R.id.chat_list_group_fragment, groupFragment);
        }
        // switchFragment later commits on the same child manager, and transactions run in commit
        // order, so the children are added before they are first hidden or shown.
        fragmentTransaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentButtonsBinding2 binding = DataBindingUtil.inflate(inflater, R.layout.communication_fragment, container, false);

        // The binding's viewModel variable receives the tab listener, not a view model. The field
        // initializer has already run at construction, so it is non-null here.
        binding.setViewModel(tabClickListener);

        View v = binding.getRoot();
        clientSelectText = v.findViewById(R.id.client_select_text);
        groupSelectText = v.findViewById(R.id.group_select_text);
        TextView clientSingleSelectText = v.findViewById(R.id.client_single_select_text);
        // Initial state: the channel list is shown and the group view is hidden, which matches the
        // client label being selected below.
        switchFragment(chatFragment,groupFragment);
        // When isTrainer is true, the client toggle is hidden and the client label is selected
        // while the group label is cleared. When it is false, the trainer toggle is hidden and
        // only the client label is selected.
        isClientMessaging = AccountManager.getInstance().getAccount().isTrainer();
        if(isClientMessaging){
            v.findViewById(R.id.messaging_toggle_client).setVisibility(View.GONE);
            clientSelectText.setSelected(true);
            groupSelectText.setSelected(false);
        }else{
            v.findViewById(R.id.messaging_toggle_trainer).setVisibility(View.GONE);
            clientSelectText.setSelected(true);
        }
        return v;
    }

    public void setSelectionListener(CommunicationBaseFragment.ClickCallback clickCallback) {
    }

    public void setSearchText(String text) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface TabClickListener {
        void onGroupTabClick(View view);
        void onClientTabClick(View view);
    }

    /**
     * Both handlers use the label fields set in onCreateView. Clicks only come from that inflated
     * layout, so the labels are assigned by then.
     */
    private TabClickListener tabClickListener = new TabClickListener() {
        @Override
        public void onGroupTabClick(View view) {
            clientSelectText.setSelected(false);
            groupSelectText.setSelected(true);
            switchFragment(groupFragment,chatFragment);

        }

        @Override
        public void onClientTabClick(View view) {
            clientSelectText.setSelected(true);
            groupSelectText.setSelected(false);
            switchFragment(chatFragment,groupFragment);
        }
    };

    /**
     * The first argument is shown and the second is hidden, both in one transaction, so one commit
     * swaps them; a null argument is skipped. For example, onGroupTabClick passes (groupFragment,
     * chatFragment).
     */
    private void switchFragment(Fragment visibleFragment, Fragment visibleFragment2){
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if(visibleFragment2!=null){
            fragmentTransaction.hide(visibleFragment2);
        }
        if(visibleFragment!=null){
            fragmentTransaction.show(visibleFragment);
        }
        fragmentTransaction.commit();

    }
}
