/*
 * Ties a back handler to a channel and a coroutine job launched on scope, which run the p_2 body.
 * o() and q() each create a fresh channel with ye_2.a and launch the job. p() passes each event to
 * the channel's f, and n() cancels both and resets the fields. The pending flag lets an o() that
 * follows q() reuse the channel and job q() started instead of replacing them.
 */
package compose;

import app.dispatch.m2_2;
import app.dispatch.p_2;

import c0.g0_2;
import c0.z;

import hn.a0_2;
import hn.m1_2;
import hn.t1_2;
import hn.y_2;

import java.util.concurrent.CancellationException;

import jn.w_2;

import app.util.ye_2;

public final class BackCallbackHandler extends bl.a_2 {
  public jn.e_2 channel;
  public t1_2 job;
  public final y_2 scope;
  public rm.e_2 callback;
  public boolean pending;

  public BackCallbackHandler(y_2 scope, BackHandlerInfo record) {
    super(record);
    this.scope = scope;
    this.callback = new m2_2(2, null, 2);
  }

  @Override
  public final void n() {
    // Cancels the channel and job when present, then clears both and pending so the next o() or
    // q() starts over.
    jn.e_2 channel = this.channel;
    if (channel != null) {
      channel.l(new CancellationException("onBack cancelled"), true);
    }
    m1_2 job = this.job;
    if (job != null) {
      job.d(null);
    }
    this.channel = null;
    this.job = null;
    this.pending = false;
  }

  @Override
  public final void o() {
    // A channel left over without pending set is discarded here, so the block below builds a new
    // one; a pending channel from q() is kept.
    if (this.channel != null && !this.pending) {
      n();
    }
    if (this.channel == null) {
      this.pending = false;
      this.channel = ye_2.a(-2, 4, jn.a_2.SUSPEND);
      p_2 onBackLambda = new p_2(this, null, 16);
      this.job = a0_2.y(this.scope, null, null, onBackLambda, 3);
    }
    jn.e_2 channel = this.channel;
    if (channel != null) {
      channel.k(null);
    }
    this.pending = false;
  }

  @Override
  public final void p(c0.a_2 event) {
    w_2 channel = this.channel;
    if (channel != null) {
      channel.f(event);
    }
  }

  @Override
  public final void q() {
    n();
    // A new channel and job start only when super.m() is true; pending marks them so the next o()
    // reuses them.
    if (super.m()) {
      this.pending = true;
      this.channel = ye_2.a(-2, 4, jn.a_2.SUSPEND);
      p_2 onBackLambda = new p_2(this, null, 16);
      this.job = a0_2.y(this.scope, null, null, onBackLambda, 3);
    }
  }

  public final void setEnabledState(boolean state) {
    // Disabling while super.m() holds tears down only a job that is no longer active; an active
    // job keeps running.
    if (!state && super.m()) {
      m1_2 job = this.job;
      if (job != null && !job.isActive()) {
        n();
      }
    }
    ((g0_2) this.b).f(state);
    ((z) this.c).c(state);
  }
}
