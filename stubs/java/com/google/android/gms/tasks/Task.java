// Stand-in for Play services' Task: a task already done with its result; success listeners run on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    final T result;

    public Task(T result) { this.result = result; }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }

    /**
     * Never calls the listener; no task fails here.
     */
    public Task<T> addOnFailureListener(OnFailureListener listener) { return this; }
}
