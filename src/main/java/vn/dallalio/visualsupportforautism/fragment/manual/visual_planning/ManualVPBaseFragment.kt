/*
 * Common base of the manual pages. setupToolbar makes a page's toolbar the activity's action bar
 * with an up arrow and the given title, and it uses one font for both the expanded and the
 * collapsed title.
 */
package vn.dallalio.visualsupportforautism.fragment.manual.visual_planning

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.google.android.material.appbar.CollapsingToolbarLayout

import vn.dallalio.visualsupportforautism.R

/**
 * Shared base for the visual planning manual pages: holds the close callback and sets up the
 * collapsing toolbar.
 */
abstract class ManualVPBaseFragment : Fragment() {

	/**
	 * Set by each page's newInstance and invoked null-safely by its button.
	 */
	var callback: (() -> Unit)? = null

	open fun setupToolbar(
		toolbar: Toolbar,
		collapsingToolbar: CollapsingToolbarLayout,
		label: String
	) {
		// Throws if the fragment is detached or is hosted by an activity that is not an
		// AppCompatActivity.
		val activity = (activity as AppCompatActivity)
		activity.setSupportActionBar(toolbar)
		activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
		activity.supportActionBar?.setTitle(label)

		// With no context or no loaded font, both titles keep their current typeface.
		context?.let {
			ResourcesCompat.getFont(it, R.font.josefinsans_medium)?.let { font ->
				collapsingToolbar.setCollapsedTitleTypeface(font)
				collapsingToolbar.setExpandedTitleTypeface(font)
			}
		}
	}
}
