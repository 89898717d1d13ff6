// Stand-in for the ads service's interstitials, which no registry here serves and which are not
// rebuilt: a load succeeds on the main looper, and showing an ad is dismissed at once, or fails
// while a test has set showFails.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

class InterstitialAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) {
        val callback = fullScreenContentCallback
        if (showFails) {
            Handler(Looper.getMainLooper()).post { callback?.onAdFailedToShowFullScreenContent(AdError(0, "The ad could not be shown.")) }
            return
        }
        callback?.onAdShowedFullScreenContent()
        // A real ad stays up until the user closes it.
        Handler(Looper.getMainLooper()).post { callback?.onAdDismissedFullScreenContent() }
    }

    companion object {
        var showFails = false

        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            // Never calls onAdFailedToLoad, unlike the real load, which reports failures there.
            Handler(Looper.getMainLooper()).post { callback.onAdLoaded(InterstitialAd(adUnitId)) }
        }
    }
}

open class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
