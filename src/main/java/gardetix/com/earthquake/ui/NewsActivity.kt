/*
 * Pages between two NewsFragment instances, one for each entry of TYPES, and each tab is titled
 * with the same value that picks its content. The BillingProcessor is created in onCreate and
 * released in onDestroy, so it lives exactly as long as the activity.
 */
package gardetix.com.earthquake.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import com.anjlab.android.iab.v3.BillingProcessor
import gardetix.com.earthquake.R
import gardetix.com.earthquake.ui.fragments.NewsFragment

/**
 * Earthquake news and volcano news, one page each. billingProcessor tells whether the ads were
 * bought off; no licence key is given to it.
 */
class NewsActivity : AppCompatActivity() {
    var billingProcessor: BillingProcessor? = null

    companion object {
        /**
         * TYPES sets the page order and the count, and getPageTitle uses its entries directly as
         * the tab text.
         */
        private val TYPES = arrayOf(NewsFragment.Earthquake, NewsFragment.Volcano)

        fun navigate(activity: Activity) {
            activity.startActivity(Intent(activity, NewsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pager)
        // Created before the pager's adapter is set, so it exists by the time any page is built.
        billingProcessor = BillingProcessor(this, null, null)
        findViewById<ViewPager>(R.id.pager).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int) = NewsFragment.newInstance(TYPES[position])

            override fun getCount() = TYPES.size

            override fun getPageTitle(position: Int) = TYPES[position]
        }
    }

    override fun onDestroy() {
        // The ?. skips release when the processor was never set; release runs before
        // super.onDestroy.
        billingProcessor?.release()
        super.onDestroy()
    }
}
