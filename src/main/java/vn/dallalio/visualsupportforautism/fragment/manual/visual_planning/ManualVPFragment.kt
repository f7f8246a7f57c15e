/*
 * Opening page of the visual planning manual. It inflates its layout and runs the stored callback
 * from btn_next, and it never calls setupToolbar, so the activity's action bar is left as it was.
 */
package vn.dallalio.visualsupportforautism.fragment.manual.visual_planning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import vn.dallalio.visualsupportforautism.R

/**
 * Opening page of the visual planning manual: no toolbar, only the button.
 */
class ManualVPFragment : ManualVPBaseFragment() {

	companion object {
		/**
		 * The callback is kept on the instance, not in arguments, so a recreated page has none.
		 */
		fun newInstance(cb: () -> Unit) = ManualVPFragment().also { it.callback = cb }
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_manual_visual_planning, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// callback is read when the button is tapped, not when the listener is set, so a callback
		// assigned after the view exists still runs.
		requireView().findViewById<ImageButton>(R.id.btn_next).setOnClickListener {
			callback?.invoke()
		}
	}
}
