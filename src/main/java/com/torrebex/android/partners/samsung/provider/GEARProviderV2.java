/*
 * Runs the phone side of a wearable accessory link: it starts the accessory and file-transfer
 * frameworks, finds peer agents, accepts or requests service connections and, by the peer's app
 * name, hands each socket to an engine, watch app or watch face handler. Callers get the agent
 * through CreateInstance, then attach a GEARProviderDataInterface that receives register and
 * unregister events, command and heart-rate updates, and result notices. The engine handler drives
 * workout uploads and result downloads through the shared transfer handler. Finished result
 * entries are kept in default shared preferences until getTempResults reads and clears them, and
 * losing the engine or app connection starts a new peer search.
 */
package com.torrebex.android.partners.samsung.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.torrebex.android.launch.ActivityLauncher;
import com.torrebex.android.pear.util.HeartRateData;
import com.torrebex.android.sensors.InputData;
import com.torrebex.android.sensors.SensorDevice;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAAuthenticationToken;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.accessoryfiletransfer.SAft;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GEARProviderV2 extends SAAgentV2 implements GEARProviderInterface {
    private static final String TAG = "GEARProviderV2";
    /**
     * Shared-preferences key for the string set of result session ids or simple result strings
     * waiting to be collected by getTempResults.
     */
    private static final String TEMP_RESULTS_KEY = "GEARTempResultsKey";
    /**
     * Holds the caller's callback between CreateInstance and the agent request result; it is
     * cleared after the first onConnected or onError so it fires once, and a second CreateInstance
     * before then replaces it.
     */
    private static GEARProviderConnectionInterface staticConnectionInterface;
    /**
     * Weak so the agent does not keep the context alive; get() may return null once it is
     * collected, and that value is passed on as is to handlers and preference lookups.
     */
    private final WeakReference<Context> contextWeakReference;
    /**
     * Created at the end of init only when accessory setup did not stop early; close() sets it
     * null and nothing recreates it, so every use checks for null.
     */
    private GEARTransferHandler transferHandler = null;
    private GEARAppHandler gearAppHandler;
    private GEAREngineHandler gearEngineHandler;
    /**
     * Receives provider events; null until setProviderInterface and again after close, so every
     * forwarder checks it.
     */
    private GEARProviderDataInterface gearProviderDataInterface;
    /**
     * Reads gearProviderDataInterface at each call, so replacing the data interface takes effect
     * without resubscribing the app handler.
     */
    private GEARAppHandler.GEARAppHandlerInterface appHandlerInterface = new GEARAppHandler.GEARAppHandlerInterface() {

        @Override
        public void onCommandUpdate(InputData data) {
            if (gearProviderDataInterface != null) {
                gearProviderDataInterface.onCommandUpdate(data);
            }
        }

        @Override
        public void onHRUpdate(HeartRateData data) {
            if (gearProviderDataInterface != null) {
                gearProviderDataInterface.onHRUpdate(data);
            }
        }
    };
    /**
     * Set true on the first service registration and never reset here, so isGEARConnected reports
     * whether any service has connected since creation.
     */
    private boolean isGearConnected;
    private GEARWatchFaceHandler gearWatchFaceHandler;

    /**
     * GEARServiceHandler is registered as the socket class, which is why registerService can cast
     * each connection socket to it.
     */
    public GEARProviderV2(Context context) {
        super(TAG, context, GEARServiceHandler.class);

        this.contextWeakReference = new WeakReference<Context>(context);

        init(context);
    }

    /**
     * Initializes the accessory framework first; a fatal SDK error or any other exception returns
     * before file-transfer setup, leaving transferHandler null. File-transfer failures are only
     * logged, and the transfer handler is still created.
     */
    private void init(Context context) {
        SA accessory = new SA();

        try {
            accessory.initialize(context);
        } catch (SsdkUnsupportedException e) {
            // A false result, as for vendor or device not supported or an update only recommended,
            // lets init carry on past this catch.
            if (this.processUnsupportedException(e)) {
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "No GEAR Framework installed!");
            return;
        }

        SAft filetransfer = new SAft();
        try {
            filetransfer.initialize(context);
        } catch (SsdkUnsupportedException e) {
            if (e.getType() == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
                Log.e(TAG, "Cannot initialize, DEVICE_NOT_SUPPORTED");
            } else if (e.getType() == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
                Log.e(TAG, "Cannot initialize, LIBRARY_NOT_INSTALLED");
            } else {
                Log.e(TAG, "Cannot initialize, UNKNOWN");
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot initialize, SAft.");
        }

        this.transferHandler = new GEARTransferHandler(this);
    }

    /**
     * Returns true when init should stop: library not installed, update required, or any unlisted
     * type. Example: LIBRARY_UPDATE_IS_RECOMMENDED logs a hint and returns false, so setup
     * continues.
     */
    private boolean processUnsupportedException(SsdkUnsupportedException e) {
        e.printStackTrace();
        int errType = e.getType();
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED
            || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            return false;
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            Log.e(TAG, "You need to install Samsung Accessory SDK to use this application." );
        } else if (errType ==  SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            Log.e(TAG, "You need to update Samsung Accessory SDK to use this application.");
        } else if (errType ==  SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            Log.e(TAG, "We recommend that you update your Samsung Accessory SDK before using this application." );
            return false;
        }
        return true;
    }

    /**
     * The SDK delivers the agent or an error asynchronously to the callback, which forwards it to
     * connectionInterface once.
     */
    public static void CreateInstance(Context context, GEARProviderConnectionInterface connectionInterface) {
        staticConnectionInterface = connectionInterface;
        SAAgentV2.requestAgent(context, GEARProviderV2.class.getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 agent) {
                if (staticConnectionInterface != null) {
                    staticConnectionInterface.onConnected((GEARProviderV2)agent);
                    staticConnectionInterface = null;
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.e(TAG, "Agent initialization error: " + errorCode + ". ErrorMsg: " + errorMsg);
                if (staticConnectionInterface != null) {
                    staticConnectionInterface.onError(errorMsg);
                    staticConnectionInterface = null;
                }
            }
        });
    }

    /**
     * Called after each successful or existing connection, on incoming connection requests, on
     * successful or service-not-found peer searches, and after the app connection is lost.
     */
    private void registerDevice() {
        if (this.gearProviderDataInterface!=null) {
            this.gearProviderDataInterface.onRegister();
        } else {
            Log.e(TAG, "no GEAR Provider yet!!");
        }
    }

    /**
     * Routes a new connection by the peer's app name, compared ignoring case. Each of the three
     * known names closes and replaces any handler already held for that service, so at most one
     * handler per service exists; unknown names only set the connected flag.
     */
    private void registerService(SAPeerAgent peerAgent, SASocket socket) {
        String serviceName = peerAgent.getAppName();

        Log.e(TAG, "gear service connected : " + peerAgent.getPeerId());

        // The cast holds because the constructor registered GEARServiceHandler as the socket
        // class; a null socket casts to null and is handled in each branch.
        GEARServiceHandler serviceHandler = (GEARServiceHandler) socket;

        isGearConnected = true;

        // Check if we have defined a service
        if ("TorreBexEngine".equalsIgnoreCase(serviceName)) {

            // The old handler is closed before the null-socket check, so even a null socket drops
            // the previous engine connection.
            if (gearEngineHandler != null) {
                Log.d(TAG, "Kill old engine handler");
                gearEngineHandler.close();
                gearEngineHandler = null;
            }

            if (serviceHandler == null) {
                Log.e(TAG, "No socket for service: " + serviceName);
                return;
            }

            // On loss the engine handler is closed and cleared and a new peer search starts, which
            // can reconnect and run this method again.
            gearEngineHandler = new GEAREngineHandler(this.contextWeakReference.get(), peerAgent, serviceHandler, new GEARHandler.GEARHandlerInterface() {
                @Override
                public void onConnectionLost() {
                    Log.d(TAG, "GEAREngineHandler - onConnectionLost()");
                    if (gearEngineHandler != null) {
                        gearEngineHandler.close();
                    }
                    gearEngineHandler = null;

                    // try to connect again
                    findAgents();
                }
            });
            // Engine results arrive either as a file transfer keyed by session id or as a simple
            // string; both end by adding an entry to the pending preference set and calling
            // onResultsUpdated.
            gearEngineHandler.setResultsInterface(new GEARResultsTransferInterface() {
                @Override
                public void onResultsTransferCancel() {
                    // cancel the transfer!
                    if (transferHandler != null) {
                        transferHandler.cancelAll();
                    }
                }

                @Override
                public boolean onResultsTransferStart(final String sessionId) {
                    if (transferHandler != null) {
                        return transferHandler.setTransferInterface(new GEARResultTransfer(contextWeakReference.get(), sessionId, new GEARResultTransfer.ResultTransferInterface() {
                            @Override
                            public void onTransferComplete(final String sessionId) {
                                // The preference update and listener call are posted to the main
                                // looper, so they run on the main thread whatever thread reports
                                // completion.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contextWeakReference.get());
                                        // Copies the stored set before adding, since the set
                                        // returned by getStringSet must not be modified in place;
                                        // the copy is written back whole.
                                        Set<String> results = new HashSet<>(prefs.getStringSet(TEMP_RESULTS_KEY, new HashSet<String>()));
                                        if (results==null) {
                                            results = new HashSet<>();
                                        }
                                        results.add(sessionId);
                                        prefs.edit().putStringSet(TEMP_RESULTS_KEY, results).apply();

                                        if (gearProviderDataInterface != null) {
                                            gearProviderDataInterface.onResultsUpdated();
                                        }
                                    }
                                });
                            }
                        }));
                    }
                    return false;
                }

                @Override
                public void onResultsTransferComplete(String sessionId) {
                    // notify that the transfer is complete
                    if (transferHandler != null) {
                        // Lets the transfer handler finish the session's pending result transfer,
                        // then asks the watch face to resend its display data.
                        transferHandler.notifyTransferComplete(sessionId);
                    }
                    if (gearWatchFaceHandler != null) {
                        gearWatchFaceHandler.sendDisplayData();
                    }
                }

                @Override
                public void onResultsSimple(final String result) {
                    if (result != null) {
                        Handler handler = new Handler(Looper.getMainLooper());

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contextWeakReference.get());
                                Set<String> results = new HashSet<>(prefs.getStringSet(TEMP_RESULTS_KEY, new HashSet<String>()));
                                if (results==null) {
                                    results = new HashSet<>();
                                }
                                results.add(result);
                                prefs.edit().putStringSet(TEMP_RESULTS_KEY, results).apply();

                                if (gearProviderDataInterface != null) {
                                    gearProviderDataInterface.onResultsUpdated();
                                }
                            }
                        });
                    }
                }
            });
        } else if ("PearSportsWatchFace2".equalsIgnoreCase(serviceName)) {
            // new watch face!
            if (gearWatchFaceHandler != null) {
                gearWatchFaceHandler.close();
                gearWatchFaceHandler = null;
            }

            if (serviceHandler == null) {
                Log.e(TAG, "No socket for service: " + serviceName);
                return;
            }

            // Unlike the engine and app handlers, losing the watch face only clears the handler
            // and does not start a new peer search.
            gearWatchFaceHandler = new GEARWatchFaceHandler(contextWeakReference.get(), serviceHandler, new GEARHandler.GEARHandlerInterface() {
                @Override
                public void onConnectionLost() {
                    Log.d(TAG, "GEARWatchFaceHandler - onConnectionLost()");
                    if (gearWatchFaceHandler != null) {
                        gearWatchFaceHandler.close();
                    }
                    gearWatchFaceHandler = null;
                }
            });
        } else if ("TorreBexWatchApp".equalsIgnoreCase(serviceName)) {
            if (gearAppHandler != null) {
                Log.d(TAG, "Kill old application handler");
                gearAppHandler.close();
                gearAppHandler = null;
            }

            if (serviceHandler == null) {
                Log.e(TAG, "No socket for service: " + serviceName);
                return;
            }

            // On loss the app handler is cleared, a new peer search starts, and registerDevice
            // reports registration again.
            gearAppHandler = new GEARAppHandler(contextWeakReference.get(), serviceHandler, new GEARHandler.GEARHandlerInterface() {
                @Override
                public void onConnectionLost() {
                    Log.d(TAG, "GEARAppHandler - onConnectionLost()");
                    if (gearAppHandler != null) {
                        gearAppHandler.close();
                    }
                    gearAppHandler = null;

                    findAgents();
                    registerDevice();
                }
            });

            // Subscribes only when a data interface is already set; otherwise setProviderInterface
            // subscribes the handler later.
            if (gearProviderDataInterface!=null) {
                gearAppHandler.setAppInterface(appHandlerInterface);
            }

            // launch the app
            try {
                // Launch failures are logged and swallowed so they do not disturb the new
                // connection.
                ActivityLauncher.startSignedInOrLauncher(getApplicationContext());
            } catch (Exception ex) {
                Log.e(TAG, "could not launch app");
            }
        }
    }

    @Override
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        if (peerAgent != null) {
            Log.d(TAG, "onServiceConnectionRequested");
            acceptServiceConnectionRequest(peerAgent);

            Log.i(TAG, "gear service requested : " + peerAgent.getAppName());

            registerDevice();
        }
    }

    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, final SASocket socket, int result) {
        Log.d(TAG, "onServiceConnectionResponse: " + peerAgent.getPeerId());
        // Only CONNECTION_SUCCESS creates handlers; an existing connection just re-reports
        // registration, and other results are only logged.
        switch (result) {
            case CONNECTION_SUCCESS:
                registerDevice();
                this.registerService(peerAgent, socket);
                break;
            case CONNECTION_ALREADY_EXIST:
                Log.i(TAG, "onServiceConnectionResponse, CONNECTION_ALREADY_EXIST");
                this.registerDevice();
                break;
            case CONNECTION_FAILURE_PEERAGENT_NO_RESPONSE:
                Log.i(TAG, "onServiceConnectionResponse, CONNECTION_FAILURE_PEERAGENT_NO_RESPONSE");
                break;
            default:
                Log.i(TAG, "onServiceConnectionResponse, result: " + result);
                break;

        }
    }

    @Override
    protected void onError(SAPeerAgent peerAgent, String errorString, int errorCode) {
        super.onError(peerAgent, errorString, errorCode);
    }

    @Override
    protected void onAuthenticationResponse(SAPeerAgent sa, SAAuthenticationToken saAuthenticationToken, int i) {
        Log.i(TAG, "onAuthenticationResponse");
    }

    @Override
    public void cancelFileTransfer() {
        // close the transfer handler in case we are actively transferring
        if (this.transferHandler != null) {
            this.transferHandler.cancelAll();
        }

        if (this.gearEngineHandler != null) {
            // send message that result transfer was cancelled
            HashMap<String, Object> data = new HashMap<String, Object>();
            this.gearEngineHandler.sendWithData(GEAREngineHandler.MESSAGE_TYPE.transferError, data);
        }
    }

    @Override
    public void close() {

        // close the transfer handler
        if (this.transferHandler != null) {
            this.transferHandler.close();
            this.transferHandler = null;
        }

        // close the app handler
        if (this.gearAppHandler != null) {
            this.gearAppHandler.close();
        }
        this.gearAppHandler = null;

        this.gearProviderDataInterface = null;

        if (this.gearEngineHandler != null)
        {
            this.gearEngineHandler.close();
        }
        this.gearEngineHandler = null;

        if (this.gearWatchFaceHandler != null) {
            this.gearWatchFaceHandler.close();
        }
        this.gearWatchFaceHandler = null;
    }

    @Override
    public void findAgents() {
        this.findPeerAgents();
    }

    @Override
    public int getLastHeartRateValue() {
        // Returns 0 when no watch app is connected.
        if (this.gearAppHandler != null) {
           return this.gearAppHandler.getHeartRate();
        }
        return 0;
    }

    @Override
    public Set<String> getTempResults() {
        // Reads and removes the pending set together, so each entry is returned once; returns null
        // when nothing is stored.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contextWeakReference.get());
        Set<String> data = prefs.getStringSet(TEMP_RESULTS_KEY, null);
        prefs.edit().remove(TEMP_RESULTS_KEY).apply();
        return data;
    }

    @Override
    public boolean isGEARAppOpen() {
        // True while an app handler exists; it is cleared on connection loss or close.
        return (this.gearAppHandler != null);
    }

    @Override
    public boolean isGEARConnected() {
        return isGearConnected;
    }

    @Override
    public boolean isGEARTransferSupported() {
        return (this.gearEngineHandler != null);
    }

    /**
     * Result 0 is success: it reports registration and requests a connection to every peer found.
     * Device-not-connected sends onUnregister, service-not-found still reports registration, and
     * other codes are ignored.
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        super.onFindPeerAgentsResponse(peerAgents, result);

        switch (result) {
            case 0:
                // Success
                this.registerDevice();
                if (peerAgents != null) {
                    for (SAPeerAgent peerAgent : peerAgents) {
                        Log.i(TAG, "PEER_AGENT_FOUND: " + peerAgent.getAppName());
                        this.requestServiceConnection(peerAgent);
                    }
                }
                break;
            case FINDPEER_DEVICE_NOT_CONNECTED:
                Log.d(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
                if (this.gearProviderDataInterface != null) {
                    this.gearProviderDataInterface.onUnregister();
                }
                break;
            case FINDPEER_SERVICE_NOT_FOUND:
                Log.d(TAG, "FINDPEER_SERVICE_NOT_FOUND");
                this.registerDevice();
                break;

        }
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        super.onPeerAgentsUpdated(peerAgents, result);

        // load all connected devices
        if (result == SAAgentV2.PEER_AGENT_AVAILABLE && peerAgents != null) {
            for (SAPeerAgent peerAgent : peerAgents) {
                Log.i(TAG, "onPeerAgentUpdated - " + peerAgent.getAppName());
                this.requestServiceConnection(peerAgent);
            }
        }
    }

    @Override
    public void foregroundService(boolean isBeingForegrounded) {
        // doesn't do anything for V2
    }

    @Override
    public void sendCommandWithData(GEARService gearService, String cmd, Map<String, Object> data) {
        // Sends to the chosen service only when its handler exists; otherwise the command is
        // dropped without notice.
        if (gearService == GEARService.Engine && this.gearEngineHandler != null) {
            this.gearEngineHandler.sendWithData(cmd, data);
        } else if (gearService == GEARService.App && this.gearAppHandler != null) {
            this.gearAppHandler.sendWithData(cmd, data);
        } else if (gearService == GEARService.WatchFace && this.gearWatchFaceHandler != null) {
            this.gearWatchFaceHandler.sendWithData(cmd, data);
        }
    }

    @Override
    public void sendCommandWithKeyWithValue(GEARService gearService, String cmd, String key, String value) {
        if (gearService == GEARService.Engine && this.gearEngineHandler != null) {
            this.gearEngineHandler.sendKeyValue(cmd, key, value);
        } else if (gearService == GEARService.App && this.gearAppHandler != null) {
            this.gearAppHandler.sendKeyValue(cmd, key, value);
        } else if (gearService == GEARService.WatchFace && this.gearWatchFaceHandler != null) {
            this.gearWatchFaceHandler.sendKeyValue(cmd, key, value);
        }
    }

    @Override
    public void sendWorkoutInitiatedCommand() {
        // Nothing is sent when no app is connected.
        if (this.gearAppHandler != null) {
            this.gearAppHandler.sendWorkoutState(contextWeakReference.get());
        }
    }

    @Override
    public void setProviderInterface(GEARProviderDataInterface anInterface) {
        // Subscribes an already connected app handler at once; an app that connects later is
        // subscribed in registerService.
        this.gearProviderDataInterface = anInterface;
        // subscribe
        if (this.gearAppHandler!=null) {
            this.gearAppHandler.setAppInterface(appHandlerInterface);
        }
    }

    @Override
    public void startWorkoutTransfer(final SensorDevice.DeviceEvent fileTransferObject) {
        // send message to start transfer
        if (this.gearEngineHandler != null) {
            // send transfer info data!
            this.gearEngineHandler.sendTransfer(GearMessageTranslator.toTransferMap(fileTransferObject), new GEARHandler.FileTransferInterface() {
                @Override
                public void onStartTransfer() {
                    // file is now transferring to the device!
                    // open the transfer handler!
                    boolean canTransfer = (transferHandler != null && gearEngineHandler != null);
                    if (canTransfer) {
                        // set the listener
                        canTransfer = transferHandler.setTransferInterface(new GEARWorkoutTransfer(gearEngineHandler.getPeerAgent(), fileTransferObject, new GEARWorkoutTransfer.WorkoutTransferInterface() {
                            @Override
                            public void onComplete() {
                                // notify that the transfer is completed
                                if (gearEngineHandler != null) {
                                    HashMap<String, Object> data = new HashMap<String, Object>();
                                    gearEngineHandler.sendWithData(GEAREngineHandler.MESSAGE_TYPE.transferComplete, data);
                                }
                            }
                            @Override
                            public void onError() {
                                // notify that the transfer is cancelled
                                if (gearEngineHandler != null) {
                                    HashMap<String, Object> data = new HashMap<String, Object>();
                                    gearEngineHandler.sendWithData(GEAREngineHandler.MESSAGE_TYPE.transferError, data);
                                }
                            }
                        }));
                    }
                    // check if transferable
                    if (!canTransfer) {
                        // The controller always gets exactly one of failed (onConnected) or
                        // started (onError), as TransferManager's listener reads them.
                        fileTransferObject.controller.onConnected();
                    } else {
                        fileTransferObject.controller.onError();
                    }
                }
            });
        } else {
            fileTransferObject.controller.onConnected();
        }
    }

    @Override
    public void updateDeviceData() {
        if (this.gearWatchFaceHandler != null) {
            this.gearWatchFaceHandler.sendDisplayData();
        }
        if (this.gearEngineHandler != null) {
            this.gearEngineHandler.sendUserInfo();
        }
    }

    /**
     * Receives the outcome of CreateInstance once: the agent on success or the SDK error message.
     */
    public interface GEARProviderConnectionInterface {
        void onConnected(GEARProviderV2 provider);
        void onError(String message);
    }
};
