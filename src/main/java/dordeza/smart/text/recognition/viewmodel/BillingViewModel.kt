/*
 * Wires a Play billing client into the shared repository and exposes the repository's purchase,
 * result, subscription and SKU LiveData to the UI. Construction builds the client with the
 * repository as its purchases listener, stores it on the repository and starts the connection.
 * onCleared ends that same connection, so the client's connection lasts as long as this view
 * model. A purchase starts from an AugmentedSkuDetails by rebuilding SkuDetails from its stored
 * JSON.
 */
package dordeza.smart.text.recognition.viewmodel

import dordeza.smart.text.recognition.model.billing.AugmentedSkuDetails
import dordeza.smart.text.recognition.model.billing.StrAnnualSubscription
import dordeza.smart.text.recognition.model.billing.StrMonthlySubscription

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import app.smart.text.recognition.repository.BillingRepository

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

import p.a.a

class BillingViewModel(val repository: BillingRepository) : ViewModel() {

    /****************
     * LiveData
     ****************/
    val purchases: LiveData<List<Purchase>>

    val billingResult: LiveData<BillingResult>

    /**
     * Subscriptions LiveData.
     */
    val monthlySubscription: LiveData<StrMonthlySubscription>

    val annualSubscription: LiveData<StrAnnualSubscription>

    // The list of augmented skuDetails
    val skuDetails: LiveData<List<AugmentedSkuDetails>>

    init {
        a.a("startDataSourceConnections")
        // Build the Play billing client with the repository as purchases listener, then connect
        repository.playStoreBillingClient = BillingClient.newBuilder(repository.context)
            .enablePendingPurchases()
            .setListener(repository)
            .build()
        repository.connectToPlayBillingService()

        // These are the repository's own LiveData objects, not new ones, so whatever the
        // repository sets reaches observers of this view model directly.
        purchases = repository.purchases
        billingResult = repository.billingResult

        monthlySubscription = repository.monthlySubscription
        annualSubscription = repository.annualSubscription
        skuDetails = repository.skuDetailsLiveData
    }

    override fun onCleared() {
        // Closes the connection opened in init once the view model is destroyed.
        repository.playStoreBillingClient.endConnection()
        a.a("endDataSourceConnections")
    }

    fun launchBillingFlow(activity: Activity, augmentedSkuDetails: AugmentedSkuDetails) {
        // BillingFlowParams takes a SkuDetails, so one is rebuilt from the stored JSON. A null
        // originalJson throws NullPointerException here, before any flow is launched.
        val skuDetails = SkuDetails(augmentedSkuDetails.originalJson!!)
        val purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        repository.playStoreBillingClient.launchBillingFlow(activity, purchaseParams)
    }

}
