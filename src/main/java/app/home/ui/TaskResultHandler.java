/*
 * Holds a target whose type depends on mode and reacts to two callbacks. In mode 0, awaitAll reads
 * the HomeViewModel's remoteConfig, takes two tasks from it, waits for both with
 * Tasks.whenAllComplete, and chains a continuation and then a CompletionListener; onComplete does
 * nothing in this mode. In other modes the target is an i_2: onComplete sets its d field to true
 * while holding the target's lock and then calls g with the task, and awaitAll does nothing.
 */
package app.home.ui;

import callbacks.CompletionListener;
import com.applovin.impl.y9_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import mi.a_2;
import mi.c_2;
import mi.e_2;
import ni.i_2;

public final class TaskResultHandler {
    public final Object target;
    public final int mode;

    public TaskResultHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    public final void onComplete(e_2 task) {
        switch (mode) {
            case 0: return;
            default: {
                i_2 pending = (i_2) target;
                // Writing d while synchronized on the target makes the write visible to other
                // threads that lock the same object; g is called after the lock is released.
                synchronized (pending) {
                    pending.d = true;
                }
                ((i_2) target).g(task);
                return;
            }
        }
    }

    private void handleFailure(a_2 failure) {
    }

    private void handleSuccess(e_2 result) {
    }

    public final void awaitAll(a_2 locks) {
        switch (mode) {
            case 0: {
                // Both slots are filled before whenAllComplete, which completes once both tasks
                // have finished, whether they succeeded or failed.
                Task[] tasks = new Task[2];
                HomeViewModel owner = (HomeViewModel) target;
                c_2 remote = owner.remoteConfig;
                Task primary = tasks[0] = remote.d.b();
                Task secondary = tasks[1] = remote.e.b();
                // The continuation runs on remote.c and is given remote and both tasks in their
                // original order; the listener then receives the owner.
                Tasks.whenAllComplete(tasks).continueWithTask(remote.c, new y9_2(remote, primary, secondary, 6))
                        .addOnCompleteListener(new CompletionListener(owner, 15));
                return;
            }
            default: return;
        }
    }
}
