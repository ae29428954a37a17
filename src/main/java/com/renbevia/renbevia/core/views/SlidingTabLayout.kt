package com.renbevia.renbevia.core.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.renbevia.renbevia.core.DisplayUtils

/**
 * A row of tabs for a ViewPager: one tab per page, titled with the adapter's page title. Tapping a
 * tab shows its page; the current page's tab is shown bold and selected.
 */
class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    private val tabStrip = LinearLayout(context)
    private var viewPager: ViewPager? = null

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = selectTab(position)
    }

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        addView(tabStrip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setViewPager(pager: ViewPager?) {
        viewPager?.removeOnPageChangeListener(pageChangeListener)
        viewPager = pager
        pager?.addOnPageChangeListener(pageChangeListener)
        populateTabs()
    }

    /** Re-reads the titles, e.g. after the adapter's counts changed. */
    fun populateTabs() {
        tabStrip.removeAllViews()
        val adapter = viewPager?.adapter ?: return
        val padding = DisplayUtils.convertDpToPixel(16f, context).toInt()
        for (position in 0 until adapter.count) {
            tabStrip.addView(TextView(context).apply {
                text = adapter.getPageTitle(position)
                gravity = Gravity.CENTER
                isAllCaps = true
                setPadding(padding, padding, padding, padding)
                setOnClickListener { viewPager?.currentItem = position }
            }, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        selectTab(viewPager?.currentItem ?: 0)
    }

    private fun selectTab(position: Int) {
        for (index in 0 until tabStrip.childCount) {
            (tabStrip.getChildAt(index) as TextView).apply {
                isSelected = index == position
                setTypeface(null, if (index == position) Typeface.BOLD else Typeface.NORMAL)
            }
        }
        tabStrip.getChildAt(position)?.let { smoothScrollTo(it.left, 0) }
    }
}
