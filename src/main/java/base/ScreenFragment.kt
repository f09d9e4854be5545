/*
 * Inflates one shared screen layout and fills it from the constructor's string resources and the
 * fragment's arguments, with 0 meaning absent. Subclasses choose their texts and may override
 * onAction.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.dorritor.ph.catalogue.R

/**
 * A screen in its plainest form: its title, an optional message, each argument its caller handed it and
 * an optional action button that runs [onAction].
 */
abstract class ScreenFragment(
    @StringRes private val title: Int,
    @StringRes private val message: Int = 0,
    @StringRes private val action: Int = 0,
) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.title).setText(title)
        // With 0, the message view keeps whatever the layout gives it.
        if (message != 0) view.findViewById<TextView>(R.id.message).setText(message)
        val list = view.findViewById<LinearLayout>(R.id.arguments)
        // Keys are sorted, and each becomes a row through R.string.argument with key and value.
        // Arrays are joined with ", ", and other values use the string template, so null prints
        // "null".
        arguments?.let { args ->
            args.keySet().sorted().forEach { key ->
                @Suppress("DEPRECATION")
                val value = when (val v = args.get(key)) {
                    is Array<*> -> v.joinToString(", ")
                    else -> "$v"
                }
                list.addView(TextView(requireContext()).apply { text = getString(R.string.argument, key, value) })
            }
        }
        view.findViewById<Button>(R.id.action).apply {
            // Hidden when action is 0, though the click listener is still attached.
            visibility = if (action != 0) View.VISIBLE else View.GONE
            if (action != 0) setText(action)
            setOnClickListener { onAction() }
        }
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    protected open fun onAction() {}
}
