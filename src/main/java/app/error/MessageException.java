/*
 * Checked exception whose message-only constructor also runs the message through
 * Checks.checkNotEmpty; the constructor that takes a cause does not.
 */
package app.error;

import app.checks.Checks;

public final class MessageException extends Exception {

    public MessageException(String text) {
        super(text);
        Checks.checkNotEmpty(text, "Provided message must not be empty.");
    }

    public MessageException(String text, Throwable th) {
        super(text, th);
    }
}
