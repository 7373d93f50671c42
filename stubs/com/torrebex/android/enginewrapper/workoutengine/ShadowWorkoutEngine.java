/*
 * Stand-in for libPEARWorkoutEngine, the native workout engine behind WorkoutEngine's private
 * native methods, which no registry serves and which can't be had here. It is a Robolectric shadow
 * of WorkoutEngine, registered in src/test/resources/robolectric.properties: the library is not
 * loaded, every call is accepted, and calls for data get empty data, but for the workout's blocks:
 * one open-ended block, as the app needs at least one. It plays nothing: start and pause come back
 * as engine state events, and a skip ends the workout with an empty result, all through
 * WorkoutEngine's own handle* callbacks.
 */
package com.torrebex.android.enginewrapper.workoutengine;

import android.os.Bundle;

import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface.SingleEventEngineState;
import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface.SingleEventType;
import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface.WorkoutBlockExitCondition;
import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface.WorkoutBlockExitConditionType;
import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface.WorkoutBlockInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Method;

@Implements(WorkoutEngine.class)
public class ShadowWorkoutEngine {
    @RealObject private WorkoutEngine engine;

    // replaces the static block that loads the library
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected boolean createWorkoutEngine() {
        return true;
    }

    @Implementation
    protected void destroyWorkoutEngine() {
    }

    @Implementation
    protected boolean init(String filename) {
        return true;
    }

    // one open-ended block, estimated at the hour that the app gives untimed workouts
    @Implementation
    protected Bundle[] getDataSourceInfo() {
        Bundle exit = new Bundle();
        exit.putInt(WorkoutBlockExitCondition.BLOCK_EXIT_CONDITION_TYPE.getKey(), WorkoutBlockExitConditionType.BLOCK_EXIT_CONDITION_TYPE_TIME.getType());
        exit.putDouble(WorkoutBlockExitCondition.BLOCK_EXIT_CONDITION_VALUE.getKey(), 3600);
        Bundle block = new Bundle();
        block.putParcelableArray(WorkoutBlockInfo.BLOCK_INFO_EXIT_CONDITION.getKey(), new Bundle[] {exit});
        return new Bundle[] {block};
    }

    @Implementation
    protected String start(boolean isStart) {
        reportState(SingleEventEngineState.WE_STATE_STARTED);
        return "";
    }

    @Implementation
    protected String pause() {
        reportState(SingleEventEngineState.WE_STATE_PAUSED);
        return "";
    }

    @Implementation
    protected void stop() {
    }

    @Implementation
    protected void skip() {
        callBack("handleProcessWorkoutResult", new Class<?>[] {Bundle.class}, new Bundle());
    }

    @Implementation
    protected void goBack() {
    }

    @Implementation
    protected void enqueueExternalEvent(int externalEventType, double value, long timestamp, int metaData, double extramd) {
    }

    @Implementation
    protected String getSpecificPrompt(int promptId) {
        return null;
    }

    @Implementation
    protected String[] requestOndemandPrompts(int prompts) {
        return new String[0];
    }

    @Implementation
    protected Bundle requestWorkoutResults() {
        return new Bundle();
    }

    @Implementation
    protected boolean setAutoPause(boolean autoEnabled) {
        return true;
    }

    @Implementation
    protected boolean setCaloriesCalculationConfig(int type) {
        return true;
    }

    @Implementation
    protected boolean setFirstBeatInfo(int activityType, int minHr, int maxHr, double vo2max, int recoveryHR, double monthlyLoad) {
        return true;
    }

    @Implementation
    protected boolean setHRZones() {
        return true;
    }

    @Implementation
    protected boolean setTargetPace(double targetPace) {
        return true;
    }

    @Implementation
    protected boolean setUserConfigPrompts() {
        return true;
    }

    @Implementation
    protected boolean clearUserConfigPrompts(int promptType) {
        return true;
    }

    @Implementation
    protected boolean setUserInfo(double weight, double height, double age, boolean isMale, int distanceUnitType) {
        return true;
    }

    @Implementation
    protected boolean setWorkoutActivityType(int workoutActivityType) {
        return true;
    }

    private void reportState(SingleEventEngineState state) {
        callBack("handleSingleEvent", new Class<?>[] {int.class, double.class, int.class, int.class, String[].class},
                SingleEventType.WE_SINGLE_EVENT_ENGINE_STATE.getType(), (double) state.getState(), 0, 0, null);
    }

    // the native side calls WorkoutEngine's private handle* methods
    private void callBack(String name, Class<?>[] types, Object... args) {
        try {
            Method method = WorkoutEngine.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(engine, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
