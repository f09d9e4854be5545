package com.dorritor.ja.catalogue.view.mobile.login

/**
 * Plain stand-in for the account service's sign-in, which is not rebuilt here: it accepts any ID and
 * password that are not blank.
 */
object SignInService {
    fun signIn(id: String, password: String) = id.isNotBlank() && password.isNotBlank()
}
