// Stand-in for the Samsung Accessory SDK's SAAgentV2 (vendor library, not served), with one watch
// paired: the agent is created on request; asked for peers, it finds the watch's workout engine
// agent ("TorreBexEngine"), and a connection to it is accepted at once with a socket of the
// agent's socket class (see SASocket for what the watch does with messages).
package com.samsung.android.sdk.accessory;

import android.content.Context;

public abstract class SAAgentV2 {
    public static final int PEER_AGENT_AVAILABLE = 1;
    public static final int PEER_AGENT_UNAVAILABLE = 2;
    public static final int FINDPEER_DEVICE_NOT_CONNECTED = 1;
    public static final int FINDPEER_SERVICE_NOT_FOUND = 2;
    public static final int CONNECTION_SUCCESS = 0;
    public static final int CONNECTION_ALREADY_EXIST = 1;
    public static final int CONNECTION_FAILURE_PEERAGENT_NO_RESPONSE = 2;

    /** The result of a peer search that found peers. */
    private static final int PEER_AGENT_FOUND = 0;

    private final Context context;
    private final Class<? extends SASocket> socketClass;

    protected SAAgentV2(String name, Context context, Class<? extends SASocket> socketClass) {
        this.context = context;
        this.socketClass = socketClass;
    }

    /** Creates the named agent class through its (Context) constructor and hands it to the callback. */
    public static void requestAgent(Context context, String agentName, RequestAgentCallback callback) {
        SAAgentV2 agent;
        try {
            // The callback runs before requestAgent returns, whereas the SDK finds and starts the
            // agent asynchronously.
            agent = (SAAgentV2) Class.forName(agentName).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            callback.onError(1, "Cannot create agent " + agentName + ": " + e);
            return;
        }
        callback.onAgentAvailable(agent);
    }

    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    /** The paired watch answers with its workout engine agent. */
    protected void findPeerAgents() {
        // The response is delivered inside this call rather than later, as the SDK's peer search
        // does.
        onFindPeerAgentsResponse(new SAPeerAgent[]{new SAPeerAgent("TorreBexEngine", "watch")}, PEER_AGENT_FOUND);
    }

    /** The watch accepts the connection; the socket is the agent's own socket class. */
    protected void requestServiceConnection(SAPeerAgent peerAgent) {
        SASocket socket;
        try {
            socket = socketClass.getConstructor().newInstance();
        } catch (Exception e) {
            onServiceConnectionResponse(peerAgent, null, CONNECTION_FAILURE_PEERAGENT_NO_RESPONSE);
            return;
        }
        onServiceConnectionResponse(peerAgent, socket, CONNECTION_SUCCESS);
    }

    protected void acceptServiceConnectionRequest(SAPeerAgent peerAgent) {
    }

    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
    }

    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
    }

    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
    }

    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
    }

    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
    }

    protected void onAuthenticationResponse(SAPeerAgent peerAgent, SAAuthenticationToken token, int errorCode) {
    }

    public interface RequestAgentCallback {
        void onAgentAvailable(SAAgentV2 agent);

        void onError(int errorCode, String message);
    }
}
