/*
 * Creates a new pre-processor for an external event type: heart-rate events get
 * HRExtEventPreProcessor and distance events get DistExtEventPreProcessor.
 */
package com.torrebex.android.enginewrapper.eventprocessor;

import com.torrebex.android.enginewrapper.extevents.ExternalEvent;

public class ExtEventPreProcessorFactory {

    public static ExtEventPreProcessorInterface createPreProcessor(ExternalEvent.ExternalEventType type) {
        ExtEventPreProcessorInterface eeppi = null;
        // Any other type returns null, and a null type throws NullPointerException at the switch.
        switch (type) {
            case EXTERNAL_EVENT_HR:
                eeppi = new HRExtEventPreProcessor();
                break;
            case EXTERNAL_EVENT_DISTANCE:
                eeppi = new DistExtEventPreProcessor();
                break;
        }
        return eeppi;
    }
}
