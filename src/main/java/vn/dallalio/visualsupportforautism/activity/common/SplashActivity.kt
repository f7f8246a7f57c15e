/*
 * Shows the splash layout, then after 800 ms starts MainActivity and finishes itself. onCreate
 * must run first, because it creates the handler that both scheduleMainLaunch and onBackPressed
 * use. The launch is scheduled in onResume, and pressing back removes every pending callback so
 * the launch cannot fire after the activity has finished.
 */
package vn.dallalio.visualsupportforautism.activity.common

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import vn.dallalio.visualsupportforautism.MainActivity
import vn.dallalio.visualsupportforautism.R
import vn.dallalio.visualsupportforautism.util.UIHelper

class SplashActivity : AppCompatActivity() {
    private val splashDelay: Long = 800
    private lateinit var handler: Handler

    private fun scheduleMainLaunch() {
        val goToHome = Runnable {
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            // Clears every callback still pending on this handler, including the second posted
            // copy of this runnable, so MainActivity is started only once per schedule.
            handler.removeCallbacksAndMessages(null)
            finish()
        }
        handler.postAtTime(goToHome, android.os.SystemClock.uptimeMillis() + splashDelay)
        handler.postDelayed(goToHome, splashDelay)
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.splash_activity)
        handler = Handler()
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        UIHelper.setStatusBarColor(this, R.color.background_splash)
    }

    override fun onResume() {
        super.onResume()
        scheduleMainLaunch()
    }

    @Suppress("deprecation")
    public override fun onBackPressed() {
        super.onBackPressed()
        handler.removeCallbacksAndMessages(null)
        finish()
    }
}
