/*
 * Shows decorations in one of two modes chosen by the fragment arguments. In MY mode it shows a
 * three-column grid of the user's decorators and a wear button that puts on or takes off the
 * selected one through the view model. In shop mode it shows a vertical list of product groups
 * beside a horizontal strip of group tabs, and scrolling either one moves the other. onCreate
 * reads the arguments and subscribes to the view model before onViewCreated sets up the views and
 * calls initDecorator. Clicks in either list update the wear and info controls and pass the chosen
 * product to an optional outside listener.
 */
package com.dalvabex.pt1.features.decorator

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.dpToPx
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.isScrolledToBottom
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.widgets.pageState.PageState
import com.dalvabex.pt1.domain.DecorationProduct
import com.dalvabex.pt1.domain.Decorator
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.util.AppLog
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_decorator.*

class DecoratorFragment : BaseFragment() {

    // Filled by appComponent.inject in onCreate, before anything reads it; myAdapter and the wear
    // logic depend on it.
    @Inject
    lateinit var personalProperty: PersonalProperty

    private val shopAdapter: ShopDecoratorAdapter by lazy {
        ShopDecoratorAdapter(::showProductClick)
    }

    // Lazy, so it is built on first use in MY mode; it reads viewModel.category, which is only set
    // in onCreate, so it must not be touched earlier.
    private val myAdapter: MyDecoratorItemAdapter by lazy {
        MyDecoratorItemAdapter(personalProperty,viewModel.category).apply {
            itemClickListener = ::myDecoratorClick
        }
    }

    private val decoratorTypeAdapter: DecoratorTypeAdapter by lazy {
        DecoratorTypeAdapter().apply {
            itemClickListener = ::groupChanged
        }
    }

    lateinit var viewModel: DecoratorViewModel

    // Optional outside callback for product clicks; while it is null, clicks only change this
    // fragment's own views.
    private var productSelectedListener:((product: DecorationProduct)->Unit)? = null

    override fun layoutId(): Int = R.layout.fragment_decorator

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before the view model lookup that uses
        // viewModelFactory.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this, viewModelFactory)[DecoratorViewModel::class.java]
        // If the arguments are missing, the mode defaults to MY and the category to AVATOR_BOX.
        viewModel.showMode = (arguments?.getSerializable("showMode") as ShowMode?) ?: ShowMode.MY
        viewModel.category = (arguments?.getSerializable("category") as Decorator.Category?) ?: Decorator.Category.AVATOR_BOX
        // Subscriptions are made once per fragment instance, and the handlers fill the adapters
        // whenever the view model publishes.
        observe(viewModel.groups,::showsProductHandler)
        observe(viewModel.decorators,::myDecoratorHandler)
        observe(viewModel.loadingController,::loadingHandler)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(viewModel.showMode == ShowMode.MY){
            decoratorTypes.setGone()
            info.setGone()
            // The starting button label is INWEAR only when personalProperty already holds a
            // decorator for this category.
            if(personalProperty.findDecorator(viewModel.category)!=null){
                setWearState(WearState.INWEAR)
            }else{
                setWearState(WearState.TAKEOFF)
            }
            list.layoutManager = GridLayoutManager(requireContext(),3)
            list.setPadding(dpToPx(6f).toInt(),dpToPx(6f).toInt(),dpToPx(6f).toInt(),dpToPx(6f).toInt())
            list.adapter = myAdapter
            // clicks closer than 500 ms to the previous one are ignored
            wear.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // A Checkable view skips the 500 ms window and always gets through.
                if(currentTimeMillis - it.getLastClickTime() > 500L || it is Checkable){
                    it.setLastClickTime(currentTimeMillis)
                    AppLog.logInfo("wear click","selected==========${myAdapter.selected}")
                    // A real selection is looked up as a show product; if the lookup returns null,
                    // nothing is worn and the label stays as it was.
                    if(!myAdapter.selected.isNone()){
                        val decoration: DecorationProduct? = MetaData.instance.getShowProductById(myAdapter.selected.productId)
                        if(decoration!=null){
                            viewModel.takeOn(decoration)
                            setWearState(WearState.INWEAR)
                        }
                    }else{
                        viewModel.takeOff()
                        setWearState(WearState.TAKEOFF)
                    }
                }
            }

            info.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // This only records the click time and starts no other action.
                if(currentTimeMillis - it.getLastClickTime() > 500L || it is Checkable){
                    it.setLastClickTime(currentTimeMillis)
                }
            }
        }else{
            decoratorTypes.setVisible()
            wear.setGone()
            info.setGone()
            list.layoutManager = LinearLayoutManager(requireContext())
            list.adapter = shopAdapter
            list.addOnScrollListener(object : RecyclerView.OnScrollListener(){
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Keeps the tab strip in step with the list, which assumes that shop list
                    // position i and tab i are the same group.
                    var position = (this@DecoratorFragment.list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    if(recyclerView.isScrolledToBottom()){
                        // At the bottom the last group is forced: with 5 groups and item 2 first
                        // visible, the tab at index 4 is selected, because a short last group may
                        // never reach the top.
                        position = shopAdapter.collection.size-1
                    }
                    decoratorTypeAdapter.setSelectedPosition(position)
                    decoratorTypes.scrollToPosition(position)
                    (decoratorTypes.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position,0)
                }
            })
        }

        // Loading starts only after the views and adapters are set up, so the handlers find them
        // ready.
        viewModel.initDecorator()
    }

    private fun showsProductHandler(list: List<DecoratorGroup>?){
        // A null list is ignored; an empty list only switches the page to EMPTY and leaves the
        // adapters unchanged.
        list?.let { items ->
            if(items.isEmpty()) pageStateController.pageState = PageState.EMPTY
            else{
                pageStateController.pageState = PageState.SUCCESS
                shopAdapter.collection = items
                val series = viewModel.series
                // The tab strip gets its layout manager and adapter here, on each non-empty
                // delivery, and its tabs come from viewModel.series, not from the delivered list.
                decoratorTypes.layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
                decoratorTypes.adapter = decoratorTypeAdapter
                decoratorTypeAdapter.collection = series
            }
        }
    }

    private fun myDecoratorHandler(list: List<Decorator>?){
        // An empty list hides the wear button, since there is nothing to put on.
        list?.let { items ->
            if(items.isEmpty()){
                pageStateController.pageState = PageState.EMPTY
                wear.setGone()
            }else{
                pageStateController.pageState = PageState.SUCCESS
                myAdapter.collection = items
                wear.setVisible()
            }
        }
    }

    fun setProductSelectedListener(listener:((product: DecorationProduct)->Unit)?){
        productSelectedListener = listener
    }

    private fun groupChanged(item: GroupInfo){
        // Finds the tab's position in series and scrolls the shop list so that group sits at the
        // top, with the same index assumption the scroll listener uses.
        val index = viewModel.series.indexOf(item)

        list.scrollToPosition(index)
        (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index,0)
    }

    fun showProductClick(product: DecorationProduct){
        // Invisible rather than gone, so the wear button keeps its space while the info panel
        // shows the product text.
        wear.setInvisible()
        info.setVisible()
        decoratorTitle.text = product.title
        decoratorDes.text = product.description
        productSelectedListener?.invoke(product)
    }

    fun myDecoratorClick(product: Decorator){
        info.setInvisible()
        wear.setVisible()
        val currentWearProduct = personalProperty.findDecorator(product.category)
        // Label rule: the item already worn shows INWEAR, the "none" entry shows TAKEOFF, and any
        // other item shows SAVE.
        if(product.productId == currentWearProduct?.productId){
            setWearState(WearState.INWEAR)
        }else{
            if(product.isNone()){
                setWearState(WearState.TAKEOFF)
            }else{
                setWearState(WearState.SAVE)
            }
        }
        // If the lookup returns null, a placeholder product built for the current category is
        // sent, so the listener always gets a value.
        productSelectedListener?.invoke(MetaData.instance.getShowProductById(product.productId) ?: DecorationProduct.createWithCategory(viewModel.category))

    }

    private fun setWearState(state: WearState){
        wear.setText(state.des)
    }

    override val page: DataCollection.Page
        get() = DataCollection.Page.LV

    // Stores category and showMode under the keys that onCreate reads back.
    companion object Factory{
        fun newInstance(category:Decorator.Category,showMode:ShowMode): DecoratorFragment = DecoratorFragment().apply {
            arguments = Bundle().apply {
                putSerializable("category",category)
                putSerializable("showMode",showMode)
            }
        }
    }

    enum class ShowMode(val title:String){
        Shop("装扮商城"),
        MY("我的装扮")
    }

    // des is the text setWearState puts on the wear button.
    enum class WearState(val des:String){
        TAKEOFF("不使用"),
        INWEAR("已穿戴"),
        SAVE("穿戴")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
