/*
 * Maps a numeric entry position to one outbound action and one analytics event name, so a single
 * class serves as the click handler for every entry. Each branch first hands the context and a
 * resource string to IntentLauncher, then passes a fixed event name to eventLogger through also,
 * which runs only after the launcher call returns.
 */
package app.home.ui

import dordeza.smart.text.recognizer.R
import android.content.Context
import app.util.IntentLauncher

/**
 * Click action of one entry of the more-options sheet, selected by [index]: opens the matching
 * page or share sheet and then logs the matching event.
 */
class MoreOptionsClickAction(
    private val context: Context,
    private val eventLogger: (String) -> Unit,
    private val index: Int
) : () -> Unit {
    /**
     * Positions 0 to 4 are matched exactly. Every other value, including 5, negatives and anything
     * larger, falls to the last branch, so an out-of-range index still opens a page and logs the
     * last event.
     */
    override fun invoke() {
        when (index) {
            0 -> IntentLauncher.openUrl(
                context,
                context.getString(R.string.app_dordeza_x_profile_url)
            ).also {
                // If openUrl throws, this logger call is skipped, because also runs only on a
                // normal return.
                eventLogger("follow_x_click_more_options")
            }

            1 -> IntentLauncher.openUrl(
                context,
                context.getString(R.string.app_dordeza_threads_profile_url)
            ).also {
                eventLogger("follow_threads_click_more_options")
            }

            2 -> IntentLauncher.shareText(
                context,
                context.getString(R.string.more_options_text_share_app_title),
                context.getString(R.string.more_options_text_share_app_text)
            ).also {
                eventLogger("share_click_more_options")
            }

            // Unlike the other branches, this one calls openUrlWithColor and passes
            // R.color.colorSurface ahead of the context.
            3 -> IntentLauncher.openUrlWithColor(
                R.color.colorSurface,
                context,
                context.getString(R.string.app_google_play_dev_page_url)
            ).also {
                eventLogger("our_other_apps_click_more_options")
            }

            4 -> IntentLauncher.openUrl(
                context,
                context.getString(R.string.app_dordeza_youtube_profile_url)
            ).also {
                eventLogger("follow_youtube_click_more_options")
            }

            else -> IntentLauncher.openUrl(
                context,
                context.getString(R.string.app_dordeza_instagram_profile_url)
            ).also {
                eventLogger("follow_instagram_click_more_options")
            }
        }
    }
}
