/*
 * Reuses LoginFragment's form and sign-in, and enables the up button once the parent has set the
 * action bar.
 */
package com.dorritor.ja.catalogue.view.mobile.nativelogin

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dorritor.ja.catalogue.view.mobile.login.LoginFragment

/** The in-app sign-in form; its toolbar's home button goes back. */
class NativeLoginFragment : LoginFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run first: until the parent sets the toolbar, the action bar may be absent and the
        // call below would do nothing.
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
