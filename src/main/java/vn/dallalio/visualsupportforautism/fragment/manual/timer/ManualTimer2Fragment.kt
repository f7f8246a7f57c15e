/*
 * Shows timer option 2 from fragment_manual_timer_option_2. The toolbar is titled use_timer
 * followed by " - 2", and back-button taps go to the callback set in newInstance.
 */
package vn.dallalio.visualsupportforautism.fragment.manual.timer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.appcompat.widget.Toolbar

import com.google.android.material.appbar.CollapsingToolbarLayout

import vn.dallalio.visualsupportforautism.R

class ManualTimer2Fragment : ManualTimerBaseFragment() {

	companion object {
		fun newInstance(cb: () -> Unit) = ManualTimer2Fragment().also { it.callback = cb }
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// onCreateView has already returned the inflated layout, so requireView succeeds here.
		// That layout must hold the toolbar, collapsing_toolbar and back_btn views.
		val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
		val collapsingToolbarLayout = requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)

		setupToolbar(toolbar, collapsingToolbarLayout, getString(R.string.use_timer) + " - 2")

		requireView().findViewById<ImageButton>(R.id.back_btn).setOnClickListener {
			// Because of the safe call, the tap is ignored when no callback is set.
			callback?.invoke()
		}

	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_manual_timer_option_2, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

}
