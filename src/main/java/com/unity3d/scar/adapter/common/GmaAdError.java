/*
 * A GMA-domain error for trying to show an ad before it has loaded. a builds it from the ad info
 * with the AD_NOT_LOADED_ERROR code and keeps the same text both as the message and as the last
 * param.
 */
package com.unity3d.scar.adapter.common;

import com.google.android.gms.internal.ads.wr0;

public final class GmaAdError extends h_2 {

    public GmaAdError(Enum e, String message, Object[] params) {
        super(e, message, params);
    }

    @Override
    public final String getDomain() {
        return "GMA";
    }

    /**
     * Builds the not-loaded error for a placement; params hold the placement id, adInfo.b and the
     * message.
     */
    public static GmaAdError a(yj.c_2 adInfo) {
        String placementId = adInfo.a;
        String message = wr0.l("Cannot show ad that is not loaded for placement ", placementId);
        return new GmaAdError(b_2.AD_NOT_LOADED_ERROR, message, new Object[]{placementId, adInfo.b, message});
    }
}
