/*
 * run starts the local ApiServer, points both API URLs at its port, launches MainActivity and
 * calls show after the first screen and after each step. show prints the tree, a numbered control
 * list, new toasts, clipboard changes and started activities, then saves a picture. The numbers
 * come from controls, and the click:N step calls controls on the current roots, so N refers to the
 * list printed after the previous step. activity is replaced at every launch, so show always reads
 * the live instance.
 */
package dordeza.smart.text.recognition

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import dordeza.smart.text.recognition.ui.MainActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import server.ApiServer

/**
 * The start command (run-app.sh), not a test of the suite: starts the OCR and feedback servers,
 * then the app as Android would (the Application, then MainActivity from its launcher intent or
 * from -Dapp.link) on a common phone screen, prints what the screen shows, its clickable controls
 * numbered, and what the app handed to others (toast, clipboard, started activities), saves a PNG
 * of it, then takes the steps of -Dapp.steps one by one, printing the same after each.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppRunner {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var activity: Activity

    @Test
    fun run() {
        // Feedback files go under target/feedback. The one port returned serves both URLs; only
        // the paths /v1/ and /api/ differ.
        val port = ApiServer.start(File("target/feedback").apply { mkdirs() })
        System.setProperty("ocr.api.url", "http://127.0.0.1:$port/v1/")
        System.setProperty("feedback.api.url", "http://127.0.0.1:$port/api/")
        val context = ApplicationProvider.getApplicationContext<SmartTextRecognizer>()
        // The user allows notifications when the app asks.
        shadowOf(context).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // A blank or missing app.link gives null and the launcher intent. Otherwise a VIEW intent
        // with the link's Uri goes to the same component.
        val link = System.getProperty("app.link")?.takeIf { it.isNotBlank() }
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(context, MainActivity::class.java.name)
        var scenario = launch(if (link != null) Intent(Intent.ACTION_VIEW, Uri.parse(link)).setComponent(launcher.component) else launcher)
        try {
            show("start")
            // Steps are separated by ;; and each is verb:argument. For example
            // "tap:Settings;;type:hello;;" gives two steps, because the empty piece after the last
            // ;; is dropped.
            val steps = System.getProperty("app.steps").orEmpty().split(";;").map { it.trim() }.filter { it.isNotEmpty() }
            for (step in steps) {
                // Splitting only at the first colon keeps colons inside the argument, such as in a
                // path or typed text. A step with no colon gets an empty argument.
                val (verb, argument) = step.split(":", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                when (verb) {
                    "tap" -> find(argument).performClick()
                    "press" -> find(argument).performTouchInput { longClick() }
                    "click" -> controls(roots())[argument.toInt() - 1].id.let { id -> compose.onNode(SemanticsMatcher("control $argument") { it.id == id }).performClick() }
                    "type" -> compose.onNode(isFocused()).performTextInput(argument)
                    "back" -> scenario.onActivity { it.onBackPressed() }
                    "pick" -> scenario.onActivity {
                        // pick answers the activity's last IntentSender request, as the picker or
                        // scanner would, with a file Uri for the path made absolute. It fails if
                        // nothing asked.
                        val request = shadowOf(it).lastIntentSenderRequest ?: error("nothing asked for an image")
                        it.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(argument).absoluteFile)))
                    }
                    "wait" -> (argument.toLongOrNull() ?: 1000L).let { Thread.sleep(it); compose.mainClock.advanceTimeBy(it) }
                    "until" -> {
                        // until polls every 200 ms for up to 40 s and advances Compose's clock by
                        // the same amount, so delays in the UI move on. A timeout only prints a
                        // note, and the steps go on.
                        val end = System.currentTimeMillis() + 40_000
                        while (!shows(argument) && System.currentTimeMillis() < end) { Thread.sleep(200); compose.mainClock.advanceTimeBy(200); compose.waitForIdle() }
                        if (!shows(argument)) println("\n(\"$argument\" did not show within 40 s)")
                    }
                    "relaunch" -> { scenario.close(); scenario = launch(launcher) }
                    else -> error("unknown step $step")
                }
                show(step)
            }
        } finally {
            scenario.close()
        }
        ApiServer.stop()
    }

    /**
     * Each launch records its activity, which show uses for the clipboard, started activities and
     * picture.
     */
    private fun launch(intent: Intent) = ActivityScenario.launch<MainActivity>(intent).also { it.onActivity { a -> activity = a } }
    /**
     * Matches a node's visible text or its content description, as a substring unless told
     * otherwise.
     */
    private fun matcher(text: String, substring: Boolean = true) = hasText(text, substring = substring) or hasContentDescription(text, substring = substring)
    /** The first node whose text or description is [text], else the first that contains it. */
    private fun find(text: String) = listOf(false, true).map { compose.onAllNodes(matcher(text, it), useUnmergedTree = true) }
        .let { (exact, any) -> if (exact.fetchSemanticsNodes(false).isEmpty()) any.onFirst() else exact.onFirst() }
    /**
     * Gives one root per Compose window. With atLeastOneRootRequired = false, an empty screen
     * gives an empty list instead of failing.
     */
    private fun roots() = compose.onAllNodes(isRoot()).fetchSemanticsNodes(atLeastOneRootRequired = false)
    /** The clickable nodes of the merged tree, in the order [print] meets them. */
    private fun controls(nodes: List<SemanticsNode>): List<SemanticsNode> =
        nodes.flatMap { node -> listOf(node).filter { SemanticsActions.OnClick in it.config } + controls(node.children) }
    /**
     * True if any unmerged node shows the text or description as a substring.
     */
    private fun shows(text: String) = compose.onAllNodes(matcher(text), useUnmergedTree = true).fetchSemanticsNodes(false).isNotEmpty()

    private var shown = 0
    /**
     * The toast count and clip already reported, so show prints only what changed since the last
     * step.
     */
    private var toasts = 0
    private var clip: CharSequence? = null

    private fun show(title: String) {
        // A moment for work the step started in the background (the database, files) to show.
        compose.waitForIdle(); Thread.sleep(200); compose.waitForIdle()
        println("\n=== screen after: $title ===")
        val roots = roots()
        roots.forEach { print(it, 0) }
        println("controls (click:N):")
        controls(roots).forEachIndexed { i, node ->
            val at = node.boundsInWindow
            println("  ${i + 1}. ${label(node).ifEmpty { "?" }} " + if (at.isEmpty) "(off screen)" else "@${at.center.x.toInt()},${at.center.y.toInt()}")
        }
        // ShadowToast counts every toast in the test. When the count rises, only the latest text
        // prints, so two toasts in one step give one line.
        if (ShadowToast.shownToastCount() > toasts) println("toast: \"${ShadowToast.getTextOfLatestToast()}\"").also { toasts = ShadowToast.shownToastCount() }
        // The first item of the primary clip, or null. Any change from the last value, including a
        // change to null, is printed.
        val copied = activity.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text
        if (copied != clip) println("clipboard: \"$copied\"").also { clip = copied }
        // Drains the started activities of the activity, then of the application, until both give
        // null. A chooser is printed with the intent it wraps in EXTRA_INTENT.
        generateSequence { shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity }.forEach { started ->
            val intent = started.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: started
            println("started: ${started.action ?: started.component?.className}" + (if (intent !== started) " of ${intent.action}" else "") +
                listOfNotNull(intent.type, intent.data, intent.getStringExtra(Intent.EXTRA_TEXT)?.let { "text \"$it\"" }).joinToString("") { " $it" })
            // For content Uris in the data or EXTRA_STREAM, prints up to eight lines of the shared
            // file. For a PDF, these are its Tj strings with their escapes left in.
            listOfNotNull(intent.data, intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)).filter { it.scheme == "content" }.forEach { uri ->
                val bytes = activity.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
                val text = String(bytes)
                val lines = if (text.startsWith("%PDF")) Regex("\\((.*)\\) Tj").findAll(text).map { it.groupValues[1] }.toList() else text.lines()
                println("  file $uri (${bytes.size} bytes${if (text.startsWith("%PDF")) ", its text lines" else ""}):")
                lines.take(8).forEach { println("  | $it") }
            }
        }
        val view = activity.window.decorView
        // A window not yet laid out has zero size, and then no picture is saved.
        if (view.width > 0 && view.height > 0) {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/screens/screen-${shown++}.png").apply { parentFile!!.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("(picture: ${file.path})")
        }
    }

    /**
     * Joins texts in quotes, descriptions in brackets and the toggle state in parentheses. A node
     * with none of these gives an empty string, which the control list shows as ?.
     */
    private fun label(node: SemanticsNode): String {
        val texts = node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
        val descriptions = node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        val state = listOfNotNull(node.config.getOrNull(SemanticsProperties.ToggleableState)?.let { "($it)" })
        return (texts.map { "\"$it\"" } + descriptions.map { "[$it]" } + state).joinToString(" ")
    }

    /**
     * Children are indented only under a node that printed a line, so wrappers without text add no
     * depth.
     */
    private fun print(node: SemanticsNode, depth: Int) {
        val line = label(node)
        if (line.isNotEmpty()) println("  ".repeat(depth) + line)
        node.children.forEach { print(it, if (line.isNotEmpty()) depth + 1 else depth) }
    }
}
