/*
 * Shows a reward screen once a token goal is reached: it starts decorative animations, reveals as
 * many congratulation images as the stored token count, and loads the award photo into a round
 * image. onCreate uses the bound view fields right after super.onCreate returns, so the binding
 * must already be done by then. The stop button reads a shared navigation state to decide where
 * the user goes next. For some states it first writes a follow-up state and returns to the
 * previous screen. It then always closes this screen.
 */
package vn.dallalio.visualsupportforautism.token_economy.congratulation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;

import java.io.File;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.animation.AnimationCompl;
import cn.pedant.SweetAlert.OptAnimationLoader;
import vn.dallalio.visualsupportforautism.token_economy.TokBaseActivity;
import vn.dallalio.visualsupportforautism.token_economy.TokEcoActivity;
import vn.dallalio.visualsupportforautism.transform.CircleTransform;
import vn.dallalio.visualsupportforautism.visual_planning.weekly_planning.ActivityWeeklyPlanning;
import vn.dallalio.visualsupportforautism.widget.FancyButton;

public class TokenCongratulationActivity extends TokBaseActivity {
    /**
     * The award photo: Picasso fills it in onCreate, and AnimationCompl.animateAward animates it
     * right after.
     */
    @BindView(R.id.token_img_award)
    ImageView token_img_award;
    /**
     * Its click listener, set in onCreate, holds all of this screen's navigation logic.
     */
    @BindView(R.id.token_btn_stop)
    FancyButton token_btn_stop;
    @BindView(R.id.congratulation_main)
    RelativeLayout congratulation_main;
    /**
     * First of ten congratulation images. onCreate makes the first N visible, where N is the
     * stored token count from 2 to 10, and leaves the rest as the layout defines them.
     */
    @BindView(R.id.img_congrat1)
    ImageView img_congrat1;
    @BindView(R.id.img_congrat2)
    ImageView img_congrat2;
    @BindView(R.id.img_congrat3)
    ImageView img_congrat3;
    @BindView(R.id.img_congrat4)
    ImageView img_congrat4;
    @BindView(R.id.img_congrat5)
    ImageView img_congrat5;
    @BindView(R.id.img_congrat6)
    ImageView img_congrat6;
    @BindView(R.id.img_congrat7)
    ImageView img_congrat7;
    @BindView(R.id.img_congrat8)
    ImageView img_congrat8;
    @BindView(R.id.img_congrat9)
    ImageView img_congrat9;
    @BindView(R.id.img_congrat10)
    ImageView img_congrat10;
    /**
     * The two flying images get their own animation on every onCreate, whatever the token count.
     */
    @BindView(R.id.img_fly)
    ImageView img_fly;
    @BindView(R.id.img_fly2)
    ImageView img_fly2;
    /**
     * All four sets are loaded in onCreate. The first two are each started on several views, so
     * one instance is shared by every image that uses it.
     */
    AnimationSet congratAnimation1, congratAnimation2,flyAnimation, flyAnimation2;

    /**
     * Seven small stars, each passed to AnimationCompl.animateStar with its own duration.
     */
    @BindView(R.id.img_star_tiny_1)
    ImageView img_star_tiny_1;
    @BindView(R.id.img_star_tiny_2)
    ImageView img_star_tiny_2;
    @BindView(R.id.img_star_tiny_3)
    ImageView img_star_tiny_3;
    @BindView(R.id.img_star_tiny_4)
    ImageView img_star_tiny_4;
    @BindView(R.id.img_star_tiny_5)
    ImageView img_star_tiny_5;
    @BindView(R.id.img_star_tiny_6)
    ImageView img_star_tiny_6;
    @BindView(R.id.img_star_tiny_7)
    ImageView img_star_tiny_7;



    /**
     * Names the layout for this screen. This class never calls setContentView itself, so showing
     * it depends on the base class using this value.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_congratulation;
    }

    /**
     * Everything here runs on each creation of the activity, so the animations and the photo load
     * start again each time the activity is recreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // OptAnimationLoader returns a plain Animation. The cast to AnimationSet holds only if
        // each anim resource has a set as its root; otherwise a ClassCastException is thrown here.
        congratAnimation1 = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim.congrat_zoom);
        congratAnimation2 = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim.swing_congrat);
        flyAnimation = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim.fly_one);
        flyAnimation2 = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim.fly_two);
        // Starts whatever the token count.
        img_fly.startAnimation(flyAnimation);
        img_fly2.startAnimation(flyAnimation2);

        // The token count is stored as a string and matched exactly, so only "2" to "10" reveal
        // images. Any other value, such as "1", changes none of the ten. The values differ, so at
        // most one of these blocks runs. Example: "4" makes images 1 to 4 visible, with the zoom
        // set on 1 and 3 and the swing set on 2 and 4.
        if("2".equals(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.token_economy.app_num_token"))) {
            img_congrat1.setVisibility(View.VISIBLE);
            img_congrat1.startAnimation(congratAnimation1);
            img_congrat2.setVisibility(View.VISIBLE);
            img_congrat2.startAnimation(congratAnimation2);
        }
        if("3".equals(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.token_economy.app_num_token"))) {
            img_congrat1.setVisibility(View.VISIBLE);
            img_congrat1.startAnimation(congratAnimation1);
            img_congrat2.setVisibility(View.VISIBLE);
            img_congrat2.startAnimation(congratAnimation2);
            img_congrat3.setVisibility(View.VISIBLE);
            img_congrat3.startAnimation(congratAnimation1);
        }
        if("4".equals(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.token_economy.app_num_token"))) {
            img_congrat1.setVisibility(View.VISIBLE);
            img_congrat1.startAnimation(congratAnimation1);
            img_congrat2.setVisibility(View.VISIBLE);
            img_congrat2.startAnimation(congratAnimation2);
            img_congrat3.setVisibility(View.VISIBLE);
            img_congrat3.startAnimation(congratAnimation1);
            img_congrat4.setVisibility(View.VISIBLE);
            img_congrat4.startAnimation(congratAnimation2);
        }
        if("5".equals(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.token_economy.app_num_token"))) {
            img_congrat1.setVisibility(View.VISIBLE);
            img_congrat1.startAnimation(congratAnimation1);
            img_congrat2.setVisibility(View.VISIBLE);
            img_congrat2.startAnimation(congratAnimation2);
            img_congrat3.setVisibility(View.VISIBLE);
            img_congrat3.startAnimation(congratAnimation1);
            img_congrat4.setVisibility(View.VISIBLE);
            img_congrat4.startAnimation(congratAnimation2);
            img_congrat5.setVisibility(View.VISIBLE);
            img_congrat5.startAnimation(congratAnimation1);
        }
        // Here image 6 gets the zoom set, as image 5 does, and the 7 and 8 blocks do the same. The
        // 9 and 10 blocks give image 6 the swing set instead.
        if("6".equals(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.token_economy.app_num_token"))) {
            img_congrat1.setVisibility(View.VISIBLE);
            img_congrat1.startAnimation(congratAnimation1);
            img_congrat2.setVisibility(View.VISIBLE);
            img_congrat2.startAnimation(congratAnimation2);
            img_congrat3.setVisibility(View.VISIBLE);
            img_congrat3.startAnimation(congratAnimation1);
            img_congrat4.setVisibility(View.VISIBLE);
            img_congrat4.startAnimation(congratAnimation2);
            img_congrat5.setVisibility(View.VISIBLE);
            img_congrat5.startAnimation(congratAnimation1);
            img_congrat6.setVisibility(View.VISIBLE);
            img_congrat6.startAnimation(congratAnimation1);
        }
        if("7".equals(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.token_economy.app_num_token"))) {
            img_congrat1.setVisibility(View.VISIBLE);
            img_congrat1.startAnimation(congratAnimation1);
            img_congrat2.setVisibility(View.VISIBLE);
            img_congrat2.startAnimation(congratAnimation2);
            img_congrat3.setVisibility(View.VISIBLE);
            img_congrat3.startAnimation(congratAnimation1);
            img_congrat4.setVisibility(View.VISIBLE);
            img_congrat4.startAnimation(congratAnimation2);
            img_congrat5.setVisibility(View.VISIBLE);
            img_congrat5.startAnimation(congratAnimation1);
            img_congrat6.setVisibility(View.VISIBLE);
            img_congrat6.startAnimation(congratAnimation1);
            img_congrat7.setVisibility(View.VISIBLE);
            img_congrat7.startAnimation(congratAnimation1);
        }
        if("8".equals(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.token_economy.app_num_token"))) {
            img_congrat1.setVisibility(View.VISIBLE);
            img_congrat1.startAnimation(congratAnimation1);
            img_congrat2.setVisibility(View.VISIBLE);
            img_congrat2.startAnimation(congratAnimation2);
            img_congrat3.setVisibility(View.VISIBLE);
            img_congrat3.startAnimation(congratAnimation1);
            img_congrat4.setVisibility(View.VISIBLE);
            img_congrat4.startAnimation(congratAnimation2);
            img_congrat5.setVisibility(View.VISIBLE);
            img_congrat5.startAnimation(congratAnimation1);
            img_congrat6.setVisibility(View.VISIBLE);
            img_congrat6.startAnimation(congratAnimation1);
            img_congrat7.setVisibility(View.VISIBLE);
            img_congrat7.startAnimation(congratAnimation1);
            img_congrat8.setVisibility(View.VISIBLE);
            img_congrat8.startAnimation(congratAnimation2);
        }
        if("9".equals(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.token_economy.app_num_token"))) {
            img_congrat1.setVisibility(View.VISIBLE);
            img_congrat1.startAnimation(congratAnimation1);
            img_congrat2.setVisibility(View.VISIBLE);
            img_congrat2.startAnimation(congratAnimation2);
            img_congrat3.setVisibility(View.VISIBLE);
            img_congrat3.startAnimation(congratAnimation1);
            img_congrat4.setVisibility(View.VISIBLE);
            img_congrat4.startAnimation(congratAnimation2);
            img_congrat5.setVisibility(View.VISIBLE);
            img_congrat5.startAnimation(congratAnimation1);
            img_congrat6.setVisibility(View.VISIBLE);
            img_congrat6.startAnimation(congratAnimation2);
            img_congrat7.setVisibility(View.VISIBLE);
            img_congrat7.startAnimation(congratAnimation1);
            img_congrat8.setVisibility(View.VISIBLE);
            img_congrat8.startAnimation(congratAnimation2);
            img_congrat9.setVisibility(View.VISIBLE);
            img_congrat9.startAnimation(congratAnimation1);
        }
        if("10".equals(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.token_economy.app_num_token"))) {
            img_congrat1.setVisibility(View.VISIBLE);
            img_congrat1.startAnimation(congratAnimation1);
            img_congrat2.setVisibility(View.VISIBLE);
            img_congrat2.startAnimation(congratAnimation2);
            img_congrat3.setVisibility(View.VISIBLE);
            img_congrat3.startAnimation(congratAnimation1);
            img_congrat4.setVisibility(View.VISIBLE);
            img_congrat4.startAnimation(congratAnimation2);
            img_congrat5.setVisibility(View.VISIBLE);
            img_congrat5.startAnimation(congratAnimation1);
            img_congrat6.setVisibility(View.VISIBLE);
            img_congrat6.startAnimation(congratAnimation2);
            img_congrat7.setVisibility(View.VISIBLE);
            img_congrat7.startAnimation(congratAnimation1);
            img_congrat8.setVisibility(View.VISIBLE);
            img_congrat8.startAnimation(congratAnimation2);
            img_congrat9.setVisibility(View.VISIBLE);
            img_congrat9.startAnimation(congratAnimation1);
            img_congrat10.setVisibility(View.VISIBLE);
            img_congrat10.startAnimation(congratAnimation2);
        }

        // The durations differ per star (3000, 3500 and 4000 twice over, then 2000 for the
        // seventh); the other two arguments are the same for all seven.
        AnimationCompl.animateStar(img_star_tiny_1, 3000, 0.0f, 1);
        AnimationCompl.animateStar(img_star_tiny_2, 3500, 0.0f, 1);
        AnimationCompl.animateStar(img_star_tiny_3, 4000, 0.0f, 1);
        AnimationCompl.animateStar(img_star_tiny_4, 3000, 0.0f, 1);
        AnimationCompl.animateStar(img_star_tiny_5, 3500, 0.0f, 1);
        AnimationCompl.animateStar(img_star_tiny_6, 4000, 0.0f, 1);
        AnimationCompl.animateStar(img_star_tiny_7, 2000, 0.0f, 1);

        // The award image has a fixed file name inside tokenPhotoDir, which this class uses but
        // does not declare.
        File awardImageFile = new File(tokenPhotoDir.getAbsolutePath() + File.separator + "award_image.jpg");
        RequestCreator creator = Picasso.get().load(awardImageFile);
        // fit delays the load until the ImageView has been measured and scales the image to its
        // size. centerCrop relies on that target size and crops the overflow.
        creator.fit();
        creator.centerCrop();
        // NO_CACHE skips both reading and writing Picasso's memory cache. A newly saved
        // award_image.jpg at the same path therefore replaces an earlier decoded copy.
        creator.memoryPolicy(MemoryPolicy.NO_CACHE);
        creator.transform(new CircleTransform());
        // The load is asynchronous, so the animation below can start on the view before the photo
        // arrives.
        creator.into(token_img_award);

        AnimationCompl.animateAward(token_img_award, 5000, 0f, 1f);
        // The state is read when the button is clicked, not at creation, so a change written in
        // between is honoured.
        token_btn_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 204 is the fallback when no state is stored. No case matches it, so the default
                // branch opens TokEcoActivity.
                int navigationState = Parameters.getInstance(view.getContext()).getInt("vn.dallalio.visualsupportforautism.navigation_state", 204);

                // Screens that opened this one with a pending step get the follow-up state and are returned to
                switch (navigationState) {
                    // Putting default first does not change matching: it runs only when no case
                    // value equals the state, e.g. 204 or an already advanced 214.
                    default:
                        Intent intent = new Intent(TokenCongratulationActivity.this, TokEcoActivity.class);
                        startActivity(intent);
                        break;
                    // The follow-up state is written before onBackPressed, so the screen returned
                    // to can already read it. 213, 215, 217 and 219 each advance by one.
                    case 213:
                        Parameters.getInstance(view.getContext()).putInt("vn.dallalio.visualsupportforautism.navigation_state", 214);
                        onBackPressed();
                        break;
                    case 215:
                        Parameters.getInstance(view.getContext()).putInt("vn.dallalio.visualsupportforautism.navigation_state", 216);
                        onBackPressed();
                        break;
                    case 217:
                        Parameters.getInstance(view.getContext()).putInt("vn.dallalio.visualsupportforautism.navigation_state", 218);
                        onBackPressed();
                        break;
                    case 219:
                        Parameters.getInstance(view.getContext()).putInt("vn.dallalio.visualsupportforautism.navigation_state", 220);
                        onBackPressed();
                        break;
                    // Opens the weekly planning screen without changing the stored state.
                    case 202:
                        Intent weeklyPlanningIntent = new Intent(TokenCongratulationActivity.this, ActivityWeeklyPlanning.class);
                        startActivity(weeklyPlanningIntent);
                        break;
                }

                // Runs after every branch, so this screen closes whether it started a new screen
                // or went back.
                TokenCongratulationActivity.this.finish();

            }
        });
    }
}
