/*
 * Packs four small no-argument callbacks into one class, picking the behavior from a case number
 * and using a stored target object and boolean. Case 0 reports the negated flag to a one-argument
 * callback, and case 1 completes an owner's current task when the flag is set. Case 2 reports a
 * connection pool timeout, and any other case runs the target action only when the flag is set.
 * Each branch casts the target to the type it needs.
 */
package app.settings;

import android.database.SQLException;

import core.Unit;

import tasks.TaskHandle;
import tasks.ChannelHandle;

import app.util.SqlErrors;

public final class TaskCallback implements functions.Function0 {

    public final int caseIndex;
    public final Object target;
    public final boolean flag;

    public TaskCallback( Object obj, boolean z, int i) {
        this.caseIndex = i;
        this.target = obj;
        this.flag = z;
    }

    /**
     * Same fields as the other constructor, with the boolean and target in swapped parameter
     * order.
     */
    public TaskCallback( boolean z, Object obj, int i) {
        this.caseIndex = i;
        this.flag = z;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                ((functions.Function1) this.target).invoke(Boolean.valueOf(!this.flag));
                return Unit.INSTANCE;
            case 1:
                work.TaskOwner channel = (work.TaskOwner) this.target;
                boolean z = this.flag;
                Unit unit = Unit.INSTANCE;
                if (z) {
                    TaskHandle task = channel.currentTask();
                    // Nothing happens when the owner has no current task.
                    if (task != null) {
                        ChannelHandle handle = (ChannelHandle) task;
                        handle.complete(unit);
                    }
                }

                return unit;
            case 2:
                database.ConnectionPool pool = (database.ConnectionPool) this.target;
                // A true flag means a reader connection was awaited and false a writer connection.
                String str3 = this.flag ? "reader" : "writer";
                StringBuilder builder = new StringBuilder();
                builder.append("Timed out attempting to acquire a " + str3 + " connection.");
                builder.append("\n\nWriter pool:\n");
                (pool.writerPool).dump(builder);
                builder.append("Reader pool:");
                builder.append('\n');
                (pool.readerPool).dump(builder);
                String str4 = builder.toString();

                try {
                    SqlErrors.raise(5, str4);
                    throw null;
                } catch (SQLException e) {
                    // The pool's errorMode settles the outcome: 1 rethrows the exception, 2 prints
                    // its stack trace and returns, and any other value returns without reporting.
                    int mode = pool.errorMode;
                    if (mode == 1) {
                        throw e;
                    }
                    if (mode == 2) {
                        e.printStackTrace();
                    }

                    return Unit.INSTANCE;
                }
            default:
                functions.Function0 action = (functions.Function0) this.target;
                if (this.flag) {
                    action.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
