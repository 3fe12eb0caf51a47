/*
 * Mutable profile holder for one user, keyed by an id: setters write private fields and read-only
 * properties expose them, a few under other names, while lists such as gifts and skills are public
 * and edited in place. Equality and hashCode use only id, so two instances with the same id are
 * equal whatever else they hold. vip and hasCurrentChatRoom are derived on each read from the
 * stored fields.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.base.extension.emptyString

class UserInfo2(private val id: String) {
    init {
        // default balance; the result is not kept
        Balance.zero
    }

    /**
     * Fields start from empty or default values until the setters run.
     */
    private var userStatus: UserStatus = UserStatus.default
    private var lastVisit: Time = Time.empty
    private var star: String = String.emptyString()
    private var nobleLevel: NobleLevel = NobleLevel.empty()
    private var lv: Level = Level.empty()
    private var freshMan: Boolean = false
    private var fansNumber: Int = 0
    private var followNumber: Int = 0
    private var giftsNumber: Int = 0
    val gifts = mutableListOf<ItemPack<Product.GiftProduct>>()
    val hobbies = mutableListOf<Hobby>()
    val skills = mutableListOf<Skill>()
    val skillCareers = mutableListOf<SkillCareer>()
    private var currentLocation: Location = Location.empty()
    private var banbanGrade: BanBanGrade = BanBanGrade.NOTBANBAN
    private var banbanActive: Boolean = false
    private var celebrity: Boolean = false
    private var currentChatRoom: String = String.emptyString()

    private var intro: String = String.emptyString()
    private var remark: String = String.emptyString()

    /**
     * Null means no chat room category has been set.
     */
    private var category: ChatRoomCategory? = null

    val levels = mutableListOf<DecorationProduct>()

    // Filled from the home page and the character info.
    var yesterdayFans: Int = 0
    var roomTitle: String = String.emptyString()
    var totalGift: Int = 0
    var totalCpNum: Int = 0
    var followed: Boolean = false

    /**
     * Exposes the flag set by setBanbanActive, which is also the first term of vip.
     */
    val banBanActive: Boolean
        get() = banbanActive

    val fansCount: Int
        get() = fansNumber

    /**
     * Returns remark, the value passed to setStarTitle; the star field is separate and only shows
     * up in toString.
     */
    val starTitle: String
        get() = remark

    val followsCount: Int
        get() = followNumber

    val currentChatRoomId: String
        get() = currentChatRoom

    // BEGIN for setters
    fun setStatus(status: UserStatus) {
        this.userStatus = status
    }

    fun setLastVisit(lastVisit: Time) {
        this.lastVisit = lastVisit
    }

    fun setStar(star: String) {
        this.star = star
    }

    fun setNoble(noble: NobleLevel) {
        this.nobleLevel = noble
    }

    fun setLevel(lv: Level) {
        this.lv = lv
    }

    fun setFreshMan(freshMan: Boolean) {
        this.freshMan = freshMan
    }

    fun setFansNumber(fansNumber: Int) {
        this.fansNumber = fansNumber
    }

    fun setFollowNumber(followNumber: Int) {
        this.followNumber = followNumber
    }

    fun setGiftsNumber(giftsNumber: Int) {
        this.giftsNumber = giftsNumber
    }

    fun setLocation(l: Location) {
        currentLocation = l
    }

    fun setBanbanGrade(grade: BanBanGrade) {
        banbanGrade = grade
    }

    fun setCurrentChatRoomId(cr: String) {
        currentChatRoom = cr
    }

    fun setSignature(intro: String) {
        this.intro = intro
    }

    fun setStarTitle(title: String) {
        this.remark = title
    }

    fun setChatRoomCategory(chatRoomCategory: ChatRoomCategory?) {
        this.category = chatRoomCategory
    }

    /**
     * Writes celebrity, the field read by supervisor and by the last term of vip, so passing true
     * makes vip true on its own.
     */
    fun setSupervisor(celebrity: Boolean) {
        this.celebrity = celebrity
    }

    /**
     * Stores its argument as banbanActive, which gates the noble badge and SUPERVISOR terms of
     * vip.
     */
    fun setBanbanActive(supervisor: Boolean) {
        this.banbanActive = supervisor
    }

    // These setters have no effect.
    fun setReservedCount(quiet: Int) {
    }

    fun setReservedIndex(app: Int) {
    }

    fun setReservedFlag(cool: Boolean) {
    }
    // END for setters

    // BEGIN for getters
    val banban: BanBanGrade
        get() = banbanGrade

    val signature: String
        get() = intro

    val chatRoomCategory: ChatRoomCategory?
        get() = category

    val supervisor: Boolean
        get() = celebrity

    /**
     * && binds tighter than ||, so this is (banbanActive && (noble badge || SUPERVISOR grade))
     * || celebrity. celebrity alone makes vip true even when banbanActive is false.
     */
    val vip: Boolean
        get() = banbanActive && (hasPrivilege(
            nobleLevel,
            NoblePrivilege.badge
        ) || banbanGrade == BanBanGrade.SUPERVISOR) || celebrity

    val level: Level
        get() = lv

    val noble: NobleLevel
        get() = nobleLevel
    // END for getters

    val status: UserStatus
        get() = userStatus

    /**
     * False for "-1", "0" or an empty id, so "-1" gives false and "12" gives true; any other
     * string counts as a room.
     */
    val hasCurrentChatRoom: Boolean
        get() = !("-1" == currentChatRoom || "0" == currentChatRoom || currentChatRoom.length <= 0)

    override fun toString() =
        "UserInfo(id='$id', status=$userStatus, lastVisit='$lastVisit', star='$star', noble=$nobleLevel, lv=$lv, " +
                "freshMan=$freshMan, fansNumber=$fansNumber, followNumber=$followNumber, giftsNumber=$giftsNumber, " +
                "gifts=$gifts, hobbies=$hobbies, skills=$skillCareers, currentLocation=$currentLocation, " +
                "banbanGrade=$banbanGrade, currentChatRoom=$currentChatRoom)"

    /**
     * Only id feeds the hash, matching equals, so an instance stays findable in a HashSet after
     * its other fields change.
     */
    override fun hashCode() = id.hashCode()

    override fun equals(o: Any?): Boolean {
        if (this === o)
            return true

        // Any argument that is not a UserInfo2, null included, returns false.
        if (o is UserInfo2) {
            val that = o as UserInfo2?
            return id == that!!.id
        } else
            return false
    }
}
