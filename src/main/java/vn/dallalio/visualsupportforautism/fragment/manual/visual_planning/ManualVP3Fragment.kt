/*
 * Third page of the visual planning manual. It inflates its layout, hands its toolbar to the base
 * class with the use_visual_planning string plus " - 3", and calls the stored callback when
 * btn_next is tapped.
 */
package vn.dallalio.visualsupportforautism.fragment.manual.visual_planning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.appcompat.widget.Toolbar

import com.google.android.material.appbar.CollapsingToolbarLayout

import vn.dallalio.visualsupportforautism.R

class ManualVP3Fragment : ManualVPBaseFragment() {

	companion object {
		fun newInstance(cb: () -> Unit) = ManualVP3Fragment().also { it.callback = cb }
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_manual_visual_planning_option_3, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
		val collapsingToolbarLayout = requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)

		setupToolbar(toolbar, collapsingToolbarLayout, getString(R.string.use_visual_planning) + " - 3")

		// btn_next must exist in this layout, because a null lookup fails as soon as the listener
		// is set.
		requireView().findViewById<ImageButton>(R.id.btn_next).setOnClickListener {
			callback?.invoke()
		}
	}
}
