/*
 * Holds one asynchronous result and the listeners waiting on it. complete records the outcome and
 * notifies the queued listeners. addOnCompleteListener queues a listener or runs it at once,
 * depending on whether complete has already run.
 */
package tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of an asynchronous request (the in-app review requests return it). Listeners added
 * after completion run at once; those added before run when the request completes.
 */
public class Task<T> {

    public interface OnCompleteListener<T> {
        void onComplete(Task<T> task);
    }

    /**
     * Listeners are held only until completion; complete clears the list once they have run.
     */
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private boolean successful;
    private T result;

    /**
     * The result fields are set before notifying, so listeners read the final values. Iterating a
     * copy keeps a listener that adds listeners from disturbing the loop. A second call notifies
     * no one but overwrites the result.
     */
    public void complete(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
        this.complete = true;
        for (OnCompleteListener<T> listener : new ArrayList<>(listeners)) {
            listener.onComplete(this);
        }
        listeners.clear();
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        if (complete) {
            listener.onComplete(this);
        } else {
            listeners.add(listener);
        }
        // Returning this lets calls be chained.
        return this;
    }

    /**
     * Before completion this is false and getResult is null.
     */
    public boolean isSuccessful() {
        return successful;
    }

    public T getResult() {
        return result;
    }
}
