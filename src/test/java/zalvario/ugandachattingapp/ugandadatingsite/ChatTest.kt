/*
 * Drives MessageActivity under Robolectric: each test sets the network state, opens the chat with
 * a name extra, and checks the title, sent messages, toasts and the report dialogs. send types the
 * text, taps send and settles the looper, so toasts and list updates are done before the asserts.
 */
package zalvario.ugandachattingapp.ugandadatingsite

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChatTest {

    /**
     * The network state is set before the activity is built, so anything the activity reads during
     * setup already sees it.
     */
    private fun open(name: String, online: Boolean = true): MessageActivity {
        setOnline(online)
        val intent = Intent(RuntimeEnvironment.getApplication(), MessageActivity::class.java).putExtra("name", name)
        return Robolectric.buildActivity(MessageActivity::class.java, intent).setup().get()
    }

    private fun MessageActivity.send(text: String) {
        findViewById<EditText>(R.id.editText).setText(text)
        findViewById<View>(R.id.send).performClick()
        settle()
    }

    @Test
    fun chatShowsTheNameAndSendsTypedMessages() {
        val chat = open("Acanit, ")
        // The title shows the name with its comma turned into a space: "Acanit, " shows as "Acanit
        // ", with two spaces.
        assertEquals("Acanit  ", chat.findViewById<TextView>(R.id.girlName).text.toString())
        chat.send("Hello")
        assertEquals(listOf("Hello"), chat.messagesList)
        assertEquals("", chat.findViewById<EditText>(R.id.editText).text.toString())
        // The row's item view is itself the TextView that MessagesAdapter inflates; the !! fails
        // the test if row 0 was not laid out.
        val row = chat.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Hello", (row as TextView).text.toString())
    }

    @Test
    fun emptyNameAndEmptyMessage() {
        val chat = open("")
        // An empty name gives a placeholder title.
        assertEquals("Not Available!", chat.findViewById<TextView>(R.id.girlName).text.toString())
        chat.send("")
        assertEquals("Message can't be empty!", ShadowToast.getTextOfLatestToast())
        assertTrue(chat.messagesList.isEmpty())
    }

    @Test
    fun offlineSendClosesTheChat() {
        val chat = open("Achen, ", online = false)
        chat.send("Hi")
        assertEquals("Internet connection not working, please try again later!", ShadowToast.getTextOfLatestToast())
        // isFinishing turns true as soon as finish() is called, before Robolectric would destroy
        // the activity.
        assertTrue(chat.isFinishing)
    }

    @Test
    fun reportOpensTheChooserThenTheConfirmation() {
        val chat = open("Achen, ")
        chat.findViewById<View>(R.id.message_report).performClick()
        assertTrue(chat.reportDialog.isShowing)
        // reportUser, afterReport and ok are members of the activity, reached directly. Choosing
        // to report swaps the chooser for the confirmation, and ok closes the confirmation.
        chat.reportUser.performClick()
        assertFalse(chat.reportDialog.isShowing)
        assertTrue(chat.afterReport.isShowing)
        chat.ok.performClick()
        assertFalse(chat.afterReport.isShowing)
    }

    @Test
    fun offlineReportShowsNoChooser() {
        val chat = open("Achen, ", online = false)
        chat.findViewById<View>(R.id.message_report).performClick()
        assertEquals("We need network connection to proceed!", ShadowToast.getTextOfLatestToast())
        assertFalse(chat.reportDialog.isShowing)
    }

    @Test
    fun backClosesTheChat() {
        val chat = open("Achen, ")
        chat.findViewById<View>(R.id.goBack).performClick()
        assertTrue(chat.isFinishing)
    }
}
