/*
 * A lazily created singleton that finds a banner AdView inside a given view and requests an ad for
 * it. It shows the banner when the load finishes and hides it when the load fails. The lifecycle
 * methods act on the one AdView reference it holds. onDestroy releases that reference, and a later
 * loadAd looks the banner up again. The static flag turns loading off entirely.
 */
package com.solrivia.deviceportinfo;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;

public class AdvertisementManager {

	/**
	 * When true, loadAd returns before touching any view; being public, static and mutable, it can
	 * be switched at any time and applies to later calls only.
	 */
	public static boolean DISABLED_ADS = false;

	private AdView mAdMobView;

	private static AdvertisementManager instance = null;
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static AdvertisementManager getInstance() {
		if(null == instance) {
			instance = new AdvertisementManager();
		}
		
		return instance;
	}

	private AdvertisementManager() {
        // nothing to init here
	}

	public final void initiate(Context context) {
        // nothing to do here
	}

	public final void loadAd(View view) {
		if (DISABLED_ADS) return;

		if (view == null) return;

		loadAdMobAd(view);
	}

	public final void onPause() {
        if (mAdMobView != null)
            mAdMobView.pause();
	}

	public final void onResume() {
		if (mAdMobView != null)
			mAdMobView.resume();
	}

	public final void onDestroy() {
		if (mAdMobView != null) {
			mAdMobView.destroy();
			mAdMobView = null;
		}
	}

	private void loadAdMobAd(View viewParam) {
        if (viewParam == null) return;

		final WeakReference<View> view = new WeakReference<View>(viewParam);
		try {

			// Each call replaces mAdMobView with the banner found in the new view, or with null
			// when there is none, in which case no request is sent.
			mAdMobView = (AdView) view.get().findViewById(R.id.banner_ad_admob);
			if(mAdMobView != null){
				
				// Construct a AdRequest.
				AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("F58A9BAB2C0A9C288C07F981DD78E7A4")  // Nexus 10  
				.build();

				mAdMobView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						// Code to be executed when an ad finishes loading.
						if ((mAdMobView != null) && ((Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) || (mAdMobView.isAttachedToWindow()))) {
							mAdMobView.setAnimation(AnimationUtils.loadAnimation(mAdMobView.getContext(), R.anim.abc_slide_in_bottom));
							mAdMobView.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						// Code to be executed when an ad request fails.
						if ((mAdMobView != null) && ((Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) || (mAdMobView.isAttachedToWindow()))) {
							mAdMobView.setVisibility(View.GONE);
						}
					}
				});

				mAdMobView.loadAd(adRequest);
			}

		} catch (Exception e) {
			// Any exception from the lookup, cast or request is printed and swallowed, so loadAd
			// does not throw to its caller.
			e.printStackTrace();
		}
	}
}
