/*
 * Hosts a chat screen for a DetailsItem passed as a serializable extra. If a ChatFragment is
 * already in the container, for example one restored by the fragment manager, it is bound to the
 * view model again; otherwise a new one is added.
 */
package com.torrebex.android.ui.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.torrebex.android.ui.fragments.ChatFragment;
import com.torrebex.android.ui.viewmodels.DetailsItem;

import member.android.trxshop.R;

public class ChatRoomActivity extends PEARBaseActivity<DetailsItem> {

    private ChatFragment chatFragment;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_chat_room);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            viewModel = (DetailsItem) b.getSerializable("userChatViewModel");
        }

        chatFragment = (ChatFragment) getFragmentManager().findFragmentById(R.id.chat_content_fragment);
        if (chatFragment == null) {
            chatFragment = new ChatFragment();
            addChatFragment();
        } else {
            chatFragment.setViewModel(this.viewModel);
        }
    }

    private void addChatFragment(){
        chatFragment.setViewModel(this.viewModel);
        FragmentManager ft = this.getFragmentManager();
        FragmentTransaction fragmentTransaction = ft.beginTransaction();
        fragmentTransaction.add(R.id.chat_content_fragment, chatFragment);
        fragmentTransaction.commit();
        // Runs the add at once, so the fragment is attached before onCreate returns.
        ft.executePendingTransactions();
    }

}
