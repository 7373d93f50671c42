/*
 * Forwards heart-rate samples as EventData and tracks whether the sensor is present. A positive
 * BPM marks the sensor active and cancels any pending loss check. The first zero after that arms a
 * one-shot timer, which reports HR_MONITOR_LOST and lengthens the next wait from 15 s to 5
 * minutes. The next positive reading reports HR_MONITOR_FOUND and restores 15 s. Reports change
 * state only when an observer is set.
 */
package com.torrebex.android.enginewrapper.eventprocessor;

import android.os.Handler;

import com.torrebex.android.enginewrapper.extevents.EventData;
import com.torrebex.android.enginewrapper.extevents.ExternalEvent;
import com.torrebex.android.enginewrapper.extevents.HRExternalEvent;
import com.torrebex.android.pear.util.Logger;

import java.lang.ref.WeakReference;

public class HRExtEventPreProcessor implements ExtEventPreProcessorInterface {

	private Handler handler = new Handler();
    private ExtEventPreProcessorObserver observer = null;
    /**
     * 15000 ms normally; 300000 ms after a loss has been reported.
     */
    private int timeoutMs = 15000;
    private boolean sensorActive = false;
    private boolean sensorLost = false;

    /**
     * Weakly references the processor so a pending task does not keep it alive; it fires once and
     * does not re-arm.
     */
    private static final class SensorLostTask implements Runnable {
        private WeakReference<HRExtEventPreProcessor> processorRef;

        SensorLostTask(HRExtEventPreProcessor processor) {
            this.processorRef = new WeakReference<>(processor);
        }

        public void run () {
            if (processorRef != null) {
                HRExtEventPreProcessor processor = (HRExtEventPreProcessor) processorRef.get();
                if (processor != null) {
                    log("scheduleSensorLostPrompt() time elapsed!!!");
                    processor.reportSensorLost();
                }
            }
        }
    }

    private void scheduleSensorLostCheck() {
        if (handler == null) {
            return;
        }
        // Nothing here prevents duplicate posts; only the sensorActive check in
        // processExternalEvent limits arming to a positive-to-zero change.
        handler.postDelayed(new SensorLostTask(this), timeoutMs);
    }

    @Override
    public void clear(){
        log("clear()");
        timeoutMs = 15000;
        // sensorActive and sensorLost are left as they were.
        handler.removeCallbacksAndMessages(null);
    }

    private static void log(String message) {
        Logger.d("HRExtEventPreProcessor", message);
    }

    private void reportSensorFound() {
        // Without an observer, neither the flag nor the timeout changes.
        if (observer != null) {
            log("reportSensorFound()");
            sensorLost = false;
            timeoutMs = 15000;
            observer.handlePreprocessorEvent(ExtEventPreProcessorObserver.PreprocessorEvent.HR_MONITOR_FOUND);
        }
    }

    private void reportSensorLost() {
        if (observer != null) {
            log("reportSensorLost()");
            // With no observer set, sensorLost stays false, so a later HR_MONITOR_FOUND is never
            // sent.
            sensorLost = true;
            timeoutMs = 300000;
            observer.handlePreprocessorEvent(ExtEventPreProcessorObserver.PreprocessorEvent.HR_MONITOR_LOST);
        }
    }

    @Override
    public void setObserver(ExtEventPreProcessorObserver observer) {
        this.observer = observer;
    }

    @Override
    public EventData processExternalEvent(ExternalEvent ee) {
        HRExternalEvent hree = (HRExternalEvent) ee;
        double bpmValue = hree.getBpm();
        double rrValue = hree.getRrValue();
        log("preProcessExternalEvent() bpm: " + bpmValue);
        // A negative BPM matches neither branch, leaves the state unchanged and is still
        // forwarded.
        if (bpmValue > 0) {
            if (sensorLost) {
                reportSensorFound();
            }
            // Removes every pending callback on this handler, which cancels a loss check armed by
            // an earlier zero.
            handler.removeCallbacksAndMessages(null);
            sensorActive = true;
        } else if (bpmValue == 0) {
            if (sensorActive) {
                sensorActive = false;
                scheduleSensorLostCheck();
            }
        }
        // The type is BPM unless an RR value above 0 is present. It then becomes RR with the RR in
        // the secondary value, and the primary value stays the BPM.
        EventData ed = new EventData();
        ed.setValue(bpmValue);
        ed.setEventType(ExternalEvent.ExternalHREventType.EXTERNAL_HR_EVENT_BPM.getCode());
        if (rrValue > 0){
            ed.setEventType(ExternalEvent.ExternalHREventType.EXTERNAL_HR_EVENT_RR.getCode());
            ed.setSecondaryValue(rrValue);
        }
        return ed;
    }

    @Override
    public ExternalEvent.ExternalEventType getEventType() {
        return ExternalEvent.ExternalEventType.EXTERNAL_EVENT_HR;
    }
}
