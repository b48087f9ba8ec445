/*
 * Wraps a Play Billing client for the single in-app product named by BuildConfig.article_id and
 * reports connection state, purchase state and price through LiveData. The constructor only
 * prepares the LiveData. initInAppBilling must run before any other method, because it alone
 * creates mBillingClient. A purchase goes through purchaseArticle, which fetches the product
 * details and launches the billing flow. The result comes back to the PurchasesUpdatedListener,
 * which passes each purchase to handlePurchase for acknowledgement, and a successful
 * acknowledgement sets isPurshased. checkPurshased and showAllItems query the client
 * independently.
 */
package com.solnevik.buttonsounds;

import android.app.Activity;
import android.util.Log;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingUtil {

    /**
     * Null until initInAppBilling runs, and every other method dereferences it.
     */
    BillingClient mBillingClient;
    /**
     * Serves both as the context for building the client and as the host activity for
     * launchBillingFlow.
     */
    Activity activity;
    /**
     * Holds no value until setup succeeds. After that it is only ever set to true, and a
     * disconnect does not reset it.
     */
    MutableLiveData<Boolean> isConnected;
    /**
     * Becomes true only after handlePurchase gets a successful acknowledgement. checkPurshased
     * returns its own result and never writes here.
     */
    MutableLiveData<Boolean> isPurshased;
    MutableLiveData<String> price;

    public LiveData<Boolean> isConnected() {
        return isConnected;
    }

    public LiveData<Boolean> isPurshased() {
        return isPurshased;
    }

    public LiveData<String> getPrice() {
        return price;
    }

    public BillingUtil(Activity activity) {
        this.activity = activity;
        this.isConnected = new MutableLiveData<>();
        this.price = new MutableLiveData<>();
        // Starts as an empty string, so observers get a value before the details query answers.
        // LiveData.setValue must run on the main thread, so the constructor must too.
        this.price.setValue("");
        this.isPurshased = new MutableLiveData<>();
    }


    public void initInAppBilling() {

        mBillingClient = BillingClient.newBuilder(activity)
                .setListener(new PurchasesUpdatedListener() {

                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                        // Only an OK result with a non-null list reaches handlePurchase. Pending
                        // purchases also arrive here, because pending purchases are enabled below,
                        // and handlePurchase skips them.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                            for (Purchase purchase : list) {
                                handlePurchase(purchase);
                                Log.e("purchaseListener123", "onPurchasesUpdated: " + purchase.getSku());
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            Log.e("purchaseListener123", "onPurchasesUpdated: user canceled");
                        } else {
                            Log.e("purchaseListener123", "onPurchasesUpdated: error");
                        }
                    }
                })
                .enablePendingPurchases()
                .build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any response code other than OK leaves isConnected without a value, so observers
                // waiting for true get nothing.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    Log.e("purchaseListener123", "onPurchasesStart: true");
                    isConnected.setValue(true);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing reconnects here, so later calls go to a disconnected client.
                Log.e("purchaseListener123", "onPurchasesStart: false");
            }
        });

    }


    /**
     * Works in two asynchronous steps: first it queries the details for the configured article id,
     * then it launches the purchase screen from those details.
     */
    public void purchaseArticle() {
        List<String> skuList = new ArrayList<>();
        skuList.add(BuildConfig.article_id);
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
        mBillingClient.querySkuDetailsAsync(
                params,
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // Requires exactly one details entry. If zero or several come back, no
                        // flow starts and the caller gets no signal.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() == 1) {
                            SkuDetails skuDetails = skuDetailsList.get(0);
                            BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails);
                            // The launch result is only logged. The purchase outcome arrives later
                            // through the listener set in initInAppBilling.
                            Log.e("billingTest123", "onSkuDetailsResponse: " + mBillingClient.launchBillingFlow(activity, flowParams.build()));

                        }

                    }
                }
        );
    }

    /**
     * Answers at once from queryPurchases instead of through a callback, and it does not need the
     * purchase to be acknowledged.
     */
    public boolean checkPurshased() {
        Purchase.PurchasesResult queryPurchases = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchasesList = queryPurchases.getPurchasesList();
        boolean isPurshased = false;
        if (purchasesList != null && purchasesList.size() > 0) {
            for (Purchase purchase : purchasesList) {
                Log.e("purchaseListener123", "valid !!! onPurchasesUpdated: " + purchase.getSku());
                // The result is true if any listed purchase has the article id and is PURCHASED,
                // so a pending purchase for the same id counts as not purchased.
                if (BuildConfig.article_id.equals(purchase.getSku())
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    isPurshased = true;
                }
            }
        }

        return isPurshased;
    }

    /**
     * Only logs the developer payload of each history record, and changes no state.
     */
    public void purchasedItems() {
        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (PurchaseHistoryRecord purchase : list) {
                        Log.e("purchasedSub123", "onPurchaseHistoryResponse: " + purchase.getDeveloperPayload());
                    }
                }
            }
        });
    }

    public void handlePurchase(Purchase purchase) {

        // Any purchase not yet in the PURCHASED state, such as a pending one, returns here without
        // being acknowledged or reported.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {

            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                // Only an OK acknowledgement sets the flag, and failures are silent.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    isPurshased.setValue(true);
                }
            }
        };

        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);

    }

    /**
     * Queries the details of the configured article id and publishes its formatted price to the
     * price LiveData.
     */
    public void showAllItems(TextView monthlyPrice, TextView threeMonthlyPrice, TextView yearPrice) {
        List<String> skuList = new ArrayList<>();
        skuList.add(BuildConfig.article_id);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                String sku = skuDetails.getSku();
                                String price = skuDetails.getPrice();
                                // Any other SKU in the response is only logged, so only the
                                // configured article id can change the price.
                                if (BuildConfig.article_id.equals(sku)) {
                                    Log.e("subscriptionTest123", "onSkuDetailsResponse: Product 1 " + price + "---t----" + skuDetails.getPriceCurrencyCode());
                                    // The qualified BillingUtil.this is needed because the local
                                    // variable price shadows the field.
                                    BillingUtil.this.price.setValue(price);
                                } else Log.e("subscriptionTest123", "onSkuDetailsResponse: Product 2 " + price);
                            }
                        }
                    }
                });
    }


}
