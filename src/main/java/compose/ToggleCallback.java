/*
 * Kind 0 sets an ActionHandler's b and c directly, while any other kind goes through
 * BackCallbackHandler.setEnabledState. The returned DisposeAction carries the matching kind, so
 * its dispose() follows the same path with false.
 */
package compose;

import bl.a_2;
import c0.a0_2;
import c0.g0_2;
import c0.z;
import u6.b_2;

// Applies the enabled flag to a handler and returns the action that clears it again
public final class ToggleCallback implements rm.c_2 {
  public final int kind;
  public final a_2 owner;
  public final boolean flag;

  public ToggleCallback(a_2 owner, boolean flag, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.flag = flag;
  }

  @Override
  public final Object invoke(Object o1) {
    switch (this.kind) {
      case 0:
        b_2 scope = (b_2) o1;
        ActionHandler handler = (ActionHandler) this.owner;
        a0_2 target = (g0_2) handler.b;
        boolean on = this.flag;
        target.f(on);
        ((z) handler.c).c(on);
        // Kind 0 here must match DisposeAction's case 0, and kind 1 below its default branch;
        // renumbering one side breaks the pairing.
        return new DisposeAction(scope, handler, 0);
      default:
        b_2 scope2 = (b_2) o1;
        BackCallbackHandler handler2 = (BackCallbackHandler) this.owner;
        handler2.setEnabledState(this.flag);
        return new DisposeAction(scope2, handler2, 1);
    }
  }
}
