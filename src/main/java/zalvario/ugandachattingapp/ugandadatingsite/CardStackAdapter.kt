/*
 * Supplies the deck's RecyclerView with one card per Spot, inflating item_spot and filling its
 * name, city and picture views from the Spot at that position. setSpots swaps the whole list and
 * getSpots reads it back.
 */
package zalvario.ugandachattingapp.ugandadatingsite

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The cards of the deck. It keeps its own copy of the list it is given, so later changes to the
 * caller's list show only after [setSpots].
 */
class CardStackAdapter(
    private val context: Context,
    spots: List<Spot>
) : RecyclerView.Adapter<CardStackAdapter.ViewHolder>() {

    private var items: List<Spot> = spots.toList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_spot, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val spot = items[position]
        holder.name.text = spot.name
        holder.city.text = spot.city
        // url holds a drawable resource id, so it is set as a resource rather than loaded.
        holder.image.setImageResource(spot.url)
    }

    override fun getItemCount(): Int = items.size

    /**
     * This only swaps the list and does not tell the RecyclerView, so the caller must notify it,
     * for example by dispatching a DiffUtil result.
     */
    fun setSpots(spots: List<Spot>) {
        items = spots.toList()
    }

    fun getSpots(): List<Spot> = items

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.item_name)
        val city: TextView = view.findViewById(R.id.item_city)
        val image: ImageView = view.findViewById(R.id.item_image)
    }
}
