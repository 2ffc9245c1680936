/*
 * Undoes a state set earlier by ToggleCallback. Kind 0 calls f(false) and c(false) on an
 * ActionHandler's b and c, and any other kind disables a BackCallbackHandler.
 */
package compose;

import bl.a_2;
import c0.g0_2;
import c0.z;
import u6.b_2;

public final class DisposeAction {
  public final int kind;
  public final a_2 owner;

  public DisposeAction(b_2 scope, a_2 owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  // Disables the handler again
  public final void dispose() {
    switch (this.kind) {
      case 0:
        ActionHandler a = (ActionHandler) this.owner;
        ((g0_2) a.b).f(false);
        ((z) a.c).c(false);
        return;
      default:
        ((BackCallbackHandler) this.owner).setEnabledState(false);
        return;
    }
  }
}
