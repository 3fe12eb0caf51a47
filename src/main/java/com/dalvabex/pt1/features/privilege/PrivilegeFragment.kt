/*
 * Shows a three-column grid of privileges for one PrivilegeType, optionally tied to a NobleLevel,
 * with a description line above it. newInstance stores both values in the arguments. onViewCreated
 * reads them into PrivilegeViewModel, observes its privilegeList and title, then calls
 * loadPrivileges and attaches the adapter.
 */
package com.dalvabex.pt1.features.privilege

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.domain.NobleLevel
import com.dalvabex.pt1.domain.PrivilegeType
import kotlinx.android.synthetic.main.fragment_privilege.*

class PrivilegeFragment : BaseFragment() {
    override fun layoutId(): Int {
        return  R.layout.fragment_privilege
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // The adapter is lazy and held by the fragment, so the same adapter is reused if the view is
    // recreated.
    private val adapter: PrivilegeAdapter by lazy {
        PrivilegeAdapter()
    }

    lateinit var viewModel: PrivilegeViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProviders
            .of(this, viewModelFactory)
            .get(PrivilegeViewModel::class.java)

        // A missing or null "type" argument falls back to PrivilegeType.LV.
        viewModel.privilegeType =
            arguments?.getSerializable("type") as PrivilegeType? ?: PrivilegeType.LV

        viewModel.nobleLevel =
            arguments?.getParcelable("nobleLevel")

        // Null emissions are skipped, so the grid keeps showing its last list.
        observe(viewModel.privilegeList) {
            if (it != null) {
                adapter.collection = it
            }
        }

        observe(viewModel.title) {
            if (it != null) {
                privilegeDes.text = it
            }
        }

        // This runs on every onViewCreated, so a recreated view triggers another load.
        viewModel.loadPrivileges()

        // Only NOBLE pages get the custom description colour; other types keep the colour from the
        // layout.
        if (viewModel.privilegeType == PrivilegeType.NOBLE) {
            privilegeDes.setTextColor(
                Color.parseColor(
                    "#CFB88F"
                )
            )
        }

        privileges.layoutManager = GridLayoutManager(requireContext(), 3)
        privileges.adapter = adapter
    }

    companion object Factory {
        fun newInstance(
            privilegeType: PrivilegeType,
            nobleLevel: NobleLevel? = null
        ): PrivilegeFragment {
            return PrivilegeFragment().apply {
                // These keys must match the ones onViewCreated reads. A null nobleLevel is stored
                // as null and is read back as null.
                arguments = Bundle().apply {
                    putSerializable("type", privilegeType)
                    putParcelable("nobleLevel", nobleLevel)
                }
            }
        }
    }
}
