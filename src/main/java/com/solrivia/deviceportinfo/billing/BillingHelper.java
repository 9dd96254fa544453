package com.solrivia.deviceportinfo.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Base class for billing helpers
 */
public abstract class BillingHelper {

    protected Context mContext;

    public BillingHelper(final Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }
        this.mContext = context.getApplicationContext();
    }

    protected QueryInventoryListener mQueryInventoryListener;

    public QueryInventoryListener getQueryInventoryListener() {
        return this.mQueryInventoryListener;
    }

    public void setQueryInventoryListener(final QueryInventoryListener queryInventoryListener) {
        this.mQueryInventoryListener = queryInventoryListener;
    }

    protected PurchaseListener mPurchaseListener;

    public PurchaseListener getPurchaseListener() {
        return this.mPurchaseListener;
    }

    public void setPurchaseListener(final PurchaseListener purchaseListener) {
        this.mPurchaseListener = purchaseListener;
    }

    public abstract void queryInventory();

    /**
     * Called from Activity's onActivityResult method
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    }

    /**
     * Execute purchase for ExportFeature
     * 
     * @param activity
     */
    public abstract void launchPurchaseFlow(Activity activity);

    /**
     * Callback interface for detecting finished query inventory event
     */
    public interface QueryInventoryListener {

        /**
         * Called when queryInventory executed successfully
         */
        public void onQueryInventoryFinished();

        /**
         * Called when queryInventory failed
         * 
         * @param message The message from API call
         */
        public void onQueryInventoryFailed(final String message);

    }

    /**
     * Callback interface for detecting finished purchase event
     */
    public interface PurchaseListener {

        /**
         * Called when Purchase executed successfully
         */
        public void onPurchaseSuccessful();

        /**
         * Called when launchPurchaseFlow failed
         * 
         * @param message The message from API call
         */
        public void onPurchaseFailed(final String message);

    }

    public void onCreate() {
        // Implement lifecycle callback for child classes i.e. GooglePlayBillingHelper
    }

    public void onResume() {
        // Implement lifecycle callback for child classes i.e. GooglePlayBillingHelper
    }

    public void onPause() {
        // Implement lifecycle callback for child classes i.e. GooglePlayBillingHelper
    }

    public void onDestroy() {
        // Implement lifecycle callback for child classes i.e. GooglePlayBillingHelper
        this.mQueryInventoryListener = null;
        this.mPurchaseListener = null;
    }

}
