package launcher

import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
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
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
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
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launcher {
    private val app = RuntimeEnvironment.getApplication()
    private val report = StringBuilder()
    private val logs = mutableListOf<String>()

    private fun line(text: String) {
        report.append(text).append('\n')
    }

    @Test
    fun run() {
        val args = File(System.getProperty("run.args")!!).readLines().filter { it.isNotEmpty() }.toMutableList()
        val entry = args.removeAt(0)
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                logs += "${"VDIWEA"[priority - 2]} ${tag ?: "-"}: $message" + (t?.let { " ($it)" } ?: "")
            }
        })
        try {
            launch(entry, args)
        } catch (e: Throwable) {
            line("FAILED: $e")
            generateSequence(e.cause) { it.cause }.forEach { line("  caused by: $it") }
        }
        printSystem()
        val out = File("out").apply { mkdirs() }
        File(out, "$entry.txt").writeText(report.toString())
    }

    private fun componentClass(entry: String): Class<*> {
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES)
        val name = info.activities.orEmpty().map { it.name }.firstOrNull { it == entry || it.endsWith(".$entry") }
            ?: error("no activity $entry in the manifest")
        return Class.forName(name)
    }

    private fun intentFor(cls: Class<*>, args: MutableList<String>): Intent {
        val intent = Intent(app, cls)
        while (args.isNotEmpty() && args[0] in INTENT_OPTIONS) {
            val option = args.removeAt(0)
            val value = args.removeAt(0)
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
                    val constant = enumClass.enumConstants!!.first { it.name == text.substringAfterLast('.') }
                    if (constant is Parcelable) intent.putExtra(key, constant as Parcelable)
                    else intent.putExtra(key, constant as Serializable)
                }
            }
        }
        return intent
    }

    private fun launch(entry: String, args: MutableList<String>) {
        val cls = componentClass(entry)
        @Suppress("UNCHECKED_CAST")
        val intent = intentFor(cls, args)
        line("== start ${cls.name} ${describe(intent)}")
        val controller = Robolectric.buildActivity(cls as Class<Activity>, intent)
        try {
            controller.setup()
        } finally {
            settle()
        }
        val activity = controller.get()
        while (args.isNotEmpty()) {
            val step = args.removeAt(0)
            val value = args.removeAt(0)
            line("== $step $value")
            when (step) {
                "--click" -> view(activity, value).performClick()
                "--type" -> (view(activity, value.substringBefore('=')) as TextView).text = value.substringAfter('=')
                "--back" -> repeat(value.toInt()) {
                    // as the back key on a targetSdk 34 app: Activity.onBackPressed, which an activity may override
                    @Suppress("DEPRECATION") activity.onBackPressed()
                    settle()
                }
                "--result" -> shadowOf(activity).callOnActivityResult(
                    value.substringBefore(':').toInt(), value.substringAfter(':').toInt(), null)
                else -> error("unknown option $step")
            }
            settle()
        }
        printActivity(activity, entry)
    }

    private fun view(activity: Activity, idName: String): View {
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        return activity.window.decorView.findViewById(id) ?: error("no view with id $idName on screen")
    }

    private fun settle() {
        repeat(6) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(20)
        }
    }

    private fun printActivity(activity: Activity, entry: String) {
        val shadow = shadowOf(activity)
        line("activity: ${activity.javaClass.name}, finished: ${activity.isFinishing}, result code: ${shadow.resultCode}" +
            (shadow.resultIntent?.let { " ${describe(it)}" } ?: ""))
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
            printFragments(fragment.childFragmentManager, "$indent  ")
        }
    }

    private fun printTexts(view: View, indent: String) {
        if (!view.isShown) return
        val id = if (view.id > 0) runCatching { app.resources.getResourceEntryName(view.id) }.getOrNull() else null
        when {
            view is WebView -> line("$indent[web ${id ?: ""}] ${shadowOf(view).lastLoadedUrl}")
            view is TextView && view.text.isNotEmpty() -> line("$indent${id?.let { "[$it] " } ?: ""}${view.text}")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }

    private fun printSystem() {
        val shadowApp = shadowOf(app)
        line("started:")
        generateSequence { shadowApp.nextStartedActivity }.forEach { line("  activity ${describe(it)}") }
        generateSequence { shadowApp.nextStartedService }.forEach { line("  service ${describe(it)}") }
        shadowApp.broadcastIntents.forEach { line("  broadcast ${describe(it)}") }
        line("notifications:")
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.forEach { n ->
            val extras = n.extras
            line("  ${extras.getCharSequence(Notification.EXTRA_TITLE)} | ${extras.getCharSequence(Notification.EXTRA_TEXT)}" +
                (n.contentIntent?.let { " -> ${describe(shadowOf(it).savedIntent)}" } ?: ""))
        }
        line("shortcuts:")
        app.getSystemService(ShortcutManager::class.java).dynamicShortcuts.forEach {
            line("  ${it.id}: ${it.shortLabel} -> ${it.intent?.let(::describe)}")
        }
        line("alarms:")
        val alarms: List<ShadowAlarmManager.ScheduledAlarm> = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        alarms.forEach { alarm ->
            line("  at ${java.util.Date(alarm.triggerAtTime)} -> ${alarm.operation?.let { describe(shadowOf(it).savedIntent) }}")
        }
        line("log:")
        logs.forEach { line("  $it") }
    }

    private fun screenshot(activity: Activity, entry: String) {
        if (System.getProperty("robolectric.graphicsMode") != "NATIVE") {
            line("screen: no PNG, Robolectric's native graphics do not load on ${System.getProperty("os.arch")}")
            return
        }
        val root = activity.window.decorView
        if (root.width == 0 || root.height == 0) return line("screen: nothing laid out")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("out", "$entry.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        line("screen: ${file.path}")
    }

    private fun describe(intent: Intent): String = buildString {
        append(intent.component?.className ?: intent.`package` ?: "-")
        intent.action?.let { append(" action=").append(it) }
        intent.data?.let { append(" data=").append(it) }
        if (intent.flags != 0) append(" flags=").append(intent.flags)
        intent.extras?.let { append(" extras=").append(describe(it)) }
    }

    @Suppress("DEPRECATION")
    private fun describe(bundle: Bundle): String =
        bundle.keySet().sorted().joinToString(", ", "{", "}") { key ->
            when (val value = bundle.get(key)) {
                is Bundle -> "$key=${describe(value)}"
                is Intent -> "$key=[${describe(value)}]"
                else -> "$key=$value"
            }
        }

    companion object {
        private val INTENT_OPTIONS = setOf("--action", "--data", "--flags", "--extra", "--extra-bool", "--extra-int",
            "--extra-double", "--extra-list", "--extra-enum")
    }
}
