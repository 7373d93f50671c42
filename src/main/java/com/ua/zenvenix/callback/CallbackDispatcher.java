/*
 * Delivers results, progress and errors to callbacks on the Android main thread. A deliver method
 * called on the main thread invokes its callback at once. From any other thread it wraps the
 * callback, payload and exception in a CallbackMessage, tags the message with a type code and
 * posts it to one shared handler bound to the main looper. handleMessage then uses the type code
 * to choose which callback interface to cast to and which method to call, and it logs anything
 * thrown instead of letting it escape.
 */
package com.ua.zenvenix.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ua.zenvenix.Callbacks;
import com.ua.zenvenix.ErrorListener;
import com.ua.zenvenix.ListCallback;
import com.ua.zenvenix.Log2;
import com.ua.zenvenix.ProgressCallback;
import com.ua.zenvenix.Reference;
import com.ua.zenvenix.ReferenceCallback;
import com.ua.zenvenix.Resource;
import com.ua.zenvenix.ResourceCallback;
import com.ua.zenvenix.ResourceSaveCallback;
import com.ua.zenvenix.ResourceUpdateCallback;
import com.ua.zenvenix.UaException;
import com.ua.zenvenix.internal.CallbackPreconditions;
import com.ua.zenvenix.user.User;

import java.util.List;

public class CallbackDispatcher extends Handler {
    
    /* package */ static final int RESOURCE             = 0x0;
    /* package */ static final int RESOURCE_SAVE        = 0x1;
    /* package */ static final int RESOURCE_UPDATE      = 0x2;
    /* package */ static final int REFERENCE            = 0x3;
    /* package */ static final int USER                 = 0x4;
    /* package */ static final int ERROR                = 0x5;
    /* package */ static final int ERROR_LISTENER       = 0x6;
    /* package */ static final int PROGESS              = 0x8;
    /* package */ static final int RESOURCE_PROGRESS    = 0x9;
    /* package */ static final int LIST                 = 0xa;
    
    // Private Constructors 

    private CallbackDispatcher() {
        // Binding to the main looper makes handleMessage run on the main thread, whichever thread
        // first loads this class and builds the shared instance.
        super( Looper.getMainLooper() );
    }

  
    // Private Static Fields 

    private static final CallbackDispatcher mainHandler = new CallbackDispatcher();

    public static void deliverUser(User user, UaException exception, Callbacks.UserCallback callback) {
        // A null callback means nobody listens: nothing is called and no message is queued.
        if (callback == null) return;

        // On the main thread the callback runs synchronously, before this method returns;
        // elsewhere it runs later, once the queued message is handled.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onResponse(user, exception);

        } else {

            // USER selects the branch in handleMessage that casts the payload back to User, so the
            // type code and the objects packed here must match that branch.
            Message message = mainHandler.obtainMessage(USER, new CallbackMessage(callback, user, exception));
            mainHandler.sendMessage(message);
        }
    }
    
    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message message) {
        
        // The try covers the precondition check and every branch, so an exception from a callback
        // is logged and the looper keeps running.
        try {
              // Runs before every callback; if it throws, no callback for this message runs.
              CallbackPreconditions.check();

              // A type code with no case here is dropped without a call or a log.
              switch ( message.what ) {
                  case RESOURCE: {
                      CallbackMessage callbackMessage = (CallbackMessage) message.obj;
                      Resource resource = (Resource) callbackMessage.payload;
                      ((ResourceCallback)callbackMessage.callback).onResponse(resource, callbackMessage.exception);
                      break;
                  }
                  case USER: {
                      CallbackMessage callbackMessage = (CallbackMessage) message.obj;
                      User user = (User) callbackMessage.payload;
                      ((Callbacks.UserCallback)callbackMessage.callback).onResponse(user, callbackMessage.exception);
                      break;
                  }
                  // Error messages carry no payload, only the exception.
                  case ERROR: {
                      CallbackMessage callbackMessage = (CallbackMessage) message.obj;
                      ((Callbacks.ErrorCallback)callbackMessage.callback).onResponse(callbackMessage.exception);
                      break;
                  }
                  case LIST: {
                      CallbackMessage callbackMessage = (CallbackMessage) message.obj;
                      List resources = (List) callbackMessage.payload;
                      ((ListCallback)callbackMessage.callback).onResponse(resources, callbackMessage.exception);
                      break;
                  }
                  case PROGESS: {
                      CallbackMessage callbackMessage = (CallbackMessage) message.obj;
                      // The payload is unboxed from Long, so a null payload throws here and is
                      // caught and logged below.
                      long progress = (Long) callbackMessage.payload;
                      ((ProgressCallback)callbackMessage.callback).onProgress(progress);
                      break;
                  }
                  // Uses the same ProgressCallback type as the progress case, but signals the end
                  // with the resource and any exception.
                  case RESOURCE_PROGRESS: {
                      CallbackMessage callbackMessage = (CallbackMessage) message.obj;
                      Resource resource = (Resource) callbackMessage.payload;
                      ((ProgressCallback) callbackMessage.callback).onCompleted(resource, callbackMessage.exception);
                      break;
                      
                  }                 
                      
                  case RESOURCE_UPDATE: {
                      CallbackMessage callbackMessage = (CallbackMessage) message.obj;
                      Resource resource = (Resource) callbackMessage.payload;
                      ((ResourceUpdateCallback) callbackMessage.callback).onUpdated(resource, callbackMessage.exception);
                      break;
                  }
                  case REFERENCE: {
                      CallbackMessage callbackMessage = (CallbackMessage) message.obj;
                      Reference reference = (Reference) callbackMessage.payload;
                      ((ReferenceCallback) callbackMessage.callback).onResponse(reference, callbackMessage.exception);
                      break;
                  }
                  case RESOURCE_SAVE: {
                      CallbackMessage callbackMessage = (CallbackMessage) message.obj;
                      Resource resource = (Resource) callbackMessage.payload;
                      ((ResourceSaveCallback) callbackMessage.callback).onSaved(resource, callbackMessage.exception);
                      break;
                  }
                  // The listener gets only the exception; no payload is read.
                  case ERROR_LISTENER: {
                      CallbackMessage callbackMessage = (CallbackMessage) message.obj;
                      ((ErrorListener) callbackMessage.callback).onError(callbackMessage.exception);
                      break;
                  }
                  
              }
          } catch (Throwable t) {
              // Catch everything a callback throws and log it.
              Log2.error("Error handling callback.", t);
          }
    }


    /**
     * Follows the same main-thread check as deliverUser and queues with the RESOURCE type code
     * when called from another thread.
     */
    public static <T extends Resource> void deliverResource(T resource, UaException exception, ResourceCallback<T> callback) {
        if (callback == null) return;

        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onResponse( resource, exception );

        } else {

            Message message = mainHandler.obtainMessage( RESOURCE, new CallbackMessage( callback, resource, exception ) );
            mainHandler.sendMessage( message );
        }
    }


    /**
     * Same pattern for errors; the message carries a null payload because only the exception is
     * delivered.
     */
    public static void deliverError(UaException exception, Callbacks.ErrorCallback callback) {
        if (callback == null) return;

        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onResponse( exception );

        } else {

            Message message = mainHandler.obtainMessage( ERROR, new CallbackMessage( callback, null, exception ) );
            mainHandler.sendMessage( message );
        }
    }


	/**
	 * Holder that carries the callback, payload and exception through Message.obj; its fields are
	 * final and set once in the constructor.
	 */
	private static class CallbackMessage {

        private CallbackMessage(Object callback, Object payload, UaException exception) {
            this.callback = callback;
            this.payload = payload;
            this.exception = exception;
        }

        final UaException exception;
        final Object callback;
		final Object payload;
	}
}
