/*
 * Six ad kinds; their names are the format text in impression and revenue reports.
 */
package com.ixtatro.ads

enum class AdFormat {
    Banner, MediumRectangle, InterstitialAd, RewardedAd, RewardedInterstitialAd, OpenAd
}
