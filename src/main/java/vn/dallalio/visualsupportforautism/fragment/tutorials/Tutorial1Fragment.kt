/*
 * Shows the first tutorial page and chooses between two states using the welcome-tutorial flag
 * from Parameters, which counts as on when it is unset. When the flag is on, onCreateView adds a
 * SelectLangFragment into fl_selected_lang through the child fragment manager, and onViewCreated
 * hides the activity's tv_welcome. When the flag is off, no picker is added, rl_selected_lang is
 * hidden and tv_welcome is shown. Both methods read the flag separately.
 */
package vn.dallalio.visualsupportforautism.fragment.tutorials

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import vn.dallalio.visualsupportforautism.Parameters
import vn.dallalio.visualsupportforautism.R
import vn.dallalio.visualsupportforautism.fragment.SelectLangFragment

class Tutorial1Fragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The null check means a picker already held by the child manager after recreation is not
        // added a second time. container!! throws if the fragment is inflated without a parent.
        if (childFragmentManager.findFragmentById(R.id.fl_selected_lang) == null && Parameters.getInstance(container!!.context)
                .getBoolean("vn.dallalio.visualsupportforautism.is_enable_welcome_tutorial", true)
        ) {
            val selectLangFragment = SelectLangFragment()
            val fragmentManager = childFragmentManager
            // The child fragment manager places the picker in fl_selected_lang, scoped to this
            // fragment rather than the activity; it keeps the picker when the view is made again.
            fragmentManager.beginTransaction().add(R.id.fl_selected_lang, selectLangFragment)
                .commit()
        }
        return inflater.inflate(R.layout.layout_fragment_tutorial1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (Parameters.getInstance(view.context)
                .getBoolean("vn.dallalio.visualsupportforautism.is_enable_welcome_tutorial", true)
        ) {
            // With no attached activity there are no activity views to change, so the method
            // returns early.
            if (activity == null) return
            requireActivity().findViewById<View>(R.id.tv_welcome).visibility = View.GONE
        } else {
            if (activity == null) return
            requireActivity().findViewById<View>(R.id.rl_selected_lang).visibility =
                View.GONE
            requireActivity().findViewById<View>(R.id.tv_welcome).visibility =
                View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
