/*
 * Shows the first token-economy manual page. It inflates its layout, titles the collapsing toolbar
 * through the base setupToolbar, and hands control to the creator's callback when the next button
 * is tapped.
 */
package vn.dallalio.visualsupportforautism.fragment.manual.token_economy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.CollapsingToolbarLayout
import vn.dallalio.visualsupportforautism.R

class ManualTokenEconomy1Fragment : ManualTokenEconomyBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_manual_token_economy_option_1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val collapsingToolbar = requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        // The title is the shared label with " - 1" appended. Apart from the layout, this suffix
        // is all that sets this page apart from pages 2 and 3.
        setupToolbar(toolbar, collapsingToolbar, getString(R.string.use_token_economy) + " - 1")
        requireView().findViewById<ImageButton>(R.id.btn_next).setOnClickListener {
            // An instance made without newInstance has a null callback, so the tap then does
            // nothing.
            callback?.invoke()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(cb: () -> Unit) =
            ManualTokenEconomy1Fragment().apply {
                this.callback = cb
            }
    }
}
