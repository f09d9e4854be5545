package common

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Fragment lifecycle callbacks that run a handler when a fragment resumes. */
class FragmentLifecycleListener(
    private val onFragmentResumed: (FragmentManager, Fragment) -> Unit
) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) = onFragmentResumed.invoke(fm, f)
}
