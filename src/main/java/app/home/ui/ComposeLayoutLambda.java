/*
 * Stores the full argument list of HomeScreenKt.HomeContent, sixteen values plus two changed
 * masks, and replays the call when it is given a composer. The two masks are treated differently:
 * the first gets bit 0 set before k_2.F, while the second goes to k_2.F exactly as stored.
 */
package app.home.ui;

import cm.g0_2;
import app.dispatch.k_2;
import app.dispatch.u_2;
import l7.b_2;
import rm.a_2;
import rm.c_2;
import rm.e_2;
import u2.r_2;

public final class ComposeLayoutLambda implements e_2 {
    public final r_2 context;
    /**
     * Typed HomeState despite its name and passed straight through without being read.
     */
    public final HomeState viewModel;
    public final boolean visible;
    /**
     * Forwarded as stored, together with width and height; this class does no range checks on any
     * of the three.
     */
    public final int count;
    public final b_2 config;
    public final int width;
    public final int height;
    public final c_2 onClick;
    public final c_2 onDismiss;
    public final a_2 onCancel;
    public final a_2 onConfirm;
    public final a_2 onBack;
    public final a_2 onNext;
    public final a_2 onSkip;
    public final a_2 onDone;
    public final c_2 onSelect;
    public final int changedA;
    public final int changedB;

    public ComposeLayoutLambda(r_2 context, HomeState viewModel, boolean visible, int count, b_2 config, int width, int height, c_2 onClick, c_2 onDismiss, a_2 onCancel, a_2 onConfirm, a_2 onBack, a_2 onNext, a_2 onSkip, a_2 onDone, c_2 onSelect, int changedA, int changedB) {
        this.context = context;
        this.viewModel = viewModel;
        this.visible = visible;
        this.count = count;
        this.config = config;
        this.width = width;
        this.height = height;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.onCancel = onCancel;
        this.onConfirm = onConfirm;
        this.onBack = onBack;
        this.onNext = onNext;
        this.onSkip = onSkip;
        this.onDone = onDone;
        this.onSelect = onSelect;
        this.changedA = changedA;
        this.changedB = changedB;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        final u_2 composer = (u_2) composerArg;
        // Copying fields into locals does not change the call, which receives the same values as
        // the fields.
        HomeState viewModel = this.viewModel;
        b_2 config = this.config;
        a_2 onBack = this.onBack;
        c_2 onClick = this.onClick;
        // For example, changedA 6 becomes 7 before k_2.F, while changedB 6 stays 6.
        int updatedA = k_2.F(this.changedA | 1);
        int updatedB = k_2.F(this.changedB);
        HomeScreenKt.HomeContent(context, viewModel, visible, count, config, width, height, onClick, onDismiss, onCancel, onConfirm, onBack, onNext, onSkip, onDone, onSelect, composer, updatedA, updatedB);
        return g0_2.a;
    }
}
