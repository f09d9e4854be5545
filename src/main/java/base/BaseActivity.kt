/*
 * Base class through which activities receive dagger-android member injection.
 */
package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import dagger.android.AndroidInjection

/** Injects the activity with dagger-android before super.onCreate. */
abstract class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs first, so injected fields are set before super.onCreate restores fragments that may
        // use them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
    }
}
