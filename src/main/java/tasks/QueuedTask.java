package tasks;

import com.google.android.gms.tasks.Task;

/**
 * A callback waiting in a TaskCompletionQueue until the task completes.
 */
interface QueuedTask<TResult> {
    void onComplete(Task<TResult> task);
}
