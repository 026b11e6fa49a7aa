/*
 * Wraps a Google Play Billing client for one-time in-app products and reports completed purchases
 * to the native game code. The constructor registers this object as the purchase listener.
 * setUpBillingClient must have connected before the other queries can succeed. purchaseIAP fetches
 * product details asynchronously and then launches the purchase flow, and the result comes back
 * through onPurchasesUpdated. That method sends ON_IAP_SUCCESS with the product ID to native code
 * and consumes the purchase so it can be bought again. getQueryPurchase and setPurchaseData
 * instead acknowledge an already-owned purchase.
 */
package com.drarolor.witchland;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.easyndk.classes.AndroidNDKHelper;
import com.google.common.collect.ImmutableList;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Used for error logs; success paths log under "TEST_EVENT" instead.
     */
    String TAG = BillingManager.class.getSimpleName();
    /**
     * onDestroy sets this to null, but only when the client was ready. The null checks in
     * setUpBillingClient and getQueryPurchase cover that state, while getAllProduct and
     * purchaseIAP require a non-null client.
     */
    public BillingClient billingClient;

    public BillingManager(Context context) {
        // The library requires pending purchases to be enabled before build. setListener routes
        // every purchase result to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
    }

    public void setUpBillingClient() {
        if (billingClient != null) {
            // Connecting is asynchronous and both callbacks only log. Readiness is not stored
            // here, so queries issued before setup finishes depend on the client's own state.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d("TEST_EVENT", "onBillingSetupFinished: ");
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.e("TEST_EVENT", " Not connected ");
                }
            });
        }
    }

    /**
     * Looks up details for one INAPP product ID. The result is only logged and is not returned to
     * the caller.
     */
    public void getAllProduct(String id) {
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(id)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
        );

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Log.d("TEST_EVENT", "queryProductDetailsAsync: " + productDetailsList);
                        } else {
                            Log.e(TAG, billingResult.getDebugMessage());
                        }
                    }
                });
    }

    /**
     * Runs in two asynchronous steps: query the product's details, then start the purchase from
     * inside the query callback, because the billing flow needs a ProductDetails object.
     */
    public void purchaseIAP(Activity activity, String id) {

        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(id)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
        );

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // An OK response with an empty list, such as for an unknown ID, ends
                            // here with no log and no purchase.
                            if (list.size() > 0) {
                                ProductDetails item = list.get(0);
                                startPurchase(activity, item);
                            }
                        } else {
                            Log.e("TEST_EVENT_FAILED", billingResult.getDebugMessage());
                        }
                    }
                });
    }

    /**
     * Wraps the single product into flow parameters. launchBillingFlow shows the Play purchase
     * screen, and the outcome arrives later in onPurchasesUpdated, not as a return value.
     */
    private void startPurchase(Activity activity, ProductDetails productDetails) {
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                        // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                        .setProductDetails(productDetails)
                        .build());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // Launch the billing flow
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * This method is overridden to get current purchase flow
     *
     * @param billingResult is purchase result
     * @param list          is list purchases
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.d("TEST_EVENT", "List: " + billingResult.getResponseCode());
        // Response codes not listed below are ignored without logging.
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                if (list != null) {
                    for (Purchase purchase : list) {
                        // Pending purchases are skipped; only PURCHASED entries are reported to
                        // the game.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                            List<String> productList = purchase.getProducts();
                            Log.e("TEST_EVENT", "PurchaseToken: " + purchase.getPurchaseToken() + "PurchaseTime: " + purchase.getPurchaseTime() + "Json: " + purchase.getOriginalJson() + "productId: "+productList);
                            JSONObject params = new JSONObject();
                            try {
                                // Only the first product ID is sent; each purchase here comes from
                                // a flow launched with exactly one product.
                                params.put("id", productList.get(0).toString());
                                // The game is told of success before consumption is confirmed;
                                // consumeListener only logs the outcome.
                                AndroidNDKHelper.SendMessageWithParameters("ON_IAP_SUCCESS", params);
                                ConsumeParams consumeParams =
                                        ConsumeParams.newBuilder()
                                                .setPurchaseToken(purchase.getPurchaseToken())
                                                .build();

                                // Consuming the token lets the same one-time product be bought
                                // again.
                                billingClient.consumeAsync(consumeParams, consumeListener);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This break leaves the for loop, not the switch. At most one
                            // purchased entry per callback is reported and consumed, and the break
                            // at the case's end then exits the switch.
                            break;
                        }
                    }
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.e(TAG, "User has cancelled");
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                Log.e(TAG, "Service Unavailable");
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                Log.e(TAG, "Billing Unavailable");
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                Log.e(TAG, "item Unavailable " + billingResult.getDebugMessage());
                break;
            case BillingClient.BillingResponseCode.ERROR:
                Log.e(TAG, billingResult.getDebugMessage());
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.e(TAG, "item already owned");
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                Log.e(TAG, "item not owned");
                break;
        }
    }

    /**
     * Shared by every consume call; a failed consume is not logged.
     */
    ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.v("IN_APP", "Item Consumed");
            }
        }
    };

    /**
     * Acknowledges only purchases not already acknowledged. Play requires acknowledgement for
     * purchases that are kept rather than consumed.
     */
    public void acknowledgePurchases(Purchase purchase) {
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d(TAG, " acknowledgePurchaseResponseListener " + " " + billingResult.getDebugMessage());
                    } else {
                        Log.e(TAG, " acknowledgePurchaseResponseListener " + "Error" + "  " + billingResult.getDebugMessage());
                    }
                }
            };
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
        }
    }

    public void onDestroy() {
        Log.d(TAG, "Destroying the manager.");

        // When the client is not ready it is left in place, so the field stays non-null.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Asks Play for owned INAPP purchases. The listener's raw List is passed on to setPurchaseData
     * as a list of Purchase without a check.
     */
    public void getQueryPurchase() {
        if (billingClient != null) {
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams
                            .newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
                            setPurchaseData(list);
                        }
                    }
            );
        }
    }

    /**
     * Only the first entry is examined; a null or empty list does nothing.
     */
    public void setPurchaseData(List<Purchase> list) {
        if (list != null) {
            if (list.size() > 0) {
                Purchase purchase = list.get(0);
                Log.e(TAG, "PurchaseToken: " + purchase.getPurchaseToken() + "PurchaseTime: " + purchase.getPurchaseTime() + "purchase: " + purchase);
                // A pending first entry is left alone, and any later entries are never checked.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    acknowledgePurchases(purchase);
                    Log.e(TAG, "Subscribed successfully");
                }

            }

        }

    }
}
