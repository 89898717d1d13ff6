/*
 * Tells DiffUtil how two deck lists differ: Spots match by id, and a matched Spot is rebound only
 * if any field changed.
 */
package zalvario.ugandachattingapp.ugandadatingsite

import androidx.recyclerview.widget.DiffUtil

class SpotDiffCallback(
    private val old: List<Spot>,
    private val new: List<Spot>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = old.size

    override fun getNewListSize(): Int = new.size

    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean =
        old[oldPosition].id == new[newPosition].id

    /**
     * Data-class equality compares every field, id included.
     */
    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean =
        old[oldPosition] == new[newPosition]
}
