package vn.dallalio.visualsupportforautism.fragment.manual.timer

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.google.android.material.appbar.CollapsingToolbarLayout

import vn.dallalio.visualsupportforautism.R

/**
 * Base class for the manual timer screens. It holds the back callback they invoke and a helper
 * that installs a fragment's toolbar as the host activity's action bar, with an up arrow, a title
 * and a custom font on the collapsing title.
 */
abstract class ManualTimerBaseFragment : Fragment() {

	var callback: (() -> Unit)? = null

	open fun setupToolbar(
		toolbar: Toolbar,
		collapsingToolbar: CollapsingToolbarLayout,
		label: String
	) {
		// This cast throws unless the fragment is attached to an AppCompatActivity.
		val activity = (activity as AppCompatActivity)
		activity.setSupportActionBar(toolbar)

		activity.supportActionBar?.let {
			it.setDisplayHomeAsUpEnabled(true)
		}
		activity.supportActionBar?.setTitle(label)

		context?.let {
			val customFont = ResourcesCompat.getFont(it, R.font.josefinsans_medium)

			customFont?.let {
				collapsingToolbar.setCollapsedTitleTypeface(it)
				collapsingToolbar.setExpandedTitleTypeface(it)
			}
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
	
}
