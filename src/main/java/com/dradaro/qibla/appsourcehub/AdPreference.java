/*
 * A settings-list preference that shows a banner ad inside its own row. When its view is built, it
 * finds an AdView in the inherited layout, asks for an ad with two registered test devices, and
 * makes the banner visible once an ad has loaded.
 */
package com.dradaro.qibla.appsourcehub;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdPreference extends Preference {
    AdView mAdView;
    AdRequest request;
    AdView adView;

    public AdPreference(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);

    }

    public AdPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdPreference(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent); // inherit default layout
        // The layout from the base class must hold an AdView with id banner_container. Otherwise
        // the cast throws, or findViewById returns null and loadAd throws.
        adView = (AdView) view.findViewById(R.id.banner_container);
        AdRequest adRequested =
                new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB")
                        .build();
        adView.loadAd(adRequested);
        // Visibility is changed only on success. If loading fails, the banner keeps whatever
        // visibility the layout gave it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        return view;
    }
}
