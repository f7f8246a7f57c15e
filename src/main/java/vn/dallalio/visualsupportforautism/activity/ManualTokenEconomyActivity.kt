/*
 * Shows a four-page swipeable guide for the token economy feature, with a dot indicator tracking
 * the current page. onCreate applies the saved language, inflates the layout, and gives the pager
 * an adapter that creates one fragment per position. It then binds the indicator to that pager.
 * Each page gets a callback that ends the activity directly with finish.
 */
package vn.dallalio.visualsupportforautism.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import me.relex.circleindicator.CircleIndicator
import vn.dallalio.visualsupportforautism.Parameters
import vn.dallalio.visualsupportforautism.R
import vn.dallalio.visualsupportforautism.fragment.manual.token_economy.ManualTokenEconomy1Fragment
import vn.dallalio.visualsupportforautism.fragment.manual.token_economy.ManualTokenEconomy2Fragment
import vn.dallalio.visualsupportforautism.fragment.manual.token_economy.ManualTokenEconomy3Fragment
import vn.dallalio.visualsupportforautism.fragment.manual.token_economy.ManualTokenEconomyFragment
import vn.dallalio.visualsupportforautism.util.AppUtil

class ManualTokenEconomyActivity() : AppCompatActivity() {

    private var viewPager: ViewPager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs ahead of super.onCreate and setContentView so the layout inflates in the saved
        // language, which defaults to "it".
        AppUtil.setLocale(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", "it"))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manual_token_economy)

        viewPager = findViewById(R.id.pager)
        if (viewPager != null) {
            val adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return when (position) {
                        // finish closes this screen at once, unlike the timer guide's pages, which
                        // go through onBackPressed.
                        0 -> ManualTokenEconomyFragment.newInstance { this@ManualTokenEconomyActivity.finish()}
                        1 -> ManualTokenEconomy1Fragment.newInstance { this@ManualTokenEconomyActivity.finish()}
                        2 -> ManualTokenEconomy2Fragment.newInstance { this@ManualTokenEconomyActivity.finish()}
                        3 -> ManualTokenEconomy3Fragment.newInstance { this@ManualTokenEconomyActivity.finish()}
                        else -> throw IllegalStateException("ManualTokenEconomyActivity something wrong")
                    }
                }

                // The count of 4 must match the when cases 0 to 3. A larger count would let the
                // pager reach the throwing else branch.
                override fun getCount(): Int {
                    return 4
                }
            }

            viewPager!!.adapter = adapter
            // A limit of 4 keeps all four fragments retained, so swiping back never rebuilds a
            // page.
            viewPager!!.offscreenPageLimit = viewPager!!.adapter!!.count
        }

        // The cast fails with ClassCastException if this view is not a CircleIndicator.
        val indicator = findViewById<View>(R.id.indicator)
        (indicator as CircleIndicator).setViewPager(viewPager)
    }
}
