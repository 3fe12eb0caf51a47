/*
 * Lets the user pick a gender during registration and submits the registration once one is chosen.
 * It shares the activity-scoped RegisterViewModel with RegisterActivity and stores the choice in
 * that view model's gender field. When the view is rebuilt, it redraws the check marks from that
 * field.
 */
package com.dalvabex.pt1.features.login

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.domain.Gender
import javax.inject.Inject

class RegisterGenderFragment : BaseFragment() {

    private lateinit var registerViewModel: RegisterViewModel

    @Inject
    lateinit var navigator: Navigator

    override fun layoutId() = R.layout.fragment_register_gender

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getAppComponent().inject(this)
        // Scoped to the activity, so this is the same RegisterViewModel that the activity filled
        // from its intent.
        registerViewModel = ViewModelProviders
            .of(requireActivity(), viewModelFactory)
            .get(RegisterViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ConstraintLayout>(R.id.maleContainer).setOnClickListener {
            updateGenderChecks(Gender.MALE)
        }
        view.findViewById<ConstraintLayout>(R.id.femaleContainer).setOnClickListener {
            updateGenderChecks(Gender.FEMALE)
        }
        view.findViewById<Button>(R.id.nextButton).setOnClickListener {
            // The default gender counts as no choice, so submitting is blocked with a toast until
            // MALE or FEMALE is picked.
            if (registerViewModel.gender == Gender.defaultGender()) {
                Toast.makeText(context, "请选择性别", Toast.LENGTH_LONG).show()
            } else {
                registerViewModel.submitRegister()
            }
        }
        // Restores the check mark for a gender that was picked before the view was recreated.
        if (registerViewModel.gender != Gender.defaultGender()) {
            updateGenderChecks(registerViewModel.gender)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows the tick for the chosen gender and hides the other one; any other value leaves both
     * ticks unchanged but is still stored in the view model.
     */
    private fun updateGenderChecks(gender: Gender) {
        if (gender == Gender.MALE) {
            requireView().findViewById<ImageView>(R.id.maleChecked).setVisible()
            requireView().findViewById<ImageView>(R.id.femaleChecked).setInvisible()
        } else if (gender == Gender.FEMALE) {
            requireView().findViewById<ImageView>(R.id.femaleChecked).setVisible()
            requireView().findViewById<ImageView>(R.id.maleChecked).setInvisible()
        }
        registerViewModel.gender = gender
    }
}
