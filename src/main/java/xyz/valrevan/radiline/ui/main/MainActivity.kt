/*
 * Hosts the launcher layout: two buttons swap a fresh top-stations or search fragment into the
 * container, and the third starts the genre browser as a separate activity.
 */
package xyz.valrevan.radiline.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import xyz.valrevan.radiline.R
import xyz.valrevan.radiline.viewmodel.BrowseActivity

/** The launcher: top stations or search below three buttons, the third opening the genres. */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<View>(R.id.top).setOnClickListener { show(TopStationsFragment()) }
        findViewById<View>(R.id.search).setOnClickListener { show(SearchFragment()) }
        findViewById<View>(R.id.browse).setOnClickListener {
            startActivity(Intent(this, BrowseActivity::class.java))
        }
        // Only on a first start: after recreation the fragment manager restores the shown
        // fragment, and showing one here would replace it.
        if (savedInstanceState == null) show(TopStationsFragment())
    }

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }
}
