/*
 * Shows one switch per notification category and sends each toggle to the presenter as a setting
 * update. The presenter builds the list through showCategories and confirms changes through
 * setCategoryEnabled. That method sets the switch while suppressListener is raised, so the
 * confirmation is not sent back to the presenter. The screen also offers the system notification
 * settings, hiding that button whenever PushHelper reports the channels enabled.
 */
package com.lorrora.bruce.app

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import app.base.PresenterActivity
import carousel.AlertDialogBuilder
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.UserNotificationSettings
import com.lorrora.bruce.push.PushHelper
import com.lorrora.bruce.widget.AccountOptionView
import com.lorrora.bruce.widget.LoadingView
import app.navigation.ActivityRouter
import app.presenter.NotificationSettingsPresenter
import app.util.UiUtils
import app.view.NotificationSettingsView

class PushSettingsActivity : PresenterActivity<NotificationSettingsPresenter>(), NotificationSettingsView, CompoundButton.OnCheckedChangeListener {

    private lateinit var presenter: NotificationSettingsPresenter
    private lateinit var content: LinearLayout
    private lateinit var loadingView: LoadingView
    private lateinit var btnSystemSettings: View

    /**
     * Maps each category key to its switch row so setCategoryEnabled can find the view to update.
     */
    private val categoryViews = HashMap<String, AccountOptionView>()
    /**
     * Raised only around programmatic setChecked calls, since CompoundButton invokes its listener
     * synchronously during setChecked.
     */
    private var suppressListener = false

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_settings -> PushHelper.openNotificationSettings(this)
            R.id.btn_huawei_help -> {
                val intent = Intent(this, DocumentActivity::class.java)
                intent.putExtra("type", "document_text_android_push_settings")
                startActivity(intent)
            }
            else -> super.onClick(v)
        }
    }

    override fun createPresenter(): NotificationSettingsPresenter {
        val presenter = NotificationSettingsPresenter(
                this,
                gateway(),
                userManager())
        this.presenter = presenter
        return presenter
    }

    override fun setCategoryEnabled(key: String, isChecked: Boolean) {
        showShortToastText(getString(R.string.alert_notification_settings_update, presenter.getTitleForKey(key)))

        // Notify the checked listener that it should not try to invoke the presenter when checked status changes
        suppressListener = true
        // An unknown key leaves every switch unchanged, though the toast above has already been
        // shown.
        categoryViews[key]?.setChecked(isChecked)
        suppressListener = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_push_settings)

        actionBarView?.setBarContent(getString(R.string.menu_sub_push_settings), R.drawable.ic_drawer, R.drawable.ic_rate)

        content = findViewById<LinearLayout>(R.id.content)!!
        loadingView = findViewById<LoadingView>(R.id.loading_view)!!

        btnSystemSettings = findViewById<View>(R.id.btn_settings)!!
        btnSystemSettings.setOnClickListener(this)

        UiUtils.applyBottomPadding(content)

        // The help button stays hidden except on devices whose Build.MANUFACTURER equals the
        // checked string, ignoring case.
        if ("huawei".equals(Build.MANUFACTURER, ignoreCase = true)) {
            findViewById<View>(R.id.btn_huawei_help)!!.visibility = View.VISIBLE
            findViewById<View>(R.id.btn_huawei_help)!!.setOnClickListener(this)
        }
    }

    override fun onResume() {
        super.onResume()

        // Re-evaluated on every resume, so returning from the system settings shows or hides the
        // button to match the current channel state.
        btnSystemSettings.visibility = ActivityRouter.ifTrue(PushHelper.areChannelsEnabled(this), View.GONE) ?: View.VISIBLE
    }

    override fun showLoading() {
        AlertDialogBuilder.showRequestError(this)
    }

    /**
     * Categories with a null or empty title get no row and no map entry. The fifth constructor
     * argument is false only for the last index in the list. A category with a title but a null
     * key throws at the map insert.
     */
    override fun showCategories(categories: List<UserNotificationSettings.Category>) {
        categories.forEachIndexed { index, category ->
            val title = category.title
            if (title == null || title.isEmpty()) {
                return@forEachIndexed
            }
            val view = AccountOptionView(this, category.title, category.description, false, index != categories.size - 1, R.id.option_switch, category.key)
            view.setChecked(category.isEnabled)
            view.setOnCheckedChangeListener(this)
            content.addView(view)

            categoryViews[category.key!!] = view
        }
    }

    override fun setActive(active: Boolean) = setLoadingState(active)

    override fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            loadingView.startDelayed()
            content.visibility = View.INVISIBLE
        } else {
            loadingView.stop()
            content.visibility = View.VISIBLE
        }
    }

    /**
     * The key is read from the button's tag and cast to String; a tag of any other type throws
     * ClassCastException.
     */
    override fun onCheckedChanged(btn: CompoundButton, isChecked: Boolean) {
        if (suppressListener) {
            return
        }

        val key = btn.tag as String
        timber.log.Timber.d("onCheckedChanged: %s (%s)", key, isChecked)
        presenter.updateSetting(key, isChecked)
    }

    /**
     * Opens the document screen with its document type key, as the help button in onClick does.
     */
    override fun onPrimaryAction() {
        val intent = Intent(this, DocumentActivity::class.java)
        intent.putExtra("type", "document_text_push_settings")
        startActivity(intent)
    }
}
