package com.galtara.billing;

import com.galtara.bubbles.services.PurchaseService;

/**
 * Stand-in for the app store's billing service, which is not available here: no purchase is ever
 * paid, so every request fails and nothing is granted.
 */
public final class UnpaidBilling implements PurchaseService.PurchaseProvider {

    @Override
    public void purchase(PurchaseService.PurchaseItems itemType, PurchaseService.PurchaseCallback callback) {
        callback.onFailure();
    }
}
