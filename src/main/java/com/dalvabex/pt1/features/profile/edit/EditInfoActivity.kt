/*
 * Hosts the profile-editing navigation graph and keeps its toolbar in step with it: the back icon
 * triggers normal back handling, and the title switches between two strings as the host moves
 * between the list and edit destinations.
 */
package com.dalvabex.pt1.features.profile.edit

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.Navigation
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.platform.BaseActivity

class EditInfoActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_edit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
        // Sets the starting title before navigation is wired, matching the title the list
        // destination uses.
        findViewById<TextView>(R.id.toolbarTitle).text = resources.getText(R.string.edit_profile)

        val controller = Navigation.findNavController(this, R.id.edit_host_fragment)
        // Adding the listener also reports the current destination at once; any destination other
        // than these two leaves the title as it was.
        controller.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.listFragment) findViewById<TextView>(R.id.toolbarTitle).text =
                    resources.getText(R.string.edit_profile)
            else if (destination.id == R.id.editFragment) findViewById<TextView>(R.id.toolbarTitle).text =
                    resources.getText(R.string.edit_info)
        }
    }
}
