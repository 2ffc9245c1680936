package dordeza.smart.text.recognition

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import dordeza.smart.text.recognition.ui.MainActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.ApiServer

/**
 * The start command (run-app.sh), not a test of the suite: starts the OCR and feedback servers,
 * then the app as Android would (the Application, then MainActivity from its launcher intent or
 * from -Dapp.link), prints what the screen shows and saves a PNG of it, then takes the steps of
 * -Dapp.steps one by one, printing the screen after each.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var activity: Activity

    @Test
    fun run() {
        val port = ApiServer.start(File("target/feedback").apply { mkdirs() })
        System.setProperty("ocr.api.url", "http://127.0.0.1:$port/v1/")
        System.setProperty("feedback.api.url", "http://127.0.0.1:$port/api/")
        val context = ApplicationProvider.getApplicationContext<SmartTextRecognizer>()
        // The user allows notifications when the app asks.
        shadowOf(context).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val link = System.getProperty("app.link")?.takeIf { it.isNotBlank() }
        val intent = (if (link != null) Intent(Intent.ACTION_VIEW, Uri.parse(link)) else
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setClassName(context, MainActivity::class.java.name)
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            scenario.onActivity { activity = it }
            show("start")
            val steps = System.getProperty("app.steps").orEmpty().split(";;").map { it.trim() }.filter { it.isNotEmpty() }
            for (step in steps) {
                val (verb, argument) = step.split(":", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                when (verb) {
                    "tap" -> compose.onNode(hasText(argument, substring = true) or hasContentDescription(argument, substring = true), useUnmergedTree = true)
                        .performClick()
                    "type" -> compose.onNode(isFocused()).performTextInput(argument)
                    "back" -> scenario.onActivity { it.onBackPressed() }
                    "pick" -> scenario.onActivity {
                        val request = shadowOf(it).lastIntentSenderRequest ?: error("nothing asked for an image")
                        it.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(argument).absoluteFile)))
                    }
                    "wait" -> (argument.toLongOrNull() ?: 1000L).let { Thread.sleep(it); compose.mainClock.advanceTimeBy(it) }
                    else -> error("unknown step $step")
                }
                show(step)
            }
        }
        ApiServer.stop()
    }

    private var shown = 0

    private fun show(title: String) {
        compose.waitForIdle()
        println("\n=== screen after: $title ===")
        compose.onAllNodes(isRoot()).fetchSemanticsNodes(atLeastOneRootRequired = false).forEach { print(it, 0) }
        val view = activity.window.decorView
        if (view.width > 0 && view.height > 0) {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/screens/screen-${shown++}.png").apply { parentFile!!.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("(picture: ${file.path})")
        }
    }

    private fun print(node: SemanticsNode, depth: Int) {
        val texts = node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
        val descriptions = node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        val line = (texts.map { "\"$it\"" } + descriptions.map { "[$it]" }).joinToString(" ")
        if (line.isNotEmpty()) println("  ".repeat(depth) + line)
        node.children.forEach { print(it, if (line.isNotEmpty()) depth + 1 else depth) }
    }
}
