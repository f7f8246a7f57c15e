/*
 * Holds what the token-economy manual pages share. Each subclass's newInstance fills the callback
 * slot, and its next button fires it. The numbered pages call setupToolbar, which installs their
 * toolbar as the host's action bar with an up arrow and title, then fonts the collapsing titles.
 */
package vn.dallalio.visualsupportforautism.fragment.manual.token_economy

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.CollapsingToolbarLayout
import vn.dallalio.visualsupportforautism.R

abstract class ManualTokenEconomyBaseFragment : Fragment() {

    var callback: ((() -> Unit)?) = null

    open fun setupToolbar(toolbar: Toolbar, collapsingToolbar: CollapsingToolbarLayout, label: String) {
        (activity as AppCompatActivity).apply {
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setTitle(label)
        }

        // Apply the app font to both the collapsed and expanded title
        context?.let {
            ResourcesCompat.getFont(it, R.font.josefinsans_medium)
        }?.let { typeface ->
            collapsingToolbar.setCollapsedTitleTypeface(typeface)
            collapsingToolbar.setExpandedTitleTypeface(typeface)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
