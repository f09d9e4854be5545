/*
 * A ScreenFragment given only the maintenance title and text, with no action string.
 */
package com.dorritor.ja.catalogue.view.mobile.maintenance

import base.ScreenFragment
import com.dorritor.ph.catalogue.R

class MaintenanceFragment : ScreenFragment(R.string.title_maintenance, R.string.text_maintenance)
