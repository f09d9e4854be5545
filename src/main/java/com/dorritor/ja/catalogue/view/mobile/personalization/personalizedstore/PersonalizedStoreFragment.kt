/*
 * A ScreenFragment given only the personalized store title, with no text or action.
 */
package com.dorritor.ja.catalogue.view.mobile.personalization.personalizedstore

import base.ScreenFragment
import com.dorritor.ph.catalogue.R

class PersonalizedStoreFragment : ScreenFragment(R.string.title_personalized_store)
