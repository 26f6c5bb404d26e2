/*
 * Supplies a new, empty ArrayList of Any each time it is invoked.
 */
package chat.ui

internal object ArrayListSupplier : () -> MutableList<Any> {
    override fun invoke(): MutableList<Any> = ArrayList()
}
