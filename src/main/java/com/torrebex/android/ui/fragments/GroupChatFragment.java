/*
 * Inflates the same list layout as the channel list fragment, then reads the account's user type
 * and sets the channel type to "Group". No list, adapter or listener is connected to that layout
 * here.
 */
package com.torrebex.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrebex.android.managers.AccountManager;

import member.android.trxshop.R;

public class GroupChatFragment extends BaseFragment{
    private String userType;
    private String channelType;


    public GroupChatFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_chats_list_fragment, container, false);
        userType = AccountManager.getInstance().getAccount().getUserType();
        channelType = "Group";

        return rootView;
    }
}
