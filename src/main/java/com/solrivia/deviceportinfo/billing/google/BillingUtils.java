package com.solrivia.deviceportinfo.billing.google;

import com.solrivia.component.billing.google.Purchase;

/**
 * Helper class for Google Play Billing
 */
public class BillingUtils {

    // SKUs for Export feature
    public static final String SKU_FEATURE_EXPORT = "com.solrivia.deviceportinfo.sku_feature_export";

    // Custom developer payload that is needed for purchases
    public static final String SKU_FEATURE_EXPORT_PAYLOAD = "device_info_com.solrivia.deviceportinfo.sku_feature_export";

    /**
     * Verifies the payload in the purchase object according to the app's own logic
     * 
     * @param p
     * @return true if purchased payload is valid
     */
    public static boolean verifyDeveloperPayload(final Purchase p) {
        String payload = p.getDeveloperPayload();
        String sku = p.getSku();

        /*
         * TODO: verify that the developer payload of the purchase is correct. It will be
         * the same one that you sent when initiating the purchase.
         * 
         * WARNING: Locally generating a random string when starting a purchase and
         * verifying it here might seem like a good approach, but this will fail in the
         * case where the user purchases an item on one device and then uses your app on
         * a different device, because on the other device you will not have access to the
         * random string you originally generated.
         * 
         * So a good developer payload has these characteristics:
         * 
         * 1. If two different users purchase an item, the payload is different between
         * them, so that one user's purchase can't be replayed to another user.
         * 
         * 2. The payload must be such that you can verify it even when the app wasn't the
         * one who initiated the purchase flow (so that items purchased by the user on one
         * device work on other devices owned by the user).
         * 
         * Using your own server to store and verify developer payloads across app
         * installations is recommended.
         */

        if (sku != null && sku.equals(SKU_FEATURE_EXPORT)
                && payload != null && payload.equals(SKU_FEATURE_EXPORT_PAYLOAD)) {
            return true;
        } else {
            return false;
        }
    }

    public static String constructKey() {
        byte[] xk, xv;
        xk = new byte[] {
                0 // PLACEHOLDER: XOR-obfuscated public licence key bytes
        };
        xv = new byte[] {
                0 // PLACEHOLDER: XOR key bytes
        };
        return new String(xorWithKey(xk, xv));
    }

    private static byte[] xorWithKey(final byte[] a, final byte[] key) {
        byte[] out = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            out[i] = (byte) (a[i] ^ key[i % key.length]);
        }
        return out;
    }
}
