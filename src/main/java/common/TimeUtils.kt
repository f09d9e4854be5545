package common

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The app's times: ISO 8601 with offset from the API, date and time apart (the device's time zone) for alarms. */
object TimeUtils {
    private const val ISO = "yyyy-MM-dd'T'HH:mm:ssXXX"
    private const val DATE = "yyyy-MM-dd"
    private const val TIME = "HH:mm:ss"

    fun toCalendar(iso: String): Calendar =
        Calendar.getInstance().apply { time = SimpleDateFormat(ISO, Locale.US).parse(iso)!! }

    fun dateOf(calendar: Calendar): String = SimpleDateFormat(DATE, Locale.US).format(calendar.time)

    fun timeOf(calendar: Calendar): String = SimpleDateFormat(TIME, Locale.US).format(calendar.time)

    /** The instant of a date and time as dateOf and timeOf give them. */
    fun millisOf(date: String, time: String): Long = SimpleDateFormat("$DATE $TIME", Locale.US).parse("$date $time")!!.time
}
