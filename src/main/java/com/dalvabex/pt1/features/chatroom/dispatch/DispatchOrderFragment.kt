/*
 * Shows a screen for dispatching an order with three single-choice grids (skill category, skill,
 * gender) and a short description field, and sends the order through DispatchViewModel. The view
 * model's list LiveData rebuild each grid, its selection LiveData drive the highlighting, and a
 * tap only writes a selection back to the view model. Choosing a category swaps the skill list and
 * clears the skill choice, so the skill grid is rebuilt with its first entry selected. Observers
 * are registered in onCreate, and skill data is requested only once the view exists, because every
 * handler finds its views through requireView. A dispatch result is shown in a toast, passed to
 * the shared ChatRoomStateModel and closes the screen.
 */
package com.dalvabex.pt1.features.chatroom.dispatch

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.showShortToast
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.domain.SkillCategory
import com.dalvabex.pt1.domain.SkillRoad
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel
import com.dalvabex.pt1.util.TimedInt
import org.jetbrains.anko.dip

class DispatchOrderFragment : BaseFragment() {

    private lateinit var viewModel: DispatchViewModel

    /**
     * Public and not set in this class; it must hold a value before a dispatch result arrives,
     * because dispatchStateHandler writes to it.
     */
    lateinit var chatRoomStateModel: ChatRoomStateModel

    override fun layoutId(): Int = R.layout.fragment_dispatch_order

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so viewModelFactory is ready when the view model is
        // requested on the next lines.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this, viewModelFactory)[DispatchViewModel::class.java]
        // A missing argument leaves the view model with an empty room id rather than null.
        val id = arguments?.getString("dispatch_chat_room_id") ?: ""
        viewModel.chatRoomId = id

        // Observers are attached here, before the view exists; their handlers call requireView, so
        // they depend on the data arriving after onViewCreated, which is why loading starts there.
        observe(viewModel.categories, ::skillCategoryInit)
        observe(viewModel.skills, ::skillsInit)
        observe(viewModel.genders, ::gendersInit)

        observe(viewModel.selectedCategory, ::selectedSkillCategoryHandler)
        observe(viewModel.selectedSkill, ::selectedSkillRoadHandler)
        observe(viewModel.selectedGender, ::selectedGenderHandler)

        observe(viewModel.dispatchResult, ::dispatchStateHandler)
        observe(viewModel.failureLiveData, ::handleFailure)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.toolbarTitle).text = "派单"

        requireView().findViewById<TextView>(R.id.dispatchOrder).setOnClickListener {
            val des = requireView().findViewById<EditText>(R.id.des).text.toString()
            viewModel.dispatchOrder(des)
        }

        requireView().findViewById<EditText>(R.id.des).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only shows the current length against 20; nothing here stops longer input.
                requireView().findViewById<TextView>(R.id.desCount).text = "${s?.toString()?.length ?: 0}/20"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Loading starts after the listeners are set up, so the first emitted lists can be drawn
        // into the grids.
        viewModel.loadSkillData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun skillCategoryInit(categories: List<SkillCategory>?) {
        if (categories != null) {
            requireView().findViewById<GridLayout>(R.id.skillCategorysLayout).removeAllViews()
            // Posting delays the build until the grid has been laid out; before that measuredWidth
            // can still be 0.
            requireView().findViewById<GridLayout>(R.id.skillCategorysLayout).post {
                // three columns separated by 24dp gaps
                val width = (requireView().findViewById<GridLayout>(R.id.skillCategorysLayout).measuredWidth - requireActivity().dip(24f) * 2) / 3
                categories.forEach { category ->
                    val child = View.inflate(requireContext(), R.layout.item_dispatch_option, null)

                    child.findViewById<TextView>(R.id.item).text = category.title
                    child.findViewById<TextView>(R.id.item).background = resources.getDrawable(R.drawable.bg_dispatch_item_normal)

                    val layoutParams = LinearLayout.LayoutParams(width, -2)
                    val params = GridLayout.LayoutParams(layoutParams).apply {

                        rightMargin = requireActivity().dip(24f)
                        bottomMargin = requireActivity().dip(20f)
                    }

                    child.findViewById<TextView>(R.id.item).layoutParams = params
                    child.findViewById<TextView>(R.id.item).setOnClickListener {
                        // Skips the write when the same option is tapped again, so observers are
                        // not re-run for an unchanged choice.
                        if (viewModel.selectedCategory.value != category) {
                            viewModel.selectedCategory.value = category
                        }
                    }
                    requireView().findViewById<GridLayout>(R.id.skillCategorysLayout).addView(child)

                }

                // Runs only after all options are added, so the selection handler finds the
                // children it needs to highlight.
                viewModel.selectedCategory.value = viewModel.categories.value!![0]
            }
        }
    }

    private fun skillsInit(skills: List<SkillRoad>?) {
        if (skills != null) {
            requireView().findViewById<GridLayout>(R.id.skillsLayout).removeAllViews()
            requireView().findViewById<GridLayout>(R.id.skillsLayout).post {
                // The width comes from the category grid on purpose, so all three grids share the
                // same column width.
                val width = (requireView().findViewById<GridLayout>(R.id.skillCategorysLayout).measuredWidth - requireActivity().dip(24f) * 2) / 3
                skills.forEach { skill ->
                    val child = View.inflate(requireContext(), R.layout.item_dispatch_option, null)

                    child.findViewById<TextView>(R.id.item).text = skill.skill.title
                    child.findViewById<TextView>(R.id.item).background = resources.getDrawable(R.drawable.bg_dispatch_item_normal)

                    val layoutParams = LinearLayout.LayoutParams(width, -2)
                    val params = GridLayout.LayoutParams(layoutParams).apply {

                        rightMargin = requireActivity().dip(24f)
                        bottomMargin = requireActivity().dip(20f)
                    }

                    child.findViewById<TextView>(R.id.item).layoutParams = params
                    child.findViewById<TextView>(R.id.item).setOnClickListener {
                        if (viewModel.selectedSkill.value != skill) {
                            viewModel.selectedSkill.value = skill
                        }
                    }
                    requireView().findViewById<GridLayout>(R.id.skillsLayout).addView(child)

                }

                // The first skill is selected only if the new list has entries, so an empty
                // category leaves no skill chosen.
                if (!viewModel.skills.value.isNullOrEmpty()) {
                    viewModel.selectedSkill.value = viewModel.skills.value!![0]
                }
            }
        }
    }

    private fun gendersInit(genders: List<Gender>?) {
        if (genders != null) {
            requireView().findViewById<GridLayout>(R.id.gendersLayout).removeAllViews()
            requireView().findViewById<GridLayout>(R.id.gendersLayout).post {
                val width = (requireView().findViewById<GridLayout>(R.id.skillCategorysLayout).measuredWidth - requireActivity().dip(24f) * 2) / 3
                genders.forEach { gender ->
                    val child = View.inflate(requireContext(), R.layout.item_dispatch_option, null)

                    child.findViewById<TextView>(R.id.item).text = gender.desc
                    child.findViewById<TextView>(R.id.item).background = resources.getDrawable(R.drawable.bg_dispatch_item_normal)

                    val layoutParams = LinearLayout.LayoutParams(width, -2)
                    val params = GridLayout.LayoutParams(layoutParams).apply {

                        rightMargin = requireActivity().dip(24f)
                        bottomMargin = requireActivity().dip(20f)
                    }

                    child.findViewById<TextView>(R.id.item).layoutParams = params
                    child.findViewById<TextView>(R.id.item).setOnClickListener {
                        if (viewModel.selectedGender.value != gender) {
                            viewModel.selectedGender.value = gender
                        }
                    }
                    requireView().findViewById<GridLayout>(R.id.gendersLayout).addView(child)

                }

                viewModel.selectedGender.value = viewModel.genders.value!![0]
            }
        }
    }

    /**
     * Besides highlighting, this resets the skill grid: it sets the new skill list, which makes
     * skillsInit rebuild the grid, and then clears selectedSkill. Because skillsInit's selection
     * runs in a posted block, the order is: null now, then the first skill once the grid is
     * rebuilt.
     */
    private fun selectedSkillCategoryHandler(category: SkillCategory?) {
        if (category != null) {
            val title = category.title
            val layout = requireView().findViewById<GridLayout>(R.id.skillCategorysLayout)

            highlightSelected(title, layout)

            viewModel.skills.value = viewModel.skillsByCategory[category]

            // A null value reaches selectedSkillRoadHandler, which ignores it, so the old
            // highlight is not reapplied to the new grid.
            viewModel.selectedSkill.value = null
        }
    }

    private fun selectedSkillRoadHandler(skill: SkillRoad?) {
        if (skill != null) {
            val title = skill.skill.title
            val layout = requireView().findViewById<GridLayout>(R.id.skillsLayout)
            highlightSelected(title, layout)
        }
    }

    private fun selectedGenderHandler(gender: Gender?) {
        if (gender != null) {
            val title = gender.desc
            val layout = requireView().findViewById<GridLayout>(R.id.gendersLayout)
            highlightSelected(title, layout)
        }
    }

    /**
     * Options are matched by their displayed text, so two options with the same title would both
     * be highlighted. Every other child is reset to the normal background.
     */
    private fun highlightSelected(title: String?, layout: GridLayout) {
        for (i in 0 until layout.childCount) {
            // Assumes each child of the grid is a TextView, as the inflated option layouts are
            // expected to be.
            val item = layout.getChildAt(i) as TextView
            if (item.text == title) {
                item.background = resources.getDrawable(R.drawable.bg_dispatch_item_selected)
            } else {
                item.background = resources.getDrawable(R.drawable.bg_dispatch_item_normal)
            }
        }
    }

    /**
     * A null value means no result yet and is ignored. A non-null result shows the weekly dispatch
     * count, shares the result with the chat room screen through networkStateLiveData, and then
     * leaves this screen.
     */
    private fun dispatchStateHandler(dispatchResult: TimedInt?) {
        if (dispatchResult != null) {
            showShortToast("派单成功，本周已派单量：${dispatchResult.getValue()}")
            chatRoomStateModel.networkStateLiveData.value = dispatchResult
            requireActivity().onBackPressed()
        }
    }
}
