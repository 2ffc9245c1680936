/*
 * Mutable box for a g_2 that LauncherCallback reads on each call.
 */
package compose;

import app.result.g_2;

public final class LauncherHolder {
  public g_2 launcher;
}
