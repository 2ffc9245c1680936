// Stands in for the minified debug logger that BillingViewModel imports as p.a.a.
package p.a

import android.util.Log

object a {
    fun a(message: String) {
        Log.d("BillingViewModel", message)
    }
}
