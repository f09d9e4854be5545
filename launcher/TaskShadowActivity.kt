package launcher

import android.app.Activity
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity

/** Robolectric's activity shadow that also records finishAndRemoveTask(), which closes the whole task. */
@Implements(Activity::class)
class TaskShadowActivity : ShadowActivity() {
    var removedTask = false
        private set

    @Implementation
    override fun finishAndRemoveTask() {
        removedTask = true
        super.finishAndRemoveTask()
    }
}
