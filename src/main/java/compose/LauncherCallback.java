/*
 * Forwards each a() call to the g_2 in the shared LauncherHolder. The launcher is read on every
 * call, so it can be set after this callback is built, but it throws if still null.
 */
package compose;

import app.result.c_2;
import app.result.g_2;

public final class LauncherCallback extends c_2 {
  public final LauncherHolder launcher;

  public LauncherCallback(LauncherHolder launcher) {
    this.launcher = launcher;
  }

  @Override
  public final void a(Object o1) {
    LauncherHolder root = this.launcher;
    g_2 current = root.launcher;
    if (current == null) {
      throw new IllegalStateException("Launcher has not been initialized");
    }
    current.a(o1);
  }
}
