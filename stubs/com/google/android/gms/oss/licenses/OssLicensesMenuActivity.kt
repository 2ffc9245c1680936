// Stand-in for Google Play services' open-source licences screen (play-services-oss-licenses; Maven Central does not serve it).
package com.google.android.gms.oss.licenses

import android.app.Activity
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView

/** Shows the licence notices that a build puts in res/raw/third_party_licenses (none here yet). */
class OssLicensesMenuActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = resources.getIdentifier("third_party_licenses", "raw", packageName)
        val notices = if (id == 0) "" else resources.openRawResource(id).bufferedReader().use { it.readText() }
        setContentView(ScrollView(this).apply { addView(TextView(context).apply { text = notices }) })
    }
}
