/*
 * Helpers shared by the Robolectric tests: setOnline swaps the WIFI entry of the shadow
 * ConnectivityManager, and settle moves the paused main looper on.
 */
package zalvario.ugandachattingapp.ugandadatingsite

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** Sets a WIFI connection, connected or not, as the app's haveNetworkConnection reads it. */
fun setOnline(online: Boolean) {
    val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    // The arguments are detailed state, type, subtype, availability and state; both states follow
    // online, so the two views of the connection agree.
    val info = ShadowNetworkInfo.newInstance(
        if (online) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true,
        if (online) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
    )
    // The type name is set by reflection, as newInstance takes none, for code that reads
    // getTypeName().
    ReflectionHelpers.setField(info, "mTypeName", "WIFI")
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info)
}

/** Runs the main looper on past animations and posted ad callbacks. */
fun settle() {
    // Tasks due within the second run in order; anything posted for later stays queued.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}
