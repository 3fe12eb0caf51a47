package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.AudioResource
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.BackpackContent
import com.dalvabex.pt1.domain.BanBanGrade
import com.dalvabex.pt1.domain.Career
import com.dalvabex.pt1.domain.Coupon
import com.dalvabex.pt1.domain.Diamonds
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.domain.Hobby
import com.dalvabex.pt1.domain.HobbyMethod
import com.dalvabex.pt1.domain.ItemPack
import com.dalvabex.pt1.domain.Level
import com.dalvabex.pt1.domain.Location
import com.dalvabex.pt1.domain.NobleLevel
import com.dalvabex.pt1.domain.Period
import com.dalvabex.pt1.domain.PhotoResource
import com.dalvabex.pt1.domain.Price
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.domain.ProductGrade
import com.dalvabex.pt1.domain.Skill
import com.dalvabex.pt1.domain.SkillCareer
import com.dalvabex.pt1.domain.SkillCategory
import com.dalvabex.pt1.domain.SkillGrade
import com.dalvabex.pt1.domain.SkillInfo
import com.dalvabex.pt1.domain.SkillRoad
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.domain.UserStatus
import com.dalvabex.pt1.features.login.LoginResult
import com.dalvabex.pt1.features.login.NameCheckResponse
import com.dalvabex.pt1.support.aliyun.OSSToken
import peldalin.SysMessage
import peldalin.UserMessage

fun loginAccount(resp: UserMessage.LoginResp): Account {
    return buildAccount(resp)
}

fun registerAccount(resp: UserMessage.UserRegisterResp): Account {
    return buildRegisterAccount(resp)
}

fun toOssToken(resp: UserMessage.TokenOssResp): OSSToken {
    return buildOssToken(resp)
}

fun toUser(brief: UserMessage.UserInfoBrief): User {
    return buildUser(brief)
}

fun toNameCheck(resp: UserMessage.NameCheckResp): NameCheckResponse {
    return buildNameCheck(resp)
}

fun toLoginSms(resp: UserMessage.SmsCodeResp): LoginResult {
    return buildLoginSms(resp)
}

fun toUserFromVoice(character: UserMessage.BanBanListResp.VoiceCharacter): User {
    return buildVoiceUser(character)
}

fun toUserFromHomePage(resp: UserMessage.HomePageResp): User {
    return buildHomePageUser(resp)
}

fun toBackpackContent(resp: UserMessage.BagResp): BackpackContent {
    return buildBackpack(resp)
}

fun toBackpackItem(product: UserMessage.BagResp.Product): ItemPack<Product> {
    return buildProductItem(product)
}

fun toHobbyMethod(method: HobbyMethod): UserMessage.UserHobbyUpdateReq.METHOD {
    return buildHobbyMethod(method)
}

fun toSkillRoad(skill: SysMessage.SkillListResp.Skill): SkillRoad {
    return buildSkillRoad(skill)
}

fun toSkillInfo(skill: UserMessage.HomePageResp.Skill): SkillInfo {
    return buildSkillInfo(skill)
}

private fun toSkillCareer(skill: UserMessage.HomePageResp.Skill): SkillCareer {
    // Fields are set on the copy, not on the object fromString returned.
    val skillObj = Skill.fromString(skill.skillId.toString()).copy()
    skillObj.description = skill.description
    skillObj.priority = skill.priority
    skillObj.skillInfoImg  = skill.imgUrl
    // The grade is tied to the skill by copying the skill id into it.
    return SkillCareer(skillObj, SkillGrade(skill.grade).also { grade ->
        grade.skillId = skillObj.id
    }
    )
}

fun toProductGrade(grade: UserMessage.DailyCheckInResp.Grade) : ProductGrade {
   return mapDailyGrade(grade)
}

private fun mapDailyGrade(grade : UserMessage.DailyCheckInResp.Grade) : ProductGrade {
    return when(grade) {
        // Any grade other than these three, including unrecognized values, maps to BROZEN.
        UserMessage.DailyCheckInResp.Grade.BROZEN -> ProductGrade.BROZEN
        UserMessage.DailyCheckInResp.Grade.SILVER -> ProductGrade.SILVER
        UserMessage.DailyCheckInResp.Grade.GOLDEN -> ProductGrade.GOLDEN
        else -> ProductGrade.BROZEN
    }
}

private fun buildLoginSms(resp: UserMessage.SmsCodeResp): LoginResult {
    return LoginResult(resp.code, resp.registered, resp.uid)
}

fun toProduct(bagProduct: UserMessage.BagResp.Product): Product {

    val protoPolicy = MetaData.Companion.getProtoPolicy()

    val product : Product? = protoPolicy.getProductById(bagProduct.pid)

    val period = if (bagProduct.permant) {
        Period.permanent()
    }else {
        product?.period ?: Period.permanent()
    }

    // An item missing from the local catalogue keeps its place in the bag but gets Price.empty(),
    // which also decides where it falls in the backpack's price sort.
    val price = product?.price ?: Price.empty()

    return when(bagProduct.category) {
        // The permanent flag from the bag wins; otherwise the catalogue period is used, and an
        // item missing from the catalogue is also treated as permanent.
        UserMessage.BagResp.CATEGORY.GIFT -> Product.Gift(bagProduct.pid, bagProduct.title, bagProduct.icon, price, period, 0, bagProduct.badge, false)
        UserMessage.BagResp.CATEGORY.BOX -> Product.BoxProduct(bagProduct.pid, bagProduct.title, bagProduct.icon, price, period, 0, bagProduct.badge, false, bagProduct.grade.toProductGradeEnum())
        UserMessage.BagResp.CATEGORY.KEY -> Product.KeyProduct(bagProduct.pid, bagProduct.title, bagProduct.icon, price, period, 0, bagProduct.badge, false, bagProduct.grade.toProductGradeEnum())
        UserMessage.BagResp.CATEGORY.SEAT_GUARDIAN -> Product.GuardProduct(Product.GuardType.SEAT ,bagProduct.pid, bagProduct.title, bagProduct.icon, price, period, 0, bagProduct.badge, false, bagProduct.grade.toProductGradeEnum())
        UserMessage.BagResp.CATEGORY.AVATAR_BOX -> Product.GuardProduct(Product.GuardType.AVATAR, bagProduct.pid, bagProduct.title, bagProduct.icon, price, period, 0, bagProduct.badge, false, bagProduct.grade.toProductGradeEnum())
        // minNoble comes from the catalogue entry only when that entry is a Gift; any other entry,
        // or none, gives 1.
        UserMessage.BagResp.CATEGORY.NOBLE_GIFT -> Product.Gift(bagProduct.pid, bagProduct.title, bagProduct.icon, price, period, 0, bagProduct.badge, false, isFree = true, minNoble = (product as? Product.Gift)?.minNoble ?: 1)
        UserMessage.BagResp.CATEGORY.AVATAR_DECORATOR_1,
        UserMessage.BagResp.CATEGORY.AVATAR_DECORATOR_2,
        UserMessage.BagResp.CATEGORY.AVATAR_DECORATOR_3 -> {
            val state = when(bagProduct.state) {
                UserMessage.BagResp.STATE.USED -> Product.AvatarBox.State.USED
                UserMessage.BagResp.STATE.TRANSFERED -> Product.AvatarBox.State.TRANSFERED
                else -> Product.AvatarBox.State.UNUSED
            }
            // Avatar boxes always carry Price.zero(), whatever the catalogue says.
            Product.AvatarBox(bagProduct.pid, bagProduct.title, bagProduct.icon, Price.zero(), period, 0, bagProduct.badge, state, false)
        }
        UserMessage.BagResp.CATEGORY.NOBLE -> {
            Product.NobleProduct(bagProduct.pid, bagProduct.title, bagProduct.icon, price, period, 0, bagProduct.badge, false, diamondPrice = Diamonds.empty())
        }
        UserMessage.BagResp.CATEGORY.FREE -> Product.Gift(bagProduct.pid, bagProduct.title, bagProduct.icon, price, period, 0, bagProduct.badge, false, isFree = true)
        UserMessage.BagResp.CATEGORY.EXP_CARD -> Product.ExpCardProduct(bagProduct.pid, bagProduct.title, bagProduct.icon, price, period, 0, bagProduct.badge, false, bagProduct.grade.toProductGradeEnum())
        else -> Product.GeneralProduct(bagProduct.pid, bagProduct.title, bagProduct.icon, price, period, 0, bagProduct.badge, false, bagProduct.grade.toProductGradeEnum() )
    }
}

private fun buildNameCheck(resp: UserMessage.NameCheckResp): NameCheckResponse {
    return NameCheckResponse(resp.canUse, resp.namesList)
}

private fun buildAccount(resp: UserMessage.LoginResp): Account {
    // With no user in the response the account gets an empty uid and its user is left unfilled.
    val account = Account(resp.user?.uid  ?: String.emptyString())
    account.token =resp.token
    // The login token is stored twice: as the account token and as the NIM token.
    account.addToken(Account.TokenType.NIM_TOKEN, resp.token)
    account.phone = resp.phone
    val user = account.user
    resp.user?.let  { fillUser(it,user) }
    return account
}

private fun buildRegisterAccount(resp: UserMessage.UserRegisterResp): Account {
    // Same as buildAccount except that no phone is set.
    val account = Account(resp.user?.uid  ?: String.emptyString())
    account.token =resp.token
    account.addToken(Account.TokenType.NIM_TOKEN, resp.token)
    val user = account.user
    resp.user?.let  { fillUser(it,user) }
    return account
}

private fun buildUser(brief: UserMessage.UserInfoBrief): User {
    val user = User(brief.uid)
    fillUser(brief,user)
    return user
}

fun fillUser(brief: UserMessage.UserInfoBrief, user: User): User {
    val profile = user.profile
    val basic = user.info
    profile.nickName = brief.name
    profile.gender = Gender.fromValue(brief.gender)
    profile.avatar = Avatar(brief.avatar,profile.gender)
    profile.age = brief.age
    profile.location = Location.fromValue(brief.location)
    // The literal "None" is treated like a blank motto and stored as an empty string.
    profile.motto = if(brief.greatNum != "None" && !brief.greatNum.isNullOrBlank()) brief.greatNum else String.emptyString()
    // Noble level is resolved through the catalogue here, while the home page uses
    // NobleLevel.fromValue directly.
    basic.noble = MetaData.getProtoPolicy().getNobleLevelById(brief.noble)
    basic.level = Level(brief.vip, "")
    basic.banbanGrade = BanBanGrade.fromValue(brief.banbanGrade)
    basic.celebrity = brief.celebrity
    basic.fansNumber = brief.fans
    basic.followNumber = brief.follows
    basic.lastVisit = Time.fromDateTimeString(brief.lastLogin)
    return user
}

private fun buildHomePageUser(resp: UserMessage.HomePageResp): User {
    // The home page fills a new User, so the addAll calls below start from that user's initial
    // collections.
    val user = User(resp.personal?.uid ?: String.emptyString())
    val profile = user.profile
    val info = user.info
    //1. profile
    val personal = resp.personal
    profile.nickName = personal.name
    profile.gender = Gender.fromValue(personal.gender)
    profile.avatar = Avatar(personal.avatar,profile.gender)
    profile.age = personal.age

    //2. user
    info.noble = NobleLevel.fromValue(personal.noble)
    info.level = Level(level = personal.vip)
    // The motto is copied as sent; unlike fillUser, "None" is not filtered out.
    profile.motto = personal.greatNum
    profile.registerTime = Time.fromDateString(personal.birth)
    info.star = personal.star
    info.celebrity = personal.celebrity
    profile.career = Career.findById(personal.career)
    profile.declaration = personal.declaration
    info.lastVisit = Time.fromDateTimeString(personal.lastLogin)
    profile.promotionAudio = AudioResource(personal.audio, Period.fromDuration(personal.audioDuration))
    profile.profilePhotos.addAll(personal.imgUrlsList.map { PhotoResource(it) })
    info.fansNumber = personal.fans
    info.yesterdayFans = personal.yesterdayFans
    info.followNumber = personal.follows
    profile.location = Location.fromValue(personal.location)
    // The one location field feeds both the profile location and the current location.
    info.currentLocation = Location.fromValue(personal.location)
    info.banbanGrade = BanBanGrade.fromValue(personal.banbanGrade)
    info.status = UserStatus.parseStatus(personal.online)
    info.roomId = personal.roomId
    info.roomTitle = personal.roomTitle
    info.totalGift = resp.totalGift

    val gifts = info.gifts
    gifts.addAll(resp.giftsList.map { toGiftItem(it) })
    val skills = info.skills
    skills.addAll(resp.interestsList.map { toInterestSkill(it) })

    val hobbies = info.hobbies
    hobbies.addAll(resp.hobbyList.map { Hobby.fromString(it.toString()) })

    val skillCareers = info.skillCareers

    skillCareers.addAll(resp.skillsList.map { skill -> toSkillCareer(skill) })
    info.totalCpNum = resp.totalCpNum
    info.followed = resp.followed
    // Only catalogue products whose ids appear in showIds are added to levels.
    info.levels.addAll(MetaData.getProtoPolicy().filterShowProducts(resp.showIdsList))
    return user
}

private fun toGiftItem(gift: UserMessage.HomePageResp.Gift): ItemPack<Product.Gift> {
    // Home page gifts carry zero price, a permanent period and no expiry; only the amount comes
    // from the server.
    return ItemPack<Product.Gift>(Product.Gift(gift.id.toInt(), gift.title, gift.icon, Price.zero(), Period.permanent(), 0, gift.badge, false), gift.amount, Time.forever)
}

private fun toInterestSkill(interest: UserMessage.HomePageResp.Interest): Skill {
    // Fields are set directly on the object fromString returns; no copy is taken here.
    return Skill.fromString(interest.skillId).apply {
        title = interest.title
        interested = true
    }
}

private fun buildOssToken(resp: UserMessage.TokenOssResp): OSSToken {
    return OSSToken(resp.accessKeyId,resp.accessKeySecret, resp.securityToken, resp.expiration)
}

private fun buildBackpack(resp: UserMessage.BagResp): BackpackContent {
    val products = resp.productsList
        .asSequence()
        .filter {
            // Avatar decorators are dropped before mapping, so toProduct's AvatarBox branch is
            // never reached from here.
            it.category != UserMessage.BagResp.CATEGORY.AVATAR_DECORATOR_1 &&
            it.category != UserMessage.BagResp.CATEGORY.AVATAR_DECORATOR_2 &&
            it.category != UserMessage.BagResp.CATEGORY.AVATAR_DECORATOR_3 }
        .map { toBackpackItem(it) }
        .filter { it.count >0 }
        .sortedBy { it.item.price.value }.toMutableList()
    val coupons = resp.couponsList.map(::toCouponItem).filter { it.count>0 }.toMutableList()
    return BackpackContent(products, coupons)
}

private fun buildProductItem(product: UserMessage.BagResp.Product): ItemPack<Product> {
    val productObj = toProduct(product)
    // A permanent item never expires; otherwise the expiry is parsed from the expire string.
    return ItemPack(productObj, product.count, if (product.permant) Time.forever else Time.fromDateTimeString(product.expire))
}

private fun toCouponItem(coupon: UserMessage.BagResp.Coupon) : ItemPack<Coupon> {
    // Non-permanent coupons get Time.empty as expiry, and buildCoupon gives them Period.limited().
    return ItemPack(buildCoupon(coupon), coupon.count, if (coupon.permant) Time.forever else Time.empty )
}

private fun buildCoupon(coupon: UserMessage.BagResp.Coupon) : Coupon {
    return Coupon(
        coupon.cid,
        coupon.pid,
        coupon.title,
        coupon.icon,
        Price(coupon.value), if (coupon.permant) Period.permanent() else Period.limited()
    )
}

private fun UserMessage.BagResp.PRODUCT_GRADE.toProductGradeEnum(): ProductGrade {
    // This when has no else: a new proto grade will not compile until it is mapped. NONE and
    // UNRECOGNIZED both map to IRON.
    return when(this) {
        UserMessage.BagResp.PRODUCT_GRADE.NONE -> ProductGrade.IRON
        UserMessage.BagResp.PRODUCT_GRADE.BROZEN -> ProductGrade.BROZEN
        UserMessage.BagResp.PRODUCT_GRADE.SILVER -> ProductGrade.SILVER
        UserMessage.BagResp.PRODUCT_GRADE.GOLDEN -> ProductGrade.GOLDEN
        UserMessage.BagResp.PRODUCT_GRADE.UNRECOGNIZED -> ProductGrade.IRON
    }
}

private fun buildVoiceUser(character: UserMessage.BanBanListResp.VoiceCharacter): User {
    val user = User(character.uid)
    val profile = user.profile
    val basic = user.info

    val location = Location.fromValue(character.location)
    // Category ids are compared as strings. When several match, the last one wins; with no match
    // the category is null.
    val category = MetaData.getProtoPolicy().chatroomCategories.findLast { it.id.toString() == character.roomCategory }

    // profile
    profile.nickName = character.name
    profile.gender = Gender.fromValue(character.gender)
    profile.avatar = Avatar(character.avatar,profile.gender)
    profile.location = location
    profile.declaration = character.declaration
    profile.age = character.age
    profile.promotionAudio = AudioResource(character.audio, Period.fromDuration(character.audioDuration) )
    profile.primarySkillTag = character.skill
    profile.primarySkillCategory = SkillCategory.fromString(character.skillCategory)

    //basic
    basic.status = if (character.online) UserStatus.ONLINE else UserStatus.OFFLINE
    basic.lastVisit = Time.fromDateTimeString(character.lastLogin)
    basic.isFreshMan = character.freshMan
    basic.noble = MetaData.getProtoPolicy().getNobleLevelById(character.noble)
    basic.level = Level(character.vip, character.vipStr)
    basic.currentLocation = location
    basic.fansNumber = character.fans
    basic.followNumber = character.follows
    basic.banbanGrade = BanBanGrade.fromValue(character.banbanGrade)
    basic.roomId = character.chatroomId
    basic.roomTitle = character.roomTitle
    basic.chatRoomCategory = category

    return user
}

private fun buildSkillRoad(skill: SysMessage.SkillListResp.Skill) : SkillRoad {
    return SkillRoad(Skill(skill.id, skill.category.toSkillCategory()).apply {
        title = skill.title
        icon = skill.iconUrl
    }, skill.gradesList.map { skillGrade ->  skillGrade.toSkillGrade()})
}

private fun SysMessage.SkillListResp.SkillGrade.toSkillGrade(): SkillGrade {
    // Only the title goes to the constructor; skill and grade ids are set afterwards.
    return SkillGrade(gradeTitle).apply {
        skillId = this@toSkillGrade.skillId
        gradeId = this@toSkillGrade.gradeId
    }
}

private fun SysMessage.SkillListResp.Category.toSkillCategory() : SkillCategory {
    return when (this) {
        SysMessage.SkillListResp.Category.VOICE -> SkillCategory.VOICE
        SysMessage.SkillListResp.Category.GAME -> SkillCategory.GAME
        else -> SkillCategory.OTHER
    }
}

private fun buildSkillInfo(skill: UserMessage.HomePageResp.Skill): SkillInfo {
    val audioResource = AudioResource(skill.audioUrl)
    return SkillInfo(skill.skillTitle, skill.description, skill.priority, skill.skillIcon, skill.imgUrl, audioResource )
}

private fun buildHobbyMethod(method: HobbyMethod): UserMessage.UserHobbyUpdateReq.METHOD {
    // This when has no else, so adding a HobbyMethod value requires a mapping here.
    return when(method) {
        HobbyMethod.UNK -> UserMessage.UserHobbyUpdateReq.METHOD.UNK
        HobbyMethod.ADD -> UserMessage.UserHobbyUpdateReq.METHOD.ADD
        HobbyMethod.REMOVE -> UserMessage.UserHobbyUpdateReq.METHOD.REMOVE
    }
}
