/*
 * Holds the new onboarding's page list and the RecyclerView adapter that renders it in the pager.
 * Each page is a pair of string resources. The adapter inflates item_onboarding_page for each
 * holder and sets both strings on bind. OnboardingViewModel reads allNewOnboardings once, when it
 * is created, so a replaced list shows only in view models made afterwards.
 */
package com.dorritor.ja.catalogue.view.mobile.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.dorritor.ph.catalogue.R

/** One onboarding page: its title and text. */
data class OnboardingPage(@StringRes val title: Int, @StringRes val text: Int)

object OnboardingPages {
    /** The new onboarding's pages, in order (a var so that tests can show other pages). */
    var allNewOnboardings = listOf(
        OnboardingPage(R.string.title_onboarding_catalogue, R.string.text_onboarding_catalogue),
        OnboardingPage(R.string.title_onboarding_wish_list, R.string.text_onboarding_wish_list),
        OnboardingPage(R.string.title_onboarding_notifications, R.string.text_onboarding_notifications)
    )
}

/** The pager's page views, one item_onboarding_page each. */
class OnboardingPageAdapter(private val pages: List<OnboardingPage>) : RecyclerView.Adapter<OnboardingPageAdapter.PageHolder>() {
    class PageHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_onboarding_page, parent, false))

    /**
     * The page count: 3 with the default list.
     */
    override fun getItemCount() = pages.size

    /**
     * Holders are reused, so both texts are set on every bind.
     */
    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.page_title).setText(pages[position].title)
        holder.itemView.findViewById<TextView>(R.id.page_text).setText(pages[position].text)
    }
}
