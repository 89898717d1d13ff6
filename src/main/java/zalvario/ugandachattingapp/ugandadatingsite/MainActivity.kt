/*
 * Runs a screen of swipeable profile cards with buttons to skip, like, rewind or message the top
 * card, and places a banner and two full-screen ads around those actions. Cards come from
 * createSpots, which refills the shared spots list with 50 random picks from 70 fixed profiles.
 * paginate appends another batch through DiffUtil when the top card is five from the end. The
 * counters swipeCount, rewindCount and messageCount decide when an interstitial is tried; the ad
 * fields are filled by the two request methods and cleared once an ad shows. The name of the card
 * that last appeared is kept and handed to MessageActivity when a chat opens, and losing the
 * network on a swipe or message tap sends the user to SuperMain.
 */
package zalvario.ugandachattingapp.ugandadatingsite

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.RewindAnimationSetting
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting
import com.yuyakaido.android.cardstackview.SwipeableMethod
import java.util.Collections
import java.util.Random

/**
 * Also acts as the CardStackListener given to the layout manager, so drag, swipe, rewind, cancel,
 * appear and disappear events from the card stack arrive in the overrides below.
 */
class MainActivity : AppCompatActivity(), CardStackListener {

    /**
     * Interstitial for the message button and the rate dialog's cancel button. It is null until a
     * load succeeds, and it is set back to null when the ad shows or fails to show, so a non-null
     * value means an unused ad is ready.
     */
    var mInterstitialAdMActivity: InterstitialAd?=null
    /**
     * Interstitial shown on card swipes and on rewinds, with the same null rules as the message
     * ad; its dismissal only reloads it and does not navigate anywhere.
     */
    var mInterstitialAdRewind: InterstitialAd?=null

    /**
     * Built in setupButton during onCreate; onBackPressed shows it, so it must exist before the
     * first back press.
     */
    lateinit var rateDialog:Dialog
    /**
     * Name text of the card that last appeared, written by onCardAppeared and sent by goNext; it
     * holds a single space until onCardAppeared first runs.
     */
    var name:String=" "
    /**
     * Swipes since the last rewind interstitial. It starts at 3, so the very first swipe already
     * tries the ad. After an ad shows it is 0, the next three swipes raise it to 3, and the fourth
     * swipe tries again.
     */
    var swipeCount=3
    /**
     * Starts at 3, so the first message tap tries the ad. After an ad shows it is 0; the next tap
     * opens the chat directly and sets it to 1, and the tap after that tries the ad again, so ads
     * alternate with direct opens.
     */
    var messageCount=3
    /**
     * Rewinds since the last rewind interstitial; the ad is tried when it is above 1. After a show
     * it is 0, two rewinds raise it to 2, and the third rewind tries the ad.
     */
    var rewindCount=3
    /**
     * Lazy, so the lookup runs on first use in initialize, after setContentView has set the
     * layout.
     */
    private val cardStackView by lazy { findViewById<CardStackView>(R.id.card_stack_view) }
    /**
     * Passes this activity as both context and listener, which ties the listener overrides in this
     * class to this manager's events.
     */
    private val manager by lazy { CardStackLayoutManager(this, this) }
    /**
     * The first access runs createSpots, so the adapter starts with the batch held in spots.
     */
    private val adapter by lazy { CardStackAdapter(this, createSpots()) }
    /**
     * Every createSpots call refills this list with a new batch and returns this same instance.
     */
    val spots = ArrayList<Spot>()
    /**
     * Created without a seed and shared by every draw in createSpots, so the selection and order
     * differ between runs.
     */
    var rand=Random()

    /**
     * Spinner that stays visible until the banner either loads or fails; both banner listener
     * paths hide it.
     */
    lateinit var progressBar : ProgressBar
    lateinit var mAdView : AdView
    /**
     * Set to 1 by either banner listener path, marking that the banner request has finished one
     * way or the other.
     */
    var bannerLoading=0
     //for banner Ads


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Attaches the manager and the adapter; reading the lazy adapter here builds the first
        // card batch, so this runs before any button can swipe.
        setupCardStackView()
        progressBar=findViewById(R.id.main_pb)
        // Creates rateDialog and wires all buttons, so onBackPressed depends on onCreate having
        // reached this call.
        setupButton()

        // The banner view is made in code and placed in ad_view_container; adSize later reads that
        // container's width to size it.
        mAdView = AdView(this)
        val adContainer = findViewById<FrameLayout>(R.id.ad_view_container)
        adContainer.addView(mAdView)



        // The load result is delivered later, so the listener assigned right after this call is in
        // place when the result arrives.
        loadBanner()
        mAdView.adListener = object: AdListener() {
            override fun onAdLoaded() {
                // Loaded and failed end the wait the same way: the spinner goes and the flag is
                // set, whether or not an ad is visible.
                bannerLoading=1
                progressBar.visibility=View.GONE
            }
            override fun onAdFailedToLoad(adError: LoadAdError) {
                bannerLoading=1
                progressBar.visibility=View.GONE
            }
        }

        // Both interstitials are requested at start so one can be ready by the first swipe or
        // message tap, which the counters' starting value of 3 lets show an ad.
        requestMActivityInterstitial()
        requestRewindInterstitial()



    }

    /**
     * There is no call to super, so back on this screen opens the rate dialog instead of closing
     * the activity; the dialog's buttons decide what happens next.
     */
    override fun onBackPressed() {

        rateDialog.show()
    }

    override fun onCardDragging(direction: Direction, ratio: Float) {
        Log.d("CardStackView", "onCardDragging: d = ${direction.name}, r = $ratio")

    }


    /**
     * Runs for hand swipes and for the skip and like buttons alike; every swipe first checks the
     * network.
     */
    override fun onCardSwiped(direction: Direction) {
        if(haveNetworkConnection())
        {
            // Appends the next batch when the new top card is five from the end. Example: with 50
            // cards, reaching top position 45 grows the list to 100; equality means it fires once
            // at that position, not again on later swipes.
            if (manager.topPosition == adapter.itemCount - 5) {
                paginate()
            }
            // Swipes share the rewind interstitial rather than the message one.
            if(swipeCount>2)
            {
                if(mInterstitialAdRewind!=null)
                {
                    // The counter resets only when an ad is really shown.
                    mInterstitialAdRewind!!.show(this)
                    swipeCount=0
                }
                else
                {
                    // No ad ready: the counter stays above 2, so the next swipe tries again with
                    // whatever this request has loaded by then.
                    requestRewindInterstitial()
                }

            }
            else
            {
                swipeCount++

            }

        }
        else
        {
            // The card has already been swiped; without a connection the user is moved to
            // SuperMain and this activity finishes.
            Toast.makeText(this, "We need network connection to proceed!", Toast.LENGTH_SHORT).show()
            val intent= Intent(this,SuperMain::class.java)
            startActivity(intent)
            finish()
        }

    }

    override fun onCardRewound() {
        Log.d("CardStackView", "onCardRewound: ${manager.topPosition}")
    }

    override fun onCardCanceled() {
        Log.d("CardStackView", "onCardCanceled: ${manager.topPosition}")
    }

    /**
     * Keeps the visible card's name for goNext; the local TextView is also called name, hence
     * this.name for the field.
     */
    override fun onCardAppeared(view: View, position: Int) {
        val name = view.findViewById<TextView>(R.id.item_name)
        this.name=name.text.toString()
        Log.d("CardStackView", "onCardAppeared: ($position) ${name.text}")
    }

    override fun onCardDisappeared(view: View, position: Int) {
        val name = view.findViewById<TextView>(R.id.item_name)
        Log.d("CardStackView", "onCardDisappeared: ($position) ${name.text}")
    }

    /**
     * Only delegates to initialize.
     */
    private fun setupCardStackView() {
        initialize()
    }


    /**
     * Builds the rate dialog and wires every button on this screen; onCreate calls it once, after
     * the card stack is set up.
     */
    private fun setupButton() {
        val messageBtn = findViewById<View>(R.id.message_button)

        // FullHeightDialog is an app style; setCancelable(true) lets back dismiss the dialog
        // without pressing either button.
        rateDialog=Dialog(this,R.style.FullHeightDialog)
        rateDialog.setContentView(R.layout.custom_dialog)
        rateDialog.setCancelable(true)
        // Looked up on the dialog's own content, so these ids must exist in custom_dialog, not in
        // the activity layout.
        val cancelBtn = rateDialog.findViewById<Button>(R.id.cancel)
        val rateBtn = rateDialog.findViewById<Button>(R.id.rateApp)


        messageBtn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                if(haveNetworkConnection())
                {
                    if(haveNetworkConnection())
                    {
                        // Cancel on a dialog that is not showing has no effect, so this path
                        // behaves the same whether or not the dialog is open.
                        rateDialog.cancel()

                        // messageCount below 1 means an ad was shown on the previous attempt, so
                        // this tap opens the chat directly and counts up.
                        if(messageCount<1)
                        {
                            messageCount++
                            goNext()

                        }
                        else
                        {
                            if(mInterstitialAdMActivity!=null)
                            {
                                messageCount=0
                                // Navigation is not done here: goNext runs from the ad's dismiss
                                // or failed-to-show callback set in requestMActivityInterstitial.
                                mInterstitialAdMActivity!!.show(this@MainActivity)
                            }
                            else
                            {
                                // No ad ready: ask for one and open the chat at once; messageCount
                                // is left as it is, so the next tap tries the ad again.
                                requestMActivityInterstitial()
                                goNext()
                            }

                        }
                    }
                    else
                    {
                        Toast.makeText(this@MainActivity, "We need network connection to proceed!", Toast.LENGTH_SHORT).show()
                        val intent= Intent(this@MainActivity,SuperMain::class.java)
                        startActivity(intent)
                        finish()
                    }


                }
                else
                {
                    Toast.makeText(this@MainActivity, "We need network connection to proceed!", Toast.LENGTH_SHORT).show()
                    val intent= Intent(this@MainActivity,SuperMain::class.java)
                    startActivity(intent)
                    finish()
                }


            }
        })
        // Follows the same cadence as the message button: direct navigation while
        // messageCount < 1, otherwise the interstitial, with navigation after it is dismissed.
        cancelBtn.setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {

                if(haveNetworkConnection())
                {
                    // The dialog is closed first, so it is gone when the user comes back from the
                    // ad or the chat.
                    rateDialog.cancel()
                    if(messageCount<1)

                    {
                        messageCount++
                        goNext()

                    }
                    else
                    {
                        if(mInterstitialAdMActivity!=null)
                        {
                            messageCount=0
                            mInterstitialAdMActivity!!.show(this@MainActivity)
                        }
                        else
                        {
                            requestMActivityInterstitial()
                            goNext()
                        }

                    }


                }
                else
                {
                    Toast.makeText(this@MainActivity, "We need network connection to proceed!", Toast.LENGTH_SHORT).show()
                    val intent= Intent(this@MainActivity,SuperMain::class.java)
                    startActivity(intent)
                    finish()
                }


            }


        })

        rateBtn.setOnClickListener(object :View.OnClickListener {

            override fun onClick(v: View?) {
                // market: asks the store app to open this app's page, keyed by the package name.
                rateDialog.cancel()
                val uri : Uri = Uri.parse("market://details?id=" + getPackageName())
                val goTo = Intent(Intent.ACTION_VIEW, uri)
                // FLAG_ACTIVITY_NEW_DOCUMENT exists only from Lollipop on, so older devices get
                // the other two flags alone. NO_HISTORY drops the store page from the back stack
                // once the user leaves it, and MULTIPLE_TASK with NEW_DOCUMENT opens it as a
                // separate task.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    goTo.addFlags(
                            ((Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK) or Intent.FLAG_ACTIVITY_NEW_DOCUMENT))

                } else {
                    goTo.addFlags(
                                (Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK))

                }

                // ActivityNotFoundException means no installed app handles the market scheme; the
                // store's web page address is opened instead.
                try {
                    startActivity(goTo)
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())))
                }

            }


        })


        // The setting is given before swipe because the manager uses the last setting it was
        // handed for the next programmatic swipe; here a left swipe of 200 ms that speeds up.
        // onCardSwiped then runs as for a hand swipe.
        findViewById<View>(R.id.skip_button).setOnClickListener {
            val setting = SwipeAnimationSetting.Builder()
                .setDirection(Direction.Left)
                .setDuration(200)
                .setInterpolator(AccelerateInterpolator())
                .build()
            manager.setSwipeAnimationSetting(setting)
            cardStackView.swipe()



        }

        findViewById<View>(R.id.rewind_button).setOnClickListener {
            if(haveNetworkConnection())
            {
                // Rewind settings are set the same way as swipe settings, just before the call
                // that uses them.
                val setting = RewindAnimationSetting.Builder()
                    .setDirection(Direction.Bottom)
                    .setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .build()
                manager.setRewindAnimationSetting(setting)
                // The card comes back before the ad check, so the rewind itself never waits on an
                // ad.
                cardStackView.rewind()
                if(rewindCount>1)
                {
                    if(mInterstitialAdRewind!=null)
                    {
                        mInterstitialAdRewind!!.show(this)
                        rewindCount=0
                    }
                    else
                    {
                        // No ad ready: rewindCount stays above 1, so the next rewind tries again.
                        requestRewindInterstitial()
                    }

                }
                else
                {
                    rewindCount++
                }

            }
            else
            {
                // Unlike the swipe and message paths, this one stays on the screen and only shows
                // the toast; no card is brought back.
                Toast.makeText(this, "We need network connection to proceed!", Toast.LENGTH_SHORT).show()
            }
        }


        // Same as skip but toward the right, with the same 200 ms timing; onCardSwiped handles the
        // ad count and paging.
        findViewById<View>(R.id.like_button).setOnClickListener {
            val setting = SwipeAnimationSetting.Builder()
                .setDirection(Direction.Right)
                .setDuration(200)
                .setInterpolator(AccelerateInterpolator())
                .build()
            manager.setSwipeAnimationSetting(setting)
            cardStackView.swipe()
        }
    }

    private fun initialize() {
        // Three cards are drawn in the stack; the translation and scale intervals set how much
        // each deeper card is shifted and shrunk relative to the card above it.
        manager.setStackFrom(StackFrom.None)
        manager.setVisibleCount(3)
        manager.setTranslationInterval(8.0f)
        manager.setScaleInterval(0.95f)
        // A drag past 0.2 of the card counts as a swipe when released, shorter drags snap back and
        // report onCardCanceled; the card tilts at most 20 degrees while dragged.
        manager.setSwipeThreshold(0.2f)
        manager.setMaxDegree(20.0f)
        // Only left and right count as swipe directions, although the next two lines allow
        // dragging on both axes.
        manager.setDirections(Direction.HORIZONTAL)
        manager.setCanScrollHorizontal(true)
        manager.setCanScrollVertical(true)
        // AutomaticAndManual lets both the skip and like buttons and finger drags move cards off
        // the stack.
        manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        cardStackView.layoutManager = manager
        // Assigning the adapter reads the lazy adapter, which builds the first batch through
        // createSpots.
        cardStackView.adapter = adapter
        val itemAnimator = cardStackView.itemAnimator
        // Change animations are turned off so a notifyItemChanged, as in replace, rebinds the card
        // in place without a crossfade.
        when(itemAnimator)
        {
            is DefaultItemAnimator -> {

                itemAnimator.setSupportsChangeAnimations(false)
            }
        }
    }
    /**
     * Puts a new batch after the current cards and lets DiffUtil turn the difference into
     * notifications. setSpots runs before dispatchUpdatesTo so the adapter already holds the new
     * list when those notifications trigger binding.
     */
    private fun paginate() {
        val old = adapter.getSpots()
        val new = old.plus(createSpots())
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        adapter.setSpots(new)
        result.dispatchUpdatesTo(adapter)
    }
    /**
     * Replaces every card with a new batch; which items DiffUtil treats as the same, and so which
     * notifications are sent, follows SpotDiffCallback's rules.
     */
    private fun reload() {
        val old = adapter.getSpots()
        val new = createSpots()
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        adapter.setSpots(new)
        result.dispatchUpdatesTo(adapter)
    }
    /**
     * Inserts size cards at topPosition; each insert goes in front of the previous one, so they
     * all appear ahead of the current top card and the cards behind keep their order. Example:
     * with top 2 and size 2, [A,B,C] becomes [A,B,X,X,C].
     */
    private fun addFirst(size: Int) {
        val old = adapter.getSpots()
        val new = mutableListOf<Spot>().apply {
            addAll(old)

            for (i in 0 until size) {
                add(manager.topPosition, createSpot())
            }
        }
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        adapter.setSpots(new)
        result.dispatchUpdatesTo(adapter)
    }
    /**
     * Adds size cards at the end; each comes from createSpot, so all of them carry the same field
     * values.
     */
    private fun addLast(size: Int) {
        val old = adapter.getSpots()
        val new = mutableListOf<Spot>().apply {
            addAll(old)
            addAll(List(size) { createSpot() })
        }
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        adapter.setSpots(new)
        result.dispatchUpdatesTo(adapter)
    }
    /**
     * Removes size cards starting at the top card; removing at the same index again takes the next
     * card each time. Only an empty list is checked, so size must not exceed the count from
     * topPosition to the end, or removeAt throws.
     */
    private fun removeFirst(size: Int) {
        if (adapter.getSpots().isEmpty()) {
            return
        }

        val old = adapter.getSpots()
        val new = mutableListOf<Spot>().apply {
            addAll(old)
            for (i in 0 until size) {
                removeAt(manager.topPosition)
            }
        }
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        adapter.setSpots(new)
        result.dispatchUpdatesTo(adapter)
    }
    /**
     * Removes size cards from the end, one per step; size must not exceed the list's size, as only
     * the empty case returns early.
     */
    private fun removeLast(size: Int) {
        if (adapter.getSpots().isEmpty()) {
            return
        }
        val old = adapter.getSpots()
        val new = mutableListOf<Spot>().apply {
            addAll(old)
            for (i in 0 until size) {
                removeAt(this.size - 1)
            }
        }
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        adapter.setSpots(new)
        result.dispatchUpdatesTo(adapter)
    }
    /**
     * Puts a fresh createSpot card in place of the top card and signals a single item change
     * instead of running DiffUtil; with change animations off the card simply rebinds.
     */
    private fun replace() {
        val old = adapter.getSpots()
        val new = mutableListOf<Spot>().apply {
            addAll(old)
            removeAt(manager.topPosition)
            add(manager.topPosition, createSpot())
        }
        adapter.setSpots(new)
        adapter.notifyItemChanged(manager.topPosition)
    }
    /**
     * Trades the top card with the last card. Example: [A,B,C,D] with top 1 gives [A,C,D] after
     * the first removal, [A,C] after the second, then [A,D,C] and finally [A,D,C,B]. At least two
     * cards must lie at or after topPosition, or an index is out of range.
     */
    private fun swap() {
        val old = adapter.getSpots()
        val new = mutableListOf<Spot>().apply {
            addAll(old)
            val first = removeAt(manager.topPosition)
            val last = removeAt(this.size - 1)
            add(manager.topPosition, last)
            add(first)
        }
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        adapter.setSpots(new)
        result.dispatchUpdatesTo(adapter)
    }

    /**
     * Every call returns a new card with the same fixed values and image1; addFirst, addLast and
     * replace use it.
     */
    private fun createSpot(): Spot {
        return Spot(
            name = "Acanit",
            city ="18 Years,",
            url = R.drawable.image1,

            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
    }
    /**
     * Builds 70 fixed profiles and fills the emptied spots field with a random 50 of them, without
     * repeats, then shuffles the field and returns it.
     */
    private fun createSpots(): List<Spot> {
        // Each profile has its own image resource and name; the description and both flags are the
        // same for all 70.
        val spot1 = Spot(
            name = "Acanit, ",
            city = "18 Years",
            url = R.drawable.image1,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot2 = Spot(
            name = "Achen, ",
            city = "26 Years",
            url = R.drawable.image2,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot3 = Spot(
            name = "Aishia, ",
            city = "23 Years",
            url = R.drawable.image3,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot4 = Spot(
            name = "Bacia, ",
            city = "25 Years",
            url = R.drawable.image4,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot5 = Spot(
            name = "Afiya, ",
            city = "20 Years",
            url = R.drawable.image5,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot6 = Spot(
            name = "Dembe, ",
            city = "19 Years",
            url = R.drawable.image6,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot7 = Spot(
            name = "Jendyose, ",
            city = "28 Years",
            url = R.drawable.image7,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot8 = Spot(
            name = "Adia, ",
            city = "22 Years",
            url = R.drawable.image8,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot9= Spot(
            name = "Kenyangi, ",
            city = "27 Years",
            url = R.drawable.image9,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot10= Spot(
            name = "Kizza, ",
            city = "18 Years",
            url = R.drawable.image10,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot11= Spot(
            name = "Mirembe, ",
            city = "24 Years",
            url = R.drawable.image11,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot12= Spot(
            name = "Abbo, ",
            city = "21 Years",
            url = R.drawable.image12,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot13= Spot(
            name = "Namazzi, ",
            city = "23 Years",
            url = R.drawable.image13,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot14= Spot(
            name = "Nantale, ",
            city = "29 Years",
            url = R.drawable.image14,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        // The numbering jumps from spot14 to spot17; the draw below maps 15 to spot17, so all 70
        // profiles stay reachable.
        val spot17= Spot(
            name = "Akina, ",
            city = "26 Years",
            url = R.drawable.image15,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot18= Spot(
            name = "Aleela, ",
            city = "19 Years",
            url = R.drawable.image16,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot19= Spot(
            name = "Aloki, ",
            city = "20 Years",
            url = R.drawable.image17,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot20= Spot(
            name = "Aluna, ",
            city = "23 Years",
            url = R.drawable.image18,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot21= Spot(
            name = "Amana, ",
            city = "21 Years",
            url = R.drawable.image19,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot22= Spot(
            name = "Amanika, ",
            city = "19 Years",
            url = R.drawable.image20,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot23= Spot(
            name = "Anahlia, ",
            city = "22 Years",
            url = R.drawable.image21,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot24= Spot(
            name = "Andaiye, ",
            city = "24 Years",
            url = R.drawable.image22,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot25= Spot(
            name = "Angalia, ",
            city = "25 Years",
            url = R.drawable.image23,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot26= Spot(
            name = "Bayinika, ",
            city = "23 Years",
            url = R.drawable.image24,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot27= Spot(
            name = "Chagina, ",
            city = "18 Years",
            url = R.drawable.image25,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot28= Spot(
            name = "Chanua, ",
            city = "19 Years",
            url = R.drawable.image26,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot29= Spot(
            name = "Chiku, ",
            city = "23 Years",
            url = R.drawable.image27,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot30= Spot(
            name = "Chinira, ",
            city = "21 Years",
            url = R.drawable.image28,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot31= Spot(
            name = "Chriki, ",
            city = "20 Years",
            url = R.drawable.image29,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot32= Spot(
            name = "Dafina, ",
            city = "22 Years",
            url = R.drawable.image30,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot33= Spot(
            name = "Dalia, ",
            city = "28 Years",
            url = R.drawable.image31,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot34= Spot(
            name = "Dhamiria, ",
            city = "26 Years",
            url = R.drawable.image32,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot35= Spot(
            name = "Dinka, ",
            city = "26 Years",
            url = R.drawable.image33,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot36= Spot(
            name = "Elewa, ",
            city = "24 Years",
            url = R.drawable.image34,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot37= Spot(
            name = "Elimisha, ",
            city = "23 Years",
            url = R.drawable.image35,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot38= Spot(
            name = "Endana, ",
            city = "19 Years",
            url = R.drawable.image36,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot39= Spot(
            name = "Endelea, ",
            city = "20 Years",
            url = R.drawable.image37,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot40= Spot(
            name = "Fanaka, ",
            city = "23 Years",
            url = R.drawable.image38,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot41= Spot(
            name = "Faraji, ",
            city = "21 Years",
            url = R.drawable.image39,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot42= Spot(
            name = "Farijika, ",
            city = "21 Years",
            url = R.drawable.image40,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot43= Spot(
            name = "Fikira, ",
            city = "18 Years",
            url = R.drawable.image41,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot44= Spot(
            name = "Gethera, ",
            city = "22 Years",
            url = R.drawable.image42,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot45= Spot(
            name = "Kibibi, ",
            city = "21 Years",
            url = R.drawable.image43,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot46= Spot(
            name = "Kichea, ",
            city = "23 Years",
            url = R.drawable.image44,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot47= Spot(
            name = "Maridhia, ",
            city = "25 Years",
            url = R.drawable.image45,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot48= Spot(
            name = "Masani, ",
            city = "29 Years",
            url = R.drawable.image46,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot49= Spot(
            name = "Mkiwa, ",
            city = "29 Years",
            url = R.drawable.image47,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot50= Spot(
            name = "Mwasaa, ",
            city = "23 Years",
            url = R.drawable.image48,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot51= Spot(
            name = "Mwamini, ",
            city = "22 Years",
            url = R.drawable.image49,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot52= Spot(
            name = "Nafuna, ",
            city = "24 Years",
            url = R.drawable.image50,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot53= Spot(
            name = "Najuma, ",
            city = "21 Years",
            url = R.drawable.image51,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot54= Spot(
            name = "Nbushe, ",
            city = "20 Years",
            url = R.drawable.image52,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot55= Spot(
            name = "Nigesa, ",
            city = "20 Years",
            url = R.drawable.image53,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot56= Spot(
            name = "Nyota, ",
            city = "25 Years",
            url = R.drawable.image54,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot57= Spot(
            name = "Oyana, ",
            city = "21 Years",
            url = R.drawable.image55,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot58= Spot(
            name = "Panya, ",
            city = "26 Years",
            url = R.drawable.image56,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot59= Spot(
            name = "Sanura, ",
            city = "20 Years",
            url = R.drawable.image57,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot60= Spot(
            name = "Shauriana, ",
            city = "18 Years",
            url = R.drawable.image58,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot61= Spot(
            name = "Sikudhani, ",
            city = "19 Years",
            url = R.drawable.image59,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot62= Spot(
            name = "Siwazuru, ",
            city = "19 Years",
            url = R.drawable.image60,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot63= Spot(
            name = "Taabu, ",
            city = "18 Years",
            url = R.drawable.image61,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot64= Spot(
            name = "Therania, ",
            city = "21 Years",
            url = R.drawable.image62,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot65= Spot(
            name = "Zuwena, ",
            city = "24 Years",
            url = R.drawable.image63,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot66= Spot(
            name = "Zuri, ",
            city = "26 Years",
            url = R.drawable.image64,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot67= Spot(
            name = "Zesiro, ",
            city = "29 Years",
            url = R.drawable.image65,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot68= Spot(
            name = "Winda, ",
            city = "19 Years",
            url = R.drawable.image66,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot69= Spot(
            name = "Waseme, ",
            city = "20 Years",
            url = R.drawable.image67,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot70= Spot(
            name = "Usia, ",
            city = "21 Years",
            url = R.drawable.image68,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot71= Spot(
            name = "Urimana, ",
            city = "22 Years",
            url = R.drawable.image69,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        val spot72= Spot(
            name = "Ujamaa, ",
            city = "23 Years",
            url = R.drawable.image70,
            description = "I Love to make new friends, message me and we'll get to know each other.",
            verified = true,
            accepting = true
        )
        // pick 50 distinct profiles (numbered 1..70) at random
        var count=0
        // Numbers already drawn, so each profile is added at most once per call.
        var randArr=ArrayList<Int>()
        // spots is also the list the previous call returned, so whatever holds that result sees it
        // emptied and refilled here.
        spots.clear()
        while (count<50)
        {
            // nextInt(71) gives 0 to 70; 0 has no profile, so it is drawn again along with
            // repeats. For the 50th pick, 49 numbers are taken, so 50 of the 71 values are
            // rejected and about 71/21, roughly 3.4, draws are needed on average.
            var rNum=rand.nextInt(71)
            // The check is a linear scan of at most 49 entries, which stays cheap at this size.
            while (rNum==0 || randArr.contains(rNum))
            {
                rNum=rand.nextInt(71)
            }
            randArr.add(rNum)
            // count rises only after a fresh number is found, so the loop ends with exactly 50
            // cards.
            count++
            when(rNum){

                // Numbers 1 to 14 map to spot1 to spot14; from 15 on, the number plus 2 gives the
                // spot name, so 70 maps to spot72.
                1 -> spots.add(spot1)
                2 -> spots.add(spot2)
                3 -> spots.add(spot3)
                4 -> spots.add(spot4)
                5 -> spots.add(spot5)
                6 -> spots.add(spot6)
                7 -> spots.add(spot7)
                8 -> spots.add(spot8)
                9 -> spots.add(spot9)
                10 -> spots.add(spot10)
                11 -> spots.add(spot11)
                12 -> spots.add(spot12)
                13 -> spots.add(spot13)
                14 -> spots.add(spot14)

                15 -> spots.add(spot17)
                16 -> spots.add(spot18)
                17 -> spots.add(spot19)
                18 -> spots.add(spot20)
                19 -> spots.add(spot21)
                20 -> spots.add(spot22)
                21 -> spots.add(spot23)
                22 -> spots.add(spot24)
                23 -> spots.add(spot25)
                24 -> spots.add(spot26)
                25 -> spots.add(spot27)
                26 -> spots.add(spot28)
                27 -> spots.add(spot29)
                28 -> spots.add(spot30)
                29 -> spots.add(spot31)
                30 -> spots.add(spot32)
                31 -> spots.add(spot33)
                32 -> spots.add(spot34)
                33 -> spots.add(spot35)
                34 -> spots.add(spot36)
                35 -> spots.add(spot37)
                36 -> spots.add(spot38)
                37 -> spots.add(spot39)
                38 -> spots.add(spot40)
                39 -> spots.add(spot41)
                40 -> spots.add(spot42)
                41 -> spots.add(spot43)
                42 -> spots.add(spot44)
                43 -> spots.add(spot45)
                44 -> spots.add(spot46)
                45 -> spots.add(spot47)
                46 -> spots.add(spot48)
                47 -> spots.add(spot49)
                48 -> spots.add(spot50)
                49 -> spots.add(spot51)
                50 -> spots.add(spot52)
                51 -> spots.add(spot53)
                52 -> spots.add(spot54)
                53 -> spots.add(spot55)
                54 -> spots.add(spot56)
                55 -> spots.add(spot57)
                56 -> spots.add(spot58)
                57 -> spots.add(spot59)
                58 -> spots.add(spot60)
                59 -> spots.add(spot61)
                60 -> spots.add(spot62)
                61 -> spots.add(spot63)
                62 -> spots.add(spot64)
                63 -> spots.add(spot65)
                64 -> spots.add(spot66)
                65 -> spots.add(spot67)
                66 -> spots.add(spot68)
                67 -> spots.add(spot69)
                68 -> spots.add(spot70)
                69 -> spots.add(spot71)
                70 -> spots.add(spot72)
            }

        }
        // The picks were already added in random order; the shuffle rearranges the same list in
        // place before it is returned.
        Collections.shuffle(spots)
        return spots
    }


    /**
     * Reports a connection only when a network whose type name is WIFI or MOBILE is connected; a
     * connected network of any other type still gives false.
     */
    private fun haveNetworkConnection(): Boolean {
        var haveConnectedWifi = false
        var haveConnectedMobile = false

        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.getAllNetworkInfo()
        for (ni in netInfo) {
            // Type names are compared without case, so a differently cased name still counts.
            if (ni.getTypeName().equals("WIFI", ignoreCase = true))
                if (ni.isConnected())
                    haveConnectedWifi = true
            if (ni.getTypeName().equals("MOBILE", ignoreCase = true))
                if (ni.isConnected())
                    haveConnectedMobile = true
        }
        return haveConnectedWifi || haveConnectedMobile
    }

    /**
     * Must run after the AdView is in its container, since adSize reads that container's width;
     * the unit id comes from a string resource.
     */
    private fun loadBanner()
    {
        mAdView.adUnitId = getString(R.string.admob_banner_ad_id2)
        // The size is computed at this moment and not updated if the container later changes
        // width.
        mAdView.setAdSize(adSize)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

    }

    /**
     * Gives an anchored adaptive banner size from the space available, measured in dp.
     */
    private val adSize: AdSize
        get() {

            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)

            val density = outMetrics.density

            var adWidthPixels = findViewById<FrameLayout>(R.id.ad_view_container).width.toFloat()

            // Before the first layout pass the container's width is 0, as it is in onCreate, so
            // the full screen width is used instead.
            if (adWidthPixels == 0f) {

                adWidthPixels = outMetrics.widthPixels.toFloat()
            }

            // Converts pixels to dp. Example: 1080 px at density 2.75 gives 392.7, truncated to
            // 392.
            val adWidth = (adWidthPixels / density).toInt()
            // The banner height is chosen for this width and the current orientation.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }

    /**
     * Loads the message interstitial in the background; until onAdLoaded runs the field stays
     * null, and the message paths then open the chat without an ad.
     */
    fun requestMActivityInterstitial()
    {


        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(
            this,
            getString(R.string.admob_interstitial_ad_id1),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Nothing retries here; the next message tap that finds null asks again.
                    mInterstitialAdMActivity = null
                    Log.d("INTERSTITIAL FAILED", "==========================================")
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d("INTERSTITIAL LOADED", "==========================================")
                    mInterstitialAdMActivity = interstitialAd
                    // The callbacks are attached before the ad can be shown, so every show ends in
                    // a reload and then the chat opening.
                    mInterstitialAdMActivity!!.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {

                                // After the user closes the ad, the next ad is requested and the
                                // chat the tap asked for opens.
                                requestMActivityInterstitial()
                                goNext()
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                // The ad can't be used again, so it is replaced, and the tap
                                // still opens the chat.
                                mInterstitialAdMActivity = null
                                requestMActivityInterstitial()
                                goNext()
                            }

                            override fun onAdShowedFullScreenContent() {
                                // Cleared as soon as the ad is on screen, so another tap cannot
                                // show the same ad object again.
                                mInterstitialAdMActivity = null
                            }
                        }

                    super.onAdLoaded(interstitialAd)
                }
            }
        )
    }

    /**
     * Same load pattern as the message ad, but for swipes and rewinds, and with no navigation
     * attached to any of its callbacks.
     */
    fun requestRewindInterstitial()
    {


        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(
            this,
            getString(R.string.admob_interstitial_ad_id2),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // No retry here; the next swipe or rewind that finds null asks again.
                    mInterstitialAdRewind = null
                    Log.d("INTERSTITIAL FAILED", "==========================================")
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d("INTERSTITIAL LOADED", "==========================================")
                    mInterstitialAdRewind = interstitialAd
                    mInterstitialAdRewind!!.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {

                                // Only reloads; the swipe or rewind already happened, so nothing
                                // else waits for this ad to close.
                                requestRewindInterstitial()
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                // A failed show leaves nothing to reuse, so the field is cleared
                                // and a new ad is requested.
                                mInterstitialAdRewind = null
                                requestRewindInterstitial()
                            }

                            override fun onAdShowedFullScreenContent() {
                                // Cleared once on screen, so swipes during or after the ad cannot
                                // show it a second time.
                                mInterstitialAdRewind = null
                            }
                        }

                    super.onAdLoaded(interstitialAd)
                }
            }
        )
    }

    /**
     * Opens MessageActivity with the current card's name under the key "name"; finish is not
     * called, so this screen stays beneath it in the back stack.
     */
    fun goNext() {
        val goTo=Intent(this,MessageActivity::class.java)
        goTo.putExtra("name",name)
        startActivity(goTo)
    }
}
