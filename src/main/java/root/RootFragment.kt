package root

import androidx.fragment.app.Fragment

/** The empty root screen under what a deep link opens. */
class RootFragment : Fragment()
