package dordeza.smart.text.recognition.model.billing

/** A subscription as Play Billing describes it; originalJson rebuilds its SkuDetails. */
data class AugmentedSkuDetails(val sku: String, val price: String?, val originalJson: String?)
