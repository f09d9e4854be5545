package membership

import com.dorritor.ph.catalogue.R
import tab.TabFragment

/** The membership tab. */
class MembershipFragment : TabFragment(R.string.title_membership)
