/*
 * Holds one shared static d0_2 built from j0_2 with argument 21.
 */
package compose;

import app.dispatch.j0_2;

import app.dispatch.d0_2;

public abstract class Defaults {
  public static final d0_2 spec = new d0_2(new j0_2(21));
}
