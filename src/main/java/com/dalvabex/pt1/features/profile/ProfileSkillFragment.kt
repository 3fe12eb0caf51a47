/*
 * Lists one user's skills. The user id comes from the fragment arguments and is stored in the
 * activity-scoped SkillViewModel, which publishes skills. forwardSkills turns each update into
 * either the empty state or a filled adapter.
 */
package com.dalvabex.pt1.features.profile

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.platform.BaseListFragment
import com.dalvabex.pt1.domain.SkillInfo
import com.dalvabex.pt1.features.login.Login
import javax.inject.Inject

class ProfileSkillFragment : BaseListFragment<SkillViewModel, UserSkillAdapter>() {
    @Inject
    lateinit var login: Login

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so login is already set before any base setup
        // that may build the adapter.
        getAppComponent().inject(this)
        super.onCreate(savedInstanceState)
        // A missing argument bundle or key falls back to an empty string, so targetId gets a value
        // even without arguments.
        viewModel.targetId = (arguments?.getString("USERID_KEY") ?: "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initAdapter(): UserSkillAdapter {
        return UserSkillAdapter(viewModel.targetId!!, navigator,login)
    }

    override fun initViewModel(): SkillViewModel {
        val profileSkillViewModel =
            ViewModelProviders.of(requireActivity(), viewModelFactory).get(SkillViewModel::class.java)
        profileSkillViewModel.apply {
            observe(skills, ::forwardSkills)
        }
        return profileSkillViewModel
    }

    private fun forwardSkills(list: List<SkillInfo>?) {
        // Null updates are ignored. An empty list switches to the empty state instead of clearing
        // the adapter.
        if (list == null) return
        if (list.isEmpty()) {
            empty()
        } else {
            loadingSuccess()
            adapter?.collection = list
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
