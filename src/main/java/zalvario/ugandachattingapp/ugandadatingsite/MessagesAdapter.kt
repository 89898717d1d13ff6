/*
 * Shows each string of the given list in its own row, inflating item_message, whose root view must
 * be a TextView for the cast to hold.
 */
package zalvario.ugandachattingapp.ugandadatingsite

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Shows each sent message in a row. */
class MessagesAdapter(
    private val messagesList: List<String>
) : RecyclerView.Adapter<MessagesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The list is the caller's own, not a copy, so new messages appear once the caller
        // notifies this adapter.
        holder.text.text = messagesList[position]
    }

    override fun getItemCount(): Int = messagesList.size

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
