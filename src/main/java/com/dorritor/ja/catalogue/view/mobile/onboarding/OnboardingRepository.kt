/*
 * Reads and writes one boolean in the private "common" preferences. fetch reads it once per
 * subscription, defaulting to false. observeChanges emits the new value each time that key
 * changes, and setCompleted stores true. Nothing here sets it back to false.
 */
package com.dorritor.ja.catalogue.view.mobile.onboarding

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

/** The onboarding state (whether the user completed it), kept in the app's common preferences. */
class OnboardingRepository @Inject constructor(app: Application) {
    private val preferences = app.getSharedPreferences("common", Context.MODE_PRIVATE)

    fun fetch(): Single<Boolean> = Single.fromCallable { preferences.getBoolean(KEY, false) }

    /** The stored state each time it changes. */
    fun observeChanges(): Observable<Boolean> = Observable.create { emitter ->
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { stored, key ->
            if (key == KEY) emitter.onNext(stored.getBoolean(KEY, false))
        }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        // Removes the listener when the subscriber disposes, so a finished observer stops getting
        // changes.
        emitter.setCancellable { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    fun setCompleted() {
        // apply writes to disk in the background, but the in-memory value and the change listeners
        // update at once.
        preferences.edit().putBoolean(KEY, true).apply()
    }

    private companion object {
        const val KEY = "onboarding_completed"
    }
}
