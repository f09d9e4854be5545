package tab

import androidx.annotation.StringRes
import base.ScreenFragment

/** The root screen of a bottom-bar tab. */
abstract class TabFragment(@StringRes title: Int) : ScreenFragment(title)
