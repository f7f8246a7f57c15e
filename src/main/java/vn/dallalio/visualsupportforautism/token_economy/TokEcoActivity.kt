/*
 * Runs the setup screen where the user picks a token image, a number of tokens and an award image,
 * and stores each choice in Parameters under a string key. Every pick sets one of the flags on the
 * activity and posts a local broadcast, and the receiver registered in onCreate shows the return
 * button once an award image exists, a token or generic image is chosen and a token count has been
 * picked. The award and generic images come from an image picker started with
 * startActivityForResult. onActivityResult decodes the returned image, saves it as a JPEG in
 * tokenPhotoDir and shows it with Picasso. The return button opens TokenEconomyActivity with the
 * isGeneric flag and finishes this screen.
 */
package vn.dallalio.visualsupportforautism.token_economy

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import java.io.File
import java.io.IOException

import timber.log.Timber

import vn.dallalio.visualsupportforautism.Parameters
import vn.dallalio.visualsupportforautism.R
import vn.dallalio.visualsupportforautism.animation.AnimationCompl
import vn.dallalio.visualsupportforautism.transform.CircleTransform
import vn.dallalio.visualsupportforautism.util.BitmapUtil
import vn.dallalio.visualsupportforautism.util.FileUtil
import vn.dallalio.visualsupportforautism.webview.WebViewActivity

/**
 * Lets the user pick the token image, the number of tokens and the award image.
 * The return button appears once all of them have been chosen.
 */
class TokEcoActivity : TokBaseActivity() {

    /**
     * Set only after a picked award image has been decoded, saved and loaded into the award view;
     * cleared when the award button is pressed or the picker returns without RESULT_OK.
     */
    private var awardImageChosen = false
    /**
     * isTokenImage and isGeneric are kept opposite by every assignment below, so only one of the
     * two image kinds counts as chosen at a time.
     */
    private var isTokenImage = false
    /**
     * Set on the first token-count pick and never cleared in this class, so one pick satisfies the
     * count condition for the rest of the screen's life.
     */
    private var numTokensChanged = false
    /**
     * Also sent to TokenEconomyActivity as the "isGeneric" extra when the return button is
     * pressed.
     */
    private var isGeneric: Boolean = false
    /**
     * lateinit because the receiver needs the activity's views and flags; it is created and
     * registered in onCreate and unregistered in onDestroy.
     */
    private lateinit var updateReceiver: BroadcastReceiver
    /**
     * Holds the nine count views (2 to 10) so updateNumTokenSelection can clear all their
     * backgrounds before highlighting the stored one.
     */
    private val tokenCountViews = HashSet<TextView>()
    /**
     * Holds the four frames around the star, smiley, balloon and generic images, cleared together
     * by updateImageSelection.
     */
    private val imageFrames = HashSet<FrameLayout>()

    /**
     * No setContentView call appears here, so the findViewById lookups below depend on
     * super.onCreate having installed the layout this class returns from getLayoutId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tokenCountViews.add(findViewById(R.id.tokenEcTokPick2))
        tokenCountViews.add(findViewById(R.id.tokenEcTokPick3))
        tokenCountViews.add(findViewById(R.id.tokenEcTokPick4))
        tokenCountViews.add(findViewById(R.id.tokenEcTokPick5))
        tokenCountViews.add(findViewById(R.id.tokenEcTokPick6))
        tokenCountViews.add(findViewById(R.id.tokenEcTokPick7))
        tokenCountViews.add(findViewById(R.id.tokenEcTokPick8))
        tokenCountViews.add(findViewById(R.id.tokenEcTokPick9))
        tokenCountViews.add(findViewById(R.id.tokenEcTokPick10))

        imageFrames.add(findViewById(R.id.tokenEcToFramePlacholderStar))
        imageFrames.add(findViewById(R.id.tokenEcToFramePlacholderSmiley))
        imageFrames.add(findViewById(R.id.tokenEcToFramePlacholderBalloon))
        imageFrames.add(findViewById(R.id.tokenEcToFramePlacholderGeneric))

        // Each setup call only attaches click listeners, so they can run in any order; none of
        // them reads the flags until a click happens.
        setupReturnButton()
        setupImageChoices()
        setupAwardImagePicker()
        setupNumTokenChoices()

        // The four actions match the Intents posted by updateImageSelection,
        // updateNumTokenSelection and the two branches of onActivityResult.
        val filter = IntentFilter()
        filter.addAction("dallalio.token_economy.token_eco_num_tokens")
        filter.addAction("dallalio.token_economy.token_eco_image_award")
        filter.addAction("dallalio.token_economy.token_eco_image_token")
        filter.addAction("dallalio.token_economy.token_eco_image_generic")

        // Shows the return button once the award image, a token image and the number of tokens are chosen
        updateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The filter already limits delivery to these four actions; the check repeats that
                // limit, so a new action added to the filter also needs adding here.
                if (intent.action == "dallalio.token_economy.token_eco_num_tokens" ||
                    intent.action == "dallalio.token_economy.token_eco_image_token" ||
                    intent.action == "dallalio.token_economy.token_eco_image_award" ||
                    intent.action == "dallalio.token_economy.token_eco_image_generic") {
                    // Example: award saved (true), star picked (isTokenImage true), count not yet
                    // picked (false) gives false, and the button stays in whatever state it had.
                    // Nothing here hides the button again, and every later qualifying broadcast
                    // calls fade again with 1500, 0f and 1f.
                    if (awardImageChosen && (isTokenImage || isGeneric) && numTokensChanged) {
                        findViewById<ImageView>(R.id.tokenEcReturn).visibility = View.VISIBLE
                        AnimationCompl.fade(findViewById<ImageView>(R.id.tokenEcReturn), 1500, 0f, 1f)
                    }
                }
            }
        }

        // LocalBroadcastManager keeps these broadcasts inside the app process; this registration
        // is paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, filter)
    }

    /**
     * Unregisters before super.onDestroy so the receiver does not outlive the activity that owns
     * its views.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver)
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        // The stored navigation state is read with default 200, so an unset value never matches.
        // Example: a stored 218 matches the second test and the activity backs out when it returns
        // to the foreground; a stored 200 leaves it open.
        if (Parameters.getInstance(this)
                .getInt("vn.dallalio.visualsupportforautism.navigation_state", 200) == 214 ||
            Parameters.getInstance(this)
                .getInt("vn.dallalio.visualsupportforautism.navigation_state", 200) == 218 ||
            Parameters.getInstance(this)
                .getInt("vn.dallalio.visualsupportforautism.navigation_state", 200) == 220 ||
            Parameters.getInstance(this)
                .getInt("vn.dallalio.visualsupportforautism.navigation_state", 200) == 216) {
            onBackPressed()
        }
    }

    /**
     * generic true marks the generic image as the choice, false marks one of the built-in token
     * images. The matching action is broadcast before the frame highlight is redrawn.
     */
    private fun updateImageSelection(generic: Boolean) {
        if (generic) {
            isTokenImage = false
            isGeneric = true

            val intent = Intent("dallalio.token_economy.token_eco_image_generic")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        } else {
            isTokenImage = true
            isGeneric = false

            val intent = Intent("dallalio.token_economy.token_eco_image_token")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }

        // Each pass clears the current frame and then re-borders the frame named by the stored
        // key. Even if that frame is cleared on a later pass, the same pass borders it again, so
        // at the end only the selected frame keeps the border. If the stored key matches no case,
        // every frame ends up transparent.
        for (frame in imageFrames) {
            frame.setBackgroundColor(resources.getColor(android.R.color.transparent))

            when (Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.token_economy.app_image_selected")) {
                "img_star" -> {
                    val frameStar = findViewById<FrameLayout>(R.id.tokenEcToFramePlacholderStar)
                    frameStar.setBackgroundResource(R.drawable.border_image)
                }
                "img_smile" -> {
                    val frameSmiley = findViewById<FrameLayout>(R.id.tokenEcToFramePlacholderSmiley)
                    frameSmiley.setBackgroundResource(R.drawable.border_image)
                }
                "img_balloon" -> {
                    val frameBalloon = findViewById<FrameLayout>(R.id.tokenEcToFramePlacholderBalloon)
                    frameBalloon.setBackgroundResource(R.drawable.border_image)
                }
                "img_generic" -> {
                    val frameGeneric = findViewById<FrameLayout>(R.id.tokenEcToFramePlacholderGeneric)
                    frameGeneric.setBackgroundResource(R.drawable.border_image)
                }
            }
        }
    }

    /**
     * Marks the count as chosen, broadcasts the count action and then redraws the highlight from
     * the value stored in Parameters.
     */
    private fun updateNumTokenSelection() {
        numTokensChanged = true

        val intent = Intent("dallalio.token_economy.token_eco_num_tokens")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

        // Uses the same clear-then-highlight pattern as updateImageSelection. Example: a stored
        // "7" leaves only tokenEcTokPick7 bordered; a value outside "2" to "10" leaves all nine
        // transparent.
        for (tokenCountView in tokenCountViews) {
            tokenCountView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))

            when (Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.token_economy.app_num_token")) {
                "2" -> {
                    val textViewNumberTokenPick2 = findViewById<TextView>(R.id.tokenEcTokPick2)
                    textViewNumberTokenPick2.setBackgroundResource(R.drawable.border_image)
                }
                "3" -> {
                    val textViewNumberTokenPick3 = findViewById<TextView>(R.id.tokenEcTokPick3)
                    textViewNumberTokenPick3.setBackgroundResource(R.drawable.border_image)
                }
                "4" -> {
                    val textViewNumberTokenPick4 = findViewById<TextView>(R.id.tokenEcTokPick4)
                    textViewNumberTokenPick4.setBackgroundResource(R.drawable.border_image)
                }
                "5" -> {
                    val textViewNumberTokenPick5 = findViewById<TextView>(R.id.tokenEcTokPick5)
                    textViewNumberTokenPick5.setBackgroundResource(R.drawable.border_image)
                }
                "6" -> {
                    val textViewNumberTokenPick6 = findViewById<TextView>(R.id.tokenEcTokPick6)
                    textViewNumberTokenPick6.setBackgroundResource(R.drawable.border_image)
                }
                "7" -> {
                    val textViewNumberTokenPick7 = findViewById<TextView>(R.id.tokenEcTokPick7)
                    textViewNumberTokenPick7.setBackgroundResource(R.drawable.border_image)
                }
                "8" -> {
                    val textViewNumberTokenPick8 = findViewById<TextView>(R.id.tokenEcTokPick8)
                    textViewNumberTokenPick8.setBackgroundResource(R.drawable.border_image)
                }
                "9" -> {
                    val textViewNumberTokenPick9 = findViewById<TextView>(R.id.tokenEcTokPick9)
                    textViewNumberTokenPick9.setBackgroundResource(R.drawable.border_image)
                }
                "10" -> {
                    val textViewNumberTokenPick10 = findViewById<TextView>(R.id.tokenEcTokPick10)
                    textViewNumberTokenPick10.setBackgroundResource(R.drawable.border_image)
                }
            }
        }
    }

    /**
     * The extra carries whichever of generic or token image was chosen last. finish() removes this
     * setup screen so that going back from TokenEconomyActivity does not return here.
     */
    fun setupReturnButton() {
        val returnButton: ImageView = findViewById(R.id.tokenEcReturn)

        returnButton.setOnClickListener(object : View.OnClickListener {
             override fun onClick(v: View?) {
                 val intent = Intent(this@TokEcoActivity, TokenEconomyActivity::class.java)
                 intent.putExtra("isGeneric", isGeneric)
                 this@TokEcoActivity.startActivity(intent)
                 this@TokEcoActivity.finish()
             }
         })
    }

    /**
     * Each press starts a new award pick: it clears the flag, deletes award_image.jpg, recreates
     * it as an empty file and opens a picker for any image MIME type.
     */
    fun setupAwardImagePicker() {
        val awardButton: ImageView = findViewById(R.id.tokenEcAwardImage)

        awardButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Parameters.getInstance(this@TokEcoActivity).putString("vn.dallalio.visualsupportforautism.token_economy.app_award_image_selected", "img_award")
                // The old award image is deleted below, so the flag is cleared until onActivityResult
                // saves a new one.
                awardImageChosen = false

                val intent = Intent()
                intent.type = "image/*"
                intent.action = Intent.ACTION_GET_CONTENT

                // The file is deleted and then recreated empty, so a failed or cancelled pick
                // leaves no earlier award image behind; a createNewFile IOException is only
                // logged.
                FileUtil.deleteFile(tokenPhotoDir.absolutePath + File.separator + "award_image.jpg")
                val imageFile = tokenPhotoDir.absolutePath + File.separator + "award_image.jpg"

                val fileImage = File(imageFile)

                if (!fileImage.exists()) {
                    try {
                        fileImage.createNewFile()
                    } catch (e: IOException) {
                        Timber.d(e)
                    }
                }

                // photoUri is a field shared with TokBaseActivity and is set here before the
                // picker starts.
                photoUri = Uri.fromFile(fileImage)

                // startActivityForResult throws ActivityNotFoundException when no app can handle
                // ACTION_GET_CONTENT; the catch logs that and any other Throwable, and the click
                // then does nothing more.
                try {
                    startActivityForResult(intent, RESULT_PHOTO_REQUEST_CODE_AWARD_IMAGE)
                } catch (t: Throwable) {
                    Timber.d(t)
                }
            }
        })
    }

    /**
     * The star, smiley and balloon buttons differ only in the key value they store, and each calls
     * updateImageSelection(false). The generic button also opens a dialog.
     */
    fun setupImageChoices() {
        val imageButtonStar: ImageView = findViewById(R.id.tokenEcToImageStar)

        imageButtonStar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Parameters.getInstance(this@TokEcoActivity).putString("vn.dallalio.visualsupportforautism.token_economy.app_image_selected", "img_star")
                updateImageSelection(false)
            }
        })

        val imageButtonSmiley: ImageView = findViewById(R.id.tokenEcToImageSmiley)

        imageButtonSmiley.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Parameters.getInstance(this@TokEcoActivity).putString("vn.dallalio.visualsupportforautism.token_economy.app_image_selected", "img_smile")
                updateImageSelection(false)
            }
        })

        val imageButtonBalloon: ImageView = findViewById(R.id.tokenEcToImageBalloon)

        imageButtonBalloon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Parameters.getInstance(this@TokEcoActivity).putString("vn.dallalio.visualsupportforautism.token_economy.app_image_selected", "img_balloon")
                updateImageSelection(false)
            }
        })

        // Stores the generic selection and a web view address in Parameters, then asks whether to
        // open WebViewActivity or to pick an image from the device.
        val imageButtonGeneric: ImageView = findViewById(R.id.tokenEcToImageGeneric)

        imageButtonGeneric.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Parameters.getInstance(this@TokEcoActivity).putString("vn.dallalio.visualsupportforautism.token_economy.app_image_selected", "img_generic")
                Parameters.getInstance(this@TokEcoActivity).putString("vn.dallalio.visualsupportforautism.activity_webview_url", "https://www.google.com")

                val context = v!!.context
                // On API 21 and above the builder uses the platform Material alert theme; older
                // versions use the default AlertDialog theme.
                val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert) else AlertDialog.Builder(context)

                val dialogMessage = context.resources.getString(R.string.image_dialog_message)

                builder.setTitle(dialogMessage)
                    .setMessage(context.resources.getString(R.string.selector_dialog_message))
                    .setPositiveButton(R.string.selector_dialog_yes_message, object : DialogInterface.OnClickListener {
                        // The positive button only opens WebViewActivity; it does not change the
                        // flags or start the image picker.
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            val intent = Intent(this@TokEcoActivity, WebViewActivity::class.java)
                            this@TokEcoActivity.startActivity(intent)
                        }
                    })
                    .setNegativeButton(R.string.selector_dialog_no_message, object : DialogInterface.OnClickListener {
                        // The negative button follows the same delete, recreate and pick steps as
                        // the award button, using generic_image.jpg and request code 1001, then
                        // dismisses the dialog.
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            isGeneric = true
                            isTokenImage = false

                            val intent = Intent()
                            intent.type = "image/*"
                            intent.action = Intent.ACTION_GET_CONTENT

                            FileUtil.deleteFile(tokenPhotoDir.absolutePath + File.separator + "generic_image.jpg")
                            val imageFile = tokenPhotoDir.absolutePath + File.separator + "generic_image.jpg"

                            val fileImage = File(imageFile)

                            if (!fileImage.exists()) {
                                try {
                                    fileImage.createNewFile()
                                } catch (e: IOException) {
                                    Timber.d(e)
                                }
                            }

                            audioUri = Uri.fromFile(fileImage)

                            try {
                                startActivityForResult(intent, RESULT_PHOTO_REQUEST_CODE_GENERIC_IMAGE)
                            } catch (t: Throwable) {
                                Timber.d(t)
                            }

                            dialog.dismiss()
                        }
                    })
                builder.setIcon(R.drawable.abc_ic_ab_back_material)
                builder.show()

                // show() does not block, so this runs as soon as the dialog appears: the generic
                // frame is highlighted, isGeneric is set and the generic action is broadcast
                // before the user presses either button.
                updateImageSelection(true)
            }
        })
    }

    /**
     * Each of the nine views stores its own count as a string ("2" to "10") under the count key
     * before updateNumTokenSelection reads that key back.
     */
    fun setupNumTokenChoices() {
        val textViewNumberTokenPick2 = findViewById<TextView>(R.id.tokenEcTokPick2)

        textViewNumberTokenPick2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Parameters.getInstance(this@TokEcoActivity).putString("vn.dallalio.visualsupportforautism.token_economy.app_num_token", "2")
                updateNumTokenSelection()
            }
        })

        val textViewNumberTokenPick3 = findViewById<TextView>(R.id.tokenEcTokPick3)

        textViewNumberTokenPick3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Parameters.getInstance(this@TokEcoActivity).putString("vn.dallalio.visualsupportforautism.token_economy.app_num_token", "3")
                updateNumTokenSelection()
            }
        })

        val textViewNumberTokenPick4 = findViewById<TextView>(R.id.tokenEcTokPick4)

        textViewNumberTokenPick4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Parameters.getInstance(this@TokEcoActivity).putString("vn.dallalio.visualsupportforautism.token_economy.app_num_token", "4")
                updateNumTokenSelection()
            }
        })

        val textViewNumberTokenPick5 = findViewById<TextView>(R.id.tokenEcTokPick5)

        textViewNumberTokenPick5.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Parameters.getInstance(this@TokEcoActivity).putString("vn.dallalio.visualsupportforautism.token_economy.app_num_token", "5")
                updateNumTokenSelection()
            }
        })

        val textViewNumberTokenPick6 = findViewById<TextView>(R.id.tokenEcTokPick6)

        textViewNumberTokenPick6.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Parameters.getInstance(this@TokEcoActivity).putString("vn.dallalio.visualsupportforautism.token_economy.app_num_token", "6")
                updateNumTokenSelection()
            }
        })

        val textViewNumberTokenPick7 = findViewById<TextView>(R.id.tokenEcTokPick7)

        textViewNumberTokenPick7.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Parameters.getInstance(this@TokEcoActivity).putString("vn.dallalio.visualsupportforautism.token_economy.app_num_token", "7")
                updateNumTokenSelection()
            }
        })

        val textViewNumberTokenPick8 = findViewById<TextView>(R.id.tokenEcTokPick8)

        textViewNumberTokenPick8.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Parameters.getInstance(this@TokEcoActivity).putString("vn.dallalio.visualsupportforautism.token_economy.app_num_token", "8")
                updateNumTokenSelection()
            }
        })

        val textViewNumberTokenPick9 = findViewById<TextView>(R.id.tokenEcTokPick9)

        textViewNumberTokenPick9.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Parameters.getInstance(this@TokEcoActivity).putString("vn.dallalio.visualsupportforautism.token_economy.app_num_token", "9")
                updateNumTokenSelection()
            }
        })

        val textViewNumberTokenPick10 = findViewById<TextView>(R.id.tokenEcTokPick10)

        textViewNumberTokenPick10.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Parameters.getInstance(this@TokEcoActivity).putString("vn.dallalio.visualsupportforautism.token_economy.app_num_token", "10")
                updateNumTokenSelection()
            }
        })
    }

    /**
     * The request code tells which picker replied. Only RESULT_OK with a decodable image saves the
     * file and updates the views and flags.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        when (requestCode) {
            RESULT_PHOTO_REQUEST_CODE_AWARD_IMAGE -> {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // use closes the content stream after BitmapFactory has decoded it,
                        // whether decoding succeeds or throws.
                        val bitmap = applicationContext.contentResolver.openInputStream(intent!!.data!!).use { BitmapFactory.decodeStream(it) }

                        // decodeStream returns null for data it cannot decode. The toast is shown
                        // and nothing else changes, so awardImageChosen stays cleared by the
                        // click.
                        if (bitmap == null) {
                            Toast.makeText(applicationContext, resources.getString(R.string.error_message_retrying), Toast.LENGTH_SHORT).show()
                            return
                        }

                        // The same path the award click deleted and recreated, so the decoded
                        // image replaces the empty file.
                        val imageFile = tokenPhotoDir.absolutePath + File.separator + "award_image.jpg"

                        // saveBitmap is passed INITIAL_COMPRESSION (60) and the target path; the
                        // image is then loaded back from that file rather than from the picker's
                        // Uri.
                        BitmapUtil.saveBitmap(bitmap, TokEcoActivity.INITIAL_COMPRESSION, imageFile)
                        BitmapUtil.decodeBitmap(imageFile)

                        val fileImage = File(imageFile)
                        val tokImage = Picasso.get().load(fileImage)

                        tokImage.fit()
                        tokImage.centerCrop()
                        // The file name is the same on every pick, so skipping Picasso's memory
                        // cache keeps it from showing a bitmap cached for an earlier pick of the
                        // same path.
                        tokImage.memoryPolicy(MemoryPolicy.NO_CACHE)
                        tokImage.transform(CircleTransform())
                        tokImage.into(findViewById<ImageView>(R.id.tokenEcAwardImage))

                        // Set only after Picasso has been given the new image, so an IOException
                        // or OutOfMemoryError thrown earlier leaves the flag cleared and only
                        // shows the error toast.
                        awardImageChosen = true

                        val intent = Intent("dallalio.token_economy.token_eco_image_award")
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                    } catch (e: IOException) {
                        Timber.d(e)
                        Toast.makeText(this, this@TokEcoActivity.resources.getString(R.string.photo_load_err), Toast.LENGTH_SHORT).show()
                    } catch (e: OutOfMemoryError) {
                        Toast.makeText(this, this@TokEcoActivity.resources.getString(R.string.photo_load_err), Toast.LENGTH_SHORT).show()
                        Timber.d(e)
                    }
                } else {
                    // A cancelled pick keeps the award condition unmet; the award file was already
                    // emptied by the click.
                    awardImageChosen = false
                }
            }
            // Unlike the award branch, a result other than RESULT_OK changes nothing here, and
            // only IOException is caught.
            RESULT_PHOTO_REQUEST_CODE_GENERIC_IMAGE -> {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        val bitmap = applicationContext.contentResolver.openInputStream(intent!!.data!!).use { BitmapFactory.decodeStream(it) }

                        if (bitmap == null) {
                            Toast.makeText(applicationContext, resources.getString(R.string.error_message_retrying), Toast.LENGTH_SHORT).show()
                            return
                        }

                        val imageFile = tokenPhotoDir.absolutePath + File.separator + "generic_image.jpg"

                        BitmapUtil.saveBitmap(bitmap, TokEcoActivity.INITIAL_COMPRESSION, imageFile)
                        BitmapUtil.decodeBitmap(imageFile)

                        val fileImage = File(imageFile)
                        val tokImage = Picasso.get().load(fileImage)

                        tokImage.fit()
                        tokImage.centerCrop()
                        tokImage.memoryPolicy(MemoryPolicy.NO_CACHE)
                        tokImage.transform(CircleTransform())
                        // The picked image is drawn into the generic button itself, replacing its
                        // original picture.
                        tokImage.into(findViewById<ImageView>(R.id.tokenEcToImageGeneric))

                        // The flags are set again even though the negative button already set
                        // them, and the broadcast lets the receiver recheck the return-button
                        // condition.
                        isTokenImage = false
                        isGeneric = true
                        val intent = Intent("dallalio.token_economy.token_eco_image_generic")
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                    } catch (e: IOException) {
                        Timber.d(e)
                    }
                }
            }
        }
    }

    /**
     * Both request codes only need to differ from each other and from any other request code this
     * activity uses, because onActivityResult switches on them.
     */
    companion object {

        private const val RESULT_PHOTO_REQUEST_CODE_AWARD_IMAGE = 1000
        private const val RESULT_PHOTO_REQUEST_CODE_GENERIC_IMAGE = 1001
        /**
         * Passed to BitmapUtil.saveBitmap for both the award and the generic image.
         */
        private const val INITIAL_COMPRESSION = 60
    }

    /**
     * TokBaseActivity calls this to get the layout for the screen; the view ids looked up in this
     * class must exist in activity_token_eco.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_token_eco
    }
}
