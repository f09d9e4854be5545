/*
 * Shows a current and total page counter for a ViewPager whose adapter adds one extra page at each
 * end of the real pages. setViewPager writes the total as count minus two and derives the current
 * page from the pager's current item. It then registers a page listener once, and that listener
 * keeps the counter in step on later page changes. The listener reads the count of the adapter it
 * was created with.
 */
package com.dorritor.ja.catalogue.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import databinding.LayoutPageTabBinding

class InfinitePagerTabLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    private val binding: LayoutPageTabBinding =
        LayoutPageTabBinding.inflate(LayoutInflater.from(context), this, true)

    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    fun setViewPager(viewPager: ViewPager) {
        // Adapters with fewer than two pages are skipped, so no text is set and no listener is
        // added.
        viewPager.adapter
            ?.takeIf { adapter -> adapter.count >= 2 }
            ?.also { adapter ->
                binding.run {
                    this.totalPageText.text = (adapter.count - 2).toString()
                    // The extra end pages map onto the real pages as in the listener below.
                    this.currentPageText.text = (when {
                        adapter.count - 2 < viewPager.currentItem -> 1
                        viewPager.currentItem == 0 -> adapter.count - 2
                        else -> viewPager.currentItem
                    }).toString()
                }
                // Only the first call that gets this far registers a listener; later calls, even
                // with another ViewPager, just refresh the text and return.
                if (pageChangeListener != null) return
                pageChangeListener = object : ViewPager.OnPageChangeListener {
                    override fun onPageSelected(position: Int) {
                        // The extra pages at both ends map onto the first and the last real page.
                        binding.currentPageText.text = (when {
                            // With a count of 5 (real pages 1 to 3), position 4 shows 1, position
                            // 0 shows 3, and positions 1 to 3 show themselves.
                            adapter.count - 2 < position -> 1
                            position == 0 -> adapter.count - 2
                            else -> position
                        }).toString()
                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int,
                    ) = Unit

                    override fun onPageScrollStateChanged(state: Int) = Unit
                }
                    .also { viewPager.addOnPageChangeListener(it) }
            }
    }
}
