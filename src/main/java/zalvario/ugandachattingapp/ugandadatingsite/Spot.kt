/*
 * Holds one profile's fields; each Spot made without an id takes the next number of a shared
 * counter.
 */
package zalvario.ugandachattingapp.ugandadatingsite

/**
 * One profile of the deck. [url] is the drawable of its picture; [id] is given out at creation,
 * so two spots with the same fields are still two cards.
 */
data class Spot(
    val id: Long = nextId++,
    val name: String,
    val city: String,
    val url: Int,
    val description: String,
    val verified: Boolean,
    val accepting: Boolean
) {
    companion object {
        /**
         * copy() keeps the id, since copy defaults to the current values.
         */
        private var nextId = 0L
    }
}
