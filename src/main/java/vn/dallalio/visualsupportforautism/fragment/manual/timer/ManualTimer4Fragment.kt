/*
 * Timer option 4 screen. It inflates fragment_manual_timer_option_4, installs that layout's
 * toolbar through setupToolbar with the title use_timer plus " - 4", and hands back-button taps to
 * the callback.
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

class ManualTimer4Fragment : ManualTimerBaseFragment() {

	companion object {
		fun newInstance(cb: () -> Unit) = ManualTimer4Fragment().also { it.callback = cb }
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
		val collapsingToolbarLayout = requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)

		// setupToolbar needs the host to be an AppCompatActivity; the fragment is attached by the
		// time onViewCreated runs.
		setupToolbar(toolbar, collapsingToolbarLayout, getString(R.string.use_timer) + " - 4")

		requireView().findViewById<ImageButton>(R.id.back_btn).setOnClickListener {
			// Because of the safe call, a fragment created without newInstance, or recreated by
			// the system, ignores the tap.
			callback?.invoke()
		}

	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_manual_timer_option_4, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

}
