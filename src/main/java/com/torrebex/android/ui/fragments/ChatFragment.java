/*
 * Shows one SendBird group channel as a chat screen and sends text, photos and videos to it.
 * setViewModel must run first: it takes the channel URL and name from the view model's title,
 * builds the message adapter and loads its cache. onCreateView wires the views to chatAdapter.
 * onResume connects through ChatManager and then calls loadChannel, which fetches or refreshes
 * groupChannel and loads messages, and it registers a channel handler that onPause removes. Each
 * send puts a temporary message in the adapter at once; updateMessage replaces it on success, and
 * on failure its request id is marked pending so tapping it offers a retry. Picker and camera
 * results come back through onActivityResult into sendFile.
 */
package com.torrebex.android.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.torrebex.android.binding.ScreenBinding2;
import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.managers.ChatManager;
import com.torrebex.android.ui.viewmodels.DetailsItem;
import com.torrebex.android.ui.viewmodels.GroupChannelsViewModel;
import com.torrebex.android.ui.widgets.MutedVideoView;
import com.torrebex.android.util.FileCacheUtil;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.SendBird;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import member.android.trxshop.R;

/**
 * Holds the views found in onCreateView, the channel state filled by setViewModel and loadChannel,
 * and the upload bookkeeping. Listeners and helpers such as showTypingIndicator and
 * showMediaMessage use these views without null checks, so they rely on onCreateView having run.
 */
public class ChatFragment extends BaseFragment<GroupChannelsViewModel> {
    private RecyclerView recyclerChat;

    private Button sendButton;

    private EditText chatInput;

    private View typingLayout;
    private TextView typingText;
    private ImageView mainImageView;
    private RelativeLayout photoViewer;
    private View chatDetailLayout;
    /**
     * Inflated in onCreateView; its title and description come from detailsViewModel when
     * setViewModel ran before the view was created.
     */
    ScreenBinding2 binding;

    private Button mediaButton;

    private LinearLayoutManager layoutManager;
    private MessageAdapter chatAdapter;

    private String channelUrl;
    /**
     * setViewModel replaces this default with the view model's title. Every channel handler
     * callback compares the event channel's URL with this value, so events from other channels are
     * ignored.
     */
    private String channelName = "sendbird_open_channel_tutorial";

    private com.sendbird.android.BaseMessage editingMessage = null;
    /**
     * The send button reads this: 1 routes the typed text to updateMessageMetaData for
     * editingMessage, and any other value sends a new message; handleInputMode(0) sets it back to
     * 0 and clears editingMessage.
     */
    private int editMode = 0;

    private DetailsItem detailsViewModel;
    /**
     * Only updateMessageMetaData uses this channel; message sending and deletion go through
     * groupChannel.
     */
    private com.sendbird.android.GroupChannel metaDataChannel;

    private LinearLayout attachmentWrapper;
    /**
     * Set by createImageFile to the file handed to the camera, read when result code 1 arrives,
     * and kept across recreation via onSaveInstanceState and onCreate.
     */
    private String capturedPhotoPath;
    /**
     * Maps each upload's progress handler to the temporary FileMessage returned by
     * sendFileMessage, so onProgress can look itself up with get(this) and update the right row.
     */
    private HashMap<com.sendbird.android.BaseChannel.SendFileMessageWithProgressHandler, com.sendbird.android.FileMessage> uploadMessages;

    private RelativeLayout mediaPlayerLayout;
    private MutedVideoView videoView;
    /**
     * Where playback resumes once the player is prepared; the completion listener resets it to 0
     * before looping.
     */
    private int videoPosition = 0;
    private LinearLayout imageAttachedWrapper;

    /**
     * Null until loadChannel's getChannel call succeeds; sendTextMessage, sendFile and
     * deleteMessage return without doing anything while it is null.
     */
    private com.sendbird.android.GroupChannel groupChannel;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result undoes the SendBird.setAutoBackgroundDetection(false) made in openMediaPicker before the chooser opens,
        // whatever the request code or result.
        SendBird.setAutoBackgroundDetection(true);
        // Request code 301 is the one openMediaPicker starts the chooser with; a cancelled pick,
        // or a result with no data, sends nothing.
        if (requestCode == 301 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }

            Uri uri = data.getData();
            // sendFile turns the content URI into a local path through FileCacheUtil.getFileInfo
            // before uploading.
            sendFile(uri);
        }

        // Request code 1 comes from takePhoto. The camera writes to the file whose path
        // createImageFile stored in capturedPhotoPath; the path is kept in the saved state, so a
        // restored fragment has it too.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            File photoFile = new File(capturedPhotoPath);
            if (photoFile.exists()) {
                sendFile(Uri.fromFile(photoFile));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreateView builds this map again, so the map in use always belongs to the current
        // view.
        uploadMessages = new HashMap<>();
        if (savedInstanceState != null) {
            // Restoring the path lets a camera result that arrives after the fragment was
            // recreated still find the photo file.
            capturedPhotoPath = savedInstanceState.getString("capturedPhotoPath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same "capturedPhotoPath" key that onCreate reads back.
        outState.putString("capturedPhotoPath", capturedPhotoPath);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.communication_chat_fragment, parent, false);
        // detailsViewModel is null when setViewModel has not run yet, and then the binding keeps
        // its defaults; the title is only bound when it is non-empty.
        if (detailsViewModel != null)
        {
            binding.setDescription(detailsViewModel.getDescription());
            String title = detailsViewModel.getTitle();
            if (title != null && !title.isEmpty())
            {
                binding.setTitle(title);
            }
        }

        // A fresh map drops the entries of uploads started from an earlier view, so their
        // onProgress calls get null from the map and skip the progress update.
        uploadMessages = new HashMap<>();

        sendButton = binding.getRoot().findViewById(R.id.button_chat_send);
        chatInput = binding.getRoot().findViewById(R.id.edittext_chat);

        mediaButton = binding.getRoot().findViewById(R.id.dialog_slot_1);

        typingLayout = binding.getRoot().findViewById(R.id.layout_group_chat_current_event);
        typingText = binding.getRoot().findViewById(R.id.text_group_chat_current_event);

        LinearLayout preplayAttachedWrapper = binding.getRoot().findViewById(R.id.preplay_attached_wrapper);

        TextView replyText = binding.getRoot().findViewById(R.id.reply_text);

        videoView = binding.getRoot().findViewById(R.id.block_video_view_review);

        photoViewer = binding.getRoot().findViewById(R.id.layout_photo_viewer);
        mediaPlayerLayout = binding.getRoot().findViewById(R.id.layout_media_player);
        mainImageView = binding.getRoot().findViewById(R.id.main_image_view);
        chatDetailLayout = binding.getRoot().findViewById(R.id.chat_detail_layout);

        attachmentWrapper = binding.getRoot().findViewById(R.id.attachemnt_wrapper);
        imageAttachedWrapper = binding.getRoot().findViewById(R.id.image_attached_wrapper);
        recyclerChat = binding.getRoot().findViewById(R.id.reycler_chat);

        chatInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enable the send button only when there is text to send
                if (s.toString().trim().length() > 0) {
                    sendButton.setEnabled(true);
                }
                else {
                    sendButton.setEnabled(false);
                }
            }
        });

        // Treats the keyboard as open when the hidden part below the visible frame is over 15% of
        // the root view height. For example, with a root height of 2000 and a visible bottom of
        // 1200, the gap of 800 exceeds 300, so the list scrolls to its last message.
        chatDetailLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                chatDetailLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = chatDetailLayout.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.

                    // getItemCount() - 1 is the newest message at the bottom of the list.
                    recyclerChat.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
            }
        });

        InputMethodManager imm =
                (InputMethodManager) binding.getRoot().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);

        // The button starts disabled because the input starts empty and the watcher only reacts to
        // later edits.
        sendButton.setEnabled(false);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode, non-empty text updates editingMessage; handleInputMode(0) then
                // leaves edit mode and clears the input whether or not an update was made.
                if (editMode == 1) {
                    String newMessage = chatInput.getText().toString();
                    if (newMessage.length() > 0) {
                        if (editingMessage != null) {
                            updateMessageMetaData(editingMessage, newMessage);
                        }
                    }

                    handleInputMode(0, null);
                } else if (imageAttachedWrapper.getVisibility() == View.VISIBLE) {
                    String messageText = chatInput.getText().toString();
                } else {
                    String newMessage = chatInput.getText().toString();
                    // The length check runs on the raw text and the message is trimmed afterwards,
                    // so " hi " is sent as "hi". The input is cleared as soon as the message is
                    // queued, not when the server confirms it.
                    if (newMessage.length() > 0) {
                        sendTextMessage(newMessage.trim());
                        chatInput.setText("");
                    }
                }
            }
        });

        binding.getRoot().findViewById(R.id.transfer_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the attachment panel without changing any message state.
                attachmentWrapper.setVisibility(View.GONE);
            }
        });

        binding.getRoot().findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel that showAttachedImage makes visible.
                imageAttachedWrapper.setVisibility(View.GONE);
            }
        });


        mediaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openMediaPicker may only ask for storage permission instead of opening the
                // chooser; the panel is hidden in both cases.
                openMediaPicker();
                attachmentWrapper.setVisibility(View.GONE);
            }
        });

        View cameraButton = binding.getRoot().findViewById(R.id.dialog_slot_2);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // takePhoto starts the camera with request code 1, which onActivityResult handles.
                takePhoto();
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());

        recyclerChat.setLayoutManager(layoutManager);
        // chatAdapter is created in setViewModel, so without that earlier call the list gets a
        // null adapter.
        recyclerChat.setAdapter(chatAdapter);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        if (chatAdapter != null) {
            // Persists the adapter's messages, as onPause does, so loadCache in setViewModel can
            // restore them later.
            chatAdapter.saveCache();
        }
        super.onDestroy();
    }


    @Override
    public void onPause() {
        if (chatAdapter != null) {
            chatAdapter.saveCache();
        }
        // These ids must match the ones registered in onResume, so connection and channel events
        // stop reaching this fragment while it is paused.
        ChatManager.buildActionFilter().removeHandler("CONNECTION_HANDLER_GROUP_CHAT");

        SendBird.removeChannelHandler("CHANNEL_HANDLER_CHAT");

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)  {
        // 13 is the request code requestStoragePermission uses; any other code is left to the
        // superclass.
        if (requestCode != 13) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return ;
        }

        // An empty grantResults array, as delivered when the request is interrupted, is reported
        // as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(chatDetailLayout, "Storage permissions granted. You can now upload or download files.", Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(chatDetailLayout, "Permissions denied.", Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The callback calls loadChannel whatever the success flag is; loadChannel stops on its
        // own errors.
        ChatManager.buildActionFilter().connect("CONNECTION_HANDLER_GROUP_CHAT", new ChatManager.ConnectCallback() {
            @Override
            public void onResult(boolean success) {
                loadChannel();
            }
        });

        // The channel handler is only registered once setViewModel has created the adapter, and
        // setContext hands the adapter the current activity each time the fragment resumes.
        if (chatAdapter != null) {
            chatAdapter.setContext(getActivity());

            // Add new message to view
            SendBird.addChannelHandler("CHANNEL_HANDLER_CHAT", new SendBird.ChannelHandler() {
                @Override
                public void onMessageDeleted(com.sendbird.android.BaseChannel channel, long messageId) {
                    super.onMessageDeleted(channel, messageId);
                    if (channel.getUrl().equals(channelName)) {
                        chatAdapter.removeMessageById(messageId);
                        recyclerChat.scrollToPosition(chatAdapter.getItemCount() - 1);
                    }
                }

                @Override
                public void onMessageReceived(com.sendbird.android.BaseChannel channel, com.sendbird.android.BaseMessage message) {
                    if (channel.getUrl().equals(channelName)) {
                        // Calls releaseChannel on the adapter before adding the message, as
                        // loadChannel's message callbacks also do.
                        chatAdapter.releaseChannel();
                        chatAdapter.addMessage(message);
                        recyclerChat.scrollToPosition(chatAdapter.getItemCount() - 1);
                    }
                }

                @Override
                public void onMessageUpdated(com.sendbird.android.BaseChannel channel, com.sendbird.android.BaseMessage message) {
                    super.onMessageUpdated(channel, message);
                    if (channel.getUrl().equals(channelName)) {
                        // Swaps the edited message in place without scrolling.
                        chatAdapter.replaceMessage(message);
                    }
                }

                @Override
                public void onTypingStatusUpdated(com.sendbird.android.GroupChannel groupChannel) {
                    if (groupChannel.getUrl().equals(channelName)) {
                        List<com.sendbird.android.Member> typingList = groupChannel.getTypingMembers();
                        // showTypingIndicator hides the indicator when the list of typing members
                        // is empty.
                        showTypingIndicator(typingList);
                    }
                }

                @Override
                public void onReadReceiptUpdated(com.sendbird.android.GroupChannel groupChannel) {
                    if (groupChannel.getUrl().equals(channelName)) {
                        // Read receipts change how existing rows look, so the adapter reloads its
                        // messages rather than adding any.
                        chatAdapter.reloadMessages();
                    }
                }
            });
        }


        getView().setFocusableInTouchMode(true);
        // The root view must be focusable and focused to receive the back key through this
        // listener.
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handling only ACTION_UP makes each back press act once rather than on both key
                // down and key up.
                if (event.getAction() != KeyEvent.ACTION_UP) return false;
                switch( keyCode ) {
                    case KeyEvent.KEYCODE_BACK:
                        // Back first closes an open photo viewer and only otherwise finishes the
                        // activity; returning true consumes the key in both cases.
                        if (photoViewer.getVisibility() != View.GONE) {
                            photoViewer.setVisibility(View.GONE);
                        } else {
                            getActivity().finish();
                        }

                        return true;
                }
                return false;
            }
        });
    }

    private void openMediaPicker() {
        // Without storage permission the chooser is not opened; the user has to tap the media
        // button again after granting it.
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            } else {
                intent.setType("image/* video/*");
            }
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Media"), 301);

            // Switches off SendBird's automatic background detection, so leaving for the chooser
            // is not treated as the app going to the background; onActivityResult switches it back
            // on.
            SendBird.setAutoBackgroundDetection(false);
        }
    }

    private void requestStoragePermission() {
        // When Android says a rationale should be shown, the request only starts after the user
        // taps "Okay" on the snackbar; otherwise it starts at once. Both paths use code 13, the
        // code onRequestPermissionsResult checks.
        if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Snackbar snackbar = Snackbar.make(chatDetailLayout, "Storage access permissions are required to upload/download files.", Snackbar.LENGTH_LONG);
            snackbar.setAction("Okay", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request permission again
                    androidx.core.app.ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 13);
                }
            });
            snackbar.show();
        } else {
            // Request permission
            androidx.core.app.ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 13);
        }
    }

    private void showAttachedImage() {
        // Called by handleInputMode for mode 1.
        imageAttachedWrapper.setVisibility(View.VISIBLE);
    }

    private void setUpAdapterListeners() {
        // isInPendingIds is checked before isPending, so a message whose send failed opens the
        // retry dialog while one still in flight ignores the tap. A tapped text message otherwise
        // does nothing, and a tapped file message opens showMediaMessage.
        chatAdapter.setItemClickListener(new MessageAdapter.OnItemClickListener() {

            @Override
            public void onMessageClick(com.sendbird.android.UserMessage message) {
                if (chatAdapter.isInPendingIds(message)) {
                    // Re-send message if failed
                    showRetryDialog(message);
                    return;
                }
                else if (chatAdapter.isPending(message)) {
                    return;
                }
            }

            @Override
            public void onFileClick(com.sendbird.android.FileMessage message) {
                if (chatAdapter.isInPendingIds(message)) {
                    // Resend media if failed.
                    showRetryDialog(message);
                    return;
                }
                else if (chatAdapter.isPending(message)) {
                    return;
                }

                showMediaMessage(message);
            }

        });

        // Long presses on text and file messages both open the same copy-or-delete dialog.
        chatAdapter.setItemLongClickListener(new MessageAdapter.OnItemLongClickListener() {
            @Override
            public void onMessageLongClick(com.sendbird.android.UserMessage message, int position) {
                showMessageOptions(message, position);
            }

            @Override
            public void onFileLongClick(com.sendbird.android.FileMessage message, int position) {
                showMessageOptions(message, position);
            }
        });
    }

    /**
     * Opens the camera.
     */
    private void takePhoto() {
        // Check if a camera app is available.
        // Specify the capture of full-sized images.
        // Get photo file to save image data to.
        // Continue only if the File was successfully created.
        // Get an URI from file and pass the URI to camera, so the camera saves full resolution photo to the given URI.

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Asks the camera app to finish and return as soon as the photo is taken.
        intent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);

        // When no app can handle the capture intent, nothing happens and no message is shown.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile;
            try {
                photoFile = createImageFile();
                if (photoFile == null) {
                    return;
                }
            } catch (IOException ex) {
                Toast.makeText(getActivity(), "Photo file can't be created, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // The authority string must match a FileProvider declared in the app manifest; the
            // camera writes through this content URI into the file that createImageFile made.
            Uri photoUri = androidx.core.content.FileProvider.getUriForFile(getActivity(), "member.android.trxshop.shareProvider", photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Deletes a group channel message.
     *
     * @param message The message to be deleted.
     */
    private void deleteMessage(com.sendbird.android.BaseMessage message) {
        // Without a loaded channel the delete is skipped silently.
        if (groupChannel == null) {
            return;
        }

        groupChannel.deleteMessage(message, new com.sendbird.android.BaseChannel.DeleteMessageHandler() {
            @Override
            public void onResult(SendBirdException e) {
                // On success the adapter is not changed here; in the shown code messages are only
                // removed by id in the onMessageDeleted handler registered in onResume.
                if (e != null) {

                    Toast.makeText(getActivity(), "Error " + e.getCode() + ": " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
    }

    private void loadChannel() {
        // The first call fetches the channel by channelUrl and hands it to the adapter; later
        // calls refresh the existing channel. Both then ask the adapter for 30 more messages.
        // Errors are printed and end the load.
        if (groupChannel == null) {
            com.sendbird.android.GroupChannel.getChannel(channelUrl, new com.sendbird.android.GroupChannel.GroupChannelGetHandler() {
                @Override
                public void onResult(com.sendbird.android.GroupChannel groupChannel, SendBirdException e) {
                    if (e != null) {
                        e.printStackTrace();
                        return;
                    }

                    // The callback parameter shadows the field, so the field is written through
                    // ChatFragment.this.
                    ChatFragment.this.groupChannel = groupChannel;
                    ChatFragment.this.chatAdapter.setChannel(ChatFragment.this.groupChannel);
                    ChatFragment.this.chatAdapter.loadMoreMessages(30, new com.sendbird.android.BaseChannel.GetMessagesHandler() {
                        @Override
                        public void onResult(List<com.sendbird.android.BaseMessage> list, SendBirdException e) {
                            // Scroll to bottom
                            recyclerChat.scrollToPosition(list.size() - 1);
                            chatAdapter.releaseChannel();
                        }
                    });
                }

            });
        }
        else {
            groupChannel.refresh(new com.sendbird.android.GroupChannel.GroupChannelRefreshHandler() {
                @Override
                public void onResult(SendBirdException e) {
                    if (e != null) {
                        e.printStackTrace();
                        return;

                    }

                    chatAdapter.loadMoreMessages(30, new com.sendbird.android.BaseChannel.GetMessagesHandler() {
                        @Override
                        public void onResult(List<com.sendbird.android.BaseMessage> list, SendBirdException e) {
                            chatAdapter.releaseChannel();
                        }
                    });
                }
            });
        }
    }


    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "ZOFTINO_" + timeStamp;
        // Saves into the app's own external pictures directory.
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // Stored so onActivityResult can find the photo when the camera returns with request code
        // 1.
        capturedPhotoPath = image.getAbsolutePath();
        return image;
    }

    private void showRetryDialog(final com.sendbird.android.BaseMessage message) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

        builder.setMessage("Retry?");
        builder.setPositiveButton(R.string.resend_message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry sends a new copy, either the text again or the file from the URI the
                // adapter kept via putFileUri, which adds a new temporary message; the failed copy
                // is then removed from the list.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (message instanceof com.sendbird.android.UserMessage) {
                        String messageText = ((com.sendbird.android.UserMessage) message).getMessage();
                        sendTextMessage(messageText);
                    } else if (message instanceof com.sendbird.android.FileMessage) {
                        Uri uri = chatAdapter.getFileUri(message);
                        sendFile(uri);
                    }
                    chatAdapter.removeMessage(message);
                }
            }
        });
        builder.setNegativeButton(R.string.delete_message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // Delete only drops the failed message from the adapter; nothing is sent to
                    // the server.
                    chatAdapter.removeMessage(message);
                }
            }
        });

        builder.show();
    }

    private void downloadFile(final com.sendbird.android.FileMessage message) {
        // Asks for storage permission first; the download dialog only appears on a later tap once
        // permission is held.
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            builder.setMessage("Download file?");
            builder.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // FileCacheUtil saves the file from the message URL under the message's
                        // own name.
                        FileCacheUtil.saveFile(getActivity(), message.getUrl(), message.getName());
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, null);

            builder.show();
        }
    }

    private void copyMessage(com.sendbird.android.BaseMessage message) {
        // Only text messages are copied; a file message leaves the clipboard unchanged.
        if (message instanceof com.sendbird.android.UserMessage) {
            String messageText = ((com.sendbird.android.UserMessage) message).getMessage();
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(
                    Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copy", messageText);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Creates dialog and shows it.
     *
     */
    private void showMessageOptions(final com.sendbird.android.BaseMessage message, final int position) {
        String[] options;
        options = new String[]{"Copy", "Delete message"};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Option indices follow the options array: 0 is "Copy", 1 is "Delete message".
                if (which == 0) {
                    copyMessage(message);
                }
                else if (which == 1) {
                    deleteMessage(message);

                }
            }
        });

        androidx.appcompat.app.AlertDialog adlg = builder.create();
        adlg.show();
    }

    private void handleInputMode(int mode, com.sendbird.android.BaseMessage message) {
        // Mode 0 leaves edit mode, shows the media button again, restores the "send" label and
        // clears the input, which through the text watcher also disables the send button. Mode 1
        // only shows the attached-image panel.
        if (mode == 0) {
            editMode = 0;
            editingMessage = null;

            mediaButton.setVisibility(View.VISIBLE);
            sendButton.setText(R.string.send);

            chatInput.setText("");
        } else if (mode == 1) {

            showAttachedImage();
        }
    }

    public void setViewModel(DetailsItem theDetailViewModel) {
        // The view model's title serves as both the channel URL used by loadChannel and the
        // channelName that filters channel events.
        channelUrl = theDetailViewModel.getTitle();
        detailsViewModel = theDetailViewModel;
        channelName = channelUrl;
        chatAdapter = new MessageAdapter(getActivity());

        setUpAdapterListeners();

        // Loads cached messages for this channelName, the counterpart of saveCache in onPause and
        // onDestroy, so the list can show messages before the channel loads.
        chatAdapter.loadCache(channelName);
    }

    private void sendTextMessage(String message) {
        if (groupChannel == null) {
            return;
        }

        // sendUserMessage returns a temporary message right away, which is shown below at once;
        // onSent later replaces it via updateMessage, or on error records its request id as
        // pending so a tap offers a retry.
        com.sendbird.android.UserMessage tempMessage = groupChannel.sendUserMessage(message, new com.sendbird.android.BaseChannel.SendUserMessageHandler() {
            @Override
            public void onSent(com.sendbird.android.UserMessage message, SendBirdException e) {
                if (e != null) {
                    Toast.makeText(getActivity(), "Send failed with error " + e.getCode() + ": " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    chatAdapter.addPendingId(message.getRequestId());
                    return;
                }

                chatAdapter.updateMessage(message);
            }
        });

        chatAdapter.addMessage(tempMessage);
        recyclerChat.scrollToPosition(chatAdapter.getItemCount() - 1);
    }


    private void updateMessageMetaData(com.sendbird.android.BaseMessage fromMessage, String newMessage) {
        ArrayList<String> keys = new ArrayList<>();
        keys.add("referees");
        keys.add("games");

        // Adds the meta array keys "referees" and "games" to the message through metaDataChannel;
        // errors end the callback without any message to the user.
        metaDataChannel.createMessageMetaArrayKeys(fromMessage, keys, new com.sendbird.android.BaseChannel.MessageMetaArrayHandler() {
            @Override
            public void onResult(com.sendbird.android.BaseMessage message, SendBirdException e) {
                if (e != null) {
                    return;
                }
            }
        });
    }

    private void sendFile(final Uri uri) {
        if (groupChannel == null) {
            return;
        }

        // Specify two dimensions of thumbnails to generate
        List<com.sendbird.android.FileMessage.ThumbnailSize> thumbnailSizes = new ArrayList<>();
        // Asks the server to generate 240x240 and 320x320 thumbnails for the upload.
        thumbnailSizes.add(new com.sendbird.android.FileMessage.ThumbnailSize(240, 240));
        thumbnailSizes.add(new com.sendbird.android.FileMessage.ThumbnailSize(320, 320));

        // getFileInfo is expected to return the local "path", "mime" type and "size"; a null
        // result ends the send with a toast.
        Hashtable<String, Object> info = FileCacheUtil.getFileInfo(getActivity(), uri);
        if (info == null) {
            Toast.makeText(getActivity(), "Extracting file information failed.", Toast.LENGTH_LONG).show();
            return;
        }
        String path = (String)info.get("path");
        File file = new File(path);
        String name = file.getName();
        String mime = (String)info.get("mime");
        int size = (Integer)info.get("size");

        // An empty path means the URI has no local file behind it, so nothing is uploaded.
        if (path.equals("")) {
            Toast.makeText(getActivity(), "File must be located in local storage.", Toast.LENGTH_LONG).show();
        }
        else {
            // Send image with thumbnails in the specified dimensions
            final com.sendbird.android.BaseChannel.SendFileMessageWithProgressHandler handler = new com.sendbird.android.BaseChannel.SendFileMessageWithProgressHandler() {
                @Override
                public void onProgress(int requestId, int bytesSent, int bytesTotal) {
                    com.sendbird.android.FileMessage msg = uploadMessages.get(this);

                    if (msg != null) {
                        // The bytesTotal check avoids dividing by zero. For example, 512000 of
                        // 2048000 bytes gives 51200000 / 2048000 = 25 percent.
                        if (bytesTotal > 0) {
                            int percent = (int) ((bytesSent * 100) / bytesTotal);
                            chatAdapter.updateProgress(msg, percent);
                        }
                    }
                }

                @Override
                public void onSent(com.sendbird.android.FileMessage fileMessage, SendBirdException e) {
                    if (e != null) {
                        // Error!

                        Toast.makeText(getActivity(), e.getCode() + ":" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        // As with text, a failed upload is marked pending so that tapping it opens
                        // the retry dialog.
                        chatAdapter.addPendingId(fileMessage.getRequestId());
                        return;
                    }

                    // Update a successfully sent file message in the adapter
                    chatAdapter.updateMessage(fileMessage);
                }
            };

            // Passes an empty data string and no custom type; the returned temporary message is
            // stored under its handler so onProgress can find it.
            com.sendbird.android.FileMessage tempFileMessage = groupChannel.sendFileMessage(file, name, mime, size, "", null, thumbnailSizes, handler);
            uploadMessages.put(handler, tempFileMessage);

            // Keeps the source URI so showRetryDialog can upload the same file again if this send
            // fails.
            chatAdapter.putFileUri(tempFileMessage, uri);
            // Display a temporary image message while its actual file message is uploading
            chatAdapter.addMessage(tempFileMessage);
            recyclerChat.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    private void showTypingIndicator(List<com.sendbird.android.Member> typingList) {
        // One typist gives "<name> is typing", two give both nicknames before "is typing", three
        // or more give "Multiple users are typing", and none hides the indicator.
        if (typingList.size() > 0) {
            typingLayout.setVisibility(View.VISIBLE);
            String text = "";
            if (typingList.size() == 1) {
                text = typingList.get(0).getNickname() + " is typing";
            } else if (typingList.size() == 2) {
                text = typingList.get(0).getNickname() + " " + typingList.get(1).getNickname() + " is typing";
            } else {
                text = "Multiple users are typing";
            }
            typingText.setText(text);
        } else {
            typingLayout.setVisibility(View.GONE);
        }
    }


    private void showMediaMessage(com.sendbird.android.FileMessage message) {
        String type = message.getType().toLowerCase();
        String name = message.getName().toLowerCase();
        // Both values are lowercased first, so a file named "a.JPG" sent as
        // "application/octet-stream" still opens in the photo viewer. A name ending in "jpeg" with
        // a non-image type does not, and anything that is neither image nor video goes to
        // downloadFile.
        if (type.startsWith("image") || name.endsWith("jpg")) {

            ImageLoader.loadImage(mainImageView, message.getUrl());
            photoViewer.setVisibility(View.VISIBLE);
            photoViewer.setFocusable(true);
        } else if (type.startsWith("video")) {
            mediaPlayerLayout.setVisibility(View.VISIBLE);

            if (videoView != null)
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp)
                    {
                        mp.seekTo(videoPosition);
                        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener()
                        {
                            @Override
                            public void onSeekComplete(MediaPlayer mp) {

                                videoView.start();
                            }
                        });

                        mp.setOnInfoListener(new MediaPlayer.OnInfoListener()
                        {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra)
                            {
                                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
                                {
                                    videoView.setBackground(null);

                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                });

            if (videoView != null)
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                {
                    @Override
                    public void onCompletion(MediaPlayer mp)
                    {
                        // Restarting from 0 on completion makes the video loop.
                        videoPosition = 0;
                        videoView.seekTo(videoPosition);
                        videoView.start();
                    }
                });

            if (videoView != null)
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
                {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra)
                    {
                        videoView.setVisibility(View.GONE);

                        // Returning true marks the error as handled, so VideoView does not show
                        // its own error dialog and only the hidden view remains.
                        return true;
                    }
                });

            if (videoView != null) {
                try {
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setVideoPath(message.getUrl());
                    videoView.setBackground(null);
                    videoView.requestFocus();

                } catch (Exception e) {

                }
            }
        }

        else {
            downloadFile(message);
        }
    }

}
