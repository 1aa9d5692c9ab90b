package com.google.android.play.core.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Play Core stand-in: a task. A listener runs through its executor once the task is complete;
 * complete(result) completes it. A stand-in task only completes with a result, so a complete task
 * is a successful one.
 */
public class Task<T> {

    private final List<Runnable> listeners = new ArrayList<>();
    private boolean complete;
    private T result;

    public void complete(T result) {
        this.result = result;
        complete = true;
        run();
    }

    public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
        listeners.add(() -> executor.execute(() -> listener.onComplete(this)));
        run();
        return this;
    }

    public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
        return addOnCompleteListener(executor, task -> {
            if (task.isSuccessful()) {
                listener.onSuccess(task.getResult());
            }
        });
    }

    private void run() {
        if (complete) {
            for (Runnable listener : listeners) {
                listener.run();
            }
            listeners.clear();
        }
    }

    public T getResult() {
        return result;
    }

    public boolean isSuccessful() {
        return complete;
    }
}
