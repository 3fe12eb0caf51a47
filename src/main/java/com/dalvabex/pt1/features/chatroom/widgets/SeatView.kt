/*
 * A LinearLayout that shows one chat-room seat. It inflates the seat layout, keeps the bound Seat,
 * and updates the avatar, label, mic tag, boss tag and sticker whenever updateSeat gets new data.
 * The label text is built from the seat type, seat state, room category and guard grade, then
 * passed through the label setter. A countdown is drawn in dispatchDraw: setting timer starts a
 * main-scope coroutine that redraws once a second until the time passes or stopTimer runs. The
 * pulse is started by callers and stopped whenever the seat or mic state hides it.
 */
package com.dalvabex.pt1.features.chatroom.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.april21dev.multipulseanimation.MultiPulseLayout
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.DensityUtils
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.widgets.AvatarViewV2
import com.dalvabex.pt1.domain.ChatRoomCategory
import com.dalvabex.pt1.domain.Diamonds
import com.dalvabex.pt1.domain.MicState
import com.dalvabex.pt1.domain.ProductGrade
import com.dalvabex.pt1.domain.Seat
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.domain.SeatState
import com.dalvabex.pt1.domain.SeatType
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.features.chatroom.message.SeatStickerController
import com.dalvabex.pt1.features.chatroom.message.StickerMessage
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class SeatView : LinearLayout, CoroutineScope {

  /**
   * MainScope runs the timer coroutines on the main thread, so they can touch views directly.
   */
  private val scope = MainScope()
  override val coroutineContext: CoroutineContext get() = scope.coroutineContext

  private var category = ChatRoomCategory.Default
  // Seat type configured via XML attributes, used when no seat is bound
  private var defaultSeatType = SeatType.NORMAL
  private var seat: Seat? = null
  private val arcPaint: Paint

  private var timerJob: Job? = null

  private val textPaint: Paint

  private var labelText: CharSequence = ""

  /**
   * The setter updates both the TextView and the backing field. It also requests layout because a
   * new text can change the view's width.
   */
  var label: CharSequence
    get() = labelText
    set(value) {
      labelView.text = value
      labelText = value
      invalidate()
      requestLayout()
    }

  private var timerValue: Time = Time.empty

  var timer: Time
    get() = timerValue
    set(value) {
      timerValue = value
      // The work runs in a coroutine because stopTimer suspends. An existing timer job is kept,
      // and it picks up the new timerValue on its next tick.
      launch {
        if (timer.isAfterNow()) {
          timerJob ?: launchTimer()
        } else {
          stopTimer()
        }
      }
    }

  var fund: Diamonds = Diamonds.zero()
    set(value) {
      field = value
      // Example: showValue 99_999 shows "99999", while 123_456 shows "12.3万" (123456 / 10000 =
      // 12.3456, printed to one decimal).
      fundView.text = if (value.showValue < 100_000) "${value.showValue}" else "%.1f万".format(value.showValue.toFloat() / 10_000)
      invalidate()
    }
  var showFund: Boolean = false
    set(value) {
      field = value
      if (value) {
        fundView.setVisible()
      } else {
        // Invisible rather than gone keeps the fund's space, so the seat layout does not shift.
        fundView.setInvisible()
      }
      invalidate()
    }

  /**
   * With no seat bound, the index reads as NO_SEAT and the state as OPEN.
   */
  val seatIdx: SeatIdx get() = seat?.idx ?: SeatIdx.NO_SEAT
  val seatState: SeatState get() = seat?.state ?: SeatState.OPEN

  private lateinit var rootView: View
  private lateinit var avatarView: AvatarViewV2
  private lateinit var fundView: TextView
  private lateinit var labelView: TextView
  private lateinit var bossTagView: TextView
  private lateinit var micTagView: CircleImageView
  private lateinit var pulseLayout: MultiPulseLayout
  private lateinit var stickerView: ImageView
  private lateinit var radioFrameView: ImageView
  private lateinit var stickerController: SeatStickerController

  /**
   * readAttributes runs before inflation so that labelText read from XML can be copied into
   * labelView at the end.
   */
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      style = Paint.Style.FILL
      color = ContextCompat.getColor(context, R.color.color_fff85371)
    }
    textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      textSize = DensityUtils.sp(12).toFloat()
      color = ContextCompat.getColor(context, R.color.color_ff9c9094)
    }
    readAttributes(attrs)
    rootView = View.inflate(context, R.layout.chatroom_seat, this)
    fundView = rootView.findViewById(R.id.seatFundView)
    avatarView = rootView.findViewById(R.id.seatImg)
    bossTagView = rootView.findViewById(R.id.bossGetMicTag)
    labelView = rootView.findViewById(R.id.seatLabel)
    micTagView = rootView.findViewById(R.id.seatMicTag)
    pulseLayout = rootView.findViewById(R.id.seatPulse)
    stickerView = rootView.findViewById(R.id.seatStickerImageView)

    radioFrameView = rootView.findViewById(R.id.radioFrame)

    stickerController = SeatStickerController(stickerView)

    labelView.text = labelText
  }

  /**
   * In radio rooms, every non-host seat gets a frame chosen by guard grade: gold, silver, or
   * bronze for any other grade.
   */
  constructor(context: Context, seat: Seat, category: ChatRoomCategory) : this(context, null) {
    this.seat = seat
    this.category = category
    if (category.isRadio && !seat.isHostSeat()) {
      radioFrameView.setVisible()
      when (seat.guardGrade) {
        ProductGrade.GOLDEN -> radioFrameView.setImageResource(R.drawable.bg_seat_gold)
        ProductGrade.SILVER -> radioFrameView.setImageResource(R.drawable.bg_seat_silver)
        else -> radioFrameView.setImageResource(R.drawable.bg_seat_bronze)
      }
    } else {
      radioFrameView.setGone()
      avatarView.userAvatar.setImageResource(R.drawable.default_member_avatar)
    }
  }

  /**
   * The arc is drawn after the children so it sits on top of the avatar.
   */
  override fun dispatchDraw(canvas: Canvas?) {
    super.dispatchDraw(canvas)
    canvas?.drawTimerArc()
  }


  /**
   * 座位类型
   */
  private val seatType: SeatType
    get() {
      // An unbound view falls back to the seat type read from XML.
      return when (seatIdx) {
        SeatIdx.NO_SEAT -> defaultSeatType
        SeatIdx.host() -> SeatType.HOST
        SeatIdx.boss() -> SeatType.BOSS
        else -> SeatType.NORMAL
      }
    }

  /**
   * 座位名称
   */
  private val seatLabelText: SpannableStringBuilder
    get() {
      // The result is empty while no seat is bound. Example: an open normal seat with IRON grade
      // at index 3 gives "NO.3". An occupied host seat gives seatTag + "：" + userName. An open
      // boss seat in a topic room gives "NO.8".
      return SpannableStringBuilder().also { name ->
        val seat = seat ?: return SpannableStringBuilder()
        val st = seatType
        when (st) {
          SeatType.HOST -> {
            name.append(seat.seatTag)
            if (seat.state == SeatState.OCCUPIED) {
              name.append("：")
            }
          }
          SeatType.BOSS -> {
            if (!category.isTopic) {
              name.append(seat.seatTag)
              if (seat.state == SeatState.OCCUPIED) {
                name.append("：")
              }
            } else {
              if (seat.state == SeatState.OPEN) {
                name.append("NO.8")
              }
            }
          }
          else -> {
            if (seat.state == SeatState.OPEN) {
              if (seat.guardGrade == ProductGrade.IRON) {
                name.append("NO.${seat.idx.idx}")
              } else {
                name.append(seat.guardGrade.seatDesc)
              }
            }
          }
        }
        if (seat.state == SeatState.OCCUPIED) {
          name.append(seat.userName)
        }
      }
    }

  private val timerText: String
    get() = timerValue.minus(Time.now()).printTimeShort(false)

  private fun Canvas.drawTimerArc() {
    if (!timer.isAfterNow()) return
    val avatarSize = avatarView.size
    val rectX = (width - avatarSize) / 2F
    val userAvatar = avatarView.userAvatar
    // The arc bounds are the avatar image's top and bottom inside avatarView, shifted by half the
    // horizontal gap between this view and avatarView.
    val avatarTop = (width - avatarView.width) / 2 + userAvatar.top.toFloat()
    val avatarBottom = (width - avatarView.width) / 2 + userAvatar.bottom.toFloat()
    // Angles start at 3 o'clock and run clockwise, so 20° to 160° covers the lower part of the
    // oval. With useCenter false and a FILL paint, the segment under the chord is filled.
    drawArc(rectX, avatarTop, rectX + avatarSize, avatarBottom, 20F, 140F, false, arcPaint)
    // 绘制text
    val text = timerText
    val x = rectX + (avatarSize - textPaint.measureText(text)) / 2F
    // The baseline is raised by the font descent plus 4dp so the text sits inside the filled
    // segment.
    val y = avatarBottom - textPaint.fontMetricsInt.descent - DensityUtils.dp(4)
    drawText(text, x, y, textPaint)
  }

  private fun readAttributes(attrs: AttributeSet?) {
    if (attrs != null) {
      context.theme.obtainStyledAttributes(attrs, R.styleable.SeatView, 0, 0).apply {
        try {
          // If the attribute is missing, SeatType.fromId receives 0.
          defaultSeatType = SeatType.fromId(getInt(R.styleable.SeatView_seatType, 0))
          labelText = getString(R.styleable.SeatView_seatLabel) ?: ""
        } finally {
          // The TypedArray is recycled in finally, so it is released even when reading a value
          // throws.
          recycle()
        }
      }
    }
  }

  fun showSticker(stickerMessage: StickerMessage) {
    stickerController.showSticker(stickerMessage)
  }

  fun updateSeat(seatInfo: Seat) {
    // The first call stores the given instance. Later calls merge new data into that stored seat
    // through updateBy.
    if (seat == null) {
      seat = seatInfo
    } else {
      seat?.updateBy(seatInfo)
    }
    // update seat label
    label = seatLabelText
    // check state
    when (seatInfo.state) {
      SeatState.OCCUPIED -> {
        showOccupiedSeat(seatInfo)
      }
      SeatState.OPEN -> {
        showOpenSeat()
      }
      SeatState.DISABLED -> {
        showDisabledSeat()
      }
      else -> {
        // Unknown states are drawn as open seats and reported with the state and index, so they
        // can be tracked.
        showOpenSeat()
        val params = mapOf("seatState" to seatInfo.state, "seatIdx" to seatInfo.idx)
        TalkingDataHelper.reportDebugMonitor("SeatView.updateSeatState.unknown", params)
      }
    }
    invalidate()
  }

  private fun showOccupiedSeat(seat: Seat) {
    avatarView.loadAvatar(seat.userAvatar, seat.guardGrade == ProductGrade.IRON)
    bossTagView.setGone()
    when (seat.micState) {
      // The mic tag is hidden only for OPEN and MUTED mic states. Any other mic state shows the
      // tag and stops the speaking pulse.
      MicState.OPEN, MicState.MUTED -> {
        micTagView.setInvisible()
      }
      else -> {
        micTagView.setVisible()
        stopPulse()
      }
    }
  }

  private fun showOpenSeat() {
    avatarView.clearAvatar()
    // Outside topic rooms, an open boss seat gets the boss background and tag.
    if (seatIdx.isBossSeat() && !category.isTopic) {
      avatarView.setImageResource(R.drawable.seat_boss_bg)
      bossTagView.setVisible()
    } else {
      if (seat?.guardGrade == ProductGrade.IRON) {
        avatarView.setImageResource(R.drawable.default_member_avatar)
      } else {
        avatarView.setImageResource(R.drawable.seat_open_bg)
      }
    }
    micTagView.setInvisible()
    stopPulse()
    stickerController.clearSticker()
  }

  private fun showDisabledSeat() {
    avatarView.clearAvatar()
    avatarView.setImageResource(R.drawable.seat_lock_bg)
    bossTagView.setGone()
    micTagView.setInvisible()
    stopPulse()
    stickerController.clearSticker()
  }

  /**
   * This flag keeps a repeated startPulse from restarting a pulse that is already running.
   */
  private var pulseStarted = false

  fun startPulse() {
    if (!pulseStarted) {
      pulseLayout.start()
      pulseStarted = true
    }
  }

  fun stopPulse() {
    pulseLayout.stop()
    pulseStarted = false
  }

  private fun clearTimer() {
    timerJob = null
    invalidate()
  }

  /**
   * Each tick calls postInvalidate so dispatchDraw recomputes the remaining-time text. When the
   * loop ends, clearTimer nulls the job so the next timer value launches a new one.
   */
  private fun launchTimer() {
    timerJob = launch {
      while (timerValue.isAfterNow() && timerJob != null) {
        postInvalidate()
        delay(1000)
      }
      clearTimer()
    }
  }

  /**
   * timerValue is reset first so that drawTimerArc stops drawing at once. cancelAndJoin then waits
   * for the loop to finish before the job reference is cleared.
   */
  suspend fun stopTimer() {
    timerValue = Time.empty
    timerJob?.cancelAndJoin()
    clearTimer()
  }

  companion object
}
