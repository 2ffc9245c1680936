/*
 * c() runs one of sixteen cleanups, chosen by kind. The target and arg are cast to the types the
 * chosen case expects, so a mismatched pair throws ClassCastException. The cases remove a handler,
 * listener or node from its owner, unregister component callbacks from the application context, or
 * reset a state object.
 */
package compose;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.p_2;
import androidx.lifecycle.u_2;

import d7.i_2;

import e1.u1_2;

import app.dispatch.i0_2;
import app.dispatch.x2_2;
import app.dispatch.y0_2;

import i1.e1_2;

import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import app.work.n1_2;

import u5.j0_2;
import u5.r0_2;

import v3.l0;
import v3.m0_2;

import w0.c0_2;
import w0.e0_2;
import w0.j1_2;
import w0.k1_2;
import w0.q1_2;

// Cleanup run on disposal; the kind selects which target/argument pair is released
public final class DisposeTask implements i0_2 {
  public final int kind;
  public final Object target;
  public final Object arg;

  public DisposeTask(int kind, Object target, Object arg) {
    this.kind = kind;
    this.target = target;
    this.arg = arg;
  }

  @Override
  public final void c() {
    int i = this.kind;
    Object arg = this.arg;
    Object target = this.target;
    switch (i) {
      case 0:
        ((e0.a_2) target).b((ActionHandler) arg);
        return;
      case 1:
        ((e0.a_2) target).b((BackCallbackHandler) arg);
        return;
      case 2:
        u1_2 holder = (u1_2) target;
        View view = (View) arg;
        // Counter on the holder: only the call that brings it to zero clears the view's entries
        // and detaches the listener. For example, u=2 becomes 1 and returns, and the next call
        // reaches 0 and cleans up.
        int remaining = holder.u - 1;
        holder.u = remaining;
        if (remaining == 0) {
          WeakHashMap weakHashMap = r0_2.a;
          j0_2.j(view, null);
          r0_2.q(view, null);
          view.removeOnAttachStateChangeListener(holder.v);
          return;
        }
        return;
      case 3:
        ((i_2) target).h.j.c((e7.l_2) arg);
        return;
      case 4:
        // Every item currently in the list value is unregistered from arg's b(), not just one.
        Iterator it = ((List) ((x2_2) target).getValue()).iterator();
        while (it.hasNext()) {
          ((e7.i_2) arg).b().c((i_2) it.next());
        }
        return;
      case 5:
        ((e1_2) target).c.j(arg);
        return;
      case 6:
        u_2 observer = (u_2) arg;
        ((p_2) target).c(observer);
        return;
      case 7:
        y0_2 state = (y0_2) target;
        // When an interaction is stored, it is wrapped in c1.j_2 and sent to source.b if a source
        // exists. The state is cleared even when the source is null.
        c1.k_2 interaction = (c1.k_2) state.getValue();
        if (interaction != null) {
          c1.j_2 cancel = new c1.j_2(interaction);
          c1.i_2 source = (c1.i_2) arg;
          if (source != null) {
            source.b(cancel);
          }
          state.setValue(null);
          return;
        }
        return;
      case 8:
        ((n1_2) target).c.remove((rm.c_2) arg);
        return;
      case 9:
        ((Context) target).getApplicationContext().unregisterComponentCallbacks((l0) arg);
        return;
      case 10:
        ((Context) target).getApplicationContext().unregisterComponentCallbacks((m0_2) arg);
        return;
      case 11:
        y0_2 state2 = (y0_2) arg;
        Float f = (Float) ((vn.e1_2) target).a.b.getValue();
        // True only for a non-null value above zero; null or 0.0f gives false.
        state2.setValue(f != null && f.floatValue() > 0.0f);
        return;
      case 12:
        e0_2 registry = (e0_2) target;
        c0_2 entry = (c0_2) arg;
        registry.a.k(entry);
        return;
      case 13:
        q1_2 parent = (q1_2) target;
        q1_2 child = (q1_2) arg;
        parent.j.remove(child);
        return;
      case 14:
        q1_2 owner = (q1_2) target;
        // getClass() throws NullPointerException here if target is null, before arg is used.
        owner.getClass();
        k1_2 entry2 = (k1_2) arg;
        // Nothing is removed when the entry currently holds no value.
        j1_2 value = (j1_2) entry2.b.getValue();
        if (value != null) {
          w0.n1_2 node = value.a;
          owner.i.remove(node);
          return;
        }
        return;
      // Any kind outside 0 to 14 lands here and removes arg directly from owner2.i.
      default:
        q1_2 owner2 = (q1_2) target;
        w0.n1_2 node2 = (w0.n1_2) arg;
        owner2.i.remove(node2);
        return;
    }
  }
}
