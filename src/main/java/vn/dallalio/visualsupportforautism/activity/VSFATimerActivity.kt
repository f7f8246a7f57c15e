/*
 * The screen lets the user pick a photo by camera, by gallery or through an in-app chooser dialog,
 * shows the aquarium fish animation, and has a play button that opens the timer screen. onCreate
 * sets the locale before super, records the output image path, then builds the fish fragment, the
 * click listeners and the presenter, in that order. Camera and gallery picks go through
 * presenter.pickPhoto with request codes 0 and 1, and onActivityResult shows the play button only
 * when presenter.getImage reports success. Each pick is wrapped in a permission check, and a
 * refused permission ends in a dialog that can open system settings.
 */
package vn.dallalio.visualsupportforautism.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.vn.dallalio.fantasy.view.FishView
import fantasy.graphics.animation.aquarium.fragment.FishFragment
import java.io.File
import vn.dallalio.visualsupportforautism.Parameters
import vn.dallalio.visualsupportforautism.R
import vn.dallalio.visualsupportforautism.animation.AnimationCompl
import vn.dallalio.visualsupportforautism.animation.IAnimationContract
import cn.pedant.SweetAlert.OptAnimationLoader
import vn.dallalio.visualsupportforautism.fragment.ChooseImageDialogFragment
import vn.dallalio.visualsupportforautism.presenter.BitmapPresenterImpl
import vn.dallalio.visualsupportforautism.presenter.IAssetIOPresenter
import vn.dallalio.visualsupportforautism.presenter.IBitmapPresenter
import vn.dallalio.visualsupportforautism.util.AppUtil
import vn.dallalio.visualsupportforautism.util.FileUtil
import vn.dallalio.visualsupportforautism.util.UIHelper
import vn.dallalio.visualsupportforautism.util.checkCameraPermission
import vn.dallalio.visualsupportforautism.util.checkStoragePermissions
import vn.dallalio.visualsupportforautism.util.getRemoteOrResourceString
import vn.dallalio.visualsupportforautism.util.openSystemSettings
import vn.dallalio.visualsupportforautism.util.requestCameraPermission
import vn.dallalio.visualsupportforautism.util.requestStoragePermissions
import vn.dallalio.visualsupportforautism.view.IBitmapContract
import vn.dallalio.visualsupportforautism.widget.FancyButton

/**
 * Serves as the view for BitmapPresenterImpl, which receives this activity in setupViews; getView,
 * loadAssets, setFilePath and saveBitmap are the interface callbacks.
 */
class VSFATimerActivity : AppCompatActivity(), IBitmapContract, IAssetIOPresenter {
  /**
   * Either found again by tag after recreation or newly added in setupFishView.
   */
  private var fishFragment: FishFragment? = null
  /**
   * Stays null until setupViews runs in onCreate, so every presenter!! here assumes onCreate has
   * finished.
   */
  private var presenter: IBitmapPresenter? = null
  override fun getView(): View =
    findViewById(R.id.layout_main_timer_photo)

  /**
   * Hides the centre image and the introduction, clears the centre background and shows the timer
   * button and the minion text.
   */
  override fun loadAssets() {
    findViewById<View>(R.id.iv_main_timer_center_image).visibility = View.GONE
    findViewById<View>(R.id.layout_main_timer_introduce).visibility = View.GONE
    findViewById<View>(R.id.layout_main_timer_center).setBackgroundResource(android.R.color.transparent)
    findViewById<View>(R.id.iv_main_timer_center_timer_button).visibility = View.VISIBLE
    findViewById<TextView>(R.id.main_timer_introduction_minion).visibility = View.VISIBLE
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The codes match the second argument given to pickPhoto in setupClickListeners: 0 for camera,
    // 1 for gallery.
    when (requestCode) {
      0 -> {
        if (resultCode == Activity.RESULT_OK) {
          // For the camera, data is passed as received and may be null; whether the play button
          // shows depends only on the boolean from getImage.
          if (presenter!!.getImage(this, data)) {
            findViewById<View>(R.id.btn_main_timer_play).visibility = View.VISIBLE
          } else {
            findViewById<View>(R.id.btn_main_timer_play).visibility = View.GONE
          }
        } else {
          findViewById<View>(R.id.btn_main_timer_play).visibility = View.GONE
        }
      }
      1 -> if (resultCode == Activity.RESULT_OK) {
        // For the gallery, the picked URI is stored on the presenter before getImage reads it;
        // data!! throws if RESULT_OK arrives without an intent.
        presenter!!.imageUri = data!!.data
        if (presenter!!.getImage(this, data)) {
          findViewById<View>(R.id.btn_main_timer_play).visibility = View.VISIBLE
        } else {
          findViewById<View>(R.id.btn_main_timer_play).visibility = View.GONE
        }
      } else findViewById<View>(R.id.btn_main_timer_play).visibility = View.GONE
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Applied before super.onCreate and setContentView so the inflated layout uses the stored
    // language, which defaults to "it" when none is saved.
    AppUtil.setLocale(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", "it"))
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_timer)
    // The file sits under root/App4Autism_Studio/Timer/Timer_Photo and its name starts with a dot.
    val outputImage = FileUtil.getRootPath() + File.separator + "App4Autism_Studio" + File.separator + "Timer" + File.separator + "Timer_Photo" + File.separator + ".output_image" + ".jpg"
    FileUtil.setOutputImagePath(outputImage)
    // setupViews runs after the listeners are set, which works because the listeners only touch
    // the presenter when clicked.
    setupFishView()
    setupClickListeners()
    setupViews()
    // FLAG_LAYOUT_NO_LIMITS lets the window lay out beyond the screen bounds, including under the
    // system bars.
    window.setFlags(
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
  }

  private fun setupViews() {
    presenter = BitmapPresenterImpl(this)
    if (supportActionBar != null) {
      supportActionBar!!.setElevation(0f)
      supportActionBar!!.setTitle(resources.getString(R.string.timer))
    }
    val animation: IAnimationContract = AnimationCompl()
    animation.setFabMenu(findViewById(R.id.fabMenu))
    animation.setActionButton(findViewById(R.id.action_a))
    // onResume calls this again if the root folder has disappeared.
    FileUtil.createAppFolders()
  }

  override fun onDestroy() {
    super.onDestroy()
    // The fragment's onDestroy is called by hand after the activity's own super.onDestroy.
    if (fishFragment != null) fishFragment!!.onDestroy()
  }

  private fun setupFishView() {
    val playButton = findViewById<ImageView>(R.id.btn_main_timer_play)
    val animation = OptAnimationLoader.loadAnimation(this, R.anim.highlight)
    findViewById<View>(R.id.btn_main_timer_play).startAnimation(animation)
    UIHelper.setTintedImage(playButton, ContextCompat.getDrawable(this, R.drawable.ic_start), R.color.startup)
    val fm = supportFragmentManager
    // Looking the fragment up by tag first means a recreated activity reuses the existing fragment
    // instead of adding a second one.
    fishFragment = fm.findFragmentByTag(getString(R.string.chef_fragment_tag)) as FishFragment?
    if (fishFragment == null) {
      fishFragment = FishFragment()
      val transaction = fm.beginTransaction()
      transaction.add(fishFragment!!, getString(R.string.chef_fragment_tag))
      // commit is asynchronous, so the fragment is attached after this method returns, not
      // immediately.
      transaction.commit()
    }
    // The view is looked up as nullable, so setFish runs only when the layout contains fish_view.
    val fishView = findViewById<FishView?>(R.id.fish_view)
    if (fishView != null) {
      fishView.setFish(fishFragment)
    }
  }

  private fun setupClickListeners() {
    findViewById<FancyButton>(R.id.btn_main_timer_camera).setOnClickListener {
      // Each button follows the same pattern: run the action when the permission is held,
      // otherwise request it, with the outcome arriving in onRequestPermissionsResult.
      checkCameraPermission(this@VSFATimerActivity, {
        getPresenter(this@VSFATimerActivity)!!.pickPhoto(this@VSFATimerActivity, 0)
      }, {
        requestCameraPermission(this@VSFATimerActivity)
      })
    }
    findViewById<FancyButton>(R.id.btn_main_timer_gallery).setOnClickListener {
      checkStoragePermissions(this@VSFATimerActivity, {
        getPresenter(this@VSFATimerActivity)!!.pickPhoto(this@VSFATimerActivity, 1)
      }, {
        requestStoragePermissions(this@VSFATimerActivity)
      })
    }
    findViewById<FancyButton>(R.id.btn_main_timer_choose_image).setOnClickListener {
      checkStoragePermissions(this@VSFATimerActivity, {
        // Goes through the companion helper, which calls the private showChooseImageDialog.
        showImageChooserFromListener(this@VSFATimerActivity)
      }, {
        requestStoragePermissions(this@VSFATimerActivity)
      })
    }
    findViewById<View>(R.id.btn_main_timer_play).setOnClickListener {
      // Starts the timer screen with no extras attached to the intent.
      val intent = Intent(this@VSFATimerActivity, TimerStartupActivity::class.java)
      startActivity(intent)
    }
    findViewById<ImageView>(R.id.iv_main_timer_back).setOnClickListener { onBackPressed() }
  }

  private fun showChooseImageDialog() {
    val fragmentManager = supportFragmentManager
    ChooseImageDialogFragment.newInstance().show(fragmentManager, ChooseImageDialogFragment.TAG)
  }

  /**
   * The message is only shown as a short toast; nothing is stored.
   */
  override fun setFilePath(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
  }

  override fun saveBitmap(bitmap: Bitmap, imgPath: String) {
    // Puts the bitmap on the centre image, then applies the same view changes as loadAssets.
    findViewById<ImageView>(R.id.iv_main_timer_center_image)!!.setImageBitmap(bitmap)
    findViewById<View>(R.id.iv_main_timer_center_image).visibility = View.GONE
    findViewById<View>(R.id.layout_main_timer_introduce).visibility = View.GONE
    findViewById<View>(R.id.layout_main_timer_center).setBackgroundResource(android.R.color.transparent)
    findViewById<View>(R.id.iv_main_timer_center_timer_button).visibility = View.VISIBLE
    findViewById<TextView>(R.id.main_timer_introduction_minion).visibility = View.VISIBLE
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // For 9001 the camera check runs again: if now granted, the camera pick starts at once with
    // code 0; otherwise a dialog explains the refusal.
    when (requestCode) {
      // camera permission request
      9001 -> checkCameraPermission(this@VSFATimerActivity, {
        getPresenter(this@VSFATimerActivity)!!.pickPhoto(this@VSFATimerActivity, 0)
      }, {
        val alertDialog = AlertDialog.Builder(this@VSFATimerActivity)
        alertDialog.setMessage(getRemoteOrResourceString(resources, R.string.camera_not_authorized))
        alertDialog.setPositiveButton(getRemoteOrResourceString(resources, R.string.open_settings)
        ) { _: DialogInterface?, which: Int ->
          if (which == DialogInterface.BUTTON_POSITIVE) {
            openSystemSettings(this@VSFATimerActivity)
          }
        }
        alertDialog.setNegativeButton(getRemoteOrResourceString(resources, R.string.not_now), null)
        // A non-cancelable dialog can only be closed with one of its two buttons.
        alertDialog.setCancelable(false)
        alertDialog.create().show()
      })
      // storage permission request
      9000 -> checkStoragePermissions(this@VSFATimerActivity, {
      }, {
        // A granted storage permission does nothing here, so the user has to tap the button again;
        // a refusal shows the same kind of settings dialog as the camera case.
        val alertDialog = AlertDialog.Builder(this@VSFATimerActivity)
        alertDialog.setMessage(getRemoteOrResourceString(resources, R.string.storage_not_authorized))
        alertDialog.setPositiveButton(getRemoteOrResourceString(resources, R.string.open_settings)
        ) { _: DialogInterface?, which: Int ->
          if (which == DialogInterface.BUTTON_POSITIVE) {
            openSystemSettings(this@VSFATimerActivity)
          }
        }
        alertDialog.setNegativeButton(getRemoteOrResourceString(resources, R.string.not_now), null)
        alertDialog.setCancelable(false)
        alertDialog.create().show()
      })
    }
  }

  override fun onRestart() {
    super.onRestart()
    // leave this screen when the stored navigation state asks for it
    if (Parameters.getInstance(this@VSFATimerActivity).getInt("vn.dallalio.visualsupportforautism.navigation_state", 200) == 206
        || Parameters.getInstance(this).getInt("vn.dallalio.visualsupportforautism.navigation_state", 200) == 210
        || Parameters.getInstance(this).getInt("vn.dallalio.visualsupportforautism.navigation_state", 200) == 212
        || Parameters.getInstance(this).getInt("vn.dallalio.visualsupportforautism.navigation_state", 200) == 208) {
      // Each read defaults to 200, which matches none of the four values, so with no stored state
      // the screen stays open; a matching state makes it close on return, passing the back
      // navigation further down the stack.
      onBackPressed()
    }
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume, so the folders are rebuilt if they were deleted while the app was in
    // the background.
    val rootFolder = File(FileUtil.getRootPath() + File.separator + "App4Autism_Studio")
    if (!rootFolder.exists()) {
      FileUtil.createAppFolders()
    }
  }

  companion object {
    /**
     * Exposes the private presenter to the click lambdas; it returns null before setupViews has
     * run.
     */
    fun getPresenter(activity: VSFATimerActivity): IBitmapPresenter? {
      return activity.presenter
    }

    /**
     * Lets the listener code open the chooser dialog, which is shown under
     * ChooseImageDialogFragment.TAG.
     */
    fun showImageChooserFromListener(activity: VSFATimerActivity) {
      activity.showChooseImageDialog()
    }
  }
}
