/*
 * Shows three donation buttons, each of which starts an in-app purchase through the App4Autism
 * application object and reacts to the result. Each button shows the same blocking progress dialog
 * and passes a PremiumPurchaseListener whose callbacks dismiss it. The three handlers differ only
 * in the integer given to purchase: 0, 1 or 2. A success writes is_premium to Parameters and
 * closes the screen, and an error reads that same flag to choose which message to show.
 */
package vn.dallalio.visualsupportforautism.activity.donate

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import vn.dallalio.visualsupportforautism.App4Autism
import vn.dallalio.visualsupportforautism.Parameters
import vn.dallalio.visualsupportforautism.PremiumPurchaseListener
import vn.dallalio.visualsupportforautism.R
import vn.dallalio.visualsupportforautism.util.AppUtil
import vn.dallalio.visualsupportforautism.util.UIHelper
import vn.dallalio.visualsupportforautism.view.RoundedButton

class DonateUsActivity : AppCompatActivity() {

    /**
     * Set in onCreate after setContentView; because they are lateinit, reading them before that
     * throws.
     */
    private lateinit var firstDonateButton: RoundedButton
    private lateinit var secondDonateButton: RoundedButton
    private lateinit var thirdDonateButton: RoundedButton

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView, using the stored language or "it" when
        // none is stored, so the layout and the strings read below come after it.
        AppUtil.setLocale(
            this,
            Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", "it")
        )

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_donate_us)

        // Hide Action Bar
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }

        // Change StatusBar Color
        UIHelper.setStatusBarColor(this, R.color.colorPrimary)

        val contentFrameLayout = findViewById<RelativeLayout>(R.id.content_frame)

        firstDonateButton = findViewById(R.id.first_donate_button)
        secondDonateButton = findViewById(R.id.second_donate_button)
        thirdDonateButton = findViewById(R.id.third_donate_button)

        // The last two arguments make the progress dialog indeterminate and non-cancelable, so the
        // user cannot close it. Only the success, error and cancel callbacks below take it down.
        firstDonateButton.setOnClickListener {
            // Purchase Donate
            val dialog = ProgressDialog.show(
                this@DonateUsActivity,
                this@DonateUsActivity.resources.getString(R.string.title_processing_purchase),
                this@DonateUsActivity.resources.getString(R.string.description_processing_purchase),
                true,
                false
            )
            (application as App4Autism).purchase(this, object : PremiumPurchaseListener {
                // Marks the user as premium and closes the activity. onPurchaseError reads this
                // same flag to tell an already-owned purchase from a real failure.
                override fun onPurchaseSuccess() {
                    dialog.dismiss()

                    Parameters.getInstance(this@DonateUsActivity).putBoolean("is_premium", true)

                    finish()
                }

                override fun onPurchaseError(errorMessage: String?) {
                    // Hides the progress dialog before building an alert, so it does not stay over
                    // the message.
                    dialog.dismiss()
                    // The choice rests only on the stored is_premium flag, which reads as false
                    // when it was never written. True gives an informational already-purchased
                    // message and false gives a purchase-failure message; errorMessage is not
                    // shown in either.
                    if (Parameters.getInstance(this@DonateUsActivity).getBoolean("is_premium", false)) {
                        AlertDialog.Builder(this@DonateUsActivity)
                            .setTitle(R.string.title_information)
                            .setIcon(R.drawable.ic_black_info)
                            .setMessage(R.string.already_puchased_description)
                            .setPositiveButton(
                                R.string.CLOSE_BUTTON_LABEL
                            ) { dialogInterface, _ ->
                                dialogInterface.dismiss()
                                dialog.dismiss()
                            }
                            .show()
                    } else {
                        AlertDialog.Builder(this@DonateUsActivity)
                            .setTitle(R.string.title_failure_to_purchase)
                            .setMessage(R.string.description_failure_to_purchase)
                            .setPositiveButton(
                                R.string.CLOSE_BUTTON_LABEL
                            ) { dialogInterface, _ -> dialogInterface.dismiss() }
                            .show()
                    }
                }

                // A cancel only hides the progress dialog and keeps the screen open, so another
                // button can still be tried.
                override fun onPurchaseCancel() {
                    dialog.dismiss()
                }
            }, 0)
        }

        // Same flow as the first button, with 1 passed to purchase.
        secondDonateButton.setOnClickListener {
            // Purchase Donate
            val dialog = ProgressDialog.show(
                this@DonateUsActivity,
                this@DonateUsActivity.resources.getString(R.string.title_processing_purchase),
                this@DonateUsActivity.resources.getString(R.string.description_processing_purchase),
                true,
                false
            )
            (application as App4Autism).purchase(this, object : PremiumPurchaseListener {
                override fun onPurchaseSuccess() {
                    // Each callback dismisses the dialog created for this click, which the
                    // listener captures.
                    dialog.dismiss()

                    Parameters.getInstance(this@DonateUsActivity).putBoolean("is_premium", true)

                    finish()
                }

                override fun onPurchaseError(errorMessage: String?) {
                    dialog.dismiss()
                    // Same flag check as the first button: already premium gives the information
                    // dialog, otherwise the failure dialog.
                    if (Parameters.getInstance(this@DonateUsActivity).getBoolean("is_premium", false)) {
                        AlertDialog.Builder(this@DonateUsActivity)
                            .setTitle(R.string.title_information)
                            .setIcon(R.drawable.ic_black_info)
                            .setMessage(R.string.already_puchased_description)
                            .setPositiveButton(
                                R.string.CLOSE_BUTTON_LABEL
                            ) { dialogInterface, _ -> dialogInterface.dismiss() }
                            .show()
                    } else {
                        AlertDialog.Builder(this@DonateUsActivity)
                            .setTitle(R.string.title_failure_to_purchase)
                            .setMessage(R.string.description_failure_to_purchase)
                            .setPositiveButton(
                                R.string.CLOSE_BUTTON_LABEL
                            ) { dialogInterface, _ -> dialogInterface.dismiss() }
                            .show()
                    }
                }

                override fun onPurchaseCancel() {
                    dialog.dismiss()
                }
            }, 1)
        }

        // Same flow again, with 2 passed to purchase.
        thirdDonateButton.setOnClickListener {
            // Purchase Donate
            val dialog = ProgressDialog.show(
                this@DonateUsActivity,
                this@DonateUsActivity.resources.getString(R.string.title_processing_purchase),
                this@DonateUsActivity.resources.getString(R.string.description_processing_purchase),
                true,
                false
            )
            (application as App4Autism).purchase(this, object : PremiumPurchaseListener {
                override fun onPurchaseSuccess() {
                    dialog.dismiss()

                    Parameters.getInstance(this@DonateUsActivity).putBoolean("is_premium", true)

                    // Closing here returns to the previous screen once the flag is stored.
                    finish()
                }

                override fun onPurchaseError(errorMessage: String?) {
                    dialog.dismiss()
                    if (Parameters.getInstance(this@DonateUsActivity).getBoolean("is_premium", false)) {
                        AlertDialog.Builder(this@DonateUsActivity)
                            .setTitle(R.string.title_information)
                            .setIcon(R.drawable.ic_black_info)
                            .setMessage(R.string.already_puchased_description)
                            .setPositiveButton(
                                R.string.CLOSE_BUTTON_LABEL
                            ) { dialogInterface, _ -> dialogInterface.dismiss() }
                            .show()
                    } else {
                        AlertDialog.Builder(this@DonateUsActivity)
                            .setTitle(R.string.title_failure_to_purchase)
                            .setMessage(R.string.description_failure_to_purchase)
                            .setPositiveButton(
                                R.string.CLOSE_BUTTON_LABEL
                            ) { dialogInterface, _ -> dialogInterface.dismiss() }
                            .show()
                    }
                }

                override fun onPurchaseCancel() {
                    dialog.dismiss()
                }
            }, 2)
        }

        // Tapping the view with id c finishes the activity without starting a purchase.
        findViewById<ImageButton>(R.id.c).setOnClickListener { finish() }
    }
}
