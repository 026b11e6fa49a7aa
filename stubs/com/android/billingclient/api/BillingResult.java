// Stand-in for the Play billing library, which has no store here: a response code and its message. Its builder is the object itself.
package com.android.billingclient.api;

public class BillingResult {
    private int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public static BillingResult newBuilder() {
        return new BillingResult(BillingClient.BillingResponseCode.OK, "");
    }

    public BillingResult setResponseCode(int responseCode) {
        this.responseCode = responseCode;
        return this;
    }

    public BillingResult build() {
        return this;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
