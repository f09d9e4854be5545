package com.dorritor.ja.catalogue.util.alarmManager

import alarmlistener.AlarmActionListener
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Hands each alarm broadcast it receives to its listener, by the broadcast's action. */
class AlarmBroadcastReceiver(private val listener: AlarmActionListener) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        intent.action?.let(listener::onAlarmAction)
    }
}
