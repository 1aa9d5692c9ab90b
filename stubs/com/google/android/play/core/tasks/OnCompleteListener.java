package com.google.android.play.core.tasks;

/**
 * Play Core stand-in: a task's complete listener.
 */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
