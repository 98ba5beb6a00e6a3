/*
 * Collects queued tasks and hands each of them, in insertion order, the same completed Task when
 * drain is called. A lock guards both the queue and a draining flag, so only one caller runs the
 * callbacks at a time.
 */
package tasks;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

import com.google.android.gms.tasks.Task;

final class TaskCompletionQueue<TResult> {

    private final Object mLock = new Object();

    @GuardedBy("mLock")
    private Queue<QueuedTask<TResult>> mQueue;
    @GuardedBy("mLock")
    private boolean mDraining;

    public final void enqueue(QueuedTask<TResult> task) {
        synchronized(mLock) {
            if (mQueue == null) {
                mQueue = new ArrayDeque<>();
            }

            mQueue.add(task);
        }
    }

    public final void drain(Task<TResult> task) {
        synchronized(mLock) {
            // A null queue means nothing was ever enqueued. A drain already in progress will also
            // pick up any tasks added meanwhile.
            if (mQueue == null || mDraining) {
                return;
            }

            mDraining = true;
        }


        while(true) {
            QueuedTask<TResult> queuedTask;
            synchronized(mLock) {
                queuedTask = mQueue.poll();
                if (queuedTask == null) {
                    mDraining = false;
                    return;
                }
            }

            // The callback runs outside the lock, so it can enqueue more tasks, and this loop then
            // polls them.
            queuedTask.onComplete(task);
        }
    }

}
