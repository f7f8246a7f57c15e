/*
 * Presents the visual planning guide as six swipeable pages, with a dot indicator bound to the
 * same pager. onCreate first applies the stored language and then inflates the layout. It then
 * installs an adapter that maps each position to its own guide fragment. Every fragment is handed
 * a callback that closes the activity with finish.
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
import vn.dallalio.visualsupportforautism.fragment.manual.visual_planning.ManualVP1Fragment
import vn.dallalio.visualsupportforautism.fragment.manual.visual_planning.ManualVP2Fragment
import vn.dallalio.visualsupportforautism.fragment.manual.visual_planning.ManualVP3Fragment
import vn.dallalio.visualsupportforautism.fragment.manual.visual_planning.ManualVP4Fragment
import vn.dallalio.visualsupportforautism.fragment.manual.visual_planning.ManualVP5Fragment
import vn.dallalio.visualsupportforautism.fragment.manual.visual_planning.ManualVPFragment
import vn.dallalio.visualsupportforautism.util.AppUtil

class ManualVisualPlanningActivity : AppCompatActivity() {

    private var viewPager: ViewPager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The locale has to be set before super.onCreate and setContentView, or the layout would
        // inflate in the previous language. The stored value falls back to "it".
        AppUtil.setLocale(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", "it"))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manual_visual_planning)

        viewPager = findViewById(R.id.pager)
        if (viewPager != null) {
            val adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return when (position) {
                        // Position 0 is ManualVPFragment, and positions 1 to 5 map in order to
                        // ManualVP1Fragment through ManualVP5Fragment.
                        0 -> ManualVPFragment.newInstance { this@ManualVisualPlanningActivity.finish() }
                        1 -> ManualVP1Fragment.newInstance { this@ManualVisualPlanningActivity.finish() }
                        2 -> ManualVP2Fragment.newInstance { this@ManualVisualPlanningActivity.finish() }
                        3 -> ManualVP3Fragment.newInstance { this@ManualVisualPlanningActivity.finish() }
                        4 -> ManualVP4Fragment.newInstance { this@ManualVisualPlanningActivity.finish() }
                        5 -> ManualVP5Fragment.newInstance { this@ManualVisualPlanningActivity.finish() }
                        else -> throw IllegalStateException("ManualVisualPlanningActivity something wrong")
                    }
                }

                // There are six pages at positions 0 to 5. Adding a page needs both a new when
                // case and a higher count, or the else branch throws.
                override fun getCount(): Int {
                    return 6
                }
            }

            viewPager!!.adapter = adapter
            // A limit of 6 covers every page, so all six fragments stay created while the user
            // swipes.
            viewPager!!.offscreenPageLimit = viewPager!!.adapter!!.count
        }

        // The indicator is bound even when the pager lookup returned null, and the cast throws
        // ClassCastException if this view is not a CircleIndicator.
        val indicator = findViewById<View>(R.id.indicator)
        (indicator as CircleIndicator).setViewPager(viewPager)
    }
}
