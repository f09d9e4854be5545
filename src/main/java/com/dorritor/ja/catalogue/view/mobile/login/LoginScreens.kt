package com.dorritor.ja.catalogue.view.mobile.login

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** The sign-in screens. */
object LoginScreens {
    object Builder {
        /** The sign-in screen titled [title], in the new login frame when [isOptimizeLoginFrameEnabled]. */
        fun build(isOptimizeLoginFrameEnabled: Boolean = false, title: String): Fragment = LoginFragment().apply {
            arguments = bundleOf("title" to title, "optimize_login_frame" to isOptimizeLoginFrameEnabled)
        }
    }
}
