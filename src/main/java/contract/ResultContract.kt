package contract

import android.content.Context
import android.content.Intent

/**
 * Contract between launching an activity for an [Input] and parsing the result it returns
 * into an [Output].
 *
 * @param Input type of the input needed to create the intent that launches the activity.
 * @param Output type of the output parsed from the activity's result.
 */
abstract class ResultContract<Input, Output> {

    /**
     * Result that is available without launching an activity.
     */
    class SynchronousResult<T>(val value: T)

    /**
     * Creates the intent that starts the activity for the given [input].
     *
     * @param context Context to use to build the intent.
     * @param input Input needed to create the intent.
     * @return the Intent used to start the activity.
     */
    abstract fun createIntent(context: Context, input: Input): Intent

    /**
     * Converts the activity's result code and returned intent into an [Output].
     *
     * @param resultCode result code returned by the activity
     * @param intent optional intent returned by the activity
     * @return an object of type [Output] that represents the result
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): Output

    /**
     * Returns a result that is available without launching an activity.
     *
     * @param context [Context] from the calling site.
     * @param input Input for the activity.
     * @return null if the activity needs to be launched, which is the default, otherwise
     * the result for the given [input].
     */
    open fun getSynchronousResult(
        context: Context,
        input: Input
    ): SynchronousResult<Output>? = null
}
