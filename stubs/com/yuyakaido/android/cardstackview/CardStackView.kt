// Stand-in for the card stack library (com.yuyakaido.android.cardstackview), which no registry
// here serves: a RecyclerView that lays out its items as a deck of cards, swiped by code or by a
// drag of the top card, and rewound. Only the members that the app calls, written from its calls.
package com.yuyakaido.android.cardstackview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.pow

enum class Direction {
    Left, Right, Top, Bottom;

    companion object {
        @JvmField
        val HORIZONTAL = listOf(Left, Right)
    }
}

/**
 * Only None exists here, and the layout never reads it; the library's StackFrom also stacks cards
 * from the top, bottom or sides.
 */
enum class StackFrom { None }

/**
 * Only this value exists here; the library also has Automatic, Manual and None.
 */
enum class SwipeableMethod { AutomaticAndManual }

interface CardStackListener {
    fun onCardDragging(direction: Direction, ratio: Float)
    fun onCardSwiped(direction: Direction)
    fun onCardRewound()
    fun onCardCanceled()
    fun onCardAppeared(view: View, position: Int)
    fun onCardDisappeared(view: View, position: Int)
}

open class AnimationSettingBuilder<T>(private val make: (Direction, Int, Interpolator) -> T) {
    private var direction = Direction.Right
    private var duration = 200
    private var interpolator: Interpolator = AccelerateInterpolator()

    fun setDirection(direction: Direction) = apply { this.direction = direction }
    fun setDuration(duration: Int) = apply { this.duration = duration }
    fun setInterpolator(interpolator: Interpolator) = apply { this.interpolator = interpolator }
    fun build(): T = make(direction, duration, interpolator)
}

class SwipeAnimationSetting(val direction: Direction, val duration: Int, val interpolator: Interpolator) {
    class Builder : AnimationSettingBuilder<SwipeAnimationSetting>(::SwipeAnimationSetting)
}

class RewindAnimationSetting(val direction: Direction, val duration: Int, val interpolator: Interpolator) {
    class Builder : AnimationSettingBuilder<RewindAnimationSetting>(::RewindAnimationSetting)
}

class CardStackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private val manager get() = layoutManager as? CardStackLayoutManager

    fun swipe() {
        manager?.swipe()
    }

    fun rewind() {
        manager?.rewind()
    }

    override fun onTouchEvent(e: MotionEvent): Boolean = manager?.drag(e) ?: super.onTouchEvent(e)
}

class CardStackLayoutManager(
    context: Context,
    private val listener: CardStackListener
) : RecyclerView.LayoutManager() {

    private val density = context.resources.displayMetrics.density
    var topPosition = 0
        private set
    private var stackFrom = StackFrom.None
    private var visibleCount = 3
    private var translationInterval = 8f
    private var scaleInterval = 0.95f
    private var swipeThreshold = 0.3f
    private var maxDegree = 20f
    private var directions = Direction.HORIZONTAL
    private var canScrollHorizontal = true
    private var canScrollVertical = true
    private var swipeableMethod = SwipeableMethod.AutomaticAndManual
    private var swipeAnimationSetting = SwipeAnimationSetting.Builder().build()
    private var rewindAnimationSetting = RewindAnimationSetting.Builder().setDirection(Direction.Bottom).build()

    /** The top card is moving by a drag or an animation, so a layout leaves it where it is. */
    private var moving = false
    private var rewinding = false
    private var appearedPosition = -1
    private var downX = 0f
    private var downY = 0f

    fun setStackFrom(stackFrom: StackFrom) { this.stackFrom = stackFrom }
    fun setVisibleCount(visibleCount: Int) { this.visibleCount = visibleCount }
    fun setTranslationInterval(translationInterval: Float) { this.translationInterval = translationInterval }
    fun setScaleInterval(scaleInterval: Float) { this.scaleInterval = scaleInterval }
    fun setSwipeThreshold(swipeThreshold: Float) { this.swipeThreshold = swipeThreshold }
    fun setMaxDegree(maxDegree: Float) { this.maxDegree = maxDegree }
    fun setDirections(directions: List<Direction>) { this.directions = directions }
    fun setCanScrollHorizontal(canScrollHorizontal: Boolean) { this.canScrollHorizontal = canScrollHorizontal }
    fun setCanScrollVertical(canScrollVertical: Boolean) { this.canScrollVertical = canScrollVertical }
    fun setSwipeableMethod(swipeableMethod: SwipeableMethod) { this.swipeableMethod = swipeableMethod }
    fun setSwipeAnimationSetting(setting: SwipeAnimationSetting) { swipeAnimationSetting = setting }
    fun setRewindAnimationSetting(setting: RewindAnimationSetting) { rewindAnimationSetting = setting }

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT
    )

    /** Lays out the cards from [topPosition] on, the lowest first, so that the top card is drawn over the others. */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val end = min(topPosition + visibleCount, state.itemCount)
        for (position in end - 1 downTo topPosition) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            layoutDecoratedWithMargins(view, paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
            val index = position - topPosition
            // Cards under the top one keep a fixed offset and scale during a drag, while the
            // library moves the next card toward the top place as the drag goes on.
            if (index > 0 || !moving) {
                val scale = scaleInterval.pow(index)
                view.translationX = 0f
                view.translationY = index * translationInterval * density
                view.rotation = 0f
                view.scaleX = scale
                view.scaleY = scale
            }
        }
        val top = findViewByPosition(topPosition) ?: return
        if (rewinding) {
            rewinding = false
            returnCard(top, rewind = true)
        }
        if (appearedPosition != topPosition) {
            appearedPosition = topPosition
            listener.onCardAppeared(top, topPosition)
        }
    }

    internal fun swipe() {
        val top = findViewByPosition(topPosition) ?: return
        if (!moving) swipeOut(top, swipeAnimationSetting.direction)
    }

    internal fun rewind() {
        if (topPosition == 0 || moving) return
        topPosition--
        rewinding = true
        appearedPosition = -1
        listener.onCardRewound()
        requestLayout()
    }

    /** Moves the top card with the finger; on release it is swiped past the threshold, else it returns. */
    internal fun drag(e: MotionEvent): Boolean {
        if (swipeableMethod != SwipeableMethod.AutomaticAndManual || !canScrollHorizontal) return false
        val top = findViewByPosition(topPosition) ?: return false
        if (e.actionMasked == MotionEvent.ACTION_DOWN) {
            if (moving) return false
            downX = e.x
            downY = e.y
            moving = true
            return true
        }
        val dx = e.x - downX
        val dy = if (canScrollVertical) e.y - downY else 0f
        val horizontal = abs(dx) >= abs(dy)
        val direction = if (horizontal) {
            if (dx < 0) Direction.Left else Direction.Right
        } else {
            if (dy < 0) Direction.Top else Direction.Bottom
        }
        val ratio = min(1f, if (horizontal) abs(dx) / width else abs(dy) / height)
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                top.translationX = dx
                top.translationY = dy
                top.rotation = (dx / width).coerceIn(-1f, 1f) * maxDegree
                listener.onCardDragging(direction, ratio)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (ratio >= swipeThreshold && direction in directions) {
                    swipeOut(top, direction)
                } else {
                    returnCard(top, rewind = false)
                    listener.onCardCanceled()
                }
            }
        }
        return true
    }

    private fun swipeOut(view: View, direction: Direction) {
        moving = true
        val distanceX = width * 2f
        val distanceY = height * 2f
        val animator = view.animate()
            .setDuration(swipeAnimationSetting.duration.toLong())
            .setInterpolator(swipeAnimationSetting.interpolator)
        when (direction) {
            Direction.Left -> animator.translationX(-distanceX).rotation(-maxDegree)
            Direction.Right -> animator.translationX(distanceX).rotation(maxDegree)
            Direction.Top -> animator.translationY(-distanceY)
            Direction.Bottom -> animator.translationY(distanceY)
        }
        animator.withEndAction {
            moving = false
            listener.onCardDisappeared(view, topPosition)
            topPosition++
            listener.onCardSwiped(direction)
            requestLayout()
        }
    }

    /** Brings the top card back to its place: from where a drag left it, or in from the rewind direction. */
    private fun returnCard(view: View, rewind: Boolean) {
        moving = true
        var duration = swipeAnimationSetting.duration.toLong()
        var interpolator = swipeAnimationSetting.interpolator
        if (rewind) {
            duration = rewindAnimationSetting.duration.toLong()
            interpolator = rewindAnimationSetting.interpolator
            when (rewindAnimationSetting.direction) {
                Direction.Left -> view.translationX = -width.toFloat()
                Direction.Right -> view.translationX = width.toFloat()
                Direction.Top -> view.translationY = -height.toFloat()
                Direction.Bottom -> view.translationY = height.toFloat()
            }
        }
        view.animate().translationX(0f).translationY(0f).rotation(0f)
            .setDuration(duration).setInterpolator(interpolator)
            .withEndAction { moving = false }
    }
}
