/*
 * Shows decoration products as a list of groups, where each row holds a titled three-column grid
 * backed by its own ShopDecoratorItemAdapter. The outer adapter keeps one selected product that
 * all rows share. A tap in any grid reports the product to showsClickListener, stores it as the
 * selection and rebinds every row, so each row builds a new inner adapter with the new highlight.
 */
package com.dalvabex.pt1.features.decorator

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import com.dalvabex.pt1.domain.DecorationProduct

class ShopDecoratorAdapter(val showsClickListener: ((DecorationProduct) -> Unit)?) :
    BaseRecyclerViewAdapter<DecoratorGroup, ShopDecoratorAdapter.DecoratorHolder>() {
    /**
     * It stays null until the first tap, and rows match it only by id.
     */
    private var selectedDecorator: DecorationProduct? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DecoratorHolder {
        return DecoratorHolder(parent)
    }

    inner class DecoratorHolder(parent: ViewGroup) : BaseViewHolder<DecoratorGroup>(parent.inflateView(R.layout.item_decorator_group)) {
        override fun bind(
            item: DecoratorGroup,
            itemClickListener: (DecoratorGroup) -> Unit,
            position: Int
        ) = with(itemView) {

            // Data class equality compares both title and priority, so only an exact empty
            // sentinel hides the header.
            if (item.group == GroupInfo.empty) {
                findViewById<TextView>(R.id.group).setGone()
            } else {
                findViewById<TextView>(R.id.group).text = item.group.groupTitle
                findViewById<TextView>(R.id.group).setVisible()
            }
            findViewById<RecyclerView>(R.id.items).layoutManager = GridLayoutManager(context, 3)

            // Keep the current selection highlighted if it belongs to this group
            var decorator : DecorationProduct? = null
            try {
                // When no product in this group has the selected id, first throws, the catch
                // swallows it and decorator stays null, so this grid shows no highlight.
                decorator = item.decorators.first { decorator -> decorator.id == selectedDecorator?.id }
            }catch (e : Exception){}
            var adapter = ShopDecoratorItemAdapter(decorator)
            findViewById<RecyclerView>(R.id.items).adapter = adapter
            adapter.collection = item.decorators
            // notifyDataSetChanged rebinds every group, so a highlight left in another group is
            // cleared as well.
            adapter.itemClickListener = {
                showsClickListener?.invoke(it)
                selectedDecorator = it
                notifyDataSetChanged()

            }
        }
    }
}
