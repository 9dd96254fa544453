package com.solrivia.deviceportinfo.billing;

import android.content.Context;

import com.solrivia.deviceportinfo.AdvertisementManager;

/**
 * Base class for billing helpers
 */
public abstract class DeviceInfoBillingHelper extends BillingHelper {

    public boolean ExportFeaturePurchased = false; // Holds whether user bought ExportFeature

    public DeviceInfoBillingHelper(final Context context) {
        super(context);
    }

    /**
     * The method is called when user bought ExportFeature
     */
    public void onProductOwnedExportFeature() {
        this.ExportFeaturePurchased = true;
        AdvertisementManager.DISABLED_ADS = true;
    }
}
