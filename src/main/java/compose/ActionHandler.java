/*
 * Extends bl.a_2 so that its o() override invokes the stored action callback.
 */
package compose;

import app.util.be_2;

public final class ActionHandler extends bl.a_2 {
  public rm.a_2 action;

  @Override
  public final void o() {
    this.action.invoke();
  }

  public ActionHandler(be_2 event) {
    super(event);
  }
}
