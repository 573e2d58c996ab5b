package contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

/**
 * Result contract for starting an intent and obtaining an [ActivityResult].
 */
class StartIntentContract : ResultContract<Intent, ActivityResult>() {
    /**
     * The caller's intent is launched unchanged, so the caller supplies every extra and flag.
     */
    override fun createIntent(context: Context, input: Intent) = input

    override fun parseResult(resultCode: Int, intent: Intent?) = ActivityResult(resultCode, intent)

    companion object
}
