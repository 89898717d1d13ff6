/*
 * Shows the launcher layout; each tap on its start button starts MainActivity over it, and this
 * activity does not finish itself.
 */
package zalvario.ugandachattingapp.ugandadatingsite

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/** The launcher: its start button opens the deck. */
class SuperMain : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_super_main)
        findViewById<View>(R.id.start).setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }
}
