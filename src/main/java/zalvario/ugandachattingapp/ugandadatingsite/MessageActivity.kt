/*
 * Runs one chat screen: the peer name from the launching intent sits above a RecyclerView of
 * messages typed on this device, and a report flow runs through two dialogs. Sending and each
 * report step first call haveNetworkConnection, which scans the device's network entries for a
 * connected Wi-Fi or mobile one. Sent text only goes into an in-memory list shared with
 * MessagesAdapter; nothing here transmits it. Everything is wired in onCreate, and the listeners
 * act only on later clicks.
 */
package zalvario.ugandachattingapp.ugandadatingsite

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MessageActivity: AppCompatActivity() {

    internal var message = ""

    /**
     * The adapter holds this same list, so each change must be followed by a notify call before
     * the screen redraws it.
     */
    internal var messagesList: MutableList<String> = ArrayList()

    internal lateinit var messagesAdapter: MessagesAdapter

    internal lateinit var recyclerView: RecyclerView

    internal lateinit var name: TextView

    lateinit var progressBar: ProgressBar

    internal lateinit var goBack: ImageView

    internal lateinit var send: ImageView

    internal lateinit var mBox: EditText

    internal lateinit var reportButton: ImageView

    var adCheck = 3

    internal lateinit var reportDialog: Dialog

    internal lateinit var reportImage: TextView

    internal lateinit var reportUser: TextView

    internal lateinit var afterReport: Dialog

    internal lateinit var ok: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_message)

        progressBar = findViewById(R.id.pb)

        goBack = findViewById(R.id.goBack)

        name = findViewById(R.id.girlName)

        supportActionBar?.hide()

        reportButton = findViewById(R.id.message_report)

        reportDialog = Dialog(this, R.style.FullHeightDialog)

        reportDialog.setContentView(R.layout.reportdialog)

        reportDialog.setCancelable(true)

        reportImage = reportDialog.findViewById(R.id.reportImage)

        // Both report options close the chooser first. The confirmation dialog appears only when a
        // network is present; otherwise a toast is shown.
        reportImage.setOnClickListener {
            reportDialog.cancel()
            if (haveNetworkConnection()) {
                afterReport.show()
            } else {
                Toast.makeText(
                    this@MessageActivity,
                    "We need network connection to proceed!",
                    Toast.LENGTH_SHORT
                ).show()
            }


        }

        reportUser = reportDialog.findViewById(R.id.reportUser)

        reportUser.setOnClickListener {
            reportDialog.cancel()
            if (haveNetworkConnection()) {
                afterReport.show()
            } else {
                Toast.makeText(
                    this@MessageActivity,
                    "We need network connection to proceed!",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // The chooser itself is also gated, so an offline user never sees it and gets only the
        // toast.
        reportButton.setOnClickListener {
            if (haveNetworkConnection()) {
                reportDialog.show()
            } else {
                Toast.makeText(
                    this@MessageActivity,
                    "We need network connection to proceed!",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // afterReport is lateinit and is read by the report listeners above. It is assigned here,
        // still inside onCreate, before any click can run those listeners, so they always find it
        // initialized.
        afterReport = Dialog(this@MessageActivity, R.style.FullHeightDialog)
        afterReport.setContentView(R.layout.afterreport)
        afterReport.setCancelable(true)

        ok = afterReport.findViewById(R.id.ok)

        ok.setOnClickListener {
            afterReport.cancel()
        }

        // The !! throws if the intent has no "name" extra. Commas act as separators: "a,b" is
        // shown as "a b", while "" or "," is empty once commas are removed and shows "Not
        // Available!".
        val nameIntent = intent.getStringExtra("name")!!
        if (nameIntent.replace(",", "").isEmpty()) {
            name.text = "Not Available!"
        } else {
            name.text = nameIntent.replace(",", " ")
        }

        messagesAdapter = MessagesAdapter(messagesList)
        recyclerView = findViewById(R.id.recyclerView)
        mBox = findViewById(R.id.editText)
        send = findViewById(R.id.send)



        goBack.setOnClickListener {
            finish()
        }

        // Let the app paint the status bar background itself
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this@MessageActivity, R.color.colorPrimaryDark)
        }


        // This tells RecyclerView that changes to the adapter's content never resize the view
        // itself.
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = messagesAdapter

        send.setOnClickListener {
            if (haveNetworkConnection()) {
                // Only a truly empty box is rejected; whitespace such as " " passes and is added
                // as a message.
                if (mBox.text.toString().isEmpty()) {
                    Toast.makeText(
                        this@MessageActivity,
                        "Message can't be empty!",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {

                    message = mBox.text.toString()

                    messagesList.add(message)
                    messagesAdapter.notifyDataSetChanged()
                    // Scrolls to the last index, so the new message is visible; with three
                    // messages that is position 2.
                    recyclerView.scrollToPosition(messagesList.size - 1)
                    mBox.setText("")
                }
            } else {
                // When offline, tapping send closes the screen, and the in-memory messages are
                // lost with it.
                Toast.makeText(
                    this@MessageActivity,
                    "Internet connection not working, please try again later!",
                    Toast.LENGTH_SHORT
                )
                    .show()
                finish()
            }
        }


    }

    /**
     * Returns true if any entry whose type name is WIFI or MOBILE, ignoring case, reports
     * connected. Other types such as Ethernet are never counted, and an empty array gives false.
     */
    private fun haveNetworkConnection(): Boolean {
        var haveConnectedWifi = false
        var haveConnectedMobile = false
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.allNetworkInfo
        for (ni in netInfo) {
            if (ni.typeName.equals("WIFI", ignoreCase = true))
                if (ni.isConnected) haveConnectedWifi = true
            if (ni.typeName.equals("MOBILE", ignoreCase = true))
                if (ni.isConnected) haveConnectedMobile = true
        }
        return haveConnectedWifi || haveConnectedMobile
    }
}
