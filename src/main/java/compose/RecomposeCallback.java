/*
 * Two-argument callback that, depending on kind, calls db_2.a or eb_2.a. Each call receives the
 * stored flag and function, the composer from o1, and flags transformed by g2.k_2.F. It always
 * returns cm.g0_2.a.
 */
package compose;

import cm.g0_2;

import app.dispatch.u_2;

import app.util.db_2;
import app.util.eb_2;

public final class RecomposeCallback implements rm.e_2 {
  public final int kind;
  public final boolean flag;
  public final cm.f function;
  public final int flags;

  public RecomposeCallback(boolean arg, cm.f function, int flags, int kind) {
    this.kind = kind;
    this.flag = arg;
    this.function = function;
    this.flags = flags;
  }

  @Override
  public final Object invoke(Object o1, Object o2) {
    switch (this.kind) {
      case 0:
        u_2 c = (u_2) o1;
        ((Integer) o2).getClass();
        // flags | 1 forces the lowest bit on before F is applied, e.g. 6 becomes 7 while 7 stays
        // 7.
        int changed = g2.k_2.F(this.flags | 1);
        db_2.a(this.flag, (rm.a_2) this.function, c, changed);
        break;
      default:
        u_2 composer = (u_2) o1;
        ((Integer) o2).getClass();
        int changedFlags = g2.k_2.F(this.flags | 1);
        eb_2.a(this.flag, (rm.e_2) this.function, composer, changedFlags);
        break;
    }
    return g0_2.a;
  }
}
