/*
 * Runs one background job for the home screen on behalf of HomeViewModel: it either deletes the
 * selected texts and tells the user, or counts one more app launch. It reads and rewrites the view
 * model's uiState directly, so each step sees the latest copy.
 */
package app.home.ui

import dordeza.smart.text.recognizer.R
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import app.common.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Background work launched from [HomeViewModel]; [mode] 0 deletes the selected texts,
 * any other value counts one more app launch in the stored preferences.
 */
internal class DeleteItemsEffect(
    private val viewModel: HomeViewModel,
    private val mode: Int
) {

    suspend fun run() {
        when (mode) {
            0 -> deleteSelectedTexts()
            else -> viewModel.sharedPrefManager.incrementAppLaunchCount()
        }
    }

    /**
     * Order matters here: show the dialog, delete, hide the dialog, vibrate, toast, then end
     * selection and ask for a refresh.
     */
    private suspend fun deleteSelectedTexts() {
        val state = viewModel.uiState

        state.value = state.value.copy(deleteState = DeleteDialogState.Visible)

        val selected = state.value.selectedRecognizedTexts
        val repository = viewModel.recognizedTextStore
        withContext(Dispatchers.IO) {
            // Runs on the IO dispatcher, so the calling coroutine's thread is not blocked by the
            // store call.
            repository.deleteRecognizedTexts(selected)
        }

        val context = viewModel.appContext
        state.value = state.value.copy(deleteState = DeleteDialogState.Hidden)

        // Vibrate
        val vibrator = context
            .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // From API 26 on, a 100 ms one-shot effect is used; older devices use the plain duration
        // call; a device without a vibrator skips both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val effect = VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE)
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(effect)
            }
        } else if (vibrator.hasVibrator()) {
            vibrator.vibrate(100L)
        }

        // Toast
        showToast(
            0,
            context,
            context.resources.getQuantityString(
                R.plurals.home_text_items_deleted,
                state.value.selectedRecognizedTexts.size,
                state.value.selectedRecognizedTexts.size
            )
        )

        // Must stay after the toast: disabling selection empties selectedRecognizedTexts, which
        // would make the toast report 0 items.
        viewModel.setSelectionMode(false)
        state.value = state.value.copy(isRefreshNeededAfterDelete = true)
    }
}
