package navigation

import fragnav.PersonalizedStoreFragNavController

/** An activity that hosts its screens in a fragment navigator, read through a getter. */
interface HasFragNavController {
    fun getFragNavController(): PersonalizedStoreFragNavController
}
