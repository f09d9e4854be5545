package alarmlistener

/** Told of each alarm that AlarmBroadcastReceiver receives, by the alarm's action. */
interface AlarmActionListener {
    fun onAlarmAction(action: String)
}
