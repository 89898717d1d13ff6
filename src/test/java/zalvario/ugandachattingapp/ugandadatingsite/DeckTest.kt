/*
 * Drives MainActivity, the card deck, under Robolectric, using the ad and card stack classes of
 * the stubs folder. Buttons and drags swipe and rewind cards, counters in the activity decide when
 * an interstitial is shown, and the back key opens a rate dialog. After an action each test calls
 * settle(), which runs the main looper for a second so card animations and the ads' posted
 * callbacks have finished. Asserts read the activity's own fields as well as its views and the
 * intents it starts.
 */
package zalvario.ugandachattingapp.ugandadatingsite

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.KeyEvent
import android.widget.FrameLayout
import android.os.Looper
import android.view.MotionEvent
import android.widget.ImageView
import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DeckTest {

    /**
     * Settles once so the first layout and the ads' posted loads are done before a test starts.
     */
    private fun open(online: Boolean = true, intent: Intent? = null): MainActivity {
        setOnline(online)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle()
        return activity
    }

    private val MainActivity.manager get() = findViewById<CardStackView>(R.id.card_stack_view).layoutManager as CardStackLayoutManager
    private val MainActivity.adapter get() = findViewById<CardStackView>(R.id.card_stack_view).adapter as CardStackAdapter
    /**
     * top reads a TextView of the card at topPosition; the !! fails the test if no card is laid
     * out there.
     */
    private fun MainActivity.top(id: Int) = manager.findViewByPosition(manager.topPosition)!!.findViewById<TextView>(id).text.toString()
    private fun MainActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        settle()
    }

    @Test
    fun launcherStartButtonOpensTheDeck() {
        val launcher = Robolectric.buildActivity(SuperMain::class.java).setup().get()
        launcher.findViewById<View>(R.id.start).performClick()
        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The intent the launcher started is fed to a new MainActivity, whose first batch has 50
        // cards.
        assertEquals(50, open(intent = next).adapter.itemCount)
    }

    @Test
    fun deckShowsFiftyDistinctProfilesAndRecordsTheTopName() {
        val activity = open()
        val spots = activity.adapter.getSpots()
        assertEquals(50, spots.map { it.url }.distinct().size)
        assertEquals(spots[0].name, activity.top(R.id.item_name))
        assertEquals(spots[0].city, activity.top(R.id.item_city))
        val picture = activity.manager.findViewByPosition(0)!!.findViewById<ImageView>(R.id.item_image).drawable
        // Robolectric's shadow records the resource id a drawable came from, so the picture is
        // checked against spots[0].url.
        assertEquals(spots[0].url, shadowOf(picture).createdFromResId)
        assertEquals(spots[0].name, activity.name)
    }

    @Test
    fun likeAndSkipSwipeTheTopCardRightAndLeft() {
        val activity = open()
        val first = activity.manager.findViewByPosition(0)!!
        activity.findViewById<View>(R.id.like_button).performClick()
        // At 100 ms the swipe animation is under way but not over, so the card is partway out: a
        // right swipe gives a positive translationX and a left swipe a negative one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(first.translationX > 0)
        settle()
        // topPosition moves on only when the animation's end action runs, during settle().
        assertEquals(1, activity.manager.topPosition)
        assertEquals(activity.adapter.getSpots()[1].name, activity.name)
        val second = activity.manager.findViewByPosition(1)!!
        activity.findViewById<View>(R.id.skip_button).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(second.translationX < 0)
        settle()
        assertEquals(2, activity.manager.topPosition)
    }

    /**
     * Sends a down, a move by byX and an up at the view's centre height, starting from its centre,
     * so CardStackView passes a drag to its layout manager. Event times are 0, as only positions
     * count.
     */
    private fun drag(view: View, byX: Float) {
        val y = view.height / 2f
        val x = view.width / 2f
        for ((action, dx) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to byX, MotionEvent.ACTION_UP to byX)) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + dx, y, 0))
        }
        settle()
    }

    @Test
    fun dragPastTheThresholdSwipesAndAShortOneSpringsBack() {
        val activity = open()
        val deck = activity.findViewById<CardStackView>(R.id.card_stack_view)
        // A tenth of the width is below the swipe threshold, so the card springs back to
        // translationX 0. Three tenths to the left reaches the threshold and swipes.
        drag(deck, deck.width * 0.1f)
        assertEquals(0, activity.manager.topPosition)
        assertEquals(0f, activity.manager.findViewByPosition(0)!!.translationX)
        drag(deck, -deck.width * 0.3f)
        assertEquals(1, activity.manager.topPosition)
    }

    @Test
    fun swipeAdShowsOnTheFirstSwipeThenEveryFourth() {
        val activity = open()
        // swipeCount reading 0 after a like marks a shown swipe ad: true on likes 1, 5 and 9.
        val shown = (1..9).map {
            activity.tap(R.id.like_button)
            activity.swipeCount == 0
        }
        assertEquals(listOf(true, false, false, false, true, false, false, false, true), shown)
    }

    @Test
    fun fiveCardsLeftAppendsAnotherBatch() {
        val activity = open()
        // After 45 likes, five cards of the first 50 remain, which appends a second batch of 50.
        // distinct() finds 100, as each Spot gets its own id even when fields repeat.
        repeat(45) { activity.tap(R.id.like_button) }
        assertEquals(100, activity.adapter.itemCount)
        assertEquals(100, activity.adapter.getSpots().distinct().size)
        // The next like lands on position 46, so the append kept the positions of the cards before
        // it.
        activity.tap(R.id.like_button)
        assertEquals(46, activity.manager.topPosition)
        assertEquals(activity.adapter.getSpots()[46].name, activity.name)
    }

    @Test
    fun rewindBringsBackTheLastSwipedCardOnlyOnline() {
        val activity = open()
        val first = activity.adapter.getSpots()[0].name
        activity.tap(R.id.like_button)
        activity.tap(R.id.rewind_button)
        assertEquals(0, activity.manager.topPosition)
        assertEquals(first, activity.top(R.id.item_name))
        assertEquals(first, activity.name)
        activity.tap(R.id.like_button)
        setOnline(false)
        activity.tap(R.id.rewind_button)
        assertEquals("We need network connection to proceed!", ShadowToast.getTextOfLatestToast())
        assertEquals(1, activity.manager.topPosition)
    }

    @Test
    fun rewindAdShowsOnTheFirstRewindThenEveryThird() {
        val activity = open()
        val shown = (1..7).map {
            activity.tap(R.id.like_button)
            activity.swipeCount = 0
            activity.tap(R.id.rewind_button)
            // rewindCount reading 0 marks a shown rewind ad: true on rewinds 1, 4 and 7.
            activity.rewindCount == 0
        }
        assertEquals(listOf(true, false, false, true, false, false, true), shown)
    }

    @Test
    fun messageOpensTheChatWithTheTopNameAfterTheAd() {
        val activity = open()
        activity.findViewById<View>(R.id.message_button).performClick()
        // Nothing is started while the ad shows; the chat starts only once settle() runs the ad's
        // posted dismissal.
        assertNull(shadowOf(activity).nextStartedActivity)
        settle()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(MessageActivity::class.java.name, chat.component!!.className)
        assertEquals(activity.top(R.id.item_name), chat.getStringExtra("name"))
    }

    @Test
    fun messageOpensTheChatWhenTheAdFailsToShow() {
        val activity = open()
        // dead is the ad that will fail to show; afterwards the activity must hold a newly loaded
        // ad, hence the identity check.
        val dead = activity.mInterstitialAdMActivity
        // showFails is static, so finally resets it for later tests in the same process.
        InterstitialAd.showFails = true
        try {
            activity.tap(R.id.message_button)
        } finally {
            InterstitialAd.showFails = false
        }
        assertEquals(MessageActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.mInterstitialAdMActivity.let { it != null && it !== dead })
    }

    @Test
    fun messageAdShowsOnEveryOtherTap() {
        val activity = open()
        val shown = (1..4).map {
            activity.findViewById<View>(R.id.message_button).performClick()
            // A chat intent right after the click means no ad came first. The second read only
            // drains the queue, as nextStartedActivity removes what it returns. Ads come on taps 1
            // and 3.
            val direct = shadowOf(activity).nextStartedActivity != null
            settle()
            shadowOf(activity).nextStartedActivity
            !direct
        }
        assertEquals(listOf(true, false, true, false), shown)
    }

    private fun rateDialog(activity: MainActivity): Dialog {
        // A whole back press, down then up, lets the activity's back handling run, which shows the
        // rate dialog instead of finishing.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(activity.isFinishing)
        return dialog
    }

    @Test
    fun backShowsTheRateDialogWhoseRateButtonOpensTheStore() {
        val activity = open()
        rateDialog(activity).findViewById<View>(R.id.rateApp).performClick()
        assertFalse(activity.rateDialog.isShowing)
        // Robolectric starts any intent while checkActivities is off, so the market link is
        // recorded.
        assertEquals("market://details?id=${activity.packageName}", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun rateFallsBackToTheWebPageWhenNoStoreApp() {
        val activity = open()
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=${activity.packageName}"))
        shadowOf(activity.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        // Only the web intent resolves, and checkActivities(true) makes starting an unresolved
        // intent throw. The market link therefore fails and the web link is started instead.
        shadowOf(activity.application).checkActivities(true)
        rateDialog(activity).findViewById<View>(R.id.rateApp).performClick()
        assertEquals(web.dataString, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun rateDialogCancelOpensTheChat() {
        val activity = open()
        activity.messageCount = 0
        rateDialog(activity).findViewById<View>(R.id.cancel).performClick()
        assertFalse(activity.rateDialog.isShowing)
        // Cancel starts the chat at once, with the name the activity recorded for the top card.
        assertEquals(activity.name, shadowOf(activity).nextStartedActivity.getStringExtra("name"))
    }

    private fun assertSentToLauncher(activity: MainActivity) {
        assertEquals("We need network connection to proceed!", ShadowToast.getTextOfLatestToast())
        assertEquals(SuperMain::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun offlineSwipeLeavesForTheLauncher() {
        val activity = open(online = false)
        activity.tap(R.id.like_button)
        assertSentToLauncher(activity)
    }

    @Test
    fun offlineMessageLeavesForTheLauncher() {
        val activity = open(online = false)
        activity.tap(R.id.message_button)
        assertSentToLauncher(activity)
    }

    @Test
    fun bannerLoadsInItsContainerAndHidesTheSpinner() {
        val activity = open()
        val container = activity.findViewById<FrameLayout>(R.id.ad_view_container)
        assertTrue((0 until container.childCount).any { container.getChildAt(it) === activity.mAdView })
        // bannerLoading reads 1 once the posted onAdLoaded has run, and the main_pb spinner is
        // gone by then.
        assertEquals(1, activity.bannerLoading)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.main_pb).visibility)
    }
}
