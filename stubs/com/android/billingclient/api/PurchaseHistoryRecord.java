// Stand-in for the Play Billing 3.x API: see BillingClient.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
    /** 3.x purchases carry no developer payload: it is always empty. */
    public String getDeveloperPayload() {
        return "";
    }
}
