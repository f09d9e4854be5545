/*
 * Exposes the softLoginFlow setting of AccountPreferences as a function.
 */
package account

import preferences.AccountPreferences

fun AccountPreferences.isSoftLoginFlow(): Boolean = softLoginFlow
