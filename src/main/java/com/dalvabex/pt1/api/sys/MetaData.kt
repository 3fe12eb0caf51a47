/*
 * Keeps one process-wide cache of reference data fetched through the injected APIs: noble levels,
 * products and their typed subsets, stickers, hobbies, careers, countries, skill roads, chat room
 * categories and themes, rates and the API policy. Each item sits in an auto-loaded property whose
 * loader calls one API. Constructing MetaData publishes it through the companion's instance, and
 * callers read the data through that instance and the getters and find methods below. Lookup maps
 * and typed product lists are derived from a source list holder rather than fetched themselves.
 * ensureLoaded and reloadAll walk the single loadableProperties list, so a holder takes part in
 * bulk loading only if it is listed there.
 */
package com.dalvabex.pt1.api.sys

import androidx.lifecycle.LiveData
import com.dalvabex.pt1.FlowerLanguageApplication
import com.dalvabex.pt1.api.chatroom.HiveAPI
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.api.tyrant.TyrantApi
import com.dalvabex.pt1.api.user.AliceAPI
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.extension.empty
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.rightOrNull
import com.dalvabex.pt1.base.platform.AutoLoadedDerivedByTypeListProperty
import com.dalvabex.pt1.base.platform.AutoLoadedDerivedMapProperty
import com.dalvabex.pt1.base.platform.AutoLoadedListProperty
import com.dalvabex.pt1.base.platform.AutoLoadedProperty
import com.dalvabex.pt1.base.platform.ResourceHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.Career
import com.dalvabex.pt1.domain.ChatRoomCategory
import com.dalvabex.pt1.domain.ChatRoomTheme
import com.dalvabex.pt1.domain.Country
import com.dalvabex.pt1.domain.Diamonds
import com.dalvabex.pt1.domain.CountOption
import com.dalvabex.pt1.domain.Hobby
import com.dalvabex.pt1.domain.Level
import com.dalvabex.pt1.domain.LVRoad
import com.dalvabex.pt1.domain.NobleLevel
import com.dalvabex.pt1.domain.Policy
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.domain.ProductGrade
import com.dalvabex.pt1.domain.ShowProduct
import com.dalvabex.pt1.domain.Skill
import com.dalvabex.pt1.domain.SkillRoad
import com.dalvabex.pt1.domain.Sticker
import com.dalvabex.pt1.features.debug.DebugHelper
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.messages.p2p.PreventLoot
import com.dalvabex.pt1.util.LocationHelper

class MetaData constructor(
        private val umbrellaAPI: UmbrellaAPI,
        private val tyrantApi: TyrantApi,
        private val hiveAPI: HiveAPI,
        private val beesAPI: BeesAPI,
        aliceAPI: AliceAPI,
        private val login: Login,
        private val locationHelper: LocationHelper,
        private val resourceHandler: ResourceHandler

) {
    /**
     * All four accessors return the same instance and none creates one, so a MetaData must have
     * been constructed first; otherwise reading the lateinit property throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        fun getProtoPolicy(): MetaData = instance

        /**
         * Starts loading every reloadable property that has no value yet; it does not wait.
         */
        fun ensureLoaded() = instance.loadableProperties.forEach { it.loadAsync() }

        @Volatile
        lateinit var instance: MetaData
            private set

        /**
         * Inside the class body the private apiPolicy property below shadows this companion
         * member, so getApiPolicy() returns the policy holder rather than the instance.
         */
        val apiPolicy: MetaData get() = instance
        val serviceApiPolicy: MetaData get() = instance
    }

    /**
     * Initializers run in declaration order, so instance is assigned before any holder declared
     * below exists; constructing another MetaData replaces the published instance.
     */
    init {
        instance = this
    }

    /**
     * Starts as an empty list. On a successful fetch the tag drawables are loaded through the
     * application context before the result is handed back; apply returns the same Either, so a
     * failure passes through untouched and loads no drawables.
     */
    private val nobleLevelsHolder = AutoLoadedListProperty<NobleLevel>(listOf()) {
        umbrellaAPI.getNobleLevels().apply {
            ifRight {
                NobleLevel.loadTagDrawables(FlowerLanguageApplication.appContext, it)
            }
        }
    }
    private val nobleLevelMap = AutoLoadedDerivedMapProperty(nobleLevelsHolder, {
        it.id
    })
    /**
     * Sorted by priority on every read, producing a new list each time, while the derived map and
     * the LiveData keep the holder's own order.
     */
    val nobleLevels get() = nobleLevelsHolder.value.sortedBy { it.priority }


    val nobleLevelsLiveData: LiveData<List<NobleLevel>> = nobleLevelsHolder.liveData
    /**
     * Until loaded, the charm-to-diamond rate reads 1f and the draw rate reads 0f.
     */
    private val charmToDiamondRate = AutoLoadedProperty<Float>(1f) { umbrellaAPI.getCharmToDiamondRate() }
    private val drawRateProperty = AutoLoadedProperty(0f) { umbrellaAPI.getDrawRate() }
    var policyMode = DebugHelper.PolicyMode.NORMAL
        private set
    /**
     * policyMode is read each time the loader runs: only NORMAL calls the API with the user id and
     * location, while ALL_ON and ALL_OFF return a local Policy at once. This holder is absent from
     * loadableProperties, so ensureLoaded and reloadAll never touch it.
     */
    private val apiPolicy = AutoLoadedProperty<Policy>(Policy(mapOf())) {
        when (policyMode) {
            DebugHelper.PolicyMode.NORMAL -> {
                // Users without an id query the policy as "0"
                umbrellaAPI.getApiPolicy(if (login.userId == String.empty()) "0" else login.userId, locationHelper.location)
            }
            DebugHelper.PolicyMode.ALL_ON -> Either.Right(Policy.allEnabled())
            DebugHelper.PolicyMode.ALL_OFF -> Either.Right(Policy.default())
        }
    }
    private val preventLootPolicy = AutoLoadedListProperty(listOf<PreventLoot>()) {
        umbrellaAPI.getPreventLootPolicy()
    }
    val preventLoot
        get() =
            preventLootPolicy.value
    private val hobbiesHolder = AutoLoadedListProperty<Hobby> { umbrellaAPI.getHobbies() }
    private val hobbyMap = AutoLoadedDerivedMapProperty(hobbiesHolder) { it.id }
    private val chatroomCategoriesHolder = AutoLoadedListProperty<ChatRoomCategory> { hiveAPI.getChatRoomCategories(Account.current()) }
    private val stickersHolder = AutoLoadedListProperty<Sticker> { umbrellaAPI.getStickers() }
    private val stickerMap = AutoLoadedDerivedMapProperty(stickersHolder) { it.bracketedTitle }
    private val productsHolder = AutoLoadedListProperty<Product> { umbrellaAPI.getProducts(true) }
    private val productMap = AutoLoadedDerivedMapProperty(productsHolder) { it.productId }
    /**
     * Typed subsets are filtered from productsHolder by class, and each map beside them keys its
     * subset by productId.
     */
    private val giftProductsHolder = AutoLoadedDerivedByTypeListProperty<Product, Product.GiftProduct>(productsHolder, Product.GiftProduct::class.java)
    private val giftMap = AutoLoadedDerivedMapProperty(giftProductsHolder) { it.productId }
    private val fansCardProperty = AutoLoadedDerivedByTypeListProperty<Product, Product.PropProductAlt>(productsHolder, Product.PropProductAlt::class.java)
    private val fansCardMap = AutoLoadedDerivedMapProperty(fansCardProperty) { it.productId }
    /**
     * Fetches the FREE, GIFT and NOBLE_GIFT categories one after another. A failed request adds
     * nothing instead of failing the load, so the result is always Right: FREE failing, GIFT
     * giving 3 gifts and NOBLE_GIFT giving 2 yields a Right list of 5. Items that are not
     * GiftProduct are dropped, and duplicates across categories are kept.
     */
    private val onShelfGiftProductsHolder = AutoLoadedListProperty<Product.GiftProduct> {
        Either.Right(mutableListOf<Product>().apply {
            addAll(umbrellaAPI.getProductsByCategory(Product.Category.FREE, true).rightOrNull() ?: listOf())
            addAll(umbrellaAPI.getProductsByCategory(Product.Category.GIFT, true).rightOrNull() ?: listOf())
            addAll(umbrellaAPI.getProductsByCategory(Product.Category.NOBLE_GIFT, true).rightOrNull() ?: listOf())
        }.filterIsInstance<Product.GiftProduct>())
    }
    private val onShelfGiftMap = AutoLoadedDerivedMapProperty(onShelfGiftProductsHolder) { it.productId }
    /**
     * A getter, so it reads the holder declared on the next line only at call time.
     */
    val blindBoxProducts get() = blindBoxProductsHolder.value
    private val blindBoxProductsHolder = AutoLoadedListProperty<Product.BlindBoxProduct> { umbrellaAPI.getBlindBoxProducts() }
    private val guardProductsHolder = AutoLoadedDerivedByTypeListProperty<Product, Product.GuardProduct>(productsHolder, Product.GuardProduct::class.java)
    private val guardMap = AutoLoadedDerivedMapProperty(guardProductsHolder) { it.productId }
    private val showProductsHolder = AutoLoadedListProperty<ShowProduct> { umbrellaAPI.getShowProducts(onShelf = true) }
    private val showProductMap = AutoLoadedDerivedMapProperty(showProductsHolder) { it.productId }
    private val miscProducts = AutoLoadedDerivedByTypeListProperty<Product, Product.BoxProduct>(productsHolder, Product.BoxProduct::class.java)
    private val gradedProductsHolder = AutoLoadedDerivedByTypeListProperty<Product, Product.KeyProduct>(productsHolder, Product.KeyProduct::class.java)
    private val nobleProducts = AutoLoadedDerivedByTypeListProperty<Product, Product.NobleProduct>(productsHolder, Product.NobleProduct::class.java)
    val nobleProductsLiveData: LiveData<List<Product.NobleProduct>> get() = nobleProducts.liveData
    private val nobleProductMap = AutoLoadedDerivedMapProperty(nobleProducts) { it.productId }

    private val skillRoadsHolder = AutoLoadedListProperty<SkillRoad> { beesAPI.getSkillRoads() }
    /**
     * Keyed by the id of the road's skill.
     */
    private val skillRoadMap = AutoLoadedDerivedMapProperty(skillRoadsHolder) { skillRoad -> skillRoad.skill.id }

    // 添加默认数据
    private val defaultDonateCounts = CountOption.getCountOptions()
    /**
     * Starts from the local count options, so callers get choices before the server answers.
     */
    private val donateCountCandidatesHolder = AutoLoadedListProperty(defaultDonateCounts) {
        umbrellaAPI.getDonateCountCandidates()
    }

    /**
     * Local fallback of Diamonds 5, 10, 20, 50 and 100, used until the candidate list is loaded.
     */
    private val defaultRechargeAmounts = listOf(5, 10, 20, 50, 100).map { Diamonds(it.toLong()) }
    private val rechargeAmountCandidatesHolder = AutoLoadedListProperty(defaultRechargeAmounts) {
        umbrellaAPI.getRechargeAmountCandidates()
    }
    private val chatRoomThemesHolder = AutoLoadedListProperty<ChatRoomTheme> { hiveAPI.getChatRoomThemes() }
    private val careersHolder = AutoLoadedListProperty<Career> { umbrellaAPI.getCareers() }
    private val levelRoad = AutoLoadedProperty<LVRoad>(LVRoad.empty(), true) { umbrellaAPI.getLevelRoad() }
    private val countriesHolder = AutoLoadedListProperty<Country> { umbrellaAPI.getCountries() }
    /**
     * Keyed by callingCode rather than by a country id.
     */
    private val countryMap = AutoLoadedDerivedMapProperty(countriesHolder) { it.callingCode }

    /**
     * Returns null for an unknown id, unlike the find methods below that fall back to an empty
     * object.
     */
    fun getProductById(productId: Int) = getProductMap()[productId]

    fun getShowProductById(productId: Int) = getShowProductMap()[productId]

    /**
     * The result is Career.empty rather than null when the id is unknown.
     */
    fun findCareer(careerId: String) =
            careers.find { it.id == careerId } ?: Career.empty

    /**
     * Compares the string form of each skill id, so "12" matches a numeric id 12. Each call builds
     * a fresh skill list, scans it linearly and gives Skill.empty() when nothing matches.
     */
    fun findSkill(skillId: String) = getSkillRoads().map { it.skill }
            .find { it.id.toString() == skillId } ?: Skill.empty()

    /**
     * Each returns the first product with that grade, or null; seat guards are searched in their
     * grade-sorted order.
     */
    fun findSeatGuard(grade: ProductGrade) = seatGuardProducts.find { it.grade == grade }
    fun findBlindBoxProduct(grade: ProductGrade) = blindBoxProducts.find { it.grade == grade }
    fun findGradedProduct(grade: ProductGrade) = gradedProducts.find { it.grade == grade }
    fun findMiscProduct(grade: ProductGrade) = getMiscProducts().find { it.grade == grade }

    /**
     * Keeps the order of the show product list, not of productIds: ids [7, 3] against products [3,
     * 5, 7] give [3, 7]. Each membership test scans productIds.
     */
    fun filterShowProducts(productIds: List<Int>) =
            getShowProducts().filter { it.productId in productIds }

    /**
     * Always builds a Level with an empty second argument, whatever the value.
     */
    fun createLevel(value: Int): Level {
        return Level(value, "")
    }

    // 系统
    suspend fun reloadAll() {

        // Set before the try so that the finally clears it however the loop ends.
        resourceHandler.busy = true
        // Reloads run one after another in list order, and the loading flag stays on until the
        // last one returns or a reload ends early.
        try {
            loadableProperties.forEach { it.reload() }
        } finally {
            resourceHandler.busy = false
        }

    }

    /**
     * Declared after every holder it lists, so none is uninitialized when this list is built. List
     * order is reload order: giftProductsHolder comes before its source productsHolder, while
     * fansCardProperty, guardProductsHolder and nobleProducts come after it. The map holders,
     * miscProducts, gradedProductsHolder and apiPolicy are not listed.
     */
    private val loadableProperties = listOf<AutoLoadedProperty<*>>(
            careersHolder,
            charmToDiamondRate,
            chatroomCategoriesHolder,
            chatRoomThemesHolder,
            countriesHolder,
            donateCountCandidatesHolder,
            drawRateProperty,
            giftProductsHolder,
            hobbiesHolder,
            levelRoad,
            nobleLevelsHolder,
            productsHolder,
            rechargeAmountCandidatesHolder,
            showProductsHolder,
            skillRoadsHolder,
            fansCardProperty,
            stickersHolder,
            guardProductsHolder,
            onShelfGiftProductsHolder,
            blindBoxProductsHolder,
            nobleProducts,
            preventLootPolicy
    )

    /**
     * These accessors hand out the holders themselves, so callers get the property object rather
     * than just its current value.
     */
    fun getChatroomCategoriesHolder(): AutoLoadedListProperty<ChatRoomCategory> {
        return chatroomCategoriesHolder
    }

    fun getProductsHolder(): AutoLoadedListProperty<Product> {
        return productsHolder
    }

    fun getCharmToDiamondRate(): AutoLoadedProperty<Float> {
        return charmToDiamondRate
    }

    fun getLevelRoad(): AutoLoadedProperty<LVRoad> {
        return levelRoad
    }

    fun getDrawRateProperty(): AutoLoadedProperty<Float> {
        return drawRateProperty
    }

    fun getApiPolicy(): AutoLoadedProperty<Policy> {
        return apiPolicy
    }

    fun getLogin() = login

    fun getTyrantApi() = tyrantApi

    fun getUmbrellaApi() = umbrellaAPI

    fun getHiveApi() = hiveAPI

    fun getBeesApi() = beesAPI

    fun getFansCardProperty() = fansCardProperty


    /**
     * Returns the derived map as is; getNobleLevelById turns a missing id into NobleLevel.empty().
     */
    fun getNobleDataMapList(): Map<Int, NobleLevel> = nobleLevelMap.value

    fun getNobleLevelById(id: Int): NobleLevel {
        return getNobleDataMapList()[id] ?: NobleLevel.empty()
    }

    // 查找某个商品ID对应的贵族等级ID
    fun findNobleLevelByProductId(productId: Int): NobleLevel {
        // Searches the priority-sorted list, so when several levels share the product id, the one
        // with the lowest priority value wins. first throws when nothing matches, and the catch
        // turns that, or any other exception, into NobleLevel.empty().
        return try {
            nobleLevels.first { it.productId == productId }
        } catch (e: Exception) {
            NobleLevel.empty()
        }
    }


    fun getStickerMap(): Map<String, Sticker> {
        return stickerMap.value
    }

    fun getHobbies(): List<Hobby> {
        return hobbiesHolder.value
    }

    fun getHobbyMap(): Map<String, Hobby> {
        return hobbyMap.value
    }

    fun getHobbyById(hobbyId: String): Hobby {
        return getHobbyMap()[hobbyId] ?: Hobby.empty()
    }

    /**
     * Unknown ids give a placeholder that carries the id, so 42 becomes "未知商品(42)".
     */
    fun getProductName(productID: Int): String {
        return getProductById(productID)?.title ?: "未知商品($productID)"
    }

    fun getChatroomCategories(): List<ChatRoomCategory> {

        return chatroomCategoriesHolder.value
    }

    fun getCountries(): List<Country> {
        return countriesHolder.value
    }

    fun getStickers(): List<Sticker> {
        return stickersHolder.value
    }

    fun getProducts(): List<Product> {
        return productsHolder.value
    }

    fun getProductMap(): Map<Int, Product> {
        return productMap.value
    }

    val guardProducts get() = guardProductsHolder.value
    val fansCardProducts get() = fansCardProperty.value

    fun getGiftMap(): Map<Int, Product.GiftProduct> {
        return giftMap.value
    }

    fun getGift(productId: Int): Product.GiftProduct? {
        return getGiftMap()[productId]
    }

    fun getGiftProducts(): List<Product.GiftProduct> {
        return giftProductsHolder.value
    }

    /**
     * Both are recomputed on each read: the guard products of one guard type, sorted by ascending
     * grade.
     */
    val seatGuardProducts get() = guardProducts.filter { it.guardType == Product.GuardType.SEAT }.sortedBy { it.grade }
    val avatarGuardProducts get() = guardProducts.filter { it.guardType == Product.GuardType.AVATAR }.sortedBy { it.grade }

    fun getGuardMap(): Map<Int, Product.GuardProduct> {
        return guardMap.value
    }

    /**
     * Falls back to Product.GuardProduct.default, so callers never get null.
     */
    fun getGuardById(id: Int): Product.GuardProduct {
        return getGuardMap()[id] ?: Product.GuardProduct.default
    }


    fun getShowProducts(): List<ShowProduct> {
        return showProductsHolder.value
    }

    fun getShowProductMap(): Map<Int, ShowProduct> {
        return showProductMap.value
    }

    fun getMiscProducts(): List<Product.BoxProduct> {
        return miscProducts.value
    }

    /**
     * KeyProduct items taken from productsHolder, which findGradedProduct searches by grade.
     */
    val gradedProducts get() = gradedProductsHolder.value

    fun getNobleProductMap(): Map<Int, Product.NobleProduct> {
        return nobleProductMap.value
    }

    fun getNobleProductById(productId: Int): Product.NobleProduct? {
        return getNobleProductMap()[productId]
    }

    val chatRoomThemes get() = chatRoomThemesHolder.value
    val careers get() = careersHolder.value
    /**
     * Both read the holders' current values, which start as the local defaults declared above.
     */
    val donateCountCandidates get() = donateCountCandidatesHolder.value
    val rechargeAmountCandidates get() = rechargeAmountCandidatesHolder.value

    fun getSkillRoads(): List<SkillRoad> {
        return skillRoadsHolder.value
    }

    /**
     * Built from the three category requests, so it can differ from getGiftProducts(), which
     * filters the full product list.
     */
    fun getOnShelfGiftProducts(): List<Product.GiftProduct> {
        return onShelfGiftProductsHolder.value
    }

    fun getLocationHelper(): LocationHelper {
        return locationHelper
    }

}
