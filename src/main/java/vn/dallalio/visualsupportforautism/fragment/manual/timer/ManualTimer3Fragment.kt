/*
 * Timer option 3 screen, built the same way as the others. The layout is inflated in onCreateView,
 * the toolbar is titled use_timer plus " - 3" in onViewCreated, and the back button is forwarded
 * to the callback.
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

class ManualTimer3Fragment : ManualTimerBaseFragment() {

	companion object {
		/**
		 * The callback is set on the new instance before it is attached, so it is in place when
		 * onViewCreated wires up the button.
		 */
		fun newInstance(cb: () -> Unit) = ManualTimer3Fragment().also { it.callback = cb }
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
		val collapsingToolbarLayout = requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)

		setupToolbar(toolbar, collapsingToolbarLayout, getString(R.string.use_timer) + " - 3")

		requireView().findViewById<ImageButton>(R.id.back_btn).setOnClickListener {
			callback?.invoke()
		}

	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_manual_timer_option_3, container, false)
	}

	/**
	 * Only calls through to the base; this fragment keeps no view in a field that would need
	 * clearing.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
	}

}
