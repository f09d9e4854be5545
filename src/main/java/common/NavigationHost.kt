package common

import fragnav.PersonalizedStoreFragNavController

/** An activity that hosts its screens in a fragment navigator, read through a call. */
interface NavigationHost {
    fun fragNavController(): PersonalizedStoreFragNavController
}
