/*
 * Starts the Google Mobile Ads SDK and records each adapter's status once start-up finishes, then
 * tells the dispatcher. Static helpers turn SDK errors, mediation adapter class names and revenue
 * precision codes into short strings for the dispatcher's callbacks.
 */
package com.ixtatro.ads.admob;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.ixtatro.IEventDispatcher;

import java.util.Map;

public class AdmobNetwork {
    private static final String TAG = "AdmobNetwork";
    /**
     * Stays null until the initialization callback stores the adapter status map.
     */
    private Map<String, AdapterStatus> networkStatusMap;

    public boolean hasInitialized() {
        // True only after the callback has run and reported at least one adapter.
        return networkStatusMap != null && networkStatusMap.size() > 0;
    }

    public AdmobNetwork() {
        // Always throws, so an instance can only be made with a Context and a dispatcher.
        throw new ExceptionInInitializerError();
    }

    public AdmobNetwork(Context context, IEventDispatcher dispatcher) {
        // The map is stored before the dispatcher is told, so hasInitialized already holds inside
        // onNetworkInitialized.
        MobileAds.initialize(context, initializationStatus -> {
            networkStatusMap = initializationStatus.getAdapterStatusMap();
            dispatcher.onNetworkInitialized();
        });
    }

    public static String formatError(AdError error) {
        return "[" + error.getCode() + "] " +  error.getMessage();
    }

    public static String getNetworkAlias(String adNetwork) {
        if (adNetwork == null) return null;
        // The limit of -1 keeps trailing empty parts, so a name ending in "." yields "";
        // "com.google.ads.mediation.admob.AdMobAdapter" yields "AdMob".
        String[] nameParts = adNetwork.split("\\.", -1);
        String name = nameParts[nameParts.length - 1];
        return name.replace("Adapter", "");
    }

    public static String getNetworkAlias(ResponseInfo info) {
        // A null ResponseInfo gives "" while a null class name gives null.
        if (info == null) return "";
        return getNetworkAlias(info.getMediationAdapterClassName());
    }

    public static String getPrecisionTypeName(int valuePrecision) {
        switch (valuePrecision) {
            case AdValue.PrecisionType.PUBLISHER_PROVIDED: return "PUBLISHER_PROVIDED";
            case AdValue.PrecisionType.ESTIMATED: return "ESTIMATED";
            case AdValue.PrecisionType.PRECISE: return "PRECISE";
            case AdValue.PrecisionType.UNKNOWN: return "UNKNOWN";
            // Any value outside the four known precision constants maps to "".
            default: return "";
        }
    }
}
