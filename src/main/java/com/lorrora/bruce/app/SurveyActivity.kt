/*
 * Walks the user through a cancellation survey of up to three pages and hands the collected
 * answers back to the calling screen. Tapping an answer records its tag in a shared
 * SurveyResponse, sends an analytics event when the answer changes, and either places the answer's
 * follow-up question in the next page slot and moves there, or ends the activity. Questions with
 * an input hint show a text field; submitting that text records it and ends the activity.
 * QuestionAdapter owns the page slots and their cached views, while the companion object builds
 * the fixed question graph that every run starts from.
 */
package com.lorrora.bruce.app

import com.lorrora.bruce.app.SurveyActivity.SurveyResponse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.base.AppActivity
import app.country.EventParams
import app.pager.ListPagerAdapter
import app.booking.sync.AnalyticsTracker
import app.booking.sync.UserSession
import app.util.UiUtils
import com.lorrora.bruce.R
import com.lorrora.bruce.widget.BetterEditText
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.MarkdownTextView
import com.lorrora.bruce.widget.pager.CustomViewPager
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

class SurveyActivity : AppActivity() {
    /**
     * Collects each page's question tag and answer across the whole run; it is the object returned
     * to the caller in the result intent.
     */
    private val response = SurveyResponse()
    private lateinit var pager: CustomViewPager
    private lateinit var adapter: QuestionAdapter
    /**
     * Sent with every analytics event; set in onCreate before any click can reach submitAnswer.
     */
    private lateinit var cancellationPath: String

    /**
     * The caller gets RESULT_OK together with the SurveyResponse under the "data" extra; this is
     * the only path that sets a result.
     */
    private fun finishWithResult() {
        val resultIntent = Intent()
        resultIntent.putExtra("data", response)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun recordAnswer(answer: Answer) {
        submitAnswer(answer.tag)
    }

    /**
     * Records the current page's question tag with the given text. Pages 0, 1 and 2 map to the
     * STEP_2, STEP_3 and STEP_4 events, and any other position logs nothing. If the pager slot
     * holds no question, the answer is dropped.
     */
    private fun submitAnswer(response: String) {
        val position = pager.currentItem
        val question = adapter.getQuestion(position)
        if (question != null) {
            val eventType = when(position) {
                0 -> EventParams.EventType.SUBSCRIPTION_CANCELLED_STEP_2
                1 -> EventParams.EventType.SUBSCRIPTION_CANCELLED_STEP_3
                2 -> EventParams.EventType.SUBSCRIPTION_CANCELLED_STEP_4
                else -> null
            }
            // The parameter shadows the field, hence this.response. Example: after "Me" on page 0,
            // going back and choosing "Me" again returns "Me" from getSubmittedAnswer, so nothing
            // is logged. Choosing "You" instead logs STEP_2 with "Me" as the previous response.
            if (eventType != null && this.response.getSubmittedAnswer() != response) {
                AnalyticsTracker.getInstance(this).logEvent(EventParams(eventType)
                    .setCancellationPath(cancellationPath)
                    .setSubscriptionTier(this, userSession.subscriptionTierId)
                    .setSurveyResponse(response)
                    .setPreviousSurveyResponse(this.response.getSubmittedAnswer()))
            }
            // Answering a page again after moving back overwrites that step's stored question and
            // answer.
            this.response.recordStep(position, question.tag, response)
        }
    }

    /**
     * Answer rows carry their Answer in the view tag. The text field reaches this method through
     * the adapter's editor-action and hint-click callbacks, and any other view falls through to
     * the base activity.
     */
    override fun onClick(v: View) {
        val tag = v.tag
        if (tag is Answer) {
            recordAnswer(tag)
            val question = tag.nextQuestion
            if (question != null) {
                // The follow-up question goes into the slot after the current page, replacing
                // whatever an earlier branch put there.
                adapter.showQuestion(question, pager.currentItem + 1)
                // The keyboard stays up only when the next page has a text field.
                if (question.inputHint == null) {
                    UiUtils.hideKeyboard(v)
                }
                // The page change runs on the next animation frame, after this click and the
                // adapter update have been handled.
                pager.postOnAnimation { advancePager(this) }
            } else {
                finishWithResult()
            }
        } else if (v is EditText) {
            submitAnswer(v.text.toString())
            finishWithResult()
        } else {
            super.onClick(v)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to "Cancel Membership" when the caller supplies no path.
        cancellationPath = intentExtras.getString("cancellation_path", "Cancel Membership")
        setContentView(R.layout.activity_survey)
        actionBarView?.setBarContent("", R.drawable.ic_back, R.drawable.ic_close)
        UiUtils.applyBottomPadding(findViewById<View>(R.id.container))
        pager = findViewById<CustomViewPager>(R.id.pager)!!
        val isTrial = userSession.isCurrentAdmissionTrial
        // Trial users start at trialQuestion and everyone else at mainReasonQuestion. The adapter
        // checks the trial flag on its own to choose the page count, so both choices come from the
        // same session state.
        adapter = QuestionAdapter(this, if (isTrial) trialQuestion else mainReasonQuestion, this)
        pager.adapter = adapter
        // Keeps every page attached, so going back shows the page as it was left.
        pager.offscreenPageLimit = adapter.count
        // Swiping is off, so pages change only through answers and onSecondaryAction.
        pager.setPagingEnabled(false)
        (findViewById<View>(R.id.indicator) as ScrollingPagerIndicator).attachToPager(pager)
    }

    /**
     * Ends the activity without a result, so the caller receives Android's default
     * RESULT_CANCELED.
     */
    override fun onPrimaryAction() {
        finish()
    }

    /**
     * On later pages this steps back one page, and the answers already stored in response are
     * kept.
     */
    override fun onSecondaryAction() {
        if (pager.currentItem == 0) {
            super.onSecondaryAction()
        } else {
            UiUtils.hideKeyboard(pager)
            pager.goToPreviousPage()
        }
    }

    private fun advancePager(activity: SurveyActivity) {
        activity.pager.goToNextPage()
    }

    /**
     * Holds one slot per survey step. Only slot 0 is filled at the start, and later slots are
     * filled by showQuestion as the user answers.
     */
    private class QuestionAdapter(context: Context, firstQuestion: Question, private val onClickListener: View.OnClickListener): ListPagerAdapter<Question>(context) {
        private val isTrial = UserSession.getInstance(context).isCurrentAdmissionTrial

        /**
         * Two slots for trial users (trial question, then feedback) and three otherwise, matching
         * the depth of each question graph.
         */
        private val questions: Array<Question?> = if (isTrial) {
            arrayOf(firstQuestion, null)
        } else {
            arrayOf(firstQuestion, null, null)
        }
        /**
         * One inflated view per slot. createItemView reuses these views and ignores recycledView.
         */
        private val views = arrayOfNulls<View>(questions.size)

        init {
            setItems(questions)
        }

        override fun createItemView(position: Int, recycledView: View?): View {
            if (views[position] == null) {
                views[position] = inflate(R.layout.page_survey)
            }
            val view = views[position]!!
            val question = getItem(position)
            // The view is rebound only when the question in its slot differs from the one stored
            // in its tag. Questions are data classes, so this compares their contents.
            if (question != null && view.tag != question) {
                view.findViewById<BetterTextView>(R.id.headline)!!.setText(question.title)
                val explanationView = view.findViewById<MarkdownTextView>(R.id.explanation)!!
                val explanation = question.explanation
                if (explanation != null) {
                    explanationView.setText(explanation)
                }
                explanationView.visibility = if (explanation != null) View.VISIBLE else View.GONE
                val answers = question.answers
                val answerCount = answers?.size ?: 0
                val answersView = view.findViewById<LinearLayout>(R.id.answers_container)!!
                if (answerCount == 0) {
                    answersView.visibility = View.GONE
                } else {
                    // The answer container only grows; rows beyond the current question's answer
                    // count are hidden rather than removed. Each new row gets the click listener
                    // once, when it is created.
                    while (answersView.childCount < answerCount) {
                        val answerView = LayoutInflater.from(answersView.context).inflate(R.layout.element_survey_answer, answersView, false)
                        answerView.setOnClickListener(onClickListener)
                        answersView.addView(answerView)
                    }
                    for (i in 0 until answersView.childCount) {
                        val answerView = answersView.getChildAt(i)
                        val answer = answers?.getOrNull(i)
                        if (answer != null) {
                            // Headline uses the answer's title and subtitle its explanation, with
                            // 0 passed when either is null. Answers built with only a tag and one
                            // resource fill explanation, so their text goes to the subtitle.
                            answerView.findViewById<BetterTextView>(R.id.headline)!!.setTextOrHide(answer.title ?: 0)
                            answerView.findViewById<BetterTextView>(R.id.subtitle)!!.setTextOrHide(answer.explanation ?: 0)
                            answerView.tag = answer
                            answerView.visibility = View.VISIBLE
                        } else {
                            answerView.visibility = View.GONE
                        }
                    }
                    answersView.visibility = View.VISIBLE
                }
                val hintView = view.findViewById<BetterTextView>(R.id.hint)!!
                // The hint is shown only on pages with no answer rows, where it sits beside the
                // text field.
                hintView.visibility = if (answerCount == 0) View.VISIBLE else View.GONE
                if (isTrial) {
                    hintView.setText(R.string.tap_button_below_or_scroll)
                }
                val editText = view.findViewById<BetterEditText>(R.id.edit_text)!!
                editText.imeOptions = EditorInfo.IME_ACTION_DONE
                editText.setRawInputType(InputType.TYPE_CLASS_TEXT)
                val hint = question.inputHint
                if (hint == null) {
                    editText.visibility = View.GONE
                } else {
                    editText.setHint(hint)
                    editText.visibility = View.VISIBLE
                    editText.requestFocus()
                    // Focus is requested right away, and the keyboard is shown on the next
                    // animation frame.
                    editText.postOnAnimation { focusEditText(editText) }
                    editText.setOnEditorActionListener(::onEditorAction)
                    hintView.setOnClickListener { v -> onHintClick(editText, v) }
                }
                view.tag = question
            }
            return view
        }

        /**
         * Every editor action, with or without a key event, submits the field through the
         * activity's onClick and is reported as handled.
         */
        private fun onEditorAction(view: TextView, action: Int, event: KeyEvent?): Boolean {
            onClickListener.onClick(view)
            return true
        }

        private fun focusEditText(editText: BetterEditText) {
            UiUtils.showKeyboard(editText)
        }

        /**
         * The tapped hint view is ignored; the text field is passed on, so onClick takes its
         * submit branch.
         */
        private fun onHintClick(editText: BetterEditText, view: View) {
            onClickListener.onClick(editText)
        }

        fun getQuestion(position: Int): Question? = getItem(position)

        /**
         * Overwrites the slot in the list, so the view at that position is rebound on its next
         * build.
         */
        fun showQuestion(question: Question, position: Int) {
            setItem(position, question)
        }
    }

    /**
     * tag is the value recorded and logged; title and explanation are string resources shown on
     * the page. A question has either answers or an inputHint that turns on a text field.
     */
    private data class Question(
        val tag: String,
        val title: Int,
        val explanation: Int?,
        val answers: ArrayList<Answer>?,
        val inputHint: Int? = null
    )

    /**
     * A null nextQuestion makes the answer end the survey once it is recorded.
     */
    private data class Answer(
        val tag: String,
        val explanation: Int?,
        val title: Int? = null,
        val nextQuestion: Question? = null
    )

    /**
     * Holds the question tag and answer for each of the three steps. Slots are filled by position,
     * so a later slot can be set while an earlier one is null.
     */
    class SurveyResponse: Parcelable {
        var firstQuestion: String? = null
        var secondQuestion: String? = null
        var thirdQuestion: String? = null
        var firstAnswer: String? = null
        var secondAnswer: String? = null
        var thirdAnswer: String? = null

        /**
         * Counts answered steps from the first onward, stopping at the first null answer. For
         * example, first and second set gives 2.
         */
        fun getLevel(): Int {
            return if (firstAnswer == null) {
                0
            } else if (secondAnswer == null) {
                1
            } else if (thirdAnswer == null) {
                2
            } else 3
        }

        /**
         * Ignores the first step; returns the third answer, or the second when no third answer
         * exists.
         */
        fun getCurrentAnswer(): String? {
            return thirdAnswer ?: secondAnswer
        }

        fun getCurrentTitle(): String? {
            return thirdQuestion ?: secondQuestion
        }

        // Latest recorded answer, or null once all three steps are answered
        fun getSubmittedAnswer(): String? {
            val firstAnswer = this.firstAnswer
            val secondAnswer = this.secondAnswer
            // Traced: first null gives null; first only gives first; first and second gives
            // second; all three gives null. First and third set with second null gives first.
            return if (firstAnswer != null && (secondAnswer == null || thirdAnswer == null)) {
                secondAnswer ?: firstAnswer
            } else {
                null
            }
        }

        /**
         * Positions other than 0 to 2 are ignored.
         */
        fun recordStep(position: Int, question: String, answer: String) {
            when(position) {
                0 -> {
                    firstQuestion = question
                    firstAnswer = answer
                }
                1 -> {
                    secondQuestion = question
                    secondAnswer = answer
                }
                2 -> {
                    thirdQuestion = question
                    thirdAnswer = answer
                }
            }
        }

        /**
         * Joins only the question tags, for example "Main reason > Me > Health"; unset steps print
         * as "null".
         */
        override fun toString(): String {
            return "${firstQuestion} > ${secondQuestion} > ${thirdQuestion}"
        }

        override fun writeToParcel(dest: Parcel, flags: Int) = SurveyParcelHelper.writeFieldsToParcel(this, dest, flags)
        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SurveyResponse> = SurveyParcelHelper.CREATOR
        }
    }

    /**
     * Fixed question graph shared by every survey run. Each question is declared before the
     * answers that point to it, because initializers run from top to bottom. budgetQuestion and
     * otherQuestion are reached from more than one parent.
     */
    companion object Survey {
        /**
         * The tag strings, not the displayed resources, are what the survey stores and sends as
         * survey responses.
         */
        private val budgetQuestion = Question("Budget", R.string.cancellation_budget, null, arrayListOf(
            Answer("Price too high", R.string.cancellation_budget_price),
            Answer("Using too little", R.string.cancellation_budget_little),
            Answer("Student", R.string.cancellation_budget_student),
            Answer("Other", R.string.cancellation_other_reasons)
        ))
        private val foundOtherPlaceQuestion = Question("Found other place", R.string.cancellation_found_other_place, null, arrayListOf(
            Answer("Through Acme", R.string.cancellation_found_bruce),
            Answer("Another place", R.string.cancellation_found_another_place),
            Answer("Other", R.string.cancellation_other_reasons)
        ))
        private val movingAndTravelingQuestion = Question("Moving and Traveling", R.string.cancellation_travel_details, null, arrayListOf(
            Answer("Moving", R.string.cancellation_travel_moving),
            Answer("Traveling", R.string.cancellation_travel_traveling),
            Answer("Other", R.string.cancellation_other_reasons)
        ))
        private val healthQuestion = Question("Health", R.string.cancellation_health, null, arrayListOf(
            Answer("Injured", R.string.cancellation_health_hurt),
            Answer("Pregnant", R.string.cancellation_health_pregnant),
            Answer("Other", R.string.cancellation_other_reasons)
        ))
        private val otherQuestion = Question("Other", R.string.cancellation_other, null, null, R.string.cancellation_enter_details)
        private val trialOtherQuestion = Question("Other", R.string.cancellation_other_feedback, null, null, R.string.cancellation_share_feedback)
        /**
         * Third-step questions hang off these answers; "No time for Acme" has none, so it ends the
         * survey at step two.
         */
        private val meQuestion = Question("Me", R.string.sorry_personal_reasons, R.string.we_have_lifestyles, arrayListOf(
            Answer("Health", R.string.cancellation_reason_health, null, healthQuestion),
            Answer("Moving and Traveling", R.string.cancellation_travel, null, movingAndTravelingQuestion),
            Answer("Budget", R.string.cancellation_job_losses, null, budgetQuestion),
            Answer("No time for Acme", R.string.cancellation_reason_no_time_for_bruce, null, null),
            Answer("Found other place", R.string.cancellation_reason_found_other_place, null, foundOtherPlaceQuestion),
            Answer("Other", R.string.cancellation_other_reasons, null, otherQuestion)
        ))
        private val venuesAndClassesQuestion = Question("Venues and Classes", R.string.cancellation_service_venues_details, null, arrayListOf(
            Answer("Venues have changed tier/taken a break", R.string.cancellation_service_tier_change_venues),
            Answer("Too few spots", R.string.cancellation_service_not_enough_spots),
            Answer("Missing venues", R.string.cancellation_service_missing_venues),
            Answer("Too small selection nearby", R.string.cancellation_service_small_selection),
            Answer("Changed habits", R.string.cancellation_service_changed_habits),
            Answer("Other", R.string.cancellation_other_reasons)
        ))
        private val appCustomerSupportQuestion = Question("App. Customer Support", R.string.cancellation_bruce, null, arrayListOf(
            Answer("Customer Support", R.string.cancellation_bruce_bad_customer_support),
            Answer("The App", R.string.cancellation_bruce_bad_app),
            Answer("T&C", R.string.cancellation_bruce_bad_terms_and_conditions),
            Answer("Limits", R.string.cancellation_bruce_bad_limits),
            Answer("Other", R.string.cancellation_other_reasons)
        ))
        private val youQuestion = Question("You", R.string.cancellation_you_details, R.string.we_apologize_for_shortfalls, arrayListOf(
            Answer("App. Customer Support", R.string.cancellation_you_bruce, null, appCustomerSupportQuestion),
            Answer("Venues and Classes", R.string.cancellation_you_services, null, venuesAndClassesQuestion),
            Answer("Budget", R.string.cancellation_you_budget, null, budgetQuestion),
            Answer("Taking a break", R.string.cancellation_you_break, null, null),
            Answer("Other", R.string.cancellation_other_reasons, null, otherQuestion)
        ))
        /**
         * Non-trial root. Its two answers are the only ones given a title, and each leads to a
         * second-step question.
         */
        private val mainReasonQuestion = Question("Main reason", R.string.cancellation_reason, R.string.lets_get_started, arrayListOf(
            Answer("Me", R.string.cancellation_me, R.string.cancellation_me_details, meQuestion),
            Answer("You", R.string.cancellation_you, R.string.cancellation_you_explanation, youQuestion)
        ))
        /**
         * Trial root. Every answer leads to the same free-text feedback page, so trial surveys
         * span two pages.
         */
        private val trialQuestion = Question("Trial", R.string.bad_experience_more_details, R.string.allows_us_to_know, arrayListOf(
            Answer("No time for Acme", R.string.trial_no_time, null, trialOtherQuestion),
            Answer("Venues and Classes", R.string.as_it_stands_no_good, null, trialOtherQuestion),
            Answer("Budget", R.string.didnt_like_how_much_we_asked, null, trialOtherQuestion),
            Answer("Customer Support", R.string.typically_wait_too_long, null, trialOtherQuestion),
            Answer("I didn't understand how to use Acme", R.string.hit_a_few_roadblocks, null, trialOtherQuestion),
            Answer("Other", R.string.cancellation_other_reasons, null, trialOtherQuestion)
        ))
    }
}
