/*
 * Shows the sign-in form and checks it with SignInService when the button is tapped. It reads the
 * title and optimize_login_frame arguments that LoginScreens.Builder sets. With no arguments, it
 * uses the login string as title and keeps the default frame text.
 */
package com.dorritor.ja.catalogue.view.mobile.login

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dorritor.ph.catalogue.R

/** The sign-in form under its title; a completed sign-in finishes the screen with RESULT_OK. */
open class LoginFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar becomes the host's action bar, so the host must be an AppCompatActivity;
        // under any other host this cast throws.
        val activity = requireActivity() as AppCompatActivity
        activity.setSupportActionBar(view.findViewById(R.id.toolbar))
        activity.supportActionBar?.title = arguments?.getString("title") ?: getString(R.string.login)
        if (arguments?.getBoolean("optimize_login_frame") == true) {
            view.findViewById<TextView>(R.id.frame).setText(R.string.login_frame_new)
        }
        val loginId = view.findViewById<EditText>(R.id.login_id)
        val password = view.findViewById<EditText>(R.id.password)
        view.findViewById<View>(R.id.sign_in).setOnClickListener {
            if (SignInService.signIn(loginId.text.toString(), password.text.toString())) {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            } else {
                // A failed sign-in keeps the screen open, with the error on the ID field only;
                // neither field is cleared.
                loginId.error = getString(R.string.sign_in_failed)
            }
        }
    }
}
