package navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object FragmentHelper {
    /** Adds the fragment to the activity's container. */
    fun addFragment(activity: FragmentActivity, containerId: Int, fragment: Fragment) {
        activity.supportFragmentManager.beginTransaction().add(containerId, fragment).commit()
    }
}
