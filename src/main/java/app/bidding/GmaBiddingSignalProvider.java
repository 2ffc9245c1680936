/*
 * Requests an ad bidding signal for a placement. fetchSignal picks a result key from the
 * placement's ordinal. requestSignal builds an ad request through requestFactory, pairs the holder
 * and config in a RequestContext, and starts TaggedHolder.loadAd with a kind-0 SignalCallback that
 * files the result under that key.
 */
package app.bidding;

import android.content.Context;

import app.ads.AdFormatType;

import app.ads.AdRequestData;

import app.config.ConnectionConfig;

import app.connection.ConnectionHolder;

import app.holder.TaggedHolder;

import app.placement.AdPlacement;

import app.purchase.callbacks.StateTransform;

import app.triggers.RequestContext;

import app.util.BiddingSignalSource;

import com.google.android.gms.ads.AdRequest;

public final class GmaBiddingSignalProvider extends BiddingSignalSource {
    /**
     * Must be assigned before the first request, since requestSignal dereferences it directly.
     */
    public StateTransform requestFactory;

    @Override
    public final void requestSignal(Context context, String signalName, AdPlacement format, ConnectionHolder holder, ConnectionConfig config) {
        AdRequest.Builder builder = requestFactory.newRequestBuilder();
        AdRequestData request = new AdRequestData(builder);
        RequestContext requestContext = new RequestContext(holder, config);
        SignalCallback callback = new SignalCallback(0);
        callback.key = signalName;
        callback.holder = requestContext;
        AdFormatType adFormat = toAdFormat(format);
        TaggedHolder.loadAd(context, adFormat, request, callback);
    }

    @Override
    public final void fetchSignal(Context context, AdPlacement signal, ConnectionHolder holder, ConnectionConfig config) {
        String key;
        // Ordinals 1, 2 and 3 map to the same formats that toAdFormat picks, so the key and the ad
        // format stay paired; any other ordinal falls to the default.
        switch (signal.ordinal()) {
            case 1:
                key = "gmaScarBiddingInterstitialSignal";
                break;
            case 2:
                key = "gmaScarBiddingRewardedSignal";
                break;
            case 3:
                key = "gmaScarBiddingBannerSignal";
                break;
            default:
                key = "";
                break;
        }
        requestSignal(context, key, signal, holder, config);
    }

    public final AdFormatType toAdFormat(AdPlacement format) {
        // Ordinal 2, for example, gives REWARDED here and the rewarded key in fetchSignal;
        // unlisted ordinals yield UNKNOWN.
        switch (format.ordinal()) {
            case 1:
                return AdFormatType.INTERSTITIAL;
            case 2:
                return AdFormatType.REWARDED;
            case 3:
                return AdFormatType.BANNER;
            default:
                return AdFormatType.UNKNOWN;
        }
    }
}
