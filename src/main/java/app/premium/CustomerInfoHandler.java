/*
 * Completes a suspended purchase once the billing library reports a customer. invoke ignores the
 * store transaction, scans the customer's entitlements for the first active one, and builds an
 * Entitlement from the stored Plan, the renew flag, the formatted expiration date and the product
 * id. It wraps that Entitlement in a PurchaseSuccess, resumes the stored continuation with it and
 * then completes it with null. Both switch branches run identical steps, so mode does not change
 * the outcome.
 */
package app.premium;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.models.StoreTransaction;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.NoSuchElementException;

import app.billing.Entitlement;
import app.billing.Plan;
import app.billing.PurchaseSuccess;
import app.continuation.Resumable;
import app.continuation.ResumableImpl;
import app.core.Unit;
import app.functions.BinaryAction;

/**
 * Used as a two-argument callback whose first argument must be a StoreTransaction and whose second
 * must be a CustomerInfo; any other types fail the casts with ClassCastException.
 */
public final class CustomerInfoHandler implements BinaryAction {
    /**
     * Selects the switch branch; case 0 and every other value run the same code.
     */
    public final int mode;
    public final Plan state;
    public final DateFormatter dateFormatter;
    /**
     * Must be a ResumableImpl at runtime, because invoke casts it before resuming.
     */
    public final Resumable continuation;

    public CustomerInfoHandler(Plan plan, DateFormatter dateFormatter, Resumable resumable, int i) {
        this.mode = i;
        this.state = plan;
        this.dateFormatter = dateFormatter;
        this.continuation = resumable;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        StoreTransaction storeTransaction = (StoreTransaction) obj;
        CustomerInfo customerInfo = (CustomerInfo) obj2;
        switch (i) {
            case 0:
                // The iteration order of getAll().values() decides which entitlement wins when
                // several are active; only the first active one is used.
                Collection values = customerInfo.getEntitlements().getAll().values();
                Iterator it = values.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        // With no entitlements, or none active, this throws before the
                        // continuation is touched, so the continuation is not resumed by this
                        // call.
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }
                    Object next = it.next();
                    EntitlementInfo it2 = (EntitlementInfo) next;
                    if (it2.isActive()) {
                        EntitlementInfo entitlementInfo = (EntitlementInfo) next;
                        boolean willRenew = entitlementInfo.getWillRenew();
                        Date expirationDate = entitlementInfo.getExpirationDate();
                        // A null expiration date gives a null formatted string, which is passed on
                        // into the Entitlement unchanged.
                        String formatExpirationDate = DateFormatter.formatExpirationDate(this.dateFormatter, expirationDate);
                        String productIdentifier = entitlementInfo.getProductIdentifier();
                        Entitlement entitlement = new Entitlement(this.state, willRenew, formatExpirationDate, productIdentifier);
                        PurchaseSuccess success = new PurchaseSuccess(entitlement);
                        ResumableImpl resumable = (ResumableImpl) this.continuation;
                        // Resumes with the success value first and then calls complete(null); both
                        // calls run before Unit is returned.
                        resumable.resumeWith(success);
                        resumable.complete(null);
                        return Unit.INSTANCE;
                    }
                }
            // Repeats case 0 step for step, including the throw when no entitlement is active.
            default:
                Collection values2 = customerInfo.getEntitlements().getAll().values();
                Iterator it3 = values2.iterator();
                while (true) {
                    if (!it3.hasNext()) {
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }
                    Object next2 = it3.next();
                    EntitlementInfo it4 = (EntitlementInfo) next2;
                    if (it4.isActive()) {
                        EntitlementInfo entitlementInfo2 = (EntitlementInfo) next2;
                        boolean willRenew2 = entitlementInfo2.getWillRenew();
                        Date expirationDate2 = entitlementInfo2.getExpirationDate();
                        String formatExpirationDate2 = DateFormatter.formatExpirationDate(this.dateFormatter, expirationDate2);
                        String productIdentifier2 = entitlementInfo2.getProductIdentifier();
                        Entitlement entitlement2 = new Entitlement(this.state, willRenew2, formatExpirationDate2, productIdentifier2);
                        PurchaseSuccess success2 = new PurchaseSuccess(entitlement2);
                        ResumableImpl resumable2 = (ResumableImpl) this.continuation;
                        resumable2.resumeWith(success2);
                        resumable2.complete(null);
                        return Unit.INSTANCE;
                    }
                }
        }
    }
}
