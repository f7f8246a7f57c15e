/*
 * Shows a bottom sheet of premium purchase options. onCreateView inflates the binding; the
 * fragment lifecycle calls it before onActivityCreated, which attaches the sheet behavior to the
 * binding's root layout and wires the close button, the divider and the purchase buttons. Each
 * purchase flow ends in one listener callback, and every callback dismisses the progress dialog.
 * On success the is_premium preference is set to true and the host activity is finished. On error
 * the stored is_premium value picks which alert to show.
 */
package vn.dallalio.visualsupportforautism.activity.donate

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ObservableFloat
import androidx.fragment.app.Fragment
import vn.dallalio.visualsupportforautism.App4Autism
import vn.dallalio.visualsupportforautism.Parameters
import vn.dallalio.visualsupportforautism.PremiumPurchaseListener
import vn.dallalio.visualsupportforautism.R
import vn.dallalio.visualsupportforautism.databinding.FragmentDonateListBinding
import vn.dallalio.visualsupportforautism.widget.BottomSheetBehavior

/**
 * Bottom sheet with three premium purchase buttons. Each button shows the same progress dialog and
 * listener, and passes its own last argument to purchase.
 */
class DonateListFragment : Fragment() {
    /**
     * Assigned only in onActivityCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var behavior: BottomSheetBehavior<*>
    /**
     * Both alphas start at 1 and are changed only through updateSheetAlpha; an ObservableFloat
     * notifies its observers each time set is called.
     */
    private val expandAlpha = ObservableFloat(1f)
    private val collapseAlpha = ObservableFloat(1f)
    /**
     * Set in onCreateView, which runs before onActivityCreated reads binding.rootLayout and the
     * buttons.
     */
    private lateinit var binding: FragmentDonateListBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        behavior = BottomSheetBehavior.from(binding.rootLayout)
        // Every slide of the sheet forwards its offset to updateSheetAlpha.
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                updateSheetAlpha(slideOffset)
            }
        })

        binding.closeButton.setOnClickListener {
            // When isHidden is true the sheet moves to STATE_HIDDEN, otherwise to STATE_COLLAPSED.
            behavior.state = if (behavior.isHidden) BottomSheetBehavior.STATE_HIDDEN else BottomSheetBehavior.STATE_COLLAPSED
        }

        binding.viewDivider.setOnClickListener {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // Passes 0 as purchase's last argument. thirdButton passes 1 and firstButton passes
        // 2.
        binding.secondButton.setOnClickListener {
            // Indeterminate (true) and not cancelable (false), so the user cannot dismiss it with
            // back; only the listener callbacks below close it.
            val progressDialog = ProgressDialog.show(requireActivity(), requireActivity().resources.getString(R.string.premium_loading_plans_title),requireActivity().resources.getString(R.string.premium_loading_plans_message), true, false)
            (requireActivity().application as App4Autism).purchase(requireActivity(),object : PremiumPurchaseListener{
                override fun onPurchaseSuccess() {
                    progressDialog.dismiss()
                    // activity!! throws NullPointerException if the fragment is no longer attached
                    // when the purchase result arrives.
                    Parameters.getInstance(activity!!).putBoolean("is_premium", true)
                    // Finishing the host activity also removes this sheet, so no further UI is
                    // shown after a successful purchase.
                    activity!!.finish()
                }

                override fun onPurchaseCancel() {
                    progressDialog.dismiss()
                }

                override fun onPurchaseError(message: String) {
                    progressDialog.dismiss()
                    // Reads the "is_premium" preference, which defaults to false when unset. If it is
                    // true, the activation-error dialog is shown. Otherwise the premium-required
                    // notice is shown.
                    if (Parameters.getInstance(context).getBoolean("is_premium", false)) {
                        AlertDialog.Builder(activity!!)
                            .setTitle(R.string.premium_activate_premium_error_title)
                            .setIcon(R.drawable.ic_shield_alert_24dp)
                            .setMessage(R.string.premium_activate_premium_error_message)
                            .setPositiveButton(R.string.ok) { dialog: DialogInterface, which: Int -> dialog.dismiss(); progressDialog.dismiss() }.show()
                    } else {
                        AlertDialog.Builder(activity!!)
                            .setTitle(R.string.premium_title)
                            .setMessage(R.string.premium_requires)
                            .setPositiveButton(R.string.ok) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                            .show()
                    }
                }

            },0)
        }

        // Same flow as secondButton, with 1 as purchase's last argument; its error alert's OK
        // button dismisses only the alert.
        binding.thirdButton.setOnClickListener {
            val progressDialog = ProgressDialog.show(requireActivity(), requireActivity().resources.getString(R.string.premium_loading_plans_title),requireActivity().resources.getString(R.string.premium_loading_plans_message), true, false)
            (requireActivity().application as App4Autism).purchase(requireActivity(),object : PremiumPurchaseListener{
                override fun onPurchaseSuccess() {
                    progressDialog.dismiss()
                    Parameters.getInstance(activity!!).putBoolean("is_premium", true)
                    activity!!.finish()
                }
                override fun onPurchaseCancel() {
                    progressDialog.dismiss()
                }
                override fun onPurchaseError(message: String) {
                    progressDialog.dismiss()
                    if (Parameters.getInstance(context).getBoolean("is_premium", false)) {
                        AlertDialog.Builder(activity!!)
                            .setTitle(R.string.premium_activate_premium_error_title)
                            .setIcon(R.drawable.ic_shield_alert_24dp)
                            .setMessage(R.string.premium_activate_premium_error_message)
                            .setPositiveButton(R.string.ok) { dialog: DialogInterface, which: Int -> dialog.dismiss() }.show()
                    } else {
                        AlertDialog.Builder(activity!!)
                            .setTitle(R.string.premium_title)
                            .setMessage(R.string.premium_requires)
                            .setPositiveButton(R.string.ok) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                            .show()
                    }
                }

            },1)
        }

        // Same flow as thirdButton, with 2 as purchase's last argument.
        binding.firstButton.setOnClickListener {
            val progressDialog = ProgressDialog.show(requireActivity(), requireActivity().resources.getString(R.string.premium_loading_plans_title),requireActivity().resources.getString(R.string.premium_loading_plans_message), true, false)
            (requireActivity().application as App4Autism).purchase(requireActivity(),object : PremiumPurchaseListener{
                override fun onPurchaseSuccess() {
                    progressDialog.dismiss()
                    Parameters.getInstance(activity!!).putBoolean("is_premium", true)
                    activity!!.finish()
                }
                override fun onPurchaseCancel() {
                    progressDialog.dismiss()
                }

                override fun onPurchaseError(message: String) {
                    progressDialog.dismiss()
                    if (Parameters.getInstance(context).getBoolean("is_premium", false)) {
                        AlertDialog.Builder(activity!!)
                            .setTitle(R.string.premium_activate_premium_error_title)
                            .setIcon(R.drawable.ic_shield_alert_24dp)
                            .setMessage(R.string.premium_activate_premium_error_message)
                            .setPositiveButton(R.string.ok) { dialog: DialogInterface, which: Int -> dialog.dismiss() }.show()
                    } else {
                        AlertDialog.Builder(activity!!)
                            .setTitle(R.string.premium_title)
                            .setMessage(R.string.premium_requires)
                            .setPositiveButton(R.string.ok) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                            .show()
                    }
                }

            },2)
        }
    }

    /**
     * The offset is not read: a slide offset of 0.3 or of 1.0 gives the same result, expandAlpha 1
     * and collapseAlpha 0.
     */
    private fun updateSheetAlpha(offset: Float) {
        expandAlpha.set(1f)
        collapseAlpha.set(0f)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = FragmentDonateListBinding.inflate(inflater, container, false)
        // Ties data binding updates to the view's lifecycle, so observable values refresh the
        // layout only while the view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    companion object
}
