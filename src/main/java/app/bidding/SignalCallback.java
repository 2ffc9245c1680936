/*
 * Receives the outcome of one signal load and folds it into a shared ConnectionConfig: an error
 * stores its token string on the config, and a success stores the payload's query under key in the
 * config's values. Either way the shared ConnectionHolder's pending count drops by one under its
 * lock, and the callback that brings it to zero or below runs the holder's completion action. This
 * lets several signals started against one holder finish together. key and holder must be set
 * before the load reports back.
 */
package app.bidding;

import app.completion.CompletionAction;

import app.config.ConnectionConfig;

import app.connection.ConnectionHolder;

import app.core.QueryPayload;

import app.holder.TaggedHolder;

import app.query.QueryCallback;

import app.triggers.RequestContext;

public final class SignalCallback extends QueryCallback {
    public String key;
    /**
     * primary must be a ConnectionHolder and secondary a ConnectionConfig; the casts below throw
     * ClassCastException otherwise.
     */
    public RequestContext holder;
    /**
     * Chooses a switch branch in both callbacks; kind 0 and every other value currently do the
     * same work.
     */
    public final int kind;

    public SignalCallback(int kind) {
        this.kind = kind;
    }

    // Each result lowers the pending count; the last one runs the completion action.
    @Override
    public final void onError(String token) {
        switch (kind) {
            case 0: {
                RequestContext context = this.holder;
                ((ConnectionConfig) context.secondary).token = token;
                ConnectionHolder connection = (ConnectionHolder) context.primary;
                // Locking the holder keeps concurrent callbacks from losing a decrement: with
                // pending at 3, three results bring it to 0 and only the third runs the action.
                synchronized (connection) {
                    // Using <= rather than == means a result arriving after the count has already
                    // hit zero runs the action again.
                    if (--connection.pending <= 0) {
                        CompletionAction callback = (CompletionAction) connection.callback;
                        if (callback != null) {
                            callback.run();
                        }
                    }
                }
                return;
            }
            default: {
                RequestContext context = this.holder;
                ((ConnectionConfig) context.secondary).token = token;
                ConnectionHolder connection = (ConnectionHolder) context.primary;
                synchronized (connection) {
                    if (--connection.pending <= 0) {
                        CompletionAction callback = (CompletionAction) connection.callback;
                        if (callback != null) {
                            callback.run();
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onSuccess(TaggedHolder holder) {
        switch (kind) {
            case 0: {
                RequestContext context = this.holder;
                String key = this.key;
                // The success holder's payload must be a QueryPayload; its query string is the
                // value stored under key.
                String value = ((QueryPayload) holder.payload).query;
                ((ConnectionConfig) context.secondary).values.put(key, value);
                ConnectionHolder connection = (ConnectionHolder) context.primary;
                synchronized (connection) {
                    if (--connection.pending <= 0) {
                        CompletionAction callback = (CompletionAction) connection.callback;
                        if (callback != null) {
                            callback.run();
                        }
                    }
                }
                return;
            }
            default: {
                RequestContext context = this.holder;
                String key = this.key;
                String value = ((QueryPayload) holder.payload).query;
                ((ConnectionConfig) context.secondary).values.put(key, value);
                ConnectionHolder connection = (ConnectionHolder) context.primary;
                synchronized (connection) {
                    if (--connection.pending <= 0) {
                        CompletionAction callback = (CompletionAction) connection.callback;
                        if (callback != null) {
                            callback.run();
                        }
                    }
                }
                return;
            }
        }
    }
}
