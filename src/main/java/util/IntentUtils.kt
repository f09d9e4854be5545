package util

import android.content.Intent

object IntentUtils {
    /** The intent's action, data, flags and extras, for the log. */
    @JvmStatic
    fun toLogString(intent: Intent): String {
        val extras = intent.extras?.let { bundle -> bundle.keySet().joinToString { "$it=${bundle.get(it)}" } }
        return "Intent(action=${intent.action}, data=${intent.data}, flags=0x${Integer.toHexString(intent.flags)}, extras={${extras.orEmpty()}})"
    }
}
