package navigation

import fragnav.PersonalizedStoreFragNavController

/** An activity that hosts its screens in a fragment navigator, read as a property. */
interface FragNavHost {
    val fragNavController: PersonalizedStoreFragNavController
}
