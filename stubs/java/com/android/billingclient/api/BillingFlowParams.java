// Stand-in for the Play Billing Library 1.x (no registry serves it here): BillingFlowParams.
package com.android.billingclient.api;

public class BillingFlowParams {
    String mSku;
    String mType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setSku(String sku) {
            mParams.mSku = sku;
            return this;
        }

        public Builder setType(String type) {
            mParams.mType = type;
            return this;
        }

        public BillingFlowParams build() {
            return mParams;
        }
    }
}
