/*
 * Stand-in for the Play Billing 3.x API (only 4.x, without Purchase.getSku(), is served): the members BillingUtil calls,
 * the store played in-process, listeners called on the calling thread. The store sells only what is put in `products`;
 * nothing is paid unless a test completes the flow that launchBillingFlow leaves pending.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    public static final List<SkuDetails> products = new ArrayList<>();
    public static final List<Purchase> purchases = new ArrayList<>();
    private static BillingClient pendingClient;
    private static SkuDetails pendingSku;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Accepts a null listener, and enablePendingPurchases does nothing; the library's build
         * throws IllegalArgumentException when either is missing.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Always OK, and onBillingServiceDisconnected is never called; the library may report
        // other codes or lose the connection.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails skuDetails : products) {
            if (params.skus.contains(skuDetails.getSku())) {
                found.add(skuDetails);
            }
        }
        detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        pendingClient = this;
        pendingSku = params.skuDetails;
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * skuType is ignored: every stored purchase comes back, whatever its type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(purchases));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener historyListener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (Purchase ignored : purchases) {
            // Each record is blank, one per purchase, with nothing taken from it.
            records.add(new PurchaseHistoryRecord());
        }
        historyListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), records);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                ackListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
                return;
            }
        }
        ackListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED));
    }

    // The store's part, for tests: the pending flow is paid, or cancelled by the user.
    public static void completePendingPurchase() {
        Purchase purchase = new Purchase(pendingSku.getSku(), UUID.randomUUID().toString());
        purchases.add(purchase);
        finishPendingFlow(BillingResponseCode.OK, Collections.singletonList(purchase));
    }

    public static void cancelPendingPurchase() {
        finishPendingFlow(BillingResponseCode.USER_CANCELED, null);
    }

    private static void finishPendingFlow(int responseCode, List<Purchase> purchased) {
        BillingClient client = pendingClient;
        pendingClient = null;
        client.listener.onPurchasesUpdated(new BillingResult(responseCode), purchased);
    }
}
