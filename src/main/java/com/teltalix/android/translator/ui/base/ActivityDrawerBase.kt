/*
 * Wraps each subclass screen in a navigation drawer. The overridden setContentView first inflates
 * the shared drawer layout, then inflates the subclass layout into its content frame, and wires up
 * the side menu, the toolbar and the drawer toggle. A tap on a menu item closes the drawer and
 * passes the item to onSideNavItemSelected, which each subclass must supply. Back closes an open
 * drawer before it falls through to normal back handling.
 */
package com.teltalix.android.translator.ui.base

import android.view.LayoutInflater
import android.view.MenuItem
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import com.google.android.material.navigation.NavigationView
import com.teltalix.android.translator.R
import kotlinx.android.synthetic.main.activity_drawer_base.*

abstract class ActivityDrawerBase : ActivityBase() {

    override fun setContentView(layoutResID: Int) {
        // Must come first, because drawer_frame_content, the navigation view and the toolbar only
        // exist once the drawer layout has been inflated.
        super.setContentView(R.layout.activity_drawer_base)

        val layoutInflater = LayoutInflater.from(this)
        // Passing true attaches the subclass layout directly inside the drawer's content frame.
        layoutInflater.inflate(layoutResID, drawer_frame_content, true)

        val navigation_view: NavigationView = findViewById(R.id.navigation_view)
        initNavigationMenu(navigation_view)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val toggle = ActionBarDrawerToggle(
            this,
            drawer_layout,
            toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawer_layout.addDrawerListener(toggle)
        // Matches the toolbar icon to the drawer's current open or closed state; without it the
        // icon can show the wrong state until the drawer is first moved.
        toggle.syncState()
    }


    private fun initNavigationMenu(navigation_view: NavigationView) {
        navigation_view.setNavigationItemSelectedListener(object :
            NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
                drawer_layout.closeDrawer(GravityCompat.START) // this is DrawerLayout
                onSideNavItemSelected(menuItem)
                // Returning true marks the item as handled, so the menu shows it as selected.
                return true
            }
        })
    }


    protected abstract fun onSideNavItemSelected(menuItem: MenuItem)

    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }
}
