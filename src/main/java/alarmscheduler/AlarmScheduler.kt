package alarmscheduler

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import common.TimeUtils

/** Sets an alarm that broadcasts its action at a date and time (TimeUtils' formats, the device's time zone). */
object AlarmScheduler {
    /**
     * The broadcast is an Intent with only the action, under request code 0 and FLAG_ONE_SHOT | FLAG_IMMUTABLE, so
     * that the same PendingIntent made elsewhere cancels the alarm.
     */
    fun schedule(context: Context, date: String, time: String, action: String) {
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, Intent().setAction(action), PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(AlarmManager.RTC_WAKEUP, TimeUtils.millisOf(date, time), pendingIntent)
    }
}
