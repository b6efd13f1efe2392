// Stand-in for the health platform's pending result: the listener gets the result on the
// looper of the thread that sets it.
package com.samsung.android.sdk.healthdata;

public class HealthResultHolder<T extends HealthResultHolder.BaseResult> {
    private final T result;

    HealthResultHolder(T result) {
        this.result = result;
    }

    public void setResultListener(final ResultListener<T> listener) {
        HealthDataStore.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    public interface ResultListener<T extends BaseResult> {
        void onResult(T result);
    }

    public static class BaseResult {
        static final int STATUS_SUCCESSFUL = 1;
        static final int STATUS_FAILED = 4;

        private final int status;

        BaseResult(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }
}
