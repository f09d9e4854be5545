package di

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.dorritor.ph.catalogue.R

/** The bottom bar's tooltip: a popup with its text and a close button, shown above its anchor. */
class ProductViewModel(context: Context) {
    private val popup = PopupWindow(
        LayoutInflater.from(context).inflate(R.layout.popup_tooltip, null),
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
    )

    val isShowing: Boolean
        get() = popup.isShowing

    /** Shows it [offset] dp above [anchor]. */
    fun show(anchor: View, offset: Int) {
        val content = popup.contentView.apply { measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED) }
        val offsetPx = (offset * anchor.resources.displayMetrics.density).toInt()
        popup.showAsDropDown(anchor, 0, -(anchor.height + content.measuredHeight + offsetPx))
    }

    fun contentView(): View = popup.contentView

    fun dismiss() = popup.dismiss()
}
