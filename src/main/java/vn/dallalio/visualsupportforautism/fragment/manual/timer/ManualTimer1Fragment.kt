/*
 * Screen for timer option 1. It inflates its own layout and sets that layout's toolbar as the
 * action bar, titled use_timer plus " - 1". A tap on the back button is reported through the
 * callback given to newInstance.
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

class ManualTimer1Fragment : ManualTimerBaseFragment() {

	companion object {
		/**
		 * The callback is stored in a field, not in the arguments, so an instance the system
		 * recreates has no callback and back taps then do nothing.
		 */
		fun newInstance(cb: () -> Unit) = ManualTimer1Fragment().also { it.callback = cb }
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
		val collapsingToolbarLayout = requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)

		setupToolbar(toolbar, collapsingToolbarLayout, getString(R.string.use_timer) + " - 1")

		requireView().findViewById<ImageButton>(R.id.back_btn).setOnClickListener {
			callback?.invoke()
		}

	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_manual_timer_option_1, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

}
