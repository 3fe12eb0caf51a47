/*
 * Shows a bottom-sheet panel where the user picks a gift from the shop, noble or backpack tab,
 * chooses a count and recipients, and sends it. On view creation the panel watches the balance and
 * box top-reward live data, refreshes the backpack, and builds the tabs. Each tab puts a
 * GiftListFragment in the products container, and that fragment reports picks back through
 * selectProduct. selectProduct switches between the send panel and the noble-purchase tip. The
 * throttled send button runs sendDonation, which asks the subclass to build and submit the
 * donations with the payment action that personalProperty picks for the total count. Subclasses
 * supply the source, the donation list and the submission; login, personalProperty and navigator
 * must be assigned before onCreate runs.
 */
package com.dalvabex.pt1.features.dialog.gift

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProviders
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.libRG.CustomTextView
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.colorSpan
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.extension.showShortToast
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseBottomSheetFragment
import com.dalvabex.pt1.domain.Balance
import com.dalvabex.pt1.domain.BoxTopReward
import com.dalvabex.pt1.domain.ChargeController
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.CountOption
import com.dalvabex.pt1.domain.Donate
import com.dalvabex.pt1.domain.NobleLevel
import com.dalvabex.pt1.domain.Payment
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.membership.OpenBoxTopRewardViewModel
import com.dalvabex.pt1.util.KeyboardUtils

/**
 * 礼物/背包选择面板
 *
 * 抽象类，由子类决定赠送来源（房间或P2P）、赠送对象和赠送方式
 */
abstract class BaseGiftBackPackDialog : BaseBottomSheetFragment(), ProductSelector {

    /**
     * 此对话框支持的三个tab类型
     */
    companion object {
        /**
         * The list order is the tab order. setupTabs maps a tab position back with tabs[position],
         * setupCountSpinner reads tabs[currentTab], and the initial tab index is taken from
         * DataType.priority, so each priority must equal that type's index here.
         */
        val tabs: List<DataType> = listOf(
                              DataType.SHOP,                     //商店
                              DataType.NOBLE,                    //贵族
                              DataType.BACKPACK                  //背包
        )
    }

    /**
     * Read in setupTabs for the token passed to every GiftListFragment.
     */
    lateinit var login: Login

    /**
     * Used as early as onCreate, so it must be set before the fragment is created.
     */
    lateinit var personalProperty: PersonalProperty

    lateinit var navigator: Navigator

    /**
     * Assigned in onViewCreated; selecting a box or blind-box product before that would touch an
     * uninitialised property.
     */
    lateinit var openBoxTopRewardViewModel: OpenBoxTopRewardViewModel

    /**
     * Created in onCreate so it exists before any recharge click or activity result reaches it.
     */
    lateinit var chargeController: ChargeController


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs a context, so it cannot be built at construction time.
        chargeController = ChargeController(requireContext(), personalProperty)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a context it falls back to the base dialog; otherwise it builds a
        // BottomSheetDialog with the gift style.
        return if (context == null) {
            super.onCreateDialog(savedInstanceState)
        } else {
            BottomSheetDialog(context!!, R.style.BottomSheetDialog_Gift)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; the sheet height is set separately in onStart.
        return View.inflate(requireContext(), R.layout.dialog_gift_back_pack, null)
    }

    override fun onStart() {
        super.onStart()
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) //隐藏输入法
        val dialog: BottomSheetDialog = dialog!! as BottomSheetDialog
        val bottomSheet: FrameLayout? = dialog.delegate.findViewById(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val layoutParams: CoordinatorLayout.LayoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
            // The sheet is sized to 55% of the screen height, for example 2000 px gives 1100 px.
            layoutParams.height = (KeyboardUtils.getScreenHeight() * 0.55).toInt() //设置高度
        }
    }

    /**
     * Invoked by selectProduct with the count the list fragment passed, so the caller can restore
     * that selection later.
     */
    var countCallback: ((Int) -> Unit)? = null        //选择礼物时，记录数量

    /**
     * Invoked after each user tab switch, once the new list fragment is committed.
     */
    var tabCallback: ((DataType) -> Unit)? = null          //切换tab时回调

    var giftCallback: ((Product, Int, String, List<String>) -> Unit)? = null //赠送礼物回调

    /**
     * 可赠送的用户列表
     */
    val candidates: MutableList<CandidateUserStatus> = mutableListOf()

    /**
     * Only selectProduct writes it; it stays null until a pick arrives, and sendDonation does
     * nothing while it is null.
     */
    var selectedProduct: Product? = null
        private set

    /**
     * 数量选择时当前选项
     */
    lateinit var countCandidate: CountOption


    /**
     * The callbacks are dropped so that holders are no longer called once the dialog is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countCallback = null
        tabCallback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every balance emission rewrites the balance label through balanceHandler.
        observe(personalProperty.getBalanceLiveData(), ::balanceHandler)

        // Scoped to the activity, so the same instance is shared with other fragments of that
        // activity; its topReward results go to renderOpenBoxPanel.
        openBoxTopRewardViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(OpenBoxTopRewardViewModel::class.java).apply {
            this@BaseGiftBackPackDialog.observe(topReward, ::renderOpenBoxPanel)
        }

        // Refreshed so that backpack counts, which getCount uses for the backpack option, are
        // current.
        personalProperty.refreshBackpack()

        // setupTabs must run before setupCountSpinner, because the spinner reads the current tab
        // to decide whether to add the backpack option.
        setupTabs()
        bindClickListeners()
        setupCountSpinner()
    }

    private fun getSelectedPosition(): Int {
        // With no arguments this is -1, but Bundle.getInt returns 0 when arguments exist and lack
        // the key.
        return arguments?.getInt("GIFT_SELECTED_POSITION") ?: -1
    }

    /**
     * 参数中指定的初始tab，默认为商店
     */
    private fun getSelectedTab(): DataType {
        // A missing key, or a value that is not a DataType, falls back to SHOP.
        return arguments?.getSerializable("SELECTED_TAB") as? DataType ?: DataType.SHOP
    }

    private fun checkRoomSource(): Boolean {
        return getFrom() == From.ROOM
    }

    private fun checkP2pSource(): Boolean {
        return getFrom() == From.P2P
    }

    /**
     * 设置tabs标签页
     */
    private fun setupTabs() {
        val tabLayout = requireView().findViewById<SegmentTabLayout>(R.id.tabs)

        tabLayout.setTabData(tabs.map { it.title }.toTypedArray())

        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                val transaction = childFragmentManager.beginTransaction()
                // Each switch builds a new list fragment without a selected position, so only the
                // initial fragment restores the passed position.
                val fragment = GiftListFragment.newInstance(login.token, tabs[position], checkRoomSource(), checkP2pSource())
                fragment.setProductSelector(this@BaseGiftBackPackDialog)
                transaction.replace(R.id.products, fragment).commit()
                // Rebuilt because the backpack tab has an extra option; this also resets the count
                // to the smallest one.
                setupCountSpinner()
                tabCallback?.invoke(tabs[position])
            }

            override fun onTabReselect(position: Int) {
            }
        })

        val transaction = childFragmentManager.beginTransaction()
        // The first fragment follows the argument tab and position rather than the tab layout's
        // current index.
        val fragment = GiftListFragment.newInstance(login.token, getSelectedTab(), checkRoomSource(), checkP2pSource(), getSelectedPosition())
        fragment.setProductSelector(this)
        transaction.replace(R.id.products, fragment).commit()

        tabLayout.currentTab = getSelectedTab().priority
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        requireView().findViewById<TextView>(R.id.operationRechargeButton).run {
            // Clicks within 500 ms of the previous accepted click on this view are ignored.
            setOnClickListener(RechargeClickListener(this, 500, this@BaseGiftBackPackDialog))
        }

        requireView().findViewById<TextView>(R.id.sendDonateButton).run {
            setOnClickListener(SendDonateClickListener(this, 500, this@BaseGiftBackPackDialog))
        }

        requireView().findViewById<CustomTextView>(R.id.blindExplain).run {
            setOnClickListener(BlindExplainClickListener(this, 500, this@BaseGiftBackPackDialog))
        }
    }

    /**
     * 设置数量选择面板
     */
    private fun setupCountSpinner() {
        // This local tabs is the SegmentTabLayout; the companion list is reached through the class
        // name.
        val tabs = requireView().findViewById<SegmentTabLayout>(R.id.tabs)

        //从元数据获取可选数量
        val countCandidates: MutableList<CountOption> = MetaData.instance.donateCountCandidates.toMutableList()
        //如果是背包标签，降序，并且在首位插入背包数量选项
        if (BaseGiftBackPackDialog.tabs[tabs.currentTab] == DataType.BACKPACK) {
            // Options are sorted by count, largest first. For counts 1, 10 and 99 the order
            // becomes 99, 10, 1, and on the backpack tab ALL_OPTION is then put in front.
            if (countCandidates.size > 1) {
                countCandidates.sortWith(Comparator { p0, p1 -> p1.count compareTo p0.count })
            }
            countCandidates.add(0, CountOption.ALL_OPTION)
        } else {  //降序
            if (countCandidates.size > 1) {
                countCandidates.sortWith(Comparator { p0, p1 -> p1.count compareTo p0.count })
            }
        }

        // Labels keep the order of countCandidates, so a spinner position indexes straight back
        // into that list.
        val adapter = ArrayAdapter<String>(requireContext(), R.layout.item_gift_count, countCandidates.map { it.des })

        adapter.setDropDownViewResource(R.layout.item_gift_count_dropdown)

        requireView().findViewById<AppCompatSpinner>(R.id.donateCountSelection).apply {
            this.adapter = adapter
        }

        requireView().findViewById<AppCompatSpinner>(R.id.donateCountSelection).run {
            // Selects the last entry, which after the descending sort is the smallest count.
            setSelection(countCandidates.size - 1, true)
        }

        // Set directly because the selection listener is attached only below, so the programmatic
        // selection may not reach it.
        countCandidate = countCandidates.last()

        requireView().findViewById<AppCompatSpinner>(R.id.donateCountSelection).run {
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Keeps the chosen option; getCount reads it when a donation is sent.
                    countCandidate = countCandidates[position]
                }
            }
        }
    }


    /**
     * 监听余额变化，刷新余额显示
     */
    private fun balanceHandler(balance: Balance?) {
        requireView().findViewById<LinearLayout>(R.id.operationPanelView)
                .run {
                    findViewById<TextView>(R.id.operationBalanceView)
                            .run {
                                // A null balance or null diamonds shows 0 instead of clearing the
                                // label.
                                if (balance == null || balance.diamonds == null) {
                                    text = 0L.toString()
                                } else {
                                    text = balance.diamonds!!.showValue.toString()
                                }
                            }
                }
    }

    /**
     * 渲染宝箱面板中第一个大奖的图标和名称
     */
    private fun renderOpenBoxPanel(reward: BoxTopReward?) {
        // Null results and rewards with no rounds leave the panel as it was; only the first
        // round's product is shown.
        if (reward == null) {
            return
        }
        if (reward.rounds.isEmpty()) {
            return
        }
        val productInfo = reward.rounds[0].productInfo
        requireView().findViewById<LinearLayout>(R.id.operationPanelView)
                .run {
                    val iconView = findViewById<ImageView>(R.id.blindIcon)
                    iconView.loadFromUrl(productInfo.icon)
                }
        requireView().findViewById<LinearLayout>(R.id.operationPanelView)
                .run {
                    val titleView = findViewById<TextView>(R.id.rewardName)
                    titleView.text = productInfo.title
                }
    }


    override fun selectProduct(product: Product?, count: Int) {

        // Only gift, noble and blind-box products can be sent; canAfford decides between the send
        // panel and the noble-purchase tip.
        if (product is Product.GiftProduct || product is Product.NobleProduct || product is Product.BlindBoxProduct) {
            //用户有资格赠送此礼物时显示“发送”按钮面板，否则显示“开通贵族”提示面板
            if (personalProperty.canAfford(product)) {
                //隐藏“开通贵族”提示面板，显示“发送”按钮面板
                view?.findViewById<LinearLayout>(R.id.operationPanelView)?.setVisible()
                view?.findViewById<LinearLayout>(R.id.toBuyNoblePanel)?.setGone()

                //如果选中的是盲盒，加载大奖信息
                if (product is Product.BlindBoxProduct) {
                    requireView().findViewById<LinearLayout>(R.id.operationPanelView).findViewById<LinearLayout>(R.id.blindTipLayout).setVisible()
                    // The result arrives asynchronously through the topReward observer and
                    // renderOpenBoxPanel.
                    openBoxTopRewardViewModel.loadTopReward(product.grade)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.operationPanelView).findViewById<LinearLayout>(R.id.blindTipLayout).setGone()
                }

            }
            //用户没有资格此礼物，隐藏“发送”按钮面板，显示“开通贵族”提示面板
            else {
                view?.findViewById<LinearLayout>(R.id.operationPanelView)?.setGone()
                view?.findViewById<LinearLayout>(R.id.toBuyNoblePanel)?.setVisible()

                // The level is looked up from the product's minimum noble id and feeds both the
                // tip text and the purchase button.
                val nobleLevel = MetaData.instance.getNobleLevelById(product.minNoble)


                requireView().findViewById<TextView>(R.id.tip)
                        .apply {
                            text = SpannableStringBuilder("购买/赠送此礼物需要开通")
                                    .append(colorSpan(nobleLevel.title, resources.getColor(R.color.text_warn)))
                                    .append("爵位!")
                        }

                requireView().findViewById<CustomTextView>(R.id.toBuy).run {
                    // The listener is replaced on every such selection so the button opens the
                    // list for the current product's level.
                    setOnClickListener(NobleBuyClickListener(this, 500, nobleLevel, this@BaseGiftBackPackDialog, product))
                }
            }

        }
        //宝箱礼物可以进行开盒操作
        else if (product is Product.BoxProduct) {

            view?.findViewById<LinearLayout>(R.id.operationPanelView)?.setGone()
            view?.findViewById<LinearLayout>(R.id.toBuyNoblePanel)?.setGone()
            // Box products hide both panels but still request the top reward for their grade.
            openBoxTopRewardViewModel.loadTopReward(product.grade)
        }

        //其它商品隐藏“发送”按钮面板和“开通贵族”提示面板
        else {
            view?.findViewById<LinearLayout>(R.id.operationPanelView)?.setGone()
            view?.findViewById<LinearLayout>(R.id.toBuyNoblePanel)?.setGone()
        }

        //记录当前所选角标，为了下次回显
        countCallback?.invoke(count)
        // Stored after the panels are updated; sendDonation and getCount read this value.
        selectedProduct = product
    }

    /**
     * 根据选中的礼物和用户生成赠送列表
     */
    abstract fun buildDonates(product: Product, userInfos: List<ChatRoomUserInfo>): List<Donate>

    /**
     * 提交赠送
     */
    abstract fun submitDonates(action: Payment.Action, donates: List<Donate>)

    abstract fun getFrom(): From

    /**
     * 当前选中的赠送数量
     *
     * 选中背包数量选项时：获取背包中当前礼物的数量
     * 其它选项：选项中的数量
     */
    fun getCount(): Int {
        // With the backpack option, the count is how many of the selected product the backpack
        // holds, for example 7 if it holds 7; otherwise it is the option's fixed count.
        if (countCandidate == CountOption.ALL_OPTION) {
            return personalProperty.getBackpack().countProduct(selectedProduct)
        }
        return countCandidate.count
    }

    /**
     * 支付返回结果先交给chargeController处理
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // A true result means the charge controller consumed the result, so the base class does
        // not see it.
        if (chargeController.onActivityResult(requestCode, resultCode, data)) {
            return
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * 将选中的礼物赠送给选中的用户
     */
    private fun sendDonation() {
        // Returns silently when nothing is selected.
        val selectedProduct = selectedProduct ?: return
        // Only candidates marked selected become recipients.
        val selectedCandidates = candidates.filter { it.isSelected }.map { it.userInfo }
        val donates = buildDonates(selectedProduct, selectedCandidates)

        // Building the donations can give an empty list, for example when no recipient is
        // selected; the user is then prompted and nothing is submitted.
        if (donates.isEmpty()) {
            showShortToast("请选择要赠送的对象")
            return
        }

        //根据赠送总数量确定所需的支付动作
        val count = donates.map { it.getCount() }.reduce { sum, count -> sum + count }
        // The payment action is chosen for the total across all donations, for example two
        // recipients at 10 each gives 20. The emptiness check above guarantees reduce has at least
        // one element.
        val action = personalProperty.actionRequiredForPurchase(selectedProduct, count)

        submitDonates(action, donates)
    }

    /**
     * 以下点击监听在间隔时间内忽略重复点击
     */
    class RechargeClickListener constructor(private val clickedView: View, private val interval: Long, private val dialog: BaseGiftBackPackDialog) : View.OnClickListener {
        override fun onClick(view: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            val lastTimeMillis = clickedView.getLastClickTime()
            // A click passes when more than interval ms have elapsed since the last recorded click
            // on clickedView, or always for Checkable views. With interval 500, a last click at
            // 1000 and now 1400, the click is dropped.
            if (currentTimeMillis - lastTimeMillis > interval || clickedView is Checkable) {
                clickedView.setLastClickTime(currentTimeMillis)

                (clickedView as TextView).run {
                    // Hands the recharge flow to chargeController with this dialog, whose
                    // onActivityResult routes the outcome back to it.
                    dialog.chargeController.rechargeFrom(dialog)
                }
            }
        }
    }

    class BlindExplainClickListener(private val clickedView: View, private val interval: Long, private val dialog: BaseGiftBackPackDialog) : View.OnClickListener {
        override fun onClick(view: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            val lastTimeMillis = clickedView.getLastClickTime()
            if (currentTimeMillis - lastTimeMillis > interval || clickedView is Checkable) {
                clickedView.setLastClickTime(currentTimeMillis)

                (clickedView as CustomTextView).run {
                    // Opens the nobility-box help page through the navigator.
                    dialog.navigator.toWeb2(dialog.requireContext(), Constants.HelpUrls.instance.nobilityBoxUrl)
                }
            }
        }
    }

    class SendDonateClickListener(private val clickedView: View, private val interval: Long, private val dialog: BaseGiftBackPackDialog) : View.OnClickListener {
        override fun onClick(view: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            val lastTimeMillis = clickedView.getLastClickTime()
            if (currentTimeMillis - lastTimeMillis > interval || clickedView is Checkable) {
                clickedView.setLastClickTime(currentTimeMillis)

                (clickedView as TextView).run {
                    // Runs the full send path: it builds the donations, checks for recipients,
                    // totals the count and submits.
                    dialog.sendDonation()
                }
            }
        }
    }

    class NobleBuyClickListener(private val clickedView: View, private val interval: Long, private val level: NobleLevel, private val dialog: BaseGiftBackPackDialog, product: Product) : View.OnClickListener {
        override fun onClick(view: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            val lastTimeMillis = clickedView.getLastClickTime()
            if (currentTimeMillis - lastTimeMillis > interval || clickedView is Checkable) {
                // The timestamp is read and written on clickedView, not held in the listener, so
                // it is kept separate for each view.
                clickedView.setLastClickTime(currentTimeMillis)

                (clickedView as CustomTextView).run {
                    // Opens the noble list at the level this listener was built with in
                    // selectProduct.
                    dialog.navigator.openNobleList(dialog.requireContext(), level)
                }
            }
        }
    }

}
