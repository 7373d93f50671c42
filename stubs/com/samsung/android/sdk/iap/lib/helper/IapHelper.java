// Stand-in for the Samsung IAP helper (vendor library, not served): a store with nothing in it, so nothing is owned and no payment completes.
package com.samsung.android.sdk.iap.lib.helper;

import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener;
import com.samsung.android.sdk.iap.lib.listener.OnIapBindListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;

import java.util.ArrayList;

/**
 * Each call answers its listener at once on the calling thread: binding succeeds, the product and
 * owned lists come back empty, and every payment ends as canceled with a null purchase, unlike the
 * Samsung store, which answers after reaching its service.
 */
public class IapHelper {
    public static final int IAP_ERROR_NONE = 0;
    public static final int IAP_PAYMENT_IS_CANCELED = 1;

    public void bindIapService(OnIapBindListener listener) {
        listener.onBindIapFinished(IAP_ERROR_NONE);
    }

    public boolean safeGetProductsDetails(String itemIds, boolean showErrorDialog, OnGetProductsDetailsListener listener) {
        listener.onGetProducts(new ErrorVo(IAP_ERROR_NONE, ""), new ArrayList<ProductVo>());
        return true;
    }

    public boolean safeGetOwnedList(String productType, boolean showErrorDialog, OnGetOwnedListListener listener) {
        listener.onGetOwnedProducts(new ErrorVo(IAP_ERROR_NONE, ""), new ArrayList<OwnedProductVo>());
        return true;
    }

    public boolean startPayment(String itemId, String passThroughParam, boolean showSuccessDialog, OnPaymentListener listener) {
        listener.onPayment(new ErrorVo(IAP_PAYMENT_IS_CANCELED, "Payment not completed"), null);
        return true;
    }

    public void dispose() {
    }
}
