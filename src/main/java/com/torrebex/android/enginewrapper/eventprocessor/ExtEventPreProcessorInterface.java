/*
 * Contract shared by the heart-rate and distance pre-processors: each turns one external event
 * into EventData and pushes sensor state changes to an observer set beforehand.
 */
package com.torrebex.android.enginewrapper.eventprocessor;

import com.torrebex.android.enginewrapper.extevents.EventData;
import com.torrebex.android.enginewrapper.extevents.ExternalEvent;

public interface ExtEventPreProcessorInterface {

    public interface ExtEventPreProcessorObserver {

        enum PreprocessorEvent {
            HR_MONITOR_LOST(1),
            HR_MONITOR_FOUND(2),
            GPS_LOST(3);

            /**
             * The constructor ignores its argument, so the numbers are not stored and only the
             * constant names carry meaning.
             */
            private PreprocessorEvent(int value) {

            }
        }
        void handlePreprocessorEvent(PreprocessorEvent event);
    }

    void clear();

    /**
     * Implementations cast the event to their own event type, so callers must route by
     * getEventType().
     */
    EventData processExternalEvent(ExternalEvent ee);

    void setObserver(ExtEventPreProcessorObserver observer);

    ExternalEvent.ExternalEventType getEventType();
}
