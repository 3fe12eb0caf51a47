/*
 * Converts the shop and system protobuf messages from the peldalin package into domain objects,
 * and converts a few domain enums back into protobuf enums for requests. Product conversion starts
 * at toProduct, which switches on the message's category and hands off to one private builder per
 * product kind. Most builders copy the same common fields and resolve the period and grade the
 * same way. Show products are resolved through the chained showListCategory and categoryDecorator
 * lookups. Ranking responses go through toRankingList, which picks a row type per
 * RankingListCategory and looks up referenced products in MetaData.instance.
 */
package com.dalvabex.pt1.api.shop

import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.domain.Animation
import com.dalvabex.pt1.domain.AnimationType
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.AttractionRankItem
import com.dalvabex.pt1.domain.Career
import com.dalvabex.pt1.domain.CPRankItem
import com.dalvabex.pt1.domain.ConsumeRankItem
import com.dalvabex.pt1.domain.CelebrityRankItem
import com.dalvabex.pt1.domain.Country
import com.dalvabex.pt1.domain.Decorator
import com.dalvabex.pt1.domain.DecorationProduct
import com.dalvabex.pt1.domain.Diamonds
import com.dalvabex.pt1.domain.FansRankingItem
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.domain.GuardianRankItem
import com.dalvabex.pt1.domain.Hobby
import com.dalvabex.pt1.domain.ItemPack
import com.dalvabex.pt1.domain.LuckyRankItem
import com.dalvabex.pt1.domain.NobleLevel
import com.dalvabex.pt1.domain.NobleRankItem
import com.dalvabex.pt1.domain.NormalSticker
import com.dalvabex.pt1.domain.OpenBoxRound
import com.dalvabex.pt1.domain.Period
import com.dalvabex.pt1.domain.Price
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.domain.ProductBasicInfo
import com.dalvabex.pt1.domain.ProductGrade
import com.dalvabex.pt1.domain.RandomResultSticker
import com.dalvabex.pt1.domain.RankingItem
import com.dalvabex.pt1.domain.RankingList
import com.dalvabex.pt1.domain.RankingListCategory
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.domain.TrueLoveRankItem
import com.dalvabex.pt1.domain.UserBasicInfo
import com.dalvabex.pt1.domain.ViolationType
import com.dalvabex.pt1.domain.Violation
import com.dalvabex.pt1.features.decorator.GroupInfo
import com.dalvabex.pt1.util.AppLog

import peldalin.ShopMessage
import peldalin.SysMessage

/**
 * Builds the shared user shape used by every ranking row. Gender.fromValue is applied twice, once
 * for the avatar and once for the user. The numeric roomId becomes a string.
 */
private fun ShopMessage.ShopRankResp.User.toUserInfo() = UserBasicInfo(
    id = uid,
    nickName = name,
    avatar = Avatar(avatar, Gender.fromValue(gender)),
    gender = Gender.fromValue(gender),
    age = age,
    nobleId = noble,
    lvLevel = vip,
    avatarBoxId = avatarBox,
    fans = fans,
    declaration = declaration,
    celebrity = celebrity,
    isOnLive = live,
    roomId = roomId.toString()
)

/**
 * Domain-to-proto category mapping. The names do not line up one to one: AVATAR_BOX goes to
 * AVATAR_DECORATOR_1 and AVATAR_GUARD goes to the proto AVATAR_BOX. This agrees with toProduct,
 * which builds an AvatarBox from AVATAR_DECORATOR_1 and an AVATAR guard from AVATAR_BOX. GENERAL
 * goes to ALL.
 */
fun Product.Category.toProto() = when (this) {
    Product.Category.GIFT -> ShopMessage.CATEGORY.GIFT
    Product.Category.NOBLE -> ShopMessage.CATEGORY.NOBLE
    Product.Category.AVATAR_BOX -> ShopMessage.CATEGORY.AVATAR_DECORATOR_1
    Product.Category.BOX -> ShopMessage.CATEGORY.BOX
    Product.Category.AVATAR_GUARD -> ShopMessage.CATEGORY.AVATAR_BOX
    Product.Category.SEAT_GUARD -> ShopMessage.CATEGORY.SEAT_GUARDIAN
    Product.Category.KEY -> ShopMessage.CATEGORY.KEY
    Product.Category.GENERAL -> ShopMessage.CATEGORY.ALL
    Product.Category.PROP -> ShopMessage.CATEGORY.PROP
    Product.Category.BLIND_BOX -> ShopMessage.CATEGORY.BLIND_BOX
    Product.Category.FREE -> ShopMessage.CATEGORY.FREE
    Product.Category.NOBLE_GIFT -> ShopMessage.CATEGORY.NOBLE_GIFT
}

/**
 * Origins not listed map to GroupInfo.empty.
 */
private val ShopMessage.PRODUCT_ORIGIN.originTag
    get() = when (this) {
        // Each origin carries a display label and a number into the product's GroupInfo group.
        ShopMessage.PRODUCT_ORIGIN.ACTIVITY -> GroupInfo("限定活动", 0)
        ShopMessage.PRODUCT_ORIGIN.PEERAGE -> GroupInfo("爵位专属", 2)
        ShopMessage.PRODUCT_ORIGIN.LV -> GroupInfo("LV等级", 1)
        else -> GroupInfo.empty
    }

/**
 * Moves between the two proto enums by numeric value, not by name. Protobuf's forNumber returns
 * null for a number that has no constant. ALL is also turned into null, so only a specific
 * show-list category comes through.
 */
private val ShopMessage.CATEGORY.showListCategory
    get() = ShopMessage.ShowListReq.Category.forNumber(number).let {
        if (it == ShopMessage.ShowListReq.Category.ALL) null else it
    }

/**
 * Any show-list category outside these six gives null. Callers then either fall back to
 * DecorationProduct.empty (buildShowProduct) or return null (buildDecoratorProduct).
 */
private val ShopMessage.ShowListReq.Category.categoryDecorator
    get() = when (this) {
        ShopMessage.ShowListReq.Category.ALL -> Decorator.Category.ALL
        ShopMessage.ShowListReq.Category.AVATAR_BOX -> Decorator.Category.AVATOR_BOX
        ShopMessage.ShowListReq.Category.CHAT_BUBBLE -> Decorator.Category.CHAT_BUBBLE
        ShopMessage.ShowListReq.Category.MIC_RIPPLE -> Decorator.Category.MIC_RIPPLE
        ShopMessage.ShowListReq.Category.CARD_SHOW -> Decorator.Category.CARD_SHOW
        ShopMessage.ShowListReq.Category.VEHICLE -> Decorator.Category.VEHICLE
        else -> null
    }

/**
 * The numeric vid is carried as a string id.
 */
val SysMessage.ViolationResp.Item.toViolation
    get() = Violation(
        violationId = vid.toString(),
        title = title
    )

/**
 * The round's hour count becomes a Period through Period.fromHours. The product info holds only
 * id, title, icon and price.
 */
fun ShopMessage.BoxTopRewardResp.Round.toDomain() = OpenBoxRound(
    periodTime = Period.fromHours(this.hour),
    productInfo = ProductBasicInfo(
        id = this.pid,
        title = this.title,
        icon = this.icon,
        price = Price(this.price)
    )
)

/**
 * Exhaustive over ViolationType, so adding a new type stops this from compiling until a complaint
 * type is chosen for it.
 */
fun ViolationType.toCType() = when (this) {
    ViolationType.USER -> SysMessage.ComplainReq.CTYPE.USER
    ViolationType.ROOM -> SysMessage.ComplainReq.CTYPE.ROOM
    ViolationType.TWEET -> SysMessage.ComplainReq.CTYPE.TWEET
}

/**
 * Dispatches on the proto category. Categories with no branch here, such as ALL, fall to
 * buildDefaultProduct and become a GeneralProduct. GIFT, FREE and NOBLE_GIFT all yield GiftProduct
 * and differ only in isFree and minNoble. SHOW can yield DecorationProduct.empty.
 */
fun ShopMessage.Product.toProduct(): Product = when (this.category) {
    ShopMessage.CATEGORY.GIFT -> buildGiftProduct()
    ShopMessage.CATEGORY.AVATAR_BOX -> buildGuardProduct(Product.GuardType.AVATAR)
    ShopMessage.CATEGORY.SEAT_GUARDIAN -> buildGuardProduct(Product.GuardType.SEAT)
    // All three avatar decorator categories build the same AvatarBox.
    ShopMessage.CATEGORY.AVATAR_DECORATOR_1,
    ShopMessage.CATEGORY.AVATAR_DECORATOR_2,
    ShopMessage.CATEGORY.AVATAR_DECORATOR_3 -> buildAvatarBoxProduct()
    ShopMessage.CATEGORY.BOX -> buildBoxProduct()
    ShopMessage.CATEGORY.KEY -> buildKeyProduct()
    ShopMessage.CATEGORY.NOBLE -> buildNobleProduct()
    ShopMessage.CATEGORY.PROP -> buildPropProduct()
    // Blind boxes go through the public buildBasicProduct, which also copies nobleId as minNoble.
    ShopMessage.CATEGORY.BLIND_BOX -> buildBasicProduct()
    ShopMessage.CATEGORY.SHOW -> buildShowProduct()
    ShopMessage.CATEGORY.FANS_CARD -> buildFansCardProduct()
    ShopMessage.CATEGORY.FREE -> buildFreeProduct()
    ShopMessage.CATEGORY.EXP_CARD -> buildExpCardProduct()
    ShopMessage.CATEGORY.NOBLE_GIFT -> buildNobleGiftProduct()
    else -> buildDefaultProduct()
}

/**
 * The same category is used for both AVATAR and SEAT guards; only guardType tells them apart. In
 * this builder and every sibling, a true permanent flag wins: the period field is then ignored and
 * Period.permanent() is used. Otherwise Period.of(period) is used.
 */
private fun ShopMessage.Product.buildGuardProduct(type: Product.GuardType) = Product.GuardProduct(
    id = this.pid,
    title = this.title,
    icon = this.icon,
    price = Price(this.price),
    period = if (this.permanent) Period.permanent() else Period.of(this.period),
    priority = this.priority,
    badge = this.badge,
    forSale = this.forSale,
    grade = grade.buildGrade(),
    guardType = type
)

/**
 * Nobles carry an SVGA animation of type Noble and a diamond return built from the diamonds field.
 * Unlike most builders, no grade is read.
 */
private fun ShopMessage.Product.buildNobleProduct() = Product.NobleProduct(
    id = this.pid,
    title = this.title,
    icon = this.icon,
    price = Price(this.price),
    period = if (this.permanent) Period.permanent() else Period.of(this.period),
    priority = this.priority,
    badge = this.badge,
    forSale = this.forSale,
    animation = Animation(this.svgaUrl, this.svgaDuration, AnimationType.Noble),
    returns = Diamonds(this.diamonds)
)

/**
 * Copies the common fields and the grade.
 */
private fun ShopMessage.Product.buildKeyProduct() = Product.KeyProduct(
    id = this.pid,
    title = this.title,
    icon = this.icon,
    price = Price(this.price),
    period = if (this.permanent) Period.permanent() else Period.of(this.period),
    priority = this.priority,
    badge = this.badge,
    forSale = this.forSale,
    grade = grade.buildGrade()
)

/**
 * Gift animation from svgaUrl and svgaDuration. No grade is read.
 */
private fun ShopMessage.Product.buildGiftProduct() = Product.GiftProduct(
    id = this.pid,
    title = this.title,
    icon = this.icon,
    price = Price(this.price),
    period = if (this.permanent) Period.permanent() else Period.of(this.period),
    priority = this.priority,
    badge = this.badge,
    forSale = this.forSale,
    animation = Animation(this.svgaUrl, this.svgaDuration, AnimationType.Gift)
)

/**
 * Same as buildGiftProduct except that isFree is set to true.
 */
private fun ShopMessage.Product.buildFreeProduct() = Product.GiftProduct(
    id = this.pid,
    title = this.title,
    icon = this.icon,
    price = Price(this.price),
    period = if (this.permanent) Period.permanent() else Period.of(this.period),
    priority = this.priority,
    badge = this.badge,
    forSale = this.forSale,
    animation = Animation(this.svgaUrl, this.svgaDuration, AnimationType.Gift),
    isFree = true
)

/**
 * Same field set as the key builder, in a PropProduct.
 */
private fun ShopMessage.Product.buildPropProduct() = Product.PropProduct(
    id = this.pid,
    title = this.title,
    icon = this.icon,
    price = Price(this.price),
    period = if (this.permanent) Period.permanent() else Period.of(this.period),
    priority = this.priority,
    badge = this.badge,
    forSale = this.forSale,
    grade = grade.buildGrade()
)

/**
 * Public, unlike its siblings. Besides the common fields and the grade, it keeps nobleId as
 * minNoble.
 */
fun ShopMessage.Product.buildBasicProduct() = Product.BlindBoxProduct(
    id = this.pid,
    title = this.title,
    icon = this.icon,
    price = Price(this.price),
    period = if (this.permanent) Period.permanent() else Period.of(this.period),
    priority = this.priority,
    badge = this.badge,
    forSale = this.forSale,
    minNoble = this.nobleId,
    grade = grade.buildGrade()
)

/**
 * EXP_CARD products are built as PropProductAlt2, with the common fields and the grade.
 */
private fun ShopMessage.Product.buildExpCardProduct() = Product.PropProductAlt2(
    id = this.pid,
    title = this.title,
    icon = this.icon,
    price = Price(this.price),
    period = if (this.permanent) Period.permanent() else Period.of(this.period),
    priority = this.priority,
    badge = this.badge,
    forSale = this.forSale,
    grade = grade.buildGrade()
)

/**
 * A paid gift (isFree = false) that also keeps nobleId as minNoble.
 */
private fun ShopMessage.Product.buildNobleGiftProduct() = Product.GiftProduct(
    id = this.pid,
    title = this.title,
    icon = this.icon,
    price = Price(this.price),
    period = if (this.permanent) Period.permanent() else Period.of(this.period),
    priority = this.priority,
    badge = this.badge,
    forSale = this.forSale,
    animation = Animation(this.svgaUrl, this.svgaDuration, AnimationType.Gift),
    isFree = false,
    minNoble = this.nobleId
)

/**
 * FANS_CARD products become PropProductAlt, with the common fields and the grade.
 */
private fun ShopMessage.Product.buildFansCardProduct() = Product.PropProductAlt(
    id = this.pid,
    title = this.title,
    icon = this.icon,
    price = Price(this.price),
    period = if (this.permanent) Period.permanent() else Period.of(this.period),
    priority = this.priority,
    badge = this.badge,
    forSale = this.forSale,
    grade = grade.buildGrade()
)

/**
 * Fallback for any category toProduct does not list, and for CATEGORY.ALL.
 */
private fun ShopMessage.Product.buildDefaultProduct() = Product.GeneralProduct(
    id = this.pid,
    title = this.title,
    icon = this.icon,
    price = Price(this.price),
    period = if (this.permanent) Period.permanent() else Period.of(this.period),
    priority = this.priority,
    badge = this.badge,
    forSale = this.forSale,
    grade = grade.buildGrade()
)

/**
 * Box products keep their grade, which other code can compare with the box grade of a Lucky
 * ranking row.
 */
private fun ShopMessage.Product.buildBoxProduct() = Product.BoxProduct(
    id = this.pid,
    title = this.title,
    icon = this.icon,
    price = Price(this.price),
    period = if (this.permanent) Period.permanent() else Period.of(this.period),
    priority = this.priority,
    badge = this.badge,
    forSale = this.forSale,
    grade = this.grade.buildGrade()
)

/**
 * Yields DecorationProduct.empty instead of null when the category number has no show-list match
 * or no decorator category. Callers always get a non-null product but must tell the placeholder
 * apart.
 */
private fun ShopMessage.Product.buildShowProduct() =
    this.category.showListCategory?.categoryDecorator?.let { category ->
        DecorationProduct(
            id = this.pid,
            title = this.title,
            icon = this.icon,
            category = category,
            price = Price(this.price),
            period = if (this.permanent) Period.permanent() else Period.of(this.period),
            priority = this.priority,
            badge = this.badge,
            description = this.description,
            svgaUrl = this.svgaUrl,
            group = this.origin.originTag
        )
    } ?: DecorationProduct.empty


/**
 * The state always starts as UNUSED, because nothing in the message is read for it. No grade is
 * copied.
 */
private fun ShopMessage.Product.buildAvatarBoxProduct() = Product.AvatarBox(
    id = this.pid,
    title = this.title,
    icon = this.icon,
    price = Price(this.price),
    period = if (this.permanent) Period.permanent() else Period.of(this.period),
    priority = this.priority,
    badge = this.badge,
    state = Product.AvatarBox.State.UNUSED,
    forSale = this.forSale
)

// With ALL the decorator category is taken from the product's own category
fun ShopMessage.Product.buildDecoratorProduct(category: Decorator.Category) =
    if (category == Decorator.Category.ALL) {
        // Resolution chain for ALL, for example: category number → show-list category (null for
        // ALL or unknown) → decorator category (null if unmapped).
        this.category.showListCategory.let { showCategory ->
            showCategory?.categoryDecorator
        }
    } else {
        // An explicit category is used as given, even if it disagrees with the product's own
        // category. If the chain yields null the whole function returns null, unlike
        // buildShowProduct.
        category
    }?.let { category ->
        DecorationProduct(
            id = this.pid,
            title = this.title,
            icon = this.icon,
            category = category,
            price = Price(this.price),
            period = if (this.permanent) Period.permanent() else Period.of(this.period),
            priority = this.priority,
            badge = this.badge,
            description = this.description,
            svgaUrl = this.svgaUrl,
            group = this.origin.originTag
        )
    }

/**
 * code must hold a decimal integer string. toInt throws NumberFormatException otherwise, for
 * example on "+86".
 */
fun SysMessage.SupportCountryResp.Item.buildCountry() = Country(
    callingCode = code.toInt(),
    name = name
)

/**
 * The numeric hobbyId is carried as a string.
 */
fun SysMessage.HobbyListResp.Item.buildHobby() = Hobby(
    hobbyId = hobbyId.toString(),
    category = category,
    title = title
)

/**
 * Numeric flags are turned into booleans: avatar and vehicle are true when nonzero, and hot is
 * true only when positive. discount is parsed from text, so "0.8" gives 0.8f, and text that is not
 * a number, such as "abc", gives 1f.
 */
fun SysMessage.NobleListResp.Noble.buildNobleLevel() = NobleLevel(
    id = this.nid,
    productId = this.productId,
    priority = priority,
    title = this.title,
    icon = this.icon,
    avatar = this.avatar != 0,
    vehicle = vehicle != 0,
    gift = this.gift,
    effects = this.effects,
    hot = this.hot > 0,
    antiKicked = this.antiKicked,
    hiddenEnterRoom = this.hiddenEnterRoom,
    discount = this.discount.toFloatOrNull() ?: 1f
)

/**
 * Only title and icon come from the box result. The rest is a fixed GeneralProduct with id 0, zero
 * price, permanent period and IRON grade, always packed with count 1.
 */
fun ShopMessage.OpenBoxResp.Item.buildItemPack(): ItemPack<Product> {
    return ItemPack(
        item = Product.GeneralProduct(
            id = 0,
            title = this.title,
            icon = this.icon,
            price = Price.zero(),
            period = Period.permanent(),
            priority = 0,
            badge = "",
            forSale = true,
            grade = ProductGrade.IRON
        ),
        count = 1
    )
}

/**
 * Any grade without a branch maps to UNRECOGNIZED, which buildGrade reads back as IRON. IRON
 * itself maps to NONE.
 */
fun ProductGrade.buildProtoGrade() = when (this) {
    ProductGrade.IRON -> ShopMessage.PRODUCT_GRADE.NONE
    ProductGrade.BROZEN -> ShopMessage.PRODUCT_GRADE.BROZEN
    ProductGrade.SILVER -> ShopMessage.PRODUCT_GRADE.SILVER
    ProductGrade.GOLDEN -> ShopMessage.PRODUCT_GRADE.GOLDEN
    else -> ShopMessage.PRODUCT_GRADE.UNRECOGNIZED
}

/**
 * Exhaustive over the proto enum. Both NONE and UNRECOGNIZED become IRON, so a value the client
 * does not know still yields a usable grade.
 */
fun ShopMessage.PRODUCT_GRADE.buildGrade() = when (this) {
    ShopMessage.PRODUCT_GRADE.NONE -> ProductGrade.IRON
    ShopMessage.PRODUCT_GRADE.BROZEN -> ProductGrade.BROZEN
    ShopMessage.PRODUCT_GRADE.SILVER -> ProductGrade.SILVER
    ShopMessage.PRODUCT_GRADE.GOLDEN -> ProductGrade.GOLDEN
    ShopMessage.PRODUCT_GRADE.UNRECOGNIZED -> ProductGrade.IRON
}

/**
 * Built through the Career.create factory, not the constructor.
 */
fun SysMessage.CareerListResp.Career.buildCareer() = Career.create(
    id = id,
    title = title,
    category = category
)

/**
 * Always returns a map with both MALE and FEMALE keys. A gender missing from the response stays
 * Avatar.empty().
 */
fun SysMessage.SysAvatarResp.buildAvatarMap(): Map<Gender, Avatar> {
    var male = Avatar.empty()
    var female = Avatar.empty()
    // If several entries have the same gender, the last one wins. Genders other than MALE and
    // FEMALE are skipped.
    this.avatarsList.forEach {
        when (Gender.fromValue(it.gender)) {
            Gender.MALE -> {
                male = Avatar(
                    url = it.url,
                    gender = Gender.MALE
                )
            }
            Gender.FEMALE -> {
                female = Avatar(
                    url = it.url,
                    gender = Gender.FEMALE
                )
            }
            else -> {
            }
        }
    }
    AppLog.logInfo("Log.TAG_LOGIN", "$male + $female")
    return mapOf(
        Gender.MALE to male,
        Gender.FEMALE to female
    )
}

/**
 * A title that RandomResultSticker.fromTitle recognizes gives that sticker, and the other fields
 * are then not read. Any other title gives a NormalSticker with id, title and icon.
 */
fun ShopMessage.Sticker.buildSticker() = RandomResultSticker.fromTitle(title) ?: NormalSticker(
    id = this.id,
    title = this.title,
    icon = this.icon
)

/**
 * Wraps the rows built for the category together with the category itself.
 */
fun ShopMessage.ShopRankResp.toRankingList(category: RankingListCategory) =
    RankingList(category, this.buildRankItems(category))

private fun ShopMessage.ShopRankResp.buildRankItems(category: RankingListCategory): List<RankingItem> =
    when (category) {
        // An unknown gift id falls back to Product.createGeneral(), which does not keep the id.
        RankingListCategory.TrueLove -> {
            // Ranks follow the server's list order starting at 1, so the third entry gets rank 3.
            // The same holds in every branch below.
            this.itemsList.mapIndexed { index, item ->
                TrueLoveRankItem(
                    rank = index + 1,
                    user = item.user.toUserInfo(),
                    beLovedUser = item.toUser.toUserInfo(),
                    giftPack = ItemPack(
                        item = MetaData.instance.getProductById(item.ext.gift) ?: Product.createGeneral(),
                        count = item.ext.giftCount
                    ),
                    time = Time.fromDateTimeString(item.ext.time)
                )
            }

        }
        // The box grade is read from ext.box. An unknown gift keeps its id through createGeneral(id).
        RankingListCategory.Lucky -> {
            // A gift id missing from MetaData becomes a general product that still carries that
            // id, so it can be told apart later.
            this.itemsList.mapIndexed { index, item ->
                LuckyRankItem(
                    rank = index + 1,
                    user = item.user.toUserInfo(),
                    boxGrade = item.ext.box.buildGrade(),
                    boxCount = item.ext.boxCount,
                    productPack = ItemPack(
                        item = MetaData.instance.getProductById(item.ext.gift) ?: Product.createGeneral(item.ext.gift),
                        count = item.ext.giftCount
                    ),
                    time = Time.fromDateTimeString(item.ext.time)
                )
            }
        }
        // The product shown is the first SEAT guard whose grade equals ext.relation. The count is
        // always 1, and no match gives Product.createGeneral().
        RankingListCategory.Guardian -> {
            this.itemsList.mapIndexed { index, item ->
                val grade = item.ext.relation.buildGrade()
                GuardianRankItem(
                    rank = index + 1,
                    user = item.user.toUserInfo(),
                    beGuardedUser = item.toUser.toUserInfo(),
                    guardPack = ItemPack(
                        item = MetaData.instance.guardProducts.firstOrNull {
                            // AVATAR guards are never selected here, even if their grade matches.
                            it.guardType == Product.GuardType.SEAT && it.grade == grade
                        } ?: Product.createGeneral(),
                        count = 1
                    ),
                    time = Time.fromDateTimeString(item.ext.time)
                )
            }

        }
        // Noble rows carry only rank, user and time.
        RankingListCategory.Noble -> {
            this.itemsList.mapIndexed { index, item ->
                NobleRankItem(
                    rank = index + 1,
                    user = item.user.toUserInfo(),
                    time = Time.fromDateTimeString(item.ext.time)
                )
            }
        }
        RankingListCategory.Consume -> {
            // ext.value is converted to Long for the diamond count. Attraction uses the same
            // conversion.
            this.itemsList.mapIndexed { index, item ->
                ConsumeRankItem(
                    rank = index + 1,
                    user = item.user.toUserInfo(),
                    diamods = Diamonds(item.ext.value.toLong())
                )
            }
        }
        RankingListCategory.Attraction -> {
            this.itemsList.mapIndexed { index, item ->
                AttractionRankItem(
                    rank = index + 1,
                    user = item.user.toUserInfo(),
                    diamods = Diamonds(item.ext.value.toLong())
                )
            }
        }
        // Celebrity rows keep the raw value and take the tag from ext.celebrity.
        RankingListCategory.Celebrity -> {
            this.itemsList.mapIndexed { index, item ->
                CelebrityRankItem(
                    rank = index + 1,
                    user = item.user.toUserInfo(),
                    value = item.ext.value,
                    tag = item.ext.celebrity
                )
            }
        }
        // valueDesc is parsed as the club level. "12" gives 12, and any text toInt rejects, such
        // as "Lv3", gives 0.
        RankingListCategory.Fans -> {
            this.itemsList.mapIndexed { index, item ->
                FansRankingItem(
                    rank = index + 1,
                    user = item.user.toUserInfo(),
                    value = item.ext.value,
                    clubLevel = item.ext.valueDesc.runCatching { toInt() }.getOrNull() ?: 0
                )
            }
        }
        RankingListCategory.CP -> {
            this.itemsList.mapIndexed { index, item ->
                CPRankItem(
                    rank = index + 1,
                    user = item.user.toUserInfo(),
                    cpUser = item.toUser.toUserInfo(),
                    guardPack = ItemPack(
                        item = MetaData.instance.guardProducts.firstOrNull {
                            // Matches on product id across all guard types, not only SEAT. A miss
                            // keeps the id through createGeneral(gift).
                            it.id == item.ext.gift
                        } ?: Product.createGeneral(item.ext.gift),
                        count = item.ext.giftCount
                    ),
                    time = Time.fromDateTimeString(item.ext.time)
                )
            }
        }
        else -> {
            // PlaceHolder reaches this branch and yields plain rows tagged PlaceHolder, with no
            // extra data.
            this.itemsList.mapIndexed { index, item ->
                RankingItem(
                    rank = index + 1,
                    user = item.user.toUserInfo(),
                    category = RankingListCategory.PlaceHolder
                )
            }
        }
    }

/**
 * Exhaustive over RankingListCategory, with Lucky sent as OPEN_BOX_LUCK and Fans as FANS_CLUB.
 */
fun RankingListCategory.buildRankReqCategory() = when (this) {
    RankingListCategory.TrueLove -> ShopMessage.ShopRankReq.Category.TRUE_LOVE
    RankingListCategory.Lucky -> ShopMessage.ShopRankReq.Category.OPEN_BOX_LUCK
    RankingListCategory.Guardian -> ShopMessage.ShopRankReq.Category.GUARDIAN
    RankingListCategory.Noble -> ShopMessage.ShopRankReq.Category.NOBLE
    RankingListCategory.Consume -> ShopMessage.ShopRankReq.Category.CONSUME
    RankingListCategory.Attraction -> ShopMessage.ShopRankReq.Category.ATTRACTION
    RankingListCategory.Fans -> ShopMessage.ShopRankReq.Category.FANS_CLUB
    RankingListCategory.CP -> ShopMessage.ShopRankReq.Category.CP
    RankingListCategory.Celebrity -> ShopMessage.ShopRankReq.Category.CELEBRITY
    // PlaceHolder has no request category of its own and is sent as CONSUME.
    RankingListCategory.PlaceHolder -> ShopMessage.ShopRankReq.Category.CONSUME
}
