/*
 * Declares the purchase interfaces and a mock provider; platform code supplies the real
 * PurchaseProvider through instance.
 */
package com.galtara.bubbles.services;

import com.badlogic.gdx.Gdx;

public final class PurchaseService {

    public interface PurchaseProvider {
        void purchase(PurchaseItems itemType, PurchaseCallback callback);
    }

    public static interface PurchaseCallback{
        void onSuccess(PurchaseResult result);
        void onFailure();
        void onComplete();
    }

    public final static class PurchaseResult {
        public int code;
        private String message;

        public PurchaseResult(int errorCode, String e){
            this.message = e;
            this.code = errorCode;
        }
    }

    /**
     * Each item carries its sku string, which the mock logs.
     */
    public enum PurchaseItems{
        FREE_ADS("free_ads");

        public String sku;
        PurchaseItems(String sku){
            this.sku = sku;
        }
    }

    /**
     * No default is set here, so this stays null until something assigns it.
     */
    public static PurchaseProvider instance;

    public static final class MockPurchaseService implements PurchaseProvider {
        @Override
        public final void purchase(PurchaseItems item, PurchaseCallback callback) {
            // Logs the SKU at debug level; the mock then calls only onComplete, never onSuccess or
            // onFailure.
            Gdx.app.debug("PurchaseService", "buying" + item.sku);
            new PurchaseResult(0, "Mockup success");
            callback.onComplete();
        }
    }
}
