/*
 * Completes a suspended purchase when the billing library reports an error. invoke turns the
 * PurchasesError's message into a PurchaseFailure, resumes the stored continuation with it and
 * then completes it with null. Both switch branches are identical, so mode has no effect on the
 * result.
 */
package app.premium;

import com.revenuecat.purchases.PurchasesError;

import app.billing.PurchaseFailure;
import app.continuation.Resumable;
import app.continuation.ResumableImpl;
import app.core.Unit;
import app.functions.BinaryAction;

public final class ErrorHandler implements BinaryAction {
    public final int mode;
    public final Resumable continuation;

    public ErrorHandler(Resumable resumable, int i) {
        this.mode = i;
        this.continuation = resumable;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        PurchasesError purchasesError = (PurchasesError) obj;
        ((Boolean) obj2).getClass();
        switch (i) {
            case 0:
                PurchaseFailure failure = new PurchaseFailure(purchasesError.getMessage());
                // The cast requires the continuation to be a ResumableImpl, or invoke throws
                // ClassCastException before resuming.
                ResumableImpl resumable = (ResumableImpl) this.continuation;
                resumable.resumeWith(failure);
                resumable.complete(null);
                break;
            default:
                PurchaseFailure failure2 = new PurchaseFailure(purchasesError.getMessage());
                ResumableImpl resumable2 = (ResumableImpl) this.continuation;
                resumable2.resumeWith(failure2);
                resumable2.complete(null);
                break;
        }
        return Unit.INSTANCE;
    }
}
