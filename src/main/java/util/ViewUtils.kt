package util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager

object ViewUtils {
    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        activity.getSystemService(InputMethodManager::class.java).hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hasText(text: String?): Boolean = !text.isNullOrBlank()

    /** Starts the activity; false when no activity handles the intent. */
    @JvmStatic
    fun startActivitySafely(context: Context, intent: Intent): Boolean = try {
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

    /** The first part of [text] that [regex] matches, else an empty string. */
    @JvmStatic
    fun findFirstMatch(text: String, regex: Regex): String = regex.find(text)?.value.orEmpty()

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }
}
