/*
 * Puts a composable into an activity's content frame. An h1_2 already in the first child slot is
 * reused, and only its content is replaced. Otherwise a new h1_2 is created, owner lookups missing
 * from the decor view are filled in with the activity, and the view is set as the content view.
 */
package compose;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.lifecycle.t0_2;

import c0.o_2;

import o2.d_2;

import app.util.r0_2;

import v3.h1_2;

public abstract class ComposeViewUtils {
  /**
   * -2 is ViewGroup.LayoutParams.WRAP_CONTENT, used for both width and height.
   */
  public static final ViewGroup.LayoutParams defaultLayoutParams = new ViewGroup.LayoutParams(-2, -2);

  // Reuses an existing compose view in the content frame, or installs a new one
  public static void setComposeContent(o_2 activity, d_2 content) {
    Window window = activity.getWindow();
    ViewGroup decor = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
    View childAt = decor.getChildAt(0);
    h1_2 existing;
    if (childAt instanceof h1_2) {
      existing = (h1_2) childAt;
    } else {
      existing = null;
    }
    if (existing != null) {
      existing.setParentCompositionContext(null);
      existing.setContent(content);
    } else {
      h1_2 view = new h1_2(activity);
      view.setParentCompositionContext(null);
      view.setContent(content);
      View decorView = activity.getWindow().getDecorView();
      // Each of the three decor view lookups is set to the activity only when absent, so values
      // already attached stay.
      if (t0_2.d(decorView) == null) {
        t0_2.i(decorView, activity);
      }
      if (t0_2.e(decorView) == null) {
        t0_2.j(decorView, activity);
      }
      if (r0_2.b(decorView) == null) {
        r0_2.c(decorView, activity);
      }
      activity.setContentView(view, defaultLayoutParams);
    }
  }
}
