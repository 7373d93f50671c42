/*
 * Fetches in-app messages from PEARAPIManager no more than once every 30 minutes, turns the first
 * message of a response into a SyncPayload, and preloads its image. buildActionFilter starts the
 * fetch; loadMessage and showNotification fill currentMessage and raise INAPP_MESSAGE_UPDATE once
 * the image arrives. showDialog later shows the message and reports the chosen action, or a close,
 * back to the API. A non-null dialog blocks new fetches, and currentMessage is cleared only after
 * the read report succeeds. With no message pending, showDialog defers to NotificationHelper,
 * which attachContext also drives.
 */
package com.torrebex.android.managers;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.model.SyncPayload;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.pear.util.NotificationHelper;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.system.intents.IntentLauncher;
import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.widgets.dialogs.MessageDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.json.JSONArray;
import org.json.JSONObject;

public class InAppMessageManager extends PearManager<InAppMessageManager>
{

    public enum InAppMessageEvent
    {
        INAPP_MESSAGE_UPDATE,
    };

    // singleton instance
    private static volatile InAppMessageManager instance = null;

    /**
     * Set while a dialog is showing and cleared by its dismiss listener; buildActionFilter skips
     * fetching while it is set.
     */
    private MessageDialog dialog = null;
    /**
     * Starts at zero, so the first fetch is not held back by the interval.
     */
    private long lastRequestTime;
    /**
     * Pending message; its fields are reused as label = title, code = body, description = image
     * URL, summary = message id, items = actions.
     */
    private SyncPayload currentMessage = null;
    /** Picasso holds its target only weakly: kept here until the image loads. */
    private Target imageTarget;

    private NotificationHelper notifier = new NotificationHelper();

    public InAppMessageManager(Context context)
    {
        super(context);
    }

    public static InAppMessageManager getInstance()
    {
        if (instance == null)
        {
            throw new IllegalStateException("Must Initialize Manager before using getInstance()");
        }

        return instance;
    }

    @Override
    protected void onWorkoutSave()
    {
        super.onWorkoutSave();

        // An update event goes out after a workout save only when the refreshed notifier reports a
        // change.
        this.notifier.refresh();

        if (notifier.isUpdated())
        {
            notifyEvent(InAppMessageEvent.INAPP_MESSAGE_UPDATE);
        }
    }

    public void attachContext(Context context)
    {
        this.notifier.handle(context, true);
    }

    public void buildActionFilter()
    {
        // 1000*60*30 ms is 30 minutes; lastRequestTime is set before the request, so an empty or
        // failed response still waits the full interval before the next try.
        if (dialog == null && System.currentTimeMillis() - this.lastRequestTime > 1000 * 60 * 30) {
            lastRequestTime = System.currentTimeMillis();

            Logger.debug("InAppMessageManager", "Requesting new messages");
            PEARAPIManager.getInstance().getInAppMessages(new PEARAPIManager.SuccessCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    if (result != null) {
                        try {
                            JSONArray messages = result.getJSONArray("data");
                            if (messages != null) {
                                loadMessage(messages);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }, null);
        }
    }

    @Override
    protected void onDestroy()
    {

        super.onDestroy();
    }

    @Override
    protected void setInstance(InAppMessageManager instance) {
        this.instance = instance;
    }

    /**
     * Only the first message is used, and it is removed from the array.
     */
    private void loadMessage(JSONArray array) {
        if (array != null && array.length() > 0) {
            try {
                JSONObject message = (JSONObject)array.get(0);
                array.remove(0);
                if (message != null) {
                    this.currentMessage = new SyncPayload();
                    // title, body, id and actions are read with getString/getJSONArray, which
                    // throw when a key is absent, landing in the catch below; images is optional
                    // through optJSONObject.
                    String title = message.getString("title");
                    this.currentMessage.setLabel(title);
                    String body = message.getString("body");
                    this.currentMessage.setCode(body);
                    JSONObject images = message.optJSONObject("images");
                    if (images != null) {
                        String image = images.getString("default");
                        this.currentMessage.setDescription(image);
                    }
                    String messageId = message.getString("id");
                    this.currentMessage.setSummary(messageId);

                    this.currentMessage.setItems(message.getJSONArray("actions"));

                    showNotification(this.currentMessage);
                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Listeners are told of the message only after its image has loaded; if the image fails, no
     * event is sent and currentMessage stays set.
     */
    private void showNotification(SyncPayload payload)
    {
        Analytics.trackInAppMessage(payload.getSummary(), payload.getLabel());
        String imageUrl = payload.getDescription();

        // An empty or null URL is only logged; the fetch below still runs.
        if (imageUrl == null || imageUrl.isEmpty())
        {
            Logger.error("InAppMessageManager", "no image for in app" +
                    " notification");
        }

        // Assigning imageTarget here replaces any earlier target.
        ImageLoader.fetch(imageUrl, imageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                InAppMessageManager.this.notifyEvent(InAppMessageEvent.INAPP_MESSAGE_UPDATE);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                Logger.error("InAppMessageManager", "image from inapp " +
                        "notification failed to download");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                Logger.verbose("InAppMessageManager", "on preload");
            }
        });
    }

    /**
     * The dialog's callbacks report the outcome to the API; with nothing pending, the activity
     * goes to the notifier instead.
     */
    public void showDialog(final PEARBaseActivity activity)
    {
        if (this.currentMessage != null) {
            this.dialog = new MessageDialog(activity, this.currentMessage, new MessageDialog.MessageListener() {
                @Override
                public void onAction(int actionIndex) {
                    String name = null;
                    if(currentMessage.getItems() != null) {
                        try {
                            // actionIndex selects from the actions array; the action's value
                            // becomes the reason sent with the read report and its url is opened.
                            // If either read throws, the report is still sent with whatever name
                            // holds.
                            JSONObject action = (JSONObject) currentMessage.getItems().get(actionIndex);
                            name = action.getString("value");
                            String link = action.getString("url");
                            IntentLauncher intent = new IntentLauncher(activity, true);

                            intent.openUrl(link);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // currentMessage is cleared only when the server confirms, so after a failed
                    // report a later showDialog call shows the same message again.
                    PEARAPIManager.getInstance().markInAppMessageRead(currentMessage, name, new PEARAPIManager.SuccessCallback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            currentMessage = null;
                        }
                    }, null);
                }

                @Override
                public void onClose() {
                    // Closing without choosing an action is reported with the reason cancel.
                    PEARAPIManager.getInstance().markInAppMessageRead(currentMessage, "cancel", new PEARAPIManager.SuccessCallback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            currentMessage = null;
                        }
                    }, null);
                }
            });
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field on dismiss lets buildActionFilter fetch again.
                    InAppMessageManager.this.dialog = null;
                }
            });
            this.dialog.show();
        }
        else
        {
            this.notifier.handle(activity, false);
        }
    }
}
