/*
 * Resolves the entry name from the argument file to a manifest activity or service, builds its
 * intent from the leading options, and then drives it: an activity through click, type, back and
 * result steps, or a service through an FCM callback or start command. Every stage appends to the
 * one `report` buffer, and `printSystem` adds the app-wide state afterwards: started intents,
 * notifications, shortcuts, alarms, preferences and the captured Timber log. `intentFor` must
 * consume the intent options before `launch` reads the remaining lines as pairs. `settle` drains
 * the main looper between steps so that posted work shows up in the report.
 */
package launcher

import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import timber.log.Timber
import java.io.File
import java.io.Serializable
import java.time.Duration

/**
 * The host's part of `./run`: starts the app's Application and one entry point under Robolectric with
 * the intent the arguments describe, runs the steps, and reports what happened (see README).
 * Not a test: surefire runs it only when `./run` asks for it by name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TaskShadowActivity::class])
class Launcher {
    /**
     * The Application that Robolectric built from the manifest; every package, resource and
     * system-service lookup goes through it.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Written to the file only once, at the end of `run`, so a launch that throws still leaves its
     * partial report and the FAILED line.
     */
    private val report = StringBuilder()
    /**
     * Timber messages in the order they were logged, printed last under "log:".
     */
    private val logs = mutableListOf<String>()

    private fun line(text: String) {
        report.append(text).append('\n')
    }

    @Test
    fun run() {
        // The property names a file with one argument per line, and blank lines are dropped. The
        // first line is the entry and the rest are option and value lines. A file with no
        // non-blank line throws here, outside the try, so no report is written.
        val args = File(System.getProperty("run.args")!!).readLines().filter { it.isNotEmpty() }.toMutableList()
        val entry = args.removeAt(0)
        // Planted before launch so that logs from Application and activity creation are captured
        // too.
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                // Priorities run from Log.VERBOSE (2) to Log.ASSERT (7), so subtracting 2 indexes
                // the letters: WARN 5 gives index 3, 'W'. The message is cut before its first
                // "\n\tat " so that stack trace lines stay out, and a throwable is shown only by
                // its toString.
                logs += "${"VDIWEA"[priority - 2]} ${tag ?: "-"}: ${message.substringBefore("\n\tat ")}" + (t?.let { " ($it)" } ?: "")
            }
        })
        // Any throwable, including an unknown option or a failed cast, becomes a FAILED line plus
        // its cause chain; `printSystem` and the file write still run.
        try {
            launch(entry, args)
        } catch (e: Throwable) {
            line("FAILED: $e")
            // Follows `cause` until null, one indented line for each level.
            generateSequence(e.cause) { it.cause }.forEach { line("  caused by: $it") }
        }
        printSystem()
        val out = File("out").apply { mkdirs() }
        File(out, "$entry.txt").writeText(report.toString())
    }

    private fun componentClass(entry: String): Class<*> {
        // The two flags fill both `activities` and `services`; either can be null, hence
        // `orEmpty`.
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES or PackageManager.GET_SERVICES)
        // Matches either the full class name or a dot-preceded suffix, so "HomeActivity" finds
        // "a.b.HomeActivity". Activities come before services, and the first match wins.
        val name = (info.activities.orEmpty().map { it.name } + info.services.orEmpty().map { it.name })
            .firstOrNull { it == entry || it.endsWith(".$entry") } ?: error("no activity or service $entry in the manifest")
        return Class.forName(name)
    }

    /**
     * Takes options from the front of `args` while the front line is in INTENT_OPTIONS. The first
     * other line ends this loop and is left for the steps. Each option consumes the next line as
     * its value, and a missing value throws.
     */
    private fun intentFor(cls: Class<*>, args: MutableList<String>): Intent {
        val intent = Intent(app, cls)
        while (args.isNotEmpty() && args[0] in INTENT_OPTIONS) {
            val option = args.removeAt(0)
            val value = args.removeAt(0)
            // The split is at the first '=': "count=3" gives key "count" and text "3". Without
            // '=', both key and text are the whole value.
            val key = value.substringBefore('=')
            val text = value.substringAfter('=')
            when (option) {
                "--action" -> intent.action = value
                "--data" -> intent.data = Uri.parse(value)
                "--flags" -> intent.addFlags(value.toInt())
                "--extra" -> intent.putExtra(key, text)
                "--extra-bool" -> intent.putExtra(key, text.toBoolean())
                "--extra-int" -> intent.putExtra(key, text.toInt())
                "--extra-double" -> intent.putExtra(key, text.toDouble())
                "--extra-list" -> intent.putStringArrayListExtra(key, ArrayList(text.split(',')))
                "--extra-enum" -> {
                    @Suppress("UNCHECKED_CAST")
                    val enumClass = Class.forName(text.substringBeforeLast('.')) as Class<out Enum<*>>
                    // Throws NoSuchElementException when no constant has that name.
                    val constant = enumClass.enumConstants!!.first { it.name == text.substringAfterLast('.') }
                    // Every enum is Serializable, so Parcelable is tested first; the casts pick
                    // the putExtra overload at compile time.
                    if (constant is Parcelable) intent.putExtra(key, constant as Parcelable)
                    else intent.putExtra(key, constant as Serializable)
                }
            }
        }
        return intent
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(entry: String, args: MutableList<String>) {
        val cls = componentClass(entry)
        val intent = intentFor(cls, args)
        // Recorded before creation, so a failed start is still labelled with its component and
        // intent.
        line("== start ${cls.name} ${describe(intent)}")
        // Anything that is not a Service is treated as an activity by the unchecked cast below.
        if (Service::class.java.isAssignableFrom(cls)) return launchService(cls as Class<Service>, intent, args)
        val controller = Robolectric.buildActivity(cls as Class<Activity>, intent)
        // setup() runs create, start, postCreate, resume and makes the activity visible.
        try {
            controller.setup()
        } finally {
            // In `finally` so that tasks posted during a failing setup still run and their logs
            // and started intents reach the report.
            settle()
        }
        val activity = controller.get()
        // Set only after a successful setup; if setup threw, `printSystem` sees null and lists no
        // for-result requests.
        started = activity
        // The remaining lines are step and value pairs, each echoed into the report before it
        // runs.
        while (args.isNotEmpty()) {
            val step = args.removeAt(0)
            val value = args.removeAt(0)
            line("== $step $value")
            when (step) {
                "--click" -> view(activity, value).performClick()
                "--type" -> (view(activity, value.substringBefore('=')) as TextView).text = value.substringAfter('=')
                "--back" -> repeat(value.toInt()) {
                    @Suppress("DEPRECATION") activity.onBackPressed() // as the back key does, through the activity's override
                    settle()
                }
                "--result" -> shadowOf(activity).callOnActivityResult(
                    value.substringBefore(':').toInt(), value.substringAfter(':').toInt(), null)
                else -> error("unknown option $step")
            }
            // Lets every step's posted work finish before the next step or the final print.
            settle()
        }
        printActivity(activity, entry)
    }

    /**
     * A service: WorkManager as for tests, with the app's own worker factory; then the FCM callback
     * (`--message k=v` for a data message, `--token T`) or the start command; waits for the work it
     * queued, then stops the service and prints the work's outcome.
     */
    private fun launchService(cls: Class<Service>, intent: Intent, args: MutableList<String>) {
        // The cast requires the Application to implement Configuration.Provider; reusing its
        // worker factory lets workers with injected dependencies be created.
        val factory = (app as Configuration.Provider).workManagerConfiguration.workerFactory
        // WorkManager keeps its work in Room (SQLite): where Robolectric's native SQLite does not load (Arm) it cannot start
        val workManager = runCatching {
            // SynchronousExecutor runs each worker on the thread that schedules it.
            WorkManagerTestInitHelper.initializeTestWorkManager(app,
                Configuration.Builder().setWorkerFactory(factory).setExecutor(SynchronousExecutor()).build())
            // The query and its get() touch the work database inside runCatching, so a database
            // that cannot open is caught here rather than later.
            WorkManager.getInstance(app).apply { getWorkInfos(WorkQuery.fromStates(WorkInfo.State.RUNNING)).get() }
        }.onFailure { line("WorkManager could not start on ${System.getProperty("os.arch")}: $it") }.getOrNull()
        // Only onCreate runs now; onStartCommand runs only in the fallback branch below.
        val controller = Robolectric.buildService(cls, intent).create()
        val data = Bundle()
        var token: String? = null
        // Options come in pairs. Several --message lines fill one bundle, and a repeated key keeps
        // its last value.
        while (args.isNotEmpty()) {
            val option = args.removeAt(0)
            val value = args.removeAt(0)
            when (option) {
                "--message" -> data.putString(value.substringBefore('='), value.substringAfter('='))
                "--token" -> token = value
                else -> error("unknown option $option")
            }
        }
        val service = controller.get()
        when {
            // A data message wins over a token, so with both given only onMessageReceived runs;
            // either branch throws if the service is not a FirebaseMessagingService.
            !data.isEmpty -> (service as FirebaseMessagingService).onMessageReceived(RemoteMessage(data))
            token != null -> (service as FirebaseMessagingService).onNewToken(token)
            else -> controller.startCommand(0, 1)
        }
        val pending = WorkQuery.fromStates(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED)
        val deadline = System.currentTimeMillis() + 15_000
        // Settles at least once, then keeps settling while unfinished work remains, for up to 15
        // seconds of wall-clock time. Without WorkManager, it settles exactly once.
        do settle() while (workManager != null && workManager.getWorkInfos(pending).get().isNotEmpty() && System.currentTimeMillis() < deadline)
        Thread.sleep(300) // lets requests sent after the work's end (io scheduler) finish
        settle()
        controller.destroy()
        line("service: ${cls.name}, destroyed")
        line("work:")
        // Queries every state so that succeeded, failed and cancelled work is listed. Tags
        // containing a dot, such as the worker class name WorkManager adds, are left out.
        workManager?.getWorkInfos(WorkQuery.fromStates(*WorkInfo.State.values()))?.get()?.forEach {
            line("  ${it.tags.filter { tag -> !tag.contains('.') }} ${it.state} output=${it.outputData.keyValueMap}")
        }
    }

    private fun view(activity: Activity, idName: String): View {
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        // Searched from the decor view, so a view in any fragment or in the action bar is found.
        return activity.window.decorView.findViewById(id) ?: error("no view with id $idName on screen")
    }

    private fun settle() {
        // Each of the six rounds advances the main looper's clock by 500 ms (3 s in all) and runs
        // what is due. The 20 ms real sleep gives background threads time to post back.
        repeat(6) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(20)
        }
    }

    private fun printActivity(activity: Activity, entry: String) {
        // This is a TaskShadowActivity because of the class's @Config shadows, which the cast
        // below relies on.
        val shadow = shadowOf(activity)
        line("activity: ${activity.javaClass.name}, finished: ${activity.isFinishing}" +
            (if ((shadow as TaskShadowActivity).removedTask) ", task removed" else "") + ", result code: ${shadow.resultCode}" +
            (shadow.resultIntent?.let { " ${describe(it)}" } ?: ""))
        // Null when the activity is not an AppCompatActivity or has no action bar.
        line("action bar title: ${(activity as? AppCompatActivity)?.supportActionBar?.title}")
        if (activity is FragmentActivity) {
            line("fragments:" + if (activity.supportFragmentManager.fragments.isEmpty()) " (none)" else "")
            printFragments(activity.supportFragmentManager, "  ")
        }
        line("visible texts:")
        printTexts(activity.window.decorView, "  ")
        screenshot(activity, entry)
    }

    private fun printFragments(manager: FragmentManager, indent: String) {
        manager.fragments.forEach { fragment: Fragment ->
            val container = if (fragment.id != 0) app.resources.getResourceEntryName(fragment.id) else "-"
            line("$indent${fragment.javaClass.name} in $container, tag ${fragment.tag}, " +
                (if (fragment.isVisible) "visible" else "hidden") + (fragment.arguments?.let { ", arguments ${describe(it)}" } ?: ""))
            // Recurses into child fragments, indenting two more spaces for each level.
            printFragments(fragment.childFragmentManager, "$indent  ")
        }
    }

    private fun printTexts(view: View, indent: String) {
        // isShown is false when this view or any ancestor is not VISIBLE, so the whole subtree is
        // skipped.
        if (!view.isShown) return
        // Generated ids have no resource entry, so the failed lookup becomes null and the text is
        // printed without a label.
        val id = if (view.id > 0) runCatching { app.resources.getResourceEntryName(view.id) }.getOrNull() else null
        when {
            // A WebView reports its last loaded URL instead of text.
            view is WebView -> line("$indent[web ${id ?: ""}] ${shadowOf(view).lastLoadedUrl}")
            view is TextView && view.text.isNotEmpty() -> line("$indent${id?.let { "[$it] " } ?: ""}${view.text}")
        }
        // Children are printed at the same indent, giving a flat list in layout order.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }

    /** The activity started, whose requests for a result the report names. */
    private var started: Activity? = null

    private fun printSystem() {
        val shadowApp = shadowOf(app)
        line("started:")
        // Each next... call removes one entry, so the activity's for-result queue is drained into
        // a list first, ending at the first null.
        val forResult = generateSequence { started?.let { shadowOf(it).nextStartedActivityForResult } }.toList()
        generateSequence { shadowApp.nextStartedActivity }.forEach { intent ->
            val request = forResult.firstOrNull { it.requestCode >= 0 && it.intent.filterEquals(intent) }?.let { " (for result, request ${it.requestCode})" }
            line("  activity ${describe(intent)}${request.orEmpty()}")
        }
        generateSequence { shadowApp.nextStartedService }.forEach { line("  service ${describe(it)}") }
        // Broadcasts are a list that is read, not drained.
        shadowApp.broadcastIntents.forEach { line("  broadcast ${describe(it)}") }
        line("notifications:")
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.forEach { n ->
            val extras = n.extras
            // A custom content view is inflated into a throwaway FrameLayout so its texts can be
            // read. Otherwise title and text come from the extras, and a missing one prints
            // "null".
            val texts = n.contentView?.let { customTexts(it.apply(app, FrameLayout(app))) }
                ?: "${extras.getCharSequence(Notification.EXTRA_TITLE)} | ${extras.getCharSequence(Notification.EXTRA_TEXT)}"
            line("  $texts" + (n.channelId?.let { " (channel $it)" } ?: "") +
                (n.contentIntent?.let { " -> ${shadowOf(it).savedIntent?.let(::describe) ?: "no intent"}" } ?: ""))
        }
        line("shortcuts:")
        app.getSystemService(ShortcutManager::class.java).dynamicShortcuts.forEach {
            line("  ${it.id}: ${it.shortLabel} -> ${it.intent?.let(::describe)}")
        }
        line("alarms:")
        // Every alarm still scheduled with the shadow AlarmManager.
        val alarms: List<ShadowAlarmManager.ScheduledAlarm> = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        alarms.forEach { alarm ->
            line("  at ${java.util.Date(alarm.triggerAtTime)} -> ${alarm.operation?.let { describe(shadowOf(it).savedIntent) }}")
        }
        line("preferences:")
        // The file names and then the keys are sorted, so the section reads the same across runs;
        // a missing shared_prefs directory gives no entries.
        File(app.dataDir, "shared_prefs").listFiles().orEmpty().map { it.name.removeSuffix(".xml") }.sorted().forEach { name ->
            app.getSharedPreferences(name, Context.MODE_PRIVATE).all.toSortedMap().forEach { (key, value) -> line("  $name/$key = $value") }
        }
        line("log:")
        logs.forEach { line("  $it") }
    }

    /** The texts of a notification's custom view, joined by " | ". */
    private fun customTexts(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).map { customTexts(view.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString(" | ")
        else -> ""
    }

    private fun screenshot(activity: Activity, entry: String) {
        // Only the NATIVE graphics mode can draw real pixels.
        if (System.getProperty("robolectric.graphicsMode") != "NATIVE") {
            line("screen: no PNG, Robolectric's native graphics do not load on ${System.getProperty("os.arch")}")
            return
        }
        val root = activity.window.decorView
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid decor view gets no PNG.
        if (root.width == 0 || root.height == 0) return line("screen: nothing laid out")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("out", "$entry.png")
        // PNG is lossless, so the quality argument of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        line("screen: ${file.path}")
    }

    /**
     * Names the component class, or else the package, or else "-", then any action, data, non-zero
     * flags and extras: "a.HomeActivity action=android.intent.action.VIEW flags=268435456".
     */
    private fun describe(intent: Intent): String = buildString {
        append(intent.component?.className ?: intent.`package` ?: "-")
        intent.action?.let { append(" action=").append(it) }
        intent.data?.let { append(" data=").append(it) }
        if (intent.flags != 0) append(" flags=").append(intent.flags)
        intent.extras?.let { append(" extras=").append(describe(it)) }
    }

    /**
     * Keys are sorted for a stable output. Bundles and intents nest recursively, and arrays use
     * contentToString, so a bundle shows as "{id=5, tags=[a, b]}".
     */
    @Suppress("DEPRECATION")
    private fun describe(bundle: Bundle): String =
        bundle.keySet().sorted().joinToString(", ", "{", "}") { key ->
            when (val value = bundle.get(key)) {
                is Bundle -> "$key=${describe(value)}"
                is Intent -> "$key=[${describe(value)}]"
                is Array<*> -> "$key=${value.contentToString()}"
                else -> "$key=$value"
            }
        }

    companion object {
        /**
         * The options `intentFor` consumes; the first line outside this set starts the steps.
         */
        private val INTENT_OPTIONS = setOf("--action", "--data", "--flags", "--extra", "--extra-bool", "--extra-int",
            "--extra-double", "--extra-list", "--extra-enum")
    }
}
