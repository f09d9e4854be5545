package api

import android.app.Application
import com.dorritor.ph.catalogue.R
import javax.inject.Inject

/** The app's endpoint setting: the base URL of its web pages. */
class Endpoint @Inject constructor(app: Application) {
    val webUrl: String = app.getString(R.string.endpoint_web_url)
}
