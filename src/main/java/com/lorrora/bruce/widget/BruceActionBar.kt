/*
 * Implements a custom toolbar with a home icon, a title, and a primary and a secondary action
 * icon, all looked up from the inflated children in onFinishInflate. The txtTitle field points at
 * either the centered or the left-aligned text view, as chosen by setUsingCenteredTitle, and every
 * title setter writes through it. onFinishInflate must therefore run before any setter, or the
 * lateinit fields throw. setBarContent is the shared entry point that the short setters and the
 * alias methods reach; it shows the bar again and sets the title, home icon and action icon in
 * that order. Each icon's resource id is kept as a view tag so the getters can read back what is
 * showing, with 0 meaning hidden.
 */
package com.lorrora.bruce.widget

import app.navigation.ActivityRouter
import app.util.UiUtils

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.widget.ImageViewCompat

import com.lorrora.bruce.R

/**
 * The AttributeSet parameter is non-null, so this constructor only serves inflation from XML, not
 * creation in code.
 */
class BruceActionBar(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private lateinit var btnAction: ImageView
    private lateinit var btnHome: ImageView
    private lateinit var btnSecondaryAction: ImageView
    /**
     * Starts true, so onFinishInflate picks the centered title view unless setUsingCenteredTitle
     * is called later; setHomeButtonImage only changes left padding when this is false.
     */
    private var centeredTitle = true
    private lateinit var overlayContainer: FrameLayout
    private lateinit var txtTitle: BetterTextView
    private lateinit var txtTitleCentered: BetterTextView
    private lateinit var txtTitleLeftAligned: BetterTextView
    /**
     * Only ensureShown reads or writes this; it starts true, so ensureShown does nothing until the
     * flag is cleared.
     */
    private var actionBarShown = true

    //Button helpers
    private fun selectActionButton(useSecondary: Boolean) = ActivityRouter.ifTrue(useSecondary, btnSecondaryAction) ?: btnAction
    /**
     * Hiding uses 4 (View.INVISIBLE), not GONE, so the hidden button keeps its space and the title
     * does not shift.
     */
    private fun setButtonVisibility(visible: Boolean, useSecondary: Boolean) = selectActionButton(useSecondary).setVisibility(if (visible) 0 else 4)


    /**
     * Passing a null title hides both the title and the home button, and the home id of 0 keeps
     * the home button hidden.
     */
    fun set(actionResId: Int) = setTitleWithAction(null, actionResId)
    fun set(title: String?) = setTitleWithAction(title)

    /**
     * A null title hides the home button here, but setHomeButtonImage runs next and shows it again
     * when homeResId is nonzero; for example, setBarContent(null, someIcon, 0) ends with the home
     * button visible and the action button gone.
     */
    fun setBarContent(title: String?, homeResId: Int, actionResId: Int) {
        ensureShown()
        if (title != null) {
            txtTitle.setVisibility(View.VISIBLE)
            txtTitle.setText(title)
        } else {
            txtTitle.setVisibility(View.GONE)
            btnHome.setVisibility(View.GONE)
        }
        setHomeButtonImage(homeResId)
        setActionButtonImage(actionResId)
    }


    /**
     * Passing null for colorMatrix leaves the button's current alpha untouched.
     */
    fun setActionButton(resId: Int, secondary: Boolean) = updateActionButton(resId, secondary, null)
    fun setActionButtonImage(resId: Int) = setActionButton(resId, false)
    fun setActionButtonVisible(visible: Boolean) = setButtonVisibility(visible, false)



    /**
     * The tag is stored even when resId is 0, so actionButtonId and secondaryActionButtonId report
     * 0 once a button is hidden.
     */
    fun updateActionButton(resId: Int, secondary: Boolean, colorMatrix: Boolean?) {
        with(selectActionButton(secondary)) {
            setTag(R.id.tag_image_id, resId)

            // Set action button visibility and image
            if (resId == 0) {
                this.setVisibility(View.GONE)
            } else {
                this.setImageResource(resId)
                this.setVisibility(View.VISIBLE)
            }


            // When using the secondary action button, increase the title's right padding so it doesn't get under
            if (secondary) {
                // The limit is 10 characters on screens narrower than 360dp and 20 otherwise. A
                // 320dp screen with an 18-character title gets the extra right padding; a 400dp
                // screen does not. Clearing the secondary button (resId 0) resets the padding to
                // 0.
                val maxTitleLength = ActivityRouter.ifTrue(UiUtils.getScreenWidthDp(this@BruceActionBar.getContext()) < 360, 10) ?: 20
                val titleRightPadding = ActivityRouter.ifTrue(
                    resId != 0 && txtTitle.getText().length > maxTitleLength,
                    UiUtils.getDimensionPixelSize2(this@BruceActionBar.getContext(), R.dimen.bruce_action_bar_left_margin_w_home_btn)
                ) ?: 0

                txtTitle.setPadding(txtTitle.getPaddingLeft(), txtTitle.getPaddingTop(), titleRightPadding, txtTitle.getPaddingBottom())
                // The centered title gets a left padding of 0, so the right padding alone pushes
                // its text off center and away from the secondary button.
                txtTitleCentered.setPadding(0, txtTitleCentered.getPaddingTop(), titleRightPadding, txtTitleCentered.getPaddingBottom())
            }

            //Color the button with opacity so it looks a little lighter
            if (colorMatrix != null) {
                // The elvis fallback sets alpha 0.4 when ifTrue gives null, and 1.0 otherwise.
                setAlpha(ActivityRouter.ifTrue(colorMatrix, 1.0f) ?: 0.4f)
            }
        }
    }


    /**
     * Falls back to 0 when no tag has been set yet or the tag is not an Int.
     */
    val actionButtonId: Int get() = btnAction.getTag(R.id.tag_image_id) as? Int ?: 0
    /**
     * Reads 0 until the first layout pass has measured the button.
     */
    val actionButtonWidth: Int get() = btnAction.getWidth()
    val secondaryActionButtonId: Int get() = btnSecondaryAction.getTag(R.id.tag_image_id) as? Int ?: 0



    /**
     * Sets a transparent background, and -1 is opaque white in ARGB. Only the title view selected
     * at the time is recolored, so switching title alignment afterwards leaves the newly shown
     * view in its old color.
     */
    fun applyWhiteTint() {
        this.setBackgroundColor(0)
        this.txtTitle.setTextColor(-1)
        ImageViewCompat.setImageTintList(this.btnHome, ColorStateList.valueOf(-1))
        ImageViewCompat.setImageTintList(this.btnAction, ColorStateList.valueOf(-1))
        ImageViewCompat.setImageTintList(this.btnSecondaryAction, ColorStateList.valueOf(-1))
    }

    /**
     * Makes the bar visible only when actionBarShown is false.
     */
    fun ensureShown()  {
        if (!this.actionBarShown) {
            setVisibility(View.VISIBLE)
            this.actionBarShown = true
        }
    }

    /**
     * Each !! lookup throws if the inflated layout lacks that id. The lookups must come before
     * setUsingCenteredTitle, which reads both title views.
     */
    override fun onFinishInflate()  {
        super.onFinishInflate()

        //Make sure touches don't propagate below
        this.isClickable = true

        //Get text views
        this.txtTitleCentered = findViewById<BetterTextView>(R.id.txt_title_centered)!!
        this.txtTitleLeftAligned = findViewById<BetterTextView>(R.id.txt_title_left_aligned)!!

        // Get image buttons
        this.btnHome = findViewById<ImageView>(R.id.btn_home)!!
        this.btnAction = findViewById<ImageView>(R.id.btn_action)!!
        this.btnSecondaryAction = findViewById<ImageView>(R.id.btn_secondary_action)!!

        // Get overlay container
        this.overlayContainer = findViewById<FrameLayout>(R.id.bruce_action_bar_overlay_container)!!

        // In the layout editor the title choice and the secondary-button hiding are skipped, so
        // the preview shows the XML as written.
        if (!this.isInEditMode) {
            setUsingCenteredTitle(this.centeredTitle)

            // Hide the secondary action button by default
            btnSecondaryAction.setVisibility(View.GONE)
        }
    }

    /**
     * Stores the id as a tag, as the action buttons do. For a left-aligned title the left padding
     * switches between the without-home and with-home margins, so the text starts where the home
     * icon would end.
     */
    fun setHomeButtonImage(resId: Int) {
        this.btnHome.setTag(R.id.tag_image_id, resId)
        if (resId == 0) {
            this.btnHome.setVisibility(View.GONE)
            //Left align the title
            if (!this.centeredTitle) {
                val leftPadding = this.context.getResources().getDimensionPixelOffset(R.dimen.bruce_action_bar_left_margin_wo_home_btn)
                this.txtTitle.setPadding(leftPadding, this.txtTitle.getPaddingTop(), this.txtTitle.getPaddingRight(), this.txtTitle.getPaddingBottom())
            }
        } else {
            this.btnHome.setImageResource(resId)
            this.btnHome.setVisibility(View.VISIBLE)
            //Default layout
            if (!this.centeredTitle) {
                val leftPadding2 = this.context.getResources().getDimensionPixelOffset(R.dimen.bruce_action_bar_left_margin_w_home_btn)
                this.txtTitle.setPadding(leftPadding2, this.txtTitle.getPaddingTop(), this.txtTitle.getPaddingRight(), this.txtTitle.getPaddingBottom())
            }
        }
    }


    /**
     * Sends clicks from the three buttons, not from the bar itself, to one listener, which must
     * tell them apart by view id. Calling this before inflation throws because the buttons are
     * lateinit.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        this.btnHome.setOnClickListener(listener)
        this.btnAction.setOnClickListener(listener)
        this.btnSecondaryAction.setOnClickListener(listener)
    }

    /**
     * 4 is View.INVISIBLE, so the hidden title still takes up its space.
     */
    fun setTitleVisible(visible: Boolean) {
        this.txtTitle.setVisibility(if (visible) 0 else 4)
    }

    /**
     * The default of 0 hides the action button, and the home id of 0 hides the home button.
     */
    fun setTitleWithAction(title: String?, actionResId: Int = 0) = setBarContent(title, 0, actionResId)

    /**
     * Both title views are hidden first, then only the chosen one is shown. Text and padding are
     * not copied across, so a title set earlier stays on the view that is now hidden.
     */
    fun setUsingCenteredTitle(centered: Boolean) {
        this.txtTitleCentered.setVisibility(View.INVISIBLE)
        this.txtTitleLeftAligned.setVisibility(View.INVISIBLE)

        this.centeredTitle = centered
        this.txtTitle = if (centered) this.txtTitleCentered else this.txtTitleLeftAligned
        this.txtTitle.setVisibility(View.VISIBLE)
    }

    /**
     * With attachToRoot true, inflate returns the container, not the new child. Each call adds
     * another child to the overlay.
     */
    fun inflateOverlay(resId: Int): View {
        this.overlayContainer.setVisibility(View.VISIBLE)
        return LayoutInflater.from(getContext()).inflate(resId, this.overlayContainer, true)
    }

    // Other names the screens use for setBarContent (a title or message, the home icon, the action icon).
    fun setup(title: String?, homeResId: Int, actionResId: Int) = setBarContent(title, homeResId, actionResId)
    fun show(title: String?, homeResId: Int, actionResId: Int) = setBarContent(title, homeResId, actionResId)
    fun showMessage(title: String?, homeResId: Int, actionResId: Int) = setBarContent(title, homeResId, actionResId)
    fun setTitleBar(title: String?, homeResId: Int, actionResId: Int) = setBarContent(title, homeResId, actionResId)
}
