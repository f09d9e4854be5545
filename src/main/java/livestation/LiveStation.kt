package livestation

import common.TimeUtils

/**
 * The live-station schedule the API serves: times in ISO 8601 with offset, the pages that show its banner
 * (LiveStationPage names) and the analytics screen name of a banner tap.
 */
class LiveStation(
    val id: Long = 0,
    val name: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val bannerPages: List<String>? = null,
    val screenName: String? = null
) {
    /** Live at [now]: its start has passed and its end lies ahead. */
    fun isLive(now: Long): Boolean = startTime != null && endTime != null &&
        TimeUtils.toCalendar(startTime).timeInMillis <= now && now < TimeUtils.toCalendar(endTime).timeInMillis
}

/** The pages that can show the banner: the product list (L1), a collection (L3), a product's page (L4). */
enum class LiveStationPage { L1, L3, L4 }

/** When the live station starts and ends. */
class AlarmData(val startTime: String?, val endTime: String?)

/** A banner tap: analytics screen name and label, and the live station's id. */
class ClickData(val screenName: String?, val label: String?, val id: Long)
