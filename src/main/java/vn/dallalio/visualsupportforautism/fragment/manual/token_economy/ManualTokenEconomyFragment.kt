/*
 * Shows the introductory token-economy manual page. It inflates its layout, and when the next
 * button is tapped it runs the callback given to newInstance. Unlike the numbered pages, it never
 * calls setupToolbar.
 */
package vn.dallalio.visualsupportforautism.fragment.manual.token_economy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import vn.dallalio.visualsupportforautism.R

class ManualTokenEconomyFragment : ManualTokenEconomyBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_manual_token_economy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageButton>(R.id.btn_next).setOnClickListener {
            // Nothing runs if the callback is null.
            callback?.invoke()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(cb: () -> Unit) =
            ManualTokenEconomyFragment().apply {
                this.callback = cb
            }
    }
}
