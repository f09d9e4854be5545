package com.dorritor.ja.catalogue.view.mobile.forceupdate

import android.content.Intent
import android.net.Uri
import base.ScreenFragment
import com.dorritor.ph.catalogue.R

/** Tells that an update is required; its button opens the app's page in the store. */
class ForceUpdateFragment : ScreenFragment(R.string.title_force_update, R.string.text_force_update, R.string.update) {
    override fun onAction() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().packageName)))
    }
}
