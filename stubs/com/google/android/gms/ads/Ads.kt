// Stand-in for the ads service (com.google.android.gms.ads), which no registry here serves and
// which is not rebuilt: an ad view and requests that load at once, on the main looper, and show
// nothing. Only the members that the app calls.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        /**
         * Always 50 high whatever the width, unlike the ads service, whose adaptive size picks its
         * height for the device.
         */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize =
            AdSize(width, 50)
    }
}

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

open class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

open class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}

    open fun onAdDismissedFullScreenContent() {}

    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

/** An empty banner slot: [loadAd] reports a load to the listener that is set when the main looper runs. */
class AdView(context: Context) : View(context) {
    var adUnitId: String? = null
    var adListener = AdListener()
    private var adSize: AdSize? = null

    fun setAdSize(adSize: AdSize) {
        this.adSize = adSize
        requestLayout()
    }

    /** As wide as its parent allows and as high as its ad size. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (adSize?.height ?: 0) * resources.displayMetrics.density
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height.toInt())
    }

    fun loadAd(request: AdRequest) {
        // Ignores the request and always loads; the real one can fail.
        Handler(Looper.getMainLooper()).post { adListener.onAdLoaded() }
    }
}
