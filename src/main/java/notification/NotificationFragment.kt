package notification

import com.dorritor.ph.catalogue.R
import tab.TabFragment

/** The notifications tab. */
class NotificationFragment : TabFragment(R.string.title_notifications)
