package com.solrivia.deviceportinfo.billing.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solrivia.component.billing.google.IabHelper;
import com.solrivia.component.billing.google.IabResult;
import com.solrivia.component.billing.google.Inventory;
import com.solrivia.component.billing.google.Purchase;
import com.solrivia.deviceportinfo.billing.DeviceInfoBillingHelper;

public class GooglePlayBillingHelper extends DeviceInfoBillingHelper {

    // Debug tag, for logging
    private static final String TAG = "Billing";

    // The helper object
    private IabHelper mIapHelper;

    public GooglePlayBillingHelper(final Context context) {
        super(context);
    }

    @Override
    public void queryInventory() {
        final String base64EncodedPublicKey = BillingUtils.constructKey();
        // Create the helper, passing it our context and the public key to verify signatures with
        this.mIapHelper = new IabHelper(this.mContext, base64EncodedPublicKey);

        // enable debug logging (for a production application, you should set this to false).
        this.mIapHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        this.mIapHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(final IabResult result) {
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    if (mQueryInventoryListener != null) {
                        mQueryInventoryListener.onQueryInventoryFailed("Problem setting up in-app billing: " + result.getMessage());
                    }
                    return;
                }

                // Hooray, IAB is fine and we have asynchronous callbacks,
                // so no need to unregister a broadcast receiver
                if (GooglePlayBillingHelper.this.mIapHelper != null) {
                    try {
                        GooglePlayBillingHelper.this.mIapHelper.queryInventoryAsync(GooglePlayBillingHelper.this.mInventoryListener);
                    } catch (final IabHelper.IabAsyncInProgressException e) {
                        Log.d(TAG, "Error querying inventory. Another async operation in progress.", e);
                    }
                }
            }
        });
    }

    IabHelper.QueryInventoryFinishedListener mInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(final IabResult result, final Inventory inventory) {
            if (result.isFailure()) {
                if (mQueryInventoryListener != null) {
                    mQueryInventoryListener.onQueryInventoryFailed("Problem setting up in-app billing: " + result.getMessage());
                }
                return;
            }
            // Have we been disposed of in the meantime? If so, quit.
            if (GooglePlayBillingHelper.this.mIapHelper == null) {
                return;
            }

            /*
             * Check for items we own. Notice that for each purchase, we check
             * the developer payload to see if it's correct! See
             * verifyDeveloperPayload().
             */

            // Check for Export feature purchases.
            final Purchase exportPurchase = inventory.getPurchase(BillingUtils.SKU_FEATURE_EXPORT);
            final boolean exportPurchased = exportPurchase != null && BillingUtils.verifyDeveloperPayload(exportPurchase);
            if (exportPurchased) {
                onProductOwnedExportFeature();
            }

            if (mQueryInventoryListener != null) {
                mQueryInventoryListener.onQueryInventoryFinished();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // very important:
        if (this.mIapHelper != null) {
            this.mIapHelper.disposeWhenFinished();
            this.mIapHelper = null;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (this.mIapHelper == null || !this.mIapHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the helper; nothing else to do here
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    // Listener that's called when a purchase flow finishes
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(final IabResult result, final Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (GooglePlayBillingHelper.this.mIapHelper == null) {
                return;
            }

            if (result.isFailure()) {
                if (mPurchaseListener != null) {
                    mPurchaseListener.onPurchaseFailed("Error purchasing: " + result);
                }
                return;
            }
            if (!BillingUtils.verifyDeveloperPayload(purchase)) {
                if (mPurchaseListener != null) {
                    mPurchaseListener.onPurchaseFailed("Error purchasing. Authenticity verification failed.");
                }
                return;
            }

            Log.d(TAG, "Purchase successful.");

            if (purchase.getSku().equals(BillingUtils.SKU_FEATURE_EXPORT)) {
                // bought the premium upgrade!
                // Update UI accordingly:
                ExportFeaturePurchased = true;
                onProductOwnedExportFeature();
                if (mPurchaseListener != null) {
                    mPurchaseListener.onPurchaseSuccessful();
                }
            }

        }
    };

    @Override
    public void launchPurchaseFlow(final Activity act) {
        try {
            final String payload = "device_info_" + BillingUtils.SKU_FEATURE_EXPORT;
            this.mIapHelper.launchPurchaseFlow(act, BillingUtils.SKU_FEATURE_EXPORT, RC_REQUEST,
                    this.mPurchaseFinishedListener, payload);
        } catch (final IabHelper.IabAsyncInProgressException e) {
            Log.d(TAG, "Error launching purchase flow. Another async operation in progress.", e);
            if (this.mPurchaseListener != null) {
                this.mPurchaseListener.onPurchaseFailed("Error purchasing: Another operation in progress. Please, try again.");
            }
        }
    }

    // (arbitrary) request code for the purchase flow
    private static final int RC_REQUEST = 10001;
}
