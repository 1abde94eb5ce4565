// Stand-in for the AppRock library's Play Billing client (the library is not served by the
// registry). There is no Play Store here: no products are listed and the user has bought nothing.
// Only a test's own call to setPurchasedForTest can say otherwise.
package com.mankirat.approck.lib.iap

import android.util.Log
import androidx.annotation.VisibleForTesting

/** One product as the subscription screen lists it. */
data class PurchaseModel(val productId: String, val price: String)

/** productType is SUBS for subscriptions or INAPP for one-time products. */
class InAppManager(val productType: String) {

    /** The products the store offers; it stays empty as the store is never reached. */
    val allProductList = ArrayList<PurchaseModel>()

    fun isPremium(): Boolean = purchased

    /** Ends the store connection; there is none to end here. */
    fun disconnectConnection() {
        Log.e("InAppManager", "disconnectConnection : $productType")
    }

    companion object {
        const val SUBS = "subs"
        const val INAPP = "inapp"

        private var purchased = false

        @VisibleForTesting
        fun setPurchasedForTest(isPurchased: Boolean) {
            purchased = isPurchased
        }
    }
}
