/*
 * Main manual timer screen. It inflates fragment_manual_timer and only wires back_btn to the
 * callback from newInstance. Unlike the numbered options, it does not call setupToolbar, so the
 * action bar is left as the host set it.
 */
package vn.dallalio.visualsupportforautism.fragment.manual.timer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import vn.dallalio.visualsupportforautism.R

class ManualTimerFragment : ManualTimerBaseFragment() {

	companion object {
		fun newInstance(cb: () -> Unit) = ManualTimerFragment().also { it.callback = cb }
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		requireView().findViewById<ImageButton>(R.id.back_btn).setOnClickListener {
			callback?.invoke()
		}
	}
	
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_manual_timer, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

}
