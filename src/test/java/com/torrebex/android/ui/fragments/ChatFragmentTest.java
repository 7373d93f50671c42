package com.torrebex.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.UserMessage;
import com.torrebex.android.TestHost;
import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.ChatManager;
import com.torrebex.android.ui.activities.ChatRoomActivity;
import com.torrebex.android.ui.viewmodels.DetailsItem;
import com.torrebex.android.ui.viewmodels.TaggedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import member.android.trxshop.R;

/** The trainer chat: a typed message is sent with the send button and deleted from its options. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aTypedMessageIsSentAndDeleted() throws Exception {
        TestHost.newProcess(app);
        TestHost.signInToHome(app, TestHost.newAccount(app));
        // the chat list's row for a trainer without a channel yet, as its tap opens the room
        ChatManager chat = ChatManager.buildActionFilter();
        chat.connect("CONNECTION_HANDLER_GROUP_CHANNEL_LIST", success -> { });
        TaggedItem row = new TaggedItem(null, null, "Anna Berg", "trainer_7");
        chat.createChatGroup(row, new ChatManager.ChannelCallback() {
            @Override
            public void onSuccess(List<TaggedItem> channels) {
            }

            @Override
            public void onFailure() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = new Intent(app, ChatRoomActivity.class).putExtra("userChatViewModel",
                new DetailsItem(row.getTitle(), row.getSubtitle(), "Anna Berg", AccountManager.getInstance().getAccount().getUuid()));
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) room.findViewById(R.id.edittext_chat)).setText("  See you at 7 ");
        room.findViewById(R.id.button_chat_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<BaseMessage> held = messages(row.getTitle());
        assertEquals(1, held.size());
        assertEquals("See you at 7", ((UserMessage) held.get(0)).getMessage());

        RecyclerView list = room.findViewById(R.id.reycler_chat);
        // the test host gives the screen no room for the list, so it is laid out as a phone would
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(list.getChildCount() - 1).performLongClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, messages(row.getTitle()).size());
    }

    private List<BaseMessage> messages(String url) {
        List<BaseMessage> read = new ArrayList<>();
        GroupChannel.getChannel(url, (channel, e) -> channel.getPreviousMessagesByTimestamp(Long.MAX_VALUE, true, 30,
                false, BaseChannel.MessageTypeFilter.ALL, null, (messages, e2) -> read.addAll(messages)));
        shadowOf(Looper.getMainLooper()).idle();
        return read;
    }
}
