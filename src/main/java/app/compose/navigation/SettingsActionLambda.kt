/*
 * Reads every string from the stored Context at call time rather than at construction. The
 * feedback branch fills a mailto template from three strings and checks resolveActivity before
 * starting it, the two URL branches differ only in the string resource they open, and every branch
 * returns Unit.
 */
package app.compose.navigation

import dordeza.smart.text.recognizer.R
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import app.util.IntentLauncher

/**
 * Shared body of several actions that need a [Context]; [index] selects which one runs: 1 the
 * feedback e-mail, 2 the privacy policy, 3 the terms of service, 4 the open-source licences.
 */
class SettingsActionLambda(
    val context: Context,
    val index: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (index) {
            1 -> {
                // The address, subject and body fill the three %s slots in that order, so X, S and
                // B give mailto:X?subject=S&body=B.
                val args = arrayOf(
                    this.context.getString(R.string.app_feedback_email),
                    this.context.getString(R.string.all_text_feedback_email_subject),
                    this.context.getString(R.string.all_text_feedback_email_body, "2.54", 60, Build.MANUFACTURER, Build.MODEL)
                )
                val query = "subject=%s&body=%s"
                val intent = Intent(
                    Intent.ACTION_SENDTO
                ).apply {
                    setType("message/rfc822")
                    setData(
                        Uri.parse(
                            String.format(
                                "mailto:%s?$query",
                                *args
                            )
                        )
                    )
                }

                // Without a matching activity startActivity would throw ActivityNotFoundException,
                // so a toast is shown instead.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    IntentLauncher.showToast(
                        0,
                        this.context,
                        this.context.getString(R.string.all_text_no_email_app_found)
                    )
                }
                return Unit
            }
            2 -> {
                IntentLauncher.openUrlWithColor(
                    R.color.md_theme_surface,
                    context,
                    this.context.getString(R.string.app_privacy_policy_url)
                )
                return Unit
            }
            3 -> {
                IntentLauncher.openUrlWithColor(
                    R.color.md_theme_surface,
                    context,
                    this.context.getString(R.string.app_terms_of_service_url)
                )
                return Unit
            }
            4 -> {
                val intent = Intent(this.context, OssLicensesMenuActivity::class.java)
                this.context.startActivity(intent)
                return Unit
            }
            else -> {
                // Any other index behaves exactly like index 3.
                IntentLauncher.openUrlWithColor(
                    R.color.md_theme_surface,
                    context,
                    this.context.getString(R.string.app_terms_of_service_url)
                )
                return Unit
            }
        }
    }
}
