// Stand-in for Samsung Health Data SDK's HealthResultHolder (vendor library, not served): hands a request's result to its listener.
package com.samsung.android.sdk.healthdata;

public class HealthResultHolder<T extends HealthResultHolder.BaseResult> {
    private final T result;

    HealthResultHolder(T result) {
        this.result = result;
    }

    public void setResultListener(ResultListener<T> listener) {
        // The listener runs at once, not later as in the SDK.
        listener.onResult(result);
    }

    public static class BaseResult {
    }

    public interface ResultListener<T extends BaseResult> {
        void onResult(T result);
    }
}
