/*
 * Wraps Samsung's in-app purchase helper behind AuthService to start subscription payments, load
 * product prices and owned items, and report subscription status. The IAP service is bound in
 * signOut; a successful bind sets iapReady and, if fetchRecords already stored listeners, loads
 * products and the owned list. Results return through the listener interfaces this class
 * implements. onPayment answers the purchase EventListener. onGetProducts fills the price map read
 * by getToken, sync and getPriceString. onGetOwnedProducts answers the stored SyncCallback and
 * StringListCallback. The purchase and fetch listeners are mostly one-shot and are cleared once
 * notified.
 */
package com.torrebex.android.partners.samsung;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrebex.android.managers.AuthService;
import com.torrebex.android.managers.EventListener;
import com.torrebex.android.managers.StoreManager;
import com.torrebex.android.pear.util.Logger;
import com.samsung.android.sdk.iap.lib.helper.HelperUtil;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener;
import com.samsung.android.sdk.iap.lib.listener.OnIapBindListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import member.android.trxshop.R;

@SuppressWarnings("unused")
public class SamsungPurchaseHelper implements AuthService, OnPaymentListener, OnGetOwnedListListener, OnGetProductsDetailsListener {
	/**
	 * SKU of the payment in progress; passed back to the listener in onResult.
	 */
	private String pendingItemId;
	public EventListener purchaseListener;
	private AuthService.StringListCallback productsListener;
	private AuthService.SyncCallback ownedListener;

	/**
	 * Set only when binding reports result 0; until then fetchRecords stores its listeners without
	 * loading.
	 */
	private boolean iapReady;

	private WeakReference<Context> contextRef;
	/**
	 * Null until the first onGetProducts and replaced on each call; maps SKU to a price string.
	 */
	private Map<String, String> productPrices;

	private IapHelper iapHelper;

	@Override
	public void signOut(Activity activity) {
		// Binding happens only when a helper exists and the Samsung apps package is installed and
		// valid; otherwise only a log line is written.
		boolean clientIsInstalled = HelperUtil.isInstalledAppsPackage(contextRef.get());
		boolean isValid = HelperUtil.isValidAppsPackage(contextRef.get());
		if (!(iapHelper == null || !clientIsInstalled || !isValid)) {
			iapHelper.bindIapService(new OnIapBindListener() {
				@Override
				public void onBindIapFinished(int result) {
					if (result == 0) {
						Logger.e("SamsungMembershipManager", "IAP app initialized!");
						iapReady = true;
						if (productsListener != null || ownedListener != null) {
							loadProductsAndOwned();
						}
						return;
					}
					Logger.e("SamsungMembershipManager", "IAP app not installed!");
				}
			});
			return;
		}
		Logger.e("SamsungMembershipManager", "IAP app not installed!");
	}

	@Override
	public String getAuthHeader(StoreManager.SubscriptionPeriod period) {
		// Monthly gives the recurring monthly code; any other period gives the yearly code.
		return (period==StoreManager.SubscriptionPeriod.Monthly) ? contextRef.get().getString(R.string.samsung_subscription_code_1mo_recurring) : contextRef.get().getString(R.string.samsung_subscription_code_1yr);
	}

	@Override
	public int connect(Activity activity, StoreManager.SubscriptionPeriod period, EventListener listener) {
		return connectWithToken(activity, getSubscriptionSku(period), listener);
	}

	@Override
	public int connectWithToken(Activity activity, String token, EventListener listener) {
		// The token is used directly as the SKU; the payment result arrives later in onPayment,
		// and the value is returned at once.
		pendingItemId = token;
		purchaseListener = listener;
		iapHelper.startPayment(pendingItemId, null, false, this);
		return 9;
	}

	@Override
	public void onPayment(ErrorVo errorVo, PurchaseVo purchaseVo) {
		// Success needs a non-null error object with code 0 and a non-null purchase; anything else
		// reports purchase_failed with the SDK error text, or an empty string if there is none.
		if (errorVo != null && errorVo.getErrorCode() == 0) {
			if (purchaseVo != null) {
				String name = purchaseVo.getItemName();
				Double price = purchaseVo.getItemPrice();
				String currency = purchaseVo.getCurrencyCode();
				purchaseListener.onResult(pendingItemId, purchaseVo.getJsonString(), name, price, currency);
				// The purchase listener is cleared on both paths, so each payment produces exactly
				// one callback.
				purchaseListener = null;
				return;
			}
		}
		String msg = "";
		if (errorVo != null)
			msg = errorVo.getErrorString();
		purchaseListener.onStatus(R.string.purchase_failed, msg);
		purchaseListener = null;
	}

	public String getSubscriptionSku(StoreManager.SubscriptionPeriod period) {
		// Monthly maps to the monthly SKU resource; every other period maps to the yearly one.
		return contextRef.get().getResources().getString((period==StoreManager.SubscriptionPeriod.Monthly) ? R.string.samsung_iap_monthly_subscription_sku : R.string.samsung_iap_yearly_subscription_sku);
	}

	private void loadProductsAndOwned() {
		// Both requests are asynchronous; their results arrive in onGetProducts and
		// onGetOwnedProducts.
		iapHelper.safeGetProductsDetails("10", false, this);
		iapHelper.safeGetOwnedList("all", false, this);
	}

	public void dispose() {
		iapHelper.dispose();
		iapHelper = null;
	}

	@Override
	public void fetchRecords(AuthService.SyncCallback listener, AuthService.StringListCallback productListener) {
		boolean clientIsInstalled = HelperUtil.isInstalledAppsPackage(contextRef.get());
		boolean isValid = HelperUtil.isValidAppsPackage(contextRef.get());
		if (clientIsInstalled && isValid) {
			Logger.e("SamsungMembershipManager", "Fetch all purchases");
			// Listeners are stored even when the service is not bound yet; a later successful bind
			// in signOut triggers the load.
			productsListener = productListener;
			ownedListener = listener;
			if (iapReady) {
				loadProductsAndOwned();
				return;
			}
			return;
		}
		Logger.e("SamsungMembershipManager", "IAP app not installed!");
	}

	private void notifyOwned(boolean subscriptionActive, Date expirationDate, StoreManager.SubscriptionPeriod period, Error error){
		if(ownedListener==null) return;
		// The field is cleared before the callback runs, so the callback can register a new
		// listener without it being wiped.
		AuthService.SyncCallback temp = ownedListener;
		ownedListener = null;
		temp.onSubscriptionStatus(subscriptionActive, expirationDate, period, error);
	}

	private void notifyOwnedItems(ArrayList<String> items){
		if(productsListener==null) return;
		AuthService.StringListCallback temp = productsListener;
		productsListener = null;
		temp.onResult(items, null);
	}

	@Override
	public void onGetOwnedProducts(ErrorVo errorVo, ArrayList<OwnedProductVo> list) {
		if(errorVo!=null && errorVo.getErrorCode()==0){
			// An empty or missing list reports an inactive subscription and a null item list to
			// whichever listeners are set.
			if(list==null || list.size()==0){
				notifyOwned(false, null, null, null);
				notifyOwnedItems(null);
				return;
			}
			ArrayList<String> ownedItems = new ArrayList<>();
			for (OwnedProductVo product : list) {
				// Only entries of type "item" are listed as owned items; subscriptions are handled
				// below.
				if (!"item".equals(product.getType())) continue;
				ownedItems.add(product.getItemId());
			}
			if(productsListener!=null){
				notifyOwnedItems(ownedItems);
			}
			// Entries whose end date fails to parse are skipped. The latest parsed end date wins,
			// and the period becomes Yearly when a newer winner matches the yearly SKU.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
			Date endDate = null;
			StoreManager.SubscriptionPeriod period = StoreManager.SubscriptionPeriod.Monthly;
			for(OwnedProductVo prod : list){
				if(!"subscription".equals(prod.getType())) continue;
				try {
					Date thisDate = dateFormat.parse(prod.getSubscriptionEndDate());
					if(endDate==null || thisDate.after(endDate)){
						endDate = thisDate;
						if(prod.getItemId().equalsIgnoreCase(getSubscriptionSku(StoreManager.SubscriptionPeriod.Yearly))){
							period = StoreManager.SubscriptionPeriod.Yearly;
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// the owned-status listener is kept registered on this path
			if(ownedListener!=null){
				// Active means at least one subscription end date parsed; the period is null when
				// none did.
				ownedListener.onSubscriptionStatus(endDate!=null, endDate, endDate==null ? null : period, null);
			}
			return;
		}
		// On failure both listeners receive the failure and are cleared.
		String msg = errorVo==null ? "Failed" : errorVo.getErrorString();
		notifyOwned(false, null, null, new Error(msg));
		notifyOwnedItems(null);
	}

	@Override
	public void onGetProducts(ErrorVo errorVo, ArrayList<ProductVo> products) {
		// The map is reset before the null check, so a null product list leaves no prices known;
		// the error object is not consulted.
		productPrices = new HashMap<>();
		if (products == null) {
			return;
		}
		for (ProductVo prod : products) {
			productPrices.put(prod.getItemId(), prod.getItemPriceString());
		}
	}

	@Override
	public String getToken(StoreManager.SubscriptionPeriod period) {
		// Returns the localized price for the period's SKU, or null before products have loaded.
		return getPriceString(getSubscriptionSku(period));
	}

	@Override
	public void sync(String productId, EventListener listener){
		// The listener hears nothing when no price is known for the product.
		if(getPriceString(productId)!=null) listener.onMessage(productId, getPriceString(productId));
	}

	public String getPriceString(String sku){
		if(productPrices==null || !productPrices.containsKey(sku)) return null;
		return productPrices.get(sku);
	}

	@Override
	public String handleActivityResult(int requestCode, int resultCode, Intent data) {
		return null;
	}

}
