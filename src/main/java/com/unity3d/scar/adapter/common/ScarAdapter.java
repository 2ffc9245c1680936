/*
 * Contract for three ad formats, with each method taking a Context and the same yj.c_2 ad info: a
 * with a rewarded handler, b with an interstitial handler and c with a banner handler. None of
 * them returns a value.
 */
package com.unity3d.scar.adapter.common;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

/**
 * One entry per ad format; each call reports back only through the rewarded, interstitial or
 * banner handler passed in.
 */
public interface ScarAdapter {
    void a(Context context, yj.c_2 adInfo, ScarRewardedAdHandler scarRewardedAdHandler);

    void b(Context context, yj.c_2 adInfo, ScarInterstitialAdHandler scarInterstitialAdHandler);

    /**
     * Banner calls also take the target view and a width and height.
     */
    void c(Context context, BannerView bannerView, yj.c_2 adInfo, int width, int height, ScarBannerAdHandler scarBannerAdHandler);
}
