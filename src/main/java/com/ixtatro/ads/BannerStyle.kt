package com.ixtatro.ads

import android.view.Gravity

/**
 * Where a banner sits (a Gravity) and, for an adaptive banner, the share of the screen width it
 * takes; a medium rectangle has the fixed 300x250 size.
 */
class BannerStyle private constructor(val gravity: Int, val screenFraction: Float, val adaptive: Boolean) {
    companion object {
        /**
         * style is a Gravity value. With fraction 0.5 on a 360 dp wide screen, the banner is
         * requested 180 dp wide.
         */
        fun newAdaptive(style: Int, screenFraction: Float) = BannerStyle(style, screenFraction, true)
        /**
         * The screenFraction of 0 is never read, because a non-adaptive style gets the fixed size.
         */
        fun newMediumRectangle() = BannerStyle(Gravity.CENTER, 0f, false)
    }
}
