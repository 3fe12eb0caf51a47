/*
 * Keeps the signed-in user's backpack, balance, nobles, level state, worn decorators and joined
 * fan clubs as self-loading properties, and turns them into purchase, recharge and gifting flows.
 * Each holding is an AutoLoadedPersonalProperty whose loader asks a remote API for the current
 * account; callers read its value, observe its LiveData, or call refresh or reload after a change.
 * The avatar LiveData is rebuilt from the backpack and decorator streams. The action builders read
 * the cached backpack, balance, charm and noble values and return chained Payment.Action steps,
 * where each step's nextAction runs after it. The charge and exchange calls refresh the balance
 * once the server answers, so the cached values follow the server.
 */
package com.dalvabex.pt1.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.api.user.AliceAPI
import com.dalvabex.pt1.FlowerLanguageApplication
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.chatroom.fansClub.FansClubInfo
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.fetchAndUse
import com.dalvabex.pt1.util.fetchSync
import com.dalvabex.pt1.util.getByFetch
import com.dalvabex.pt1.base.extension.emptyInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Every remote call resolves the account through login at call time, so one instance serves
 * whoever is signed in at that moment.
 */
class PersonalProperty(
    private val metaData: MetaData,
    private val aliceApi: AliceAPI,
    private val login: Login
) {
    /**
     * Public so callers can reach the same bees API that loads the backpack, balance, nobles,
     * level state and decorators.
     */
    val beesApi = metaData.getBeesApi()
    private val umbrellaApi = metaData.getUmbrellaApi()
    private val tyrantApi = metaData.getTyrantApi()

    /**
     * Each property below pairs the login with an empty starting value and a loader lambda; the
     * lambda reads the current account on every load, not once at construction.
     */
    private val backpackProperty = AutoLoadedPersonalProperty(login, BackpackContent.getEmpty()) {
        beesApi.getUserBackpack(login.getCurrentAccount())
    }

    /**
     * The balance carries both diamonds and charm, so getDiamonds, getCharm and every payment
     * builder read this one property.
     */
    private val balanceProperty = AutoLoadedPersonalProperty(
        login,
        Balance.zero
    ) { beesApi.getBalance(login.getCurrentAccount()) }
    /**
     * The type argument is written out because emptyList() alone cannot infer the element type.
     */
    private val userNobleProperty = AutoLoadedPersonalProperty<List<UserNoble>>(
        login,
        emptyList()
    ) { beesApi.getUserNobles(login.getCurrentAccount()) }
    /**
     * Starts from an empty level with 0 as its second value until the first load replaces it.
     */
    private val lvStateProperty = AutoLoadedPersonalProperty(
        login,
        LVState(
            Level.empty(),
            0
        )
    ) { beesApi.queryVipState(login.getCurrentAccount()) }
    /**
     * Loads every decorator category; findDecorator later picks one category out of this list.
     */
    private val myShowsProperty =
        AutoLoadedPersonalProperty<List<Decorator>>(
            login,
            emptyList()
        ) { beesApi.getMyShows(login.getCurrentAccount(), Decorator.Category.ALL) }

    /**
     * Unlike the other loaders, this one passes Account.EMPTY when no account is signed in.
     */
    private val fansClubsProperty: AutoLoadedPersonalProperty<List<FansClubInfo>> =
        AutoLoadedPersonalProperty(
            login,
            emptyList()
        ) { tyrantApi.getJoinedClubs(login.getCurrentAccount() ?: Account.EMPTY) }

    /**
     * These LiveData fields are captured once from their properties, so the getters below hand
     * every observer the same instance.
     */
    private val fansClubsLiveData = fansClubsProperty.liveData

    private val backpackLiveData =
        backpackProperty.liveData

    private val myShowsLiveData =
        myShowsProperty.liveData

    private val userNobleLiveData =
        userNobleProperty.liveData

    private val balanceLiveData = balanceProperty.liveData

    fun getBalanceLiveData(): LiveData<Balance> {
        return balanceLiveData
    }

    /**
     * Charm comes from the cached balance and is as fresh as the last balance load.
     */
    fun getCharm(): Charm {
        return balanceProperty.value.charm
    }

    /**
     * Fed only through the sources added in init; nothing else posts to it.
     */
    private val avatarLiveData: MediatorLiveData<Avatar> = MediatorLiveData()

    private val lvStateLiveData = lvStateProperty.liveData

    /**
     * Posts null first so observers see no avatar until one of the sources emits; postValue
     * delivers on the main thread later, so each post carries whatever currentAvatar reads when
     * its source fires.
     */
    init {
        // the avatar is rebuilt whenever the backpack or the worn decorators change
        val currentAvatar = { DecoratedAvatar.decorate(login.user.profile.avatar, getAvatarBox()) }
        avatarLiveData.postValue(null)
        // getAvatarBox reads myShowsLiveData.value, so a backpack change rebuilds the avatar with
        // the decorators already cached.
        avatarLiveData.addSource(
            backpackLiveData,
            Observer<BackpackContent> { avatarLiveData.postValue(currentAvatar()) }
        )
        avatarLiveData.addSource(
            myShowsLiveData,
            Observer<List<Decorator>> { avatarLiveData.postValue(currentAvatar()) }
        )
    }

    fun getAvatarLiveData(): MediatorLiveData<Avatar> {
        return avatarLiveData
    }

    fun getDiamonds(): Diamonds {
        return balanceProperty.value.diamonds
    }

    fun getCurrentNoble(): UserNoble {
        return getSortedNobles().let { nobles ->
            if (nobles.isNotEmpty()) {
                nobles.last()
            } else {
                UserNoble(NobleLevel.empty(), "平民", Time.now())
            }
        }
    }

    fun login(): Login {
        return login
    }

    fun getLvState(): LVState {
        return lvStateProperty.value
    }

    fun getLvStateLiveData(): LiveData<LVState> {
        return lvStateLiveData
    }

    fun getFansClubsProperty(): AutoLoadedPersonalProperty<List<FansClubInfo>> {
        return fansClubsProperty
    }

    fun getFansClubsLiveData(): LiveData<List<FansClubInfo>> {
        return fansClubsLiveData
    }

    fun getMyShowsLiveData(): LiveData<List<Decorator>> {
        return myShowsLiveData
    }

    fun getNoblesLiveData(): LiveData<List<UserNoble>> {
        return userNobleLiveData
    }

    /**
     * Sorts a fresh copy each call; the property's own list keeps its loaded order.
     */
    fun getSortedNobles(): List<UserNoble> {
        return userNobleProperty.value.sortedBy { it.noble.priority }
    }

    fun refreshBackpack() {
        backpackProperty.refresh()
    }

    /**
     * The two refreshes are independent loads, started one after the other without waiting on each
     * other.
     */
    fun refreshBackpackAndShows() {
        refreshBackpack()
        refreshShows()
    }

    fun refreshBalance() {
        balanceProperty.refresh()
    }

    fun refreshLvState() {
        lvStateProperty.refresh()
    }

    fun refreshShows() {
        myShowsProperty.refresh()
    }

    fun refreshNobles() {
        userNobleProperty.refresh()
    }

    /**
     * Matches on noble id only, so the level's other fields play no part.
     */
    fun findNobleByLevel(nobleLevel: NobleLevel): UserNoble? {
        return getSortedNobles().find { it.noble.id == nobleLevel.id }
    }

    /**
     * Unlike refreshLvState, this suspends until the load returns and hands back the new value.
     */
    suspend fun fetchLvState(): LVState {
        return lvStateProperty.reload()
    }

    fun getBackpack(): BackpackContent {
        return backpackProperty.value
    }

    fun getBackpackLiveData(): LiveData<BackpackContent> {
        return backpackLiveData
    }

    fun getBalance(): Balance {
        return balanceProperty.value
    }

    /**
     * A decorator counts only if it is in the avatar-box category and worn now; the first such
     * match in the cached list wins.
     */
    fun getAvatarBox(): Decorator? {
        return findDecorator(Decorator.Category.AVATOR_BOX)
    }

    /**
     * Uses the same lookup as getAvatarBox, so both always return the same decorator.
     */
    fun getDefaultAvatar(): Decorator? {
        return getAvatarBox()
    }

    /**
     * True when the current noble's priority reaches the product's minimum noble level, or when
     * the backpack already holds at least one of the product; the diamond balance plays no part.
     */
    fun canAfford(product: Product): Boolean {
        return getCurrentNoble().noble.priority >=
                MetaData.apiPolicy.getNobleLevelById(product.minNoble).priority ||
                getBackpack().countProduct(product) > 0
    }

    suspend fun fetchBalance() = balanceProperty.reload()

    /**
     * Returns null both before the decorator list has loaded and when nothing of that category is
     * worn.
     */
    fun findDecorator(category: Decorator.Category): Decorator? {
        return myShowsLiveData.value?.find { it.category == category && it.isWornNow() }
    }

    /**
     * Returns false without calling the API when no account is signed in.
     */
    suspend fun sendItem(chargeOrder: ChargeOrder, count: Int): Boolean {
        return aliceApi.rotateCheckOrderState(
            login.getCurrentAccount() ?: return false, chargeOrder,
            count
        )
    }

    /**
     * Reloads the balance and, if asked, keeps polling until the diamonds differ from the value
     * cached on entry. Delays grow by one second per retry, so maxRetry 3 waits 1+2+3 = 6 seconds
     * at most. A null reload ends the loop and counts as changed, because null differs from the
     * earlier value.
     */
    suspend fun checkBalance(retryUntilUpdated: Boolean, maxRetry: Int): Boolean {
        val acc = login.getCurrentAccount() ?: return false
        var balanceChanged = false
        // Taken before any reload, so the comparison is against the cached value the caller last
        // saw.
        val diamondsBefore = getDiamonds()
        // join makes this function suspend until the loop ends, so balanceChanged is read only
        // after the coroutine has written it.
        CoroutineScope(Dispatchers.Default).launch {
            var hasRetried = 0
            var valueNow: Diamonds? =
                balanceProperty.reload()?.diamonds
            while (retryUntilUpdated &&
                valueNow != null && valueNow == diamondsBefore &&
                hasRetried < maxRetry
            ) {
                hasRetried++
                // wait a little longer after each retry
                delay(hasRetried * 1000L)
                valueNow =
                    balanceProperty.reload()?.diamonds
            }
            // With retryUntilUpdated false, there is exactly one reload and this is a single
            // comparison.
            balanceChanged = valueNow != diamondsBefore
            AppLog.logInfo(
                "Log.TAG_", "checkBalance retried $hasRetried times: " +
                        "valueBefore=$diamondsBefore, valueNow=$valueNow, balanceChanged=${balanceChanged}"
            )
        }.join()
        return balanceChanged
    }

    /**
     * The amount is passed in fen straight to the API; fetchSync wraps the call's outcome in an
     * Either.
     */
    suspend fun recharge(amountInFen: Long, channel: FinanceChannel):
            Either<Failure, ChargeOrder> {
        val account = login.getCurrentAccount() ?: return Either.Left(Failure.NotLoggedIn)
        return fetchSync {
            aliceApi.recharge(
                account,
                amountInFen, channel
            )
        }
    }

    /**
     * Applies the first unused coupon for the product, or Int.emptyInt() when there is none, and
     * then refreshes the balance whether the payment succeeded or failed.
     */
    suspend fun charge(productId: Int, count: Int, channel: FinanceChannel):
            Either<Failure, ChargeOrder> {
        val account = login.getCurrentAccount() ?: return Either.Left(Failure.NotLoggedIn)
        // Reads the cached backpack, so a coupon spent since the last backpack load can still be
        // picked.
        val couponId = getBackpack().findUnusedCoupon(productId)?.item?.couponId ?: Int.emptyInt()
        val appendResult = fetchSync {
            aliceApi.happyPay(account, productId, couponId, count, channel)
        }
        balanceProperty.refresh()
        return appendResult
    }

    /**
     * Follows the same path as charge but sends the room id, so the server can tie the order to
     * that room.
     */
    suspend fun chargeThirdParty(
        product: Product, count: Int, channel: FinanceChannel,
        roomId: String
    ): Either<Failure, ChargeOrder> {
        val account = login.getCurrentAccount() ?: return Either.Left(Failure.NotLoggedIn)
        val couponId = getBackpack().findUnusedCoupon(product.id)?.item?.couponId ?: Int.emptyInt()
        val chargeOrderEither = fetchSync {
            aliceApi.happyPay(
                account,
                productId = product.id,
                couponId = couponId,
                count = count,
                channel = channel,
                roomId = roomId
            )
        }
        balanceProperty.refresh()
        return chargeOrderEither
    }

    /**
     * The count sent is the sum of all donate counts, for example counts 2 and 3 send 5. A
     * blind-box product sends its own grade, and any other product sends IRON.
     */
    suspend fun chargeDonate(
        product: Product, channel: FinanceChannel,
        donates: List<Donate>, roomId: String
    ): Either<Failure, ChargeOrder> {
        val account = login.getCurrentAccount() ?: return Either.Left(Failure.NotLoggedIn)
        val couponId = getBackpack().findUnusedCoupon(product.id)?.item?.couponId ?: Int.emptyInt()
        val totalCount = donates.sumBy { it.getCount() }
        val blindBoxGrade =
            if (product is Product.BlindBoxProduct) product.grade else ProductGrade.IRON
        val chargeOrderEither = fetchSync {
            aliceApi.happyPay(
                account,
                productId = product.id,
                couponId = couponId,
                count = totalCount,
                channel = channel,
                donates = donates,
                roomId = roomId,
                gradeWhenSending = blindBoxGrade
            )
        }
        balanceProperty.refresh()
        return chargeOrderEither
    }

    suspend fun chargeDonateWithBalance(
        product: Product,
        donates: List<Donate>, roomId: String
    ): Either<Failure, ChargeOrder> {
        // Fixes the channel to the wallet balance; everything else is as in chargeDonate.
        return chargeDonate(product, FinanceChannel.Balance, donates, roomId)
    }

    /**
     * Refuses locally when the requested amount exceeds the cached charm value, so the API is
     * called only for amounts within it.
     */
    suspend fun charmToDiamond(diamonds: Long): Either<Failure, Unit> {
        if (diamonds > getCharm().value) {
            return Either.Left(Failure.CustomFailure("兑换的数量超出限制"))
        }
        // On success the balance is refreshed so the new diamond and charm values reach observers;
        // a failure is passed back unchanged.
        return aliceApi.exchange(login.getCurrentAccount(), diamonds).fold(
            { Either.Left(it) }
        ) {
            refreshBalance()
            Either.Right(Unit)
        } as Either<Failure, Unit>
    }

    /**
     * Exchanges charm for the given diamonds in the background; charmToDiamond refreshes the
     * balance on success.
     */
    fun checkCharm(diamonds: Long) {
        CoroutineScope(Dispatchers.IO).launch { charmToDiamond(diamonds) }
    }

    /**
     * Reports NotLoggedIn synchronously when no account is signed in; otherwise the callback runs
     * once the request returns.
     */
    fun openBox(
        roomId: String, grade: ProductGrade, count: Int,
        onResult: (Either<Failure, OpenBoxResult>) -> Unit
    ) {
        val account = login.getCurrentAccount()
        if (account == null) {
            onResult(Either.Left(Failure.NotLoggedIn))
            return
        }
        // Inside the block, this is the request's Either result; the backpack is refreshed for
        // both outcomes before onResult sees it.
        fetchAndUse({ umbrellaApi.openBox(roomId, account, grade, count) }) {
            refreshBackpack()
            onResult(this)
        }
    }

    /**
     * Does nothing when donates is empty; onSuccess runs only after a successful send.
     */
    fun sendProduct(
        product: Product, donates: List<Donate> = emptyList(), roomId: String = "0",
        onSuccess: () -> Unit = {}
    ) {
        if (donates.isEmpty()) return
        fetchAndUse({
            umbrellaApi.sendGift(
                roomId, login.getCurrentAccount(), donates,
                Donate.From.ChatRoom
            )
        }) {
            // A failure stops here, so no usage report, backpack refresh or onSuccess follows.
            if (this is Either.Left) {
                // A refused send shows on the screen in front, the way that screen shows its failures.
                ((FlowerLanguageApplication.appContext as? FlowerLanguageApplication)?.currentActivity as? FailureHandler)?.handleFailure(value)
                return@fetchAndUse
            }
            // The report carries the product title, and the backpack refresh makes the sent items
            // leave the cached counts.
            TalkingDataHelper.reportUse(product.title, donates.asSequence().map { it.getCount() }.count())
            refreshBackpack()
            onSuccess()
        }
    }

    fun rechargeAction(diamonds: Diamonds) = Payment.Action(
        Payment.ActionType.Recharge, diamonds
    )

    /**
     * Returns one action, or a chain of them, for buying count items at the given discount: pay
     * from the balance, recharge, or exchange charm first and then pay.
     */
    fun buildPurchaseAction(
        product: Product,
        count: Int = 1,
        discount: Float = 1.0f
    ): Payment.Action {
        // A noble product the user already holds at that level is priced at its discounted price.
        var price = product.price
        if (product is Product.NobleProduct) {
            if (findNobleByLevel(product.nobleLevel) != null) price = product.discountedPrice
        }
        // The total scales with count and discount; for example a price worth 100 diamonds, count
        // 2 and discount 0.5 gives 100.
        val diamonds = price.transformDiamonds() * count * discount
        if (getDiamonds() >= diamonds) {
            val beingUsed =
                "使用钱包余额${diamonds}购买${product.title}"
            return Payment.Action(
                Payment.ActionType.Charge, diamonds, count, beingUsed,
                product
            )
        } else {
            // The shortfall is the part the wallet cannot cover, for example 100 needed with 30
            // held leaves 70.
            var diamondsLack = diamonds - getDiamonds()
            val action =
                Payment.Action(
                    Payment.ActionType.Charge, diamonds, count,
                    product = product
                )
            // With no charm to exchange, the only route is a recharge of the shortfall, followed
            // by the charge.
            if (getCharm().getTransformDiamondsNumber() == 0) {
                var beingUsed = "钱包余额不足，是否充值${diamondsLack}以购买${product.title}？"
                return Payment.Action(
                    Payment.ActionType.Recharge, diamondsLack, count,
                    beingUsed, product, nextAction = action
                )
            } else {
                // Enough charm to cover the whole shortfall gives one exchange step and then the
                // charge.
                if (getCharm().getTransformDiamondsNumber() >= diamondsLack.showValue) {
                    val beingUsed =
                        if (getBalance().diamonds.isZero) "是否使用魅力值兑换$diamondsLack" +                     "以购买${count}个${product.title}？"
                        else {
                            "是否使用余额${getDiamonds()}，并使用魅力值兑换${diamondsLack}" +
                                    "以购买${count}个${product.title}？"
                        }
                    return Payment.Action(
                        Payment.ActionType.CharmChange, diamondsLack,
                        description = beingUsed, product = product, nextAction = action
                    )
                } else {
                    // Charm covers part of the shortfall; the rest, turned back into a price
                    // through showValueRate, must be recharged. For example a shortfall of 70 with
                    // 50 from charm leaves 20, divided by the rate.
                    val price = Price(
                        ((diamondsLack.showValue - getCharm().getTransformDiamondsNumber()) /
                                diamondsLack.showValueRate).toLong()
                    )

                    val beingUsed =
                        if (getBalance().diamonds.isZero) "是否使用魅力值兑换${getCharm().getTransformDiamondsNumber()}" +
                                                                                                  "钻,并支付${price.transformDiamonds()}" +
                                                                                                    "以购买${count}个${product.title}？"
                        else {
                            "是否使用余额${getDiamonds()}，并使用魅力值兑" +
                                    "换${getCharm().getTransformDiamondsNumber()}钻，并支付${price.transformDiamonds()}" +
                                    "以购买${count}个${product.title}？"
                        }

                    val recharge = "钱包余额不足，是否充值${price.transformDiamonds()}以购买${product.title}？"

                    // The chain runs as exchange all charm, then recharge the rest, then charge
                    // the full amount.
                    return Payment.Action(
                        Payment.ActionType.CharmChange, getCharm().getTransformCurrency(),
                        description = beingUsed, product = product,
                        nextAction = Payment.Action(
                            Payment.ActionType.Recharge, price, count, recharge,
                            product, nextAction = action
                        )
                    )
                }
            }
        }
    }

    /**
     * On success, both nobles and backpack are refreshed before the result is returned.
     */
    suspend fun acNoble(product: Product.NobleProduct) = beesApi.acNoble(
        login.getCurrentAccount(),
        product.nobleLevel
    ).apply { ifRight { refreshNobles(); refreshBackpack() } }

    /**
     * Works out what opening count boxes of a grade needs: nothing, a refusal, or a chain that
     * buys keys for the missing boxes with diamonds, charm and recharge.
     */
    suspend fun actionRequiredForOpenBox(grade: ProductGrade, count: Int): Payment.Action {
        val backpack = getBackpack()

        // When the backpack already has enough boxes and gifts, nothing has to be paid.
        if (backpack.hasEnoughBoxesAndGifts(grade, count))
            return Payment.Action(
                Payment.ActionType.NotHaveToPay, Diamonds.zero(),
                count
            )

        // When gifts are short, the open is refused before any key price is worked out.
        if (!backpack.hasEnoughGifts(grade, count))
            return Payment.Action.createCannotProcess("箱子数量不足")

        // Keys are bought only for boxes not held; for example opening 5 with 2 held buys 3.
        val boxCount = count - backpack.countBoxesByGrade(grade)

        // Copied into a mutable list so keys fetched below can be added without touching the
        // metadata list.
        val keyList = mutableListOf<Product.KeyProduct>()
        keyList.addAll(metaData.gradedProducts)
        val keyInListBefore = keyList.find { it.grade == grade }
        // A missing grade starts a background reload of the product holder and also fetches the
        // key list directly, so this call does not wait on that reload.
        if (keyInListBefore == null) {
            metaData.getProductsHolder().reloadAsync()
            getByFetch { umbrellaApi.getProductList(Product.Category.KEY) }?.let {
                val newKeyList = it.filterIsInstance<Product.KeyProduct>()
                keyList.addAll(newKeyList)
            }
        }

        // If no key of the grade turns up even after the fetch, the issue is reported and the open
        // cannot proceed.
        val keyProduct = keyList.find {
            it.grade == grade
        } ?: kotlin.run {
            TalkingDataHelper.reportIssue(
                "PersonalProperty.actionRequiredForOpenBox",
                "找不到级别${grade}对应的钥匙商品"
            )
            return Payment.Action.createCannotProcess("系统数据异常，请重启应用后重试或升级至最新版本：找不到${grade}对应的钥匙商品")
        }

        // The total key price for the missing boxes, for example a unit price times 3.
        val price = keyProduct.price * boxCount

        // Diamonds alone cover the keys, so a single charge is returned.
        if (getDiamonds() >= price) {
            return Payment.Action(
                Payment.ActionType.Charge, price, boxCount,
                "钻石不足，是否充值${price}钻？", keyProduct
            )
        }
        // Charm and diamonds together cover the price, so the exchange covers exactly the part the
        // diamonds lack, and the charge follows.
        if (getCharm().getTransformDiamondsNumber() + getDiamonds().showValue >=
            price.showValue
        ) {
            val message =
                if (getBalance().diamonds.isZero) "是否使用魅力值兑换${price minus getDiamonds()}" +
                        "以购买${boxCount}个钥匙？"
                else {
                    "是否使用余额${getDiamonds()}，并使用魅力值兑换${price minus getDiamonds()}" +
                            "钻以购买${boxCount}个钥匙？"
                }
            return Payment.Action(
                Payment.ActionType.CharmChange, price minus getDiamonds(),
                description = message, product = keyProduct,
                nextAction = Payment.Action(
                    Payment.ActionType.Charge, price, boxCount,
                    product = keyProduct
                )
            )
        } else {
            val message =
                if (getBalance().diamonds.isZero) "是否使用魅力值兑换${getCharm().getTransformDiamondsNumber()}钻,并支付${
                    price.showValue -
                    getCharm().getTransformDiamondsNumber()
                }以购买${boxCount}个钥匙？"
                else {
                    "是否使用余额${getDiamonds()}，并使用魅力值兑换${getCharm().getTransformDiamondsNumber()}钻" +
                            "，并支付${price.showValue -getCharm().getTransformDiamondsNumber() - getDiamonds().showValue}元以购买${boxCount}个钥匙？"
                }


            // Whatever neither the diamonds nor the charm (as currency) cover must be recharged.
            val exceedPrice = price minus getDiamonds() minus getCharm().transformRmb()

            // With no charm value, the exchange step is dropped and the chain starts at the
            // recharge.
            if (getCharm().transformRmb().isZero) return Payment.Action(Payment.ActionType.Recharge, exceedPrice, boxCount,
                description = "钻石不足，是否充值${exceedPrice}钻？", product = keyProduct, nextAction =
                    Payment.Action(Payment.ActionType.Charge, price, boxCount, product = keyProduct))
            else
            return Payment.Action(
                Payment.ActionType.CharmChange, getCharm().transformRmb(),
                description = message,
                product = keyProduct,
                nextAction = Payment.Action(
                    Payment.ActionType.Recharge, exceedPrice, boxCount,
                    description = "钻石不足，是否充值${exceedPrice}钻？", product = keyProduct,
                    nextAction = Payment.Action(Payment.ActionType.Charge, price, boxCount,
                        product = keyProduct)))
        }
    }

    /**
     * Finds the first unexpired seat guard of the grade in the backpack; other guard types and
     * expired packs are skipped.
     */
    fun findSeatProduct(grade: ProductGrade): ItemPack<Product>? {
        return getBackpack().products.find {
            val product = it.item
            product is Product.GuardProduct && product.guardType == Product.GuardType.SEAT &&
                    !it.isExpired && product.grade == grade
        }
    }

    /**
     * Works out what giving count items needs, given what the backpack already holds, at most one
     * unused coupon, the wallet and the charm. It returns a chain of payment steps, or NotForSale.
     */
    fun actionRequiredForPurchase(product: Product, count: Int): Payment.Action {
        val notPay = Payment.Action(
            Payment.ActionType.NotHaveToPay, itemCount = count,
            product = product
        )
        // Enough items already owned means nothing has to be paid.
        val hasOwned = getBackpack().hasEnoughProduct(product, count)
        if (hasOwned) {
            return notPay
        }
        val countAlreadyOwned = getBackpack().countProduct(product)
        // Only the missing items are priced; for example count 3 with 1 owned prices 2 items.
        val needed = count - countAlreadyOwned
        val price = product.price * needed
        val couponPack = getBackpack().findUnusedCoupon(product.id)
        // At most one coupon is applied, no matter how many the pack holds.
        val couponCount = if ((couponPack?.count ?: 0) > 0) 1 else 0
        // Coupon value times 0 or 1, so the discount is the full coupon value or zero.
        val maxAllowedValue =
            (couponPack?.item?.value ?: Diamonds.zero()).times(couponCount)
        var charm = getCharm()
        // Items owned together with payment take the shelf check below; with nothing owned, the
        // purchase goes straight to payment.
        if (countAlreadyOwned == 0) {
            // Wallet plus coupon covers the price, so only the part above the coupon is paid from
            // the balance; a coupon worth more than the price pays nothing.
            if (getDiamonds() plus maxAllowedValue >= price) {
                val beingUsed: Price = if (price > maxAllowedValue) {
                    price minus maxAllowedValue
                } else Price.zero()

                val messageBeingUsed = if(beingUsed.isZero)
                    "是否使用$couponCount" +
                            "张优惠券购买${needed}个${product.title}？"
                    else {
                        "是否使用${beingUsed.friendShow()}和$couponCount" +                                    "张优惠券购买${needed}个${product.title}？"
                    }
                    return Payment.Action(
                    Payment.ActionType.ChargeDonateBalance, beingUsed,
                    needed, messageBeingUsed, product, couponPack?.item
                )

            } else {
                // The shortfall after the wallet and coupon, for example price 100, wallet 30 and
                // coupon 20 leave 50.
                val beingUsed =
                    (price minus getDiamonds() minus maxAllowedValue)
                // No charm to exchange: recharge the shortfall, then pay with the balance.
                if (charm.getTransformDiamondsNumber() == 0) {
                    val messageBeingUsed =
                        if (getBalance().diamonds.isZero) "是否支付${beingUsed.friendShow()}" +
                                "以购买${needed}个${product.title}？"
                        else {
                            "是否使用余额${getDiamonds()}" +
                                    "并支付${beingUsed.friendShow()}以购买${needed}个${product.title}？"
                        }
                     return Payment.Action(
                        Payment.ActionType.Recharge, beingUsed,
                        description = messageBeingUsed, product = product,
                        nextAction = Payment.Action(
                            Payment.ActionType.ChargeDonateBalance, beingUsed, needed,
                            messageBeingUsed, product, couponPack?.item
                        )
                    )
                }
                // Charm covers the whole shortfall: exchange it, then pay the full price with the
                // coupon.
                if (charm.getTransformDiamondsNumber() >= beingUsed.showValue) {
                    val messageBeingUsed =
                        if (getBalance().diamonds.isZero) "是否使用魅力值兑换${beingUsed.transformDiamonds()}" +
                                "以购买${needed}个${product.title}？"
                        else {
                            "是否使用余额${getDiamonds()}，并使用魅力值兑换${beingUsed.transformDiamonds()}" +
                                    "以购买${needed}个${product.title}？"
                        }
                  return  Payment.Action(
                        Payment.ActionType.CharmChange, beingUsed,
                        description = messageBeingUsed, product = product,
                        nextAction = Payment.Action(
                            Payment.ActionType.ChargeDonateBalance, price, needed,
                            product = product, coupon = couponPack?.item
                        )
                    )
                } else {
                    // Charm covers only part; the rest is turned back into a price through
                    // showValueRate and recharged.
                    val originalBeingUsed = Price(
                        ((beingUsed.showValue - charm.getTransformDiamondsNumber()) /
                                beingUsed.showValueRate).toLong()
                    )
                    val messageBeingUsed =
                        if (getBalance().diamonds.isZero) "是否使用魅力值兑换${charm.getTransformDiamondsNumber()}" +
                                                                    "钻,并支付${originalBeingUsed.transformDiamonds()}以购买${needed}个${product.title}？"
                        else {
                            "是否使用余额${getDiamonds()}，并使用魅力值兑换${charm.getTransformDiamondsNumber()}钻" +
                                    "，并支付${originalBeingUsed.transformDiamonds()}以购买${needed}个${product.title}？"
                        }

                    // The chain runs as exchange all charm, then recharge the rest, then pay from
                    // the balance with the coupon.
                    return Payment.Action(
                        Payment.ActionType.CharmChange, charm.getTransformCurrency(),
                        description = messageBeingUsed, product = product,
                        nextAction = Payment.Action(
                            Payment.ActionType.Recharge, originalBeingUsed, needed,
                            product = product, coupon = couponPack?.item,
                            nextAction = Payment.Action(
                                Payment.ActionType.ChargeDonateBalance, price, needed,
                                product = product, coupon = couponPack?.item
                            )
                        )
                    )
                }
            }
        } else {
            // Topping up owned items with bought ones is allowed only for products on the gift
            // shelf.
            val productAppearInShelf = metaData.getOnShelfGiftProducts().find { it.id == product.id }
            // Noble products never qualify, and the user's current noble priority must reach the
            // shelf entry's minimum noble level.
            val sellProduct =
                ((productAppearInShelf != null)
                        && !(product is Product.NobleProduct)
                        && getCurrentNoble().noble.priority >=
                        MetaData.apiPolicy.getNobleLevelById(productAppearInShelf.minNoble).priority)

            return if (sellProduct) {
                // Same money split as the nothing-owned case, but it uses plain Charge steps and
                // ends with NotHaveToPay for the full count, since the owned items make up the
                // rest.
                if (getDiamonds() plus maxAllowedValue >= price) {
                    val beingUsed: Currency = if (price > maxAllowedValue) {
                        price minus maxAllowedValue
                    } else Diamonds.zero()

                    val couponMessageBeingUsed = "是否使用$couponCount" +
                            "张优惠券购买${needed}个${product.title}？"

                      val messageBeingUsed = if(beingUsed.isZero) couponMessageBeingUsed
                      else {
                          "是否使用余额${beingUsed}和$couponCount" +                                    "张优惠券购买${needed}个${product.title}？"
                      }

                    return Payment.Action(
                        Payment.ActionType.Charge, beingUsed, needed, messageBeingUsed,
                        product, couponPack?.item,
                        Payment.Action(Payment.ActionType.NotHaveToPay, itemCount = count)
                    )
                } else {
                    // Shortfall after wallet and coupon, worked out as in the nothing-owned case.
                    val beingUsed = (price minus getDiamonds() minus maxAllowedValue)
                    if (charm.getTransformDiamondsNumber() == 0) {
                        val messageBeingUsed =
                            if (getBalance().diamonds.isZero) "是否支付${beingUsed.friendShow()}" +
                                                                       "以购买${needed}个${product.title}？"
                            else {
                                "是否使用余额${getDiamonds()}并支付${beingUsed.friendShow()}以购买${needed}个${product.title}？"
                            }

                        // No charm: recharge the shortfall, charge the full price, then nothing
                        // more to pay.
                        return Payment.Action(
                            Payment.ActionType.Recharge, beingUsed,
                            description = messageBeingUsed, product = product,
                            nextAction = Payment.Action(
                                Payment.ActionType.Charge, price, needed,
                                product = product, coupon = couponPack?.item,
                                nextAction = Payment.Action(Payment.ActionType.NotHaveToPay, itemCount = count)
                            )
                        )
                    } else if (charm.getTransformDiamondsNumber() >= beingUsed.showValue) {
                        val messageBeingUsed = if(getBalance().diamonds.isZero)"是否使用魅力值兑换${beingUsed.transformDiamonds()}" +
                                "以购买${needed}个${product.title}？"
                        else {
                            "是否使用余额${getDiamonds()}，并使用魅力值兑换${beingUsed.transformDiamonds()}" +
                                    "以购买${needed}个${product.title}？"
                        }
                        // Charm covers the shortfall: exchange, charge, then nothing more to pay.
                        return Payment.Action(
                            Payment.ActionType.CharmChange, beingUsed,
                            description = messageBeingUsed, product = product,
                            nextAction = Payment.Action(
                                Payment.ActionType.Charge, price, needed,
                                product = product, coupon = couponPack?.item,
                                nextAction = Payment.Action(Payment.ActionType.NotHaveToPay, itemCount = count)
                            )
                        )
                    } else {
                        // The part charm cannot cover, turned back into a price to recharge.
                        val originalBeingUsed = Price(
                            ((beingUsed.showValue - charm.getTransformDiamondsNumber()) /
                                    beingUsed.showValueRate).toLong()
                        )

                         val messageBeingUsed = if (getBalance().diamonds.isZero) "是否使用魅力值兑换${charm.getTransformDiamondsNumber()}" +      "钻,并支付${originalBeingUsed.transformDiamonds()}以购买${needed}个${product.title}？"
                        else {
                            "是否使用余额${getDiamonds()}，并使用魅力值兑换${charm.getTransformDiamondsNumber()}钻" +
                                    "，并支付${originalBeingUsed.transformDiamonds()}以购买${needed}个${product.title}？"
                        }

                        // The exchange step carries all the charm as a Price, where the
                        // nothing-owned case uses the charm's own currency.
                        val charmHolding = Price(charm.getTransformDiamondsNumber().toLong())
                        return Payment.Action(
                            Payment.ActionType.CharmChange, charmHolding,
                            description = messageBeingUsed, product = product,
                            nextAction = Payment.Action(
                                Payment.ActionType.Recharge, originalBeingUsed, needed,
                                product = product, coupon = couponPack?.item,
                                nextAction = Payment.Action(
                                    Payment.ActionType.Charge, price, needed,
                                    product = product, coupon = couponPack?.item,
                                    nextAction = Payment.Action(Payment.ActionType.NotHaveToPay, itemCount = count)
                                )
                            )
                        )
                    }
                }
            } else Payment.Action(
                Payment.ActionType.NotForSale, price, needed,
                "背包中的数量不足以赠送！", product
            )
        }
    }
}
