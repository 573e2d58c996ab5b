/*
 * Holds a vertical stack of AlertMessageView rows inflated from the alert layout. setAlerts
 * rebuilds the stack from a list, filtering by date window and non-empty text, and hides the
 * container when nothing qualifies. addAlert appends one row without any filtering.
 * getAlertsAsString joins the full texts of the current rows.
 */
package com.lorrora.bruce.widget

import app.navigation.ActivityRouter
import app.util.DateHelper
import app.util.DateUtils
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.AlertMessage

class AlertsView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun addAlert(newAlert: AlertMessage) {
        val layoutInflater = LayoutInflater.from(context)
        val alertView = layoutInflater.inflate(R.layout.view_alert_message, this, false) as AlertMessageView
        alertView.bind(newAlert)
        addView(alertView)
        // Forces the container visible even if setAlerts had set it to GONE.
        this.visibility = View.VISIBLE
    }

    fun getAlertsAsString(): String? {
        val count = this.childCount
        // With rows "A" and "B" the result is "A\n\nB"; the trailing blank lines are removed by
        // trim.
        if (count == 0) return null

        var alertsStr = ""
        for (i in 0 until count) {
            // Every child is assumed to be an AlertMessageView; only the two add paths here insert
            // children.
            val alert = this.getChildAt(i) as AlertMessageView
            alertsStr += "${alert.text}\n\n"
        }
        return alertsStr.trim()
    }

    fun setAlerts(newAlerts: List<AlertMessage>?, timeZone: String) {
        this.removeAllViews()

        var hasVisibleAlert = false

        if (newAlerts != null) {
            val layoutInflater = LayoutInflater.from(context)
            val today = DateUtils.startOfToday()

            for (message: AlertMessage in newAlerts) {
                val goodStartDate = message.getStartDate(timeZone)
                val goodEndDate = message.getEndDate(timeZone)

                // An alert is shown unless today is before its start or after its end; a null
                // start or end leaves that side open. For example, an alert starting tomorrow is
                // skipped, and so is any alert with an empty message.
                if (!(goodStartDate != null && DateHelper.isBefore(today, goodStartDate, false) ||
                            goodEndDate != null && DateHelper.isAfter(today, goodEndDate, false)) &&
                    !TextUtils.isEmpty(message.message)
                ) {
                    hasVisibleAlert = true
                    val alertView =
                        layoutInflater.inflate(R.layout.view_alert_message, this, false) as AlertMessageView
                    alertView.bind(message)
                    addView(alertView)
                }
            }
        }

        // The elvis gives GONE when castTo returns null.
        this.visibility = ActivityRouter.castTo(hasVisibleAlert, View.VISIBLE) ?: View.GONE
    }
}
