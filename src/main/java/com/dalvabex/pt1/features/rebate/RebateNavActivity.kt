/*
 * Hosts the rebate navigation and changes the status bar whenever the NavController of rootNavHost
 * moves to a new destination: the plain status bar for mainFragment and the immersive one for
 * rebate_nav_host.
 */
package com.dalvabex.pt1.features.rebate

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.immersionStatusBar
import com.dalvabex.pt1.base.extension.statusBar
import com.dalvabex.pt1.base.platform.BaseActivity

class RebateNavActivity : BaseActivity() {
    override fun layoutId() = R.layout.activity_rebate_nav
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Navigation.findNavController(this, R.id.rootNavHost)
            .addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
                override fun onDestinationChanged(
                    controller: NavController,
                    destination: NavDestination,
                    arguments: Bundle?
                ) {
                    // Any other destination matches no branch, so it keeps whatever status bar
                    // style was last applied.
                    when (destination.id) {
                        R.id.mainFragment -> statusBar()
                        R.id.rebate_nav_host -> immersionStatusBar()
                    }
                }
            })
    }
}
