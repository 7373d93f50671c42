/*
 * Base for the watch channel handlers. It subscribes to a GEARServiceHandler, routing received
 * bytes to the subclass's handleData and connection loss to the listener. It also offers helpers
 * that wrap outgoing data in JSON with a "type" field. Every send goes through sendMessage, which
 * posts a MessageSender to run on a Handler 200 ms later; close stops the service and discards
 * sends still waiting. The context is held weakly, so getContext can return null once the context
 * is collected.
 */
package com.torrebex.android.partners.samsung.provider;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GEARHandler {
    abstract void handleData(byte[] message);
    abstract String getTag();

    private GEARServiceHandler serviceHandler;
    private WeakReference<Context> contextRef;
    private Handler handler;
    private GEARHandlerInterface listener;


    public interface GEARHandlerInterface
    {
        public void onConnectionLost();
    }

    public interface FileTransferInterface
    {
        public void onStartTransfer();
    }
    GEARHandler(Context context, GEARServiceHandler serviceHandler, GEARHandlerInterface listener) {
        // new Handler() binds to the Looper of the constructing thread, so the delayed sends run
        // on that thread.
        handler = new Handler();
        contextRef = new WeakReference<>(context);
        this.listener = listener;

        this.serviceHandler = serviceHandler;
        if(this.serviceHandler != null) {
            this.serviceHandler.setServiceInterface(new GEARServiceHandler.GEARServiceHandlerInterface() {
                @Override
                public void onConnectionLost() {
                    GEARHandler.this.listener.onConnectionLost();
                }

                @Override
                public void onReceiveData(byte[] message) {
                    handleData(message);
                }
            });
        }
    }

    protected Context getContext()
    {
        return contextRef != null ? contextRef.get() : null;
    }
    public void close()
    {
        // After close, serviceHandler is null, so sendMessage ignores later calls, and
        // removeCallbacksAndMessages(null) drops sends still waiting out their delay.
        if(serviceHandler != null) {
            serviceHandler.close();
            serviceHandler = null;
        }
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    // Does not do traversal
    public void sendFlat(String type, Map<String, Object> args)
    {

        // Each entry becomes a top-level field beside "type": type "volumeLevel" with {level:"46"}
        // gives {"type":"volumeLevel","level":"46"}. If a put fails, the error is printed and the
        // fields added so far are still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            for(String key : args.keySet())
            {
                jsonObject.put(key, args.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        sendMessage(jsonString);
    }

    // Nested lists and maps are converted to JSON
    public void sendWithData(String type, Map<String, Object> args)
    {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            // toJsonValue turns ArrayList and Map values at any depth into JSONArray and
            // JSONObject, and the whole payload sits under "data".
            jsonObject.put("data", toJsonValue(args));
            sendMessage(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendKeyValue(String type, String key, String value)
    {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put(key, value);
        sendFlat(type, args);
    }

    protected synchronized void sendMessage(String message)
    {
        // synchronized makes concurrent callers queue their sends one at a time; null or empty
        // messages and calls made after close are dropped.
        if(serviceHandler != null && message != null && !message.isEmpty()) {
            Log.v(getTag(), "Message to send: " + message);
            // The runnable keeps only a weak reference to the service handler, so a send that
            // fires after the service handler has been collected does nothing.
            handler.postDelayed(new MessageSender(message, serviceHandler, getTag()), 200);
        }


    }

    /**
     * Values other than ArrayList and Map are returned unchanged. Map keys are cast to String, so
     * a non-String key throws ClassCastException, and a JSONException part way through prints and
     * returns the original object unconverted.
     */
    private Object toJsonValue(Object object)
    {
        try {

            if (object instanceof ArrayList) {
                JSONArray jsonArray = new JSONArray();
                for (Object o : (ArrayList) object) {
                    jsonArray.put(toJsonValue(o));
                }
                return jsonArray;
            }

            if (object instanceof Map) {
                Map map = ((Map) object);
                JSONObject jsonObject = new JSONObject();
                for (Object key : map.keySet()) {
                    jsonObject.put((String) key, toJsonValue(map.get(key)));
                }
                return jsonObject;
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Runs on the Handler's thread and writes the message bytes, encoded with the default charset,
     * through the service handler if it is still reachable; an IOException is printed and the
     * message is not retried.
     */
    private static final class MessageSender implements Runnable
    {
        private String message;
        private WeakReference<GEARServiceHandler> serviceRef;
        private String tag;

        MessageSender(String message, GEARServiceHandler serviceHandler, String tag)
        {
            this.message = message;
            serviceRef = new WeakReference<>(serviceHandler);
            this.tag = tag;
        }
        @Override
        public void run() {

                try {
                    if((serviceRef != null) && (serviceRef.get() != null)) {
                        Log.w(tag, "Message sent: " + message);
                        serviceRef.get().send(204, message.getBytes());

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }
}
