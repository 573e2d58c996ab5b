/*
 * Consumer that forwards each accepted value to a replaceable listener. Accepting a value while no
 * listener is set throws NullPointerException.
 */
package listener

import androidx.core.util.Consumer

open class SettableConsumer<T> : Consumer<T> {

    private var listener: Consumer<T>? = null

    override fun accept(t: T) {
        if (listener == null) throw NullPointerException("Listener is not set.")
        listener!!.accept(t)
    }

    open fun setListener(listener: Consumer<T>?) {
        this.listener = listener
    }
}
