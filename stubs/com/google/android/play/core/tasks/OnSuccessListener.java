package com.google.android.play.core.tasks;

/**
 * Play Core stand-in: a task's success listener; it gets the result.
 */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
