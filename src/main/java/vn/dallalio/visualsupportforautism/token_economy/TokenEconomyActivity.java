/*
 * Shows a token board whose size comes from a stored count string, "2" through "10", fills the
 * bottom token images from one generic photo file or from built-in drawables, and shows an award
 * photo. onCreate picks the token images, makes the row for the count and bottom containers one
 * through N visible, and attaches drag listeners to that row's top slots and touch listeners to
 * the bottom images. It then loads two copies of one animation and last of all registers a local
 * broadcast receiver. When the receiver gets the congratulation action, playTokenAnimations checks
 * that every slot and bottom image for the count carries a tag and, if so, animates the top slots.
 * The end of the one copy with a listener opens TokenCongratulationActivity and finishes this
 * screen; onDestroy unregisters the receiver, and onRestart leaves the screen for four stored
 * navigation states.
 */
package vn.dallalio.visualsupportforautism.token_economy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.animation.AnimationCompl;
import cn.pedant.SweetAlert.OptAnimationLoader;
import vn.dallalio.visualsupportforautism.token_economy.congratulation.TokenCongratulationActivity;
import vn.dallalio.visualsupportforautism.token_economy.drag_drop.TokenDragListener;
import vn.dallalio.visualsupportforautism.token_economy.drag_drop.TokenTouchListener;
import vn.dallalio.visualsupportforautism.transform.CircleTransform;

/**
 * The views are grouped by token count. For a count N, the layout has one top slot per position
 * named with the suffix _N, plus a token_typeN row. The ten bottom images and their containers are
 * shared by all counts, and only the first N are shown and wired. tokenPhotoDir, used for the
 * photo files, is not declared here, so it comes from TokBaseActivity or one of its ancestors.
 */
public class TokenEconomyActivity extends TokBaseActivity implements CongratulationListener {
    /**
     * Set once in onCreate from the "isGeneric" intent extra. True loads generic_image.jpg into
     * every bottom image. False picks drawables by the stored image choice.
     */
    private boolean isGeneric;

    /**
     * First-position top slots, one per layout size. first_top_image_N belongs to the layout for N
     * tokens, so only the one whose suffix equals the stored count is animated or given a drag
     * listener.
     */
    @BindView(R.id.first_top_image_2) FrameLayout first_top_image_2;
    @BindView(R.id.first_top_image_3) FrameLayout first_top_image_3;
    @BindView(R.id.first_top_image_4) FrameLayout first_top_image_4;
    @BindView(R.id.first_top_image_5) FrameLayout first_top_image_5;
    @BindView(R.id.first_top_image_6) FrameLayout first_top_image_6;
    @BindView(R.id.first_top_image_7) FrameLayout first_top_image_7;
    @BindView(R.id.first_top_image_8) FrameLayout first_top_image_8;
    @BindView(R.id.first_top_image_9) FrameLayout first_top_image_9;
    @BindView(R.id.first_top_image_10) FrameLayout first_top_image_10;

    /**
     * Container of the first bottom token image; onCreate makes it visible for every count from 2
     * to 10.
     */
    @BindView(R.id.first_bottom_img_container) FrameLayout first_bottom_img_container;

    /**
     * Second-position top slots, again one for each layout size from 2 to 10, since every layout
     * has at least two positions.
     */
    @BindView(R.id.second_top_image_2) FrameLayout second_top_image_2;
    @BindView(R.id.second_top_image_3) FrameLayout second_top_image_3;
    @BindView(R.id.second_top_image_4) FrameLayout second_top_image_4;
    @BindView(R.id.second_top_image_5) FrameLayout second_top_image_5;
    @BindView(R.id.second_top_image_6) FrameLayout second_top_image_6;
    @BindView(R.id.second_top_image_7) FrameLayout second_top_image_7;
    @BindView(R.id.second_top_image_8) FrameLayout second_top_image_8;
    @BindView(R.id.second_top_image_9) FrameLayout second_top_image_9;
    @BindView(R.id.second_top_image_10) FrameLayout second_top_image_10;

    /**
     * Like the first bottom container, this one is made visible in every case of the visibility
     * switch.
     */
    @BindView(R.id.second_bottom_image_container) FrameLayout second_bottom_image_container;

    @BindView(R.id.second_view_container) FrameLayout second_view_container;

    /**
     * Third-position slots start at suffix 3 because the layout for N tokens has only positions 1
     * through N. By the same rule, fourth slots start at 4, fifth at 5, and so on down to a single
     * tenth slot.
     */
    @BindView(R.id.third_top_image_3) FrameLayout third_top_image_3;
    @BindView(R.id.third_top_image_4) FrameLayout third_top_image_4;
    @BindView(R.id.third_top_image_5) FrameLayout third_top_image_5;
    @BindView(R.id.third_top_image_6) FrameLayout third_top_image_6;
    @BindView(R.id.third_top_image_7) FrameLayout third_top_image_7;
    @BindView(R.id.third_top_image_8) FrameLayout third_top_image_8;
    @BindView(R.id.third_top_image_9) FrameLayout third_top_image_9;
    @BindView(R.id.third_top_image_10) FrameLayout third_top_image_10;

    /**
     * Made visible only for counts of 3 and above; the same pattern holds for each later bottom
     * container, which appears from its own position number upward.
     */
    @BindView(R.id.third_bottom_image_container) FrameLayout third_bottom_image_container;

    @BindView(R.id.fourth_top_image_4) FrameLayout fourth_top_image_4;
    @BindView(R.id.fourth_top_image_5) FrameLayout fourth_top_image_5;
    @BindView(R.id.fourth_top_image_6) FrameLayout fourth_top_image_6;
    @BindView(R.id.fourth_top_image_7) FrameLayout fourth_top_image_7;
    @BindView(R.id.fourth_top_image_8) FrameLayout fourth_top_image_8;
    @BindView(R.id.fourth_top_image_9) FrameLayout fourth_top_image_9;
    @BindView(R.id.fourth_top_image_10) FrameLayout fourth_top_image_10;

    /**
     * Shown for counts 4 to 10 by the visibility switch in onCreate.
     */
    @BindView(R.id.fourth_bottom_image_container) FrameLayout fourth_bottom_image_container;

    @BindView(R.id.fifth_top_image_5) FrameLayout fifth_top_image_5;
    @BindView(R.id.fifth_top_image_6) FrameLayout fifth_top_image_6;
    @BindView(R.id.fifth_top_image_7) FrameLayout fifth_top_image_7;
    @BindView(R.id.fifth_top_image_8) FrameLayout fifth_top_image_8;
    @BindView(R.id.fifth_top_image_9) FrameLayout fifth_top_image_9;
    @BindView(R.id.fifth_top_image_10) FrameLayout fifth_top_image_10;

    @BindView(R.id.fifth_bottom_image_container) FrameLayout fifth_bottom_image_container;

    @BindView(R.id.sixth_top_image_6) FrameLayout sixth_top_image_6;
    @BindView(R.id.sixth_top_image_7) FrameLayout sixth_top_image_7;
    @BindView(R.id.sixth_top_image_8) FrameLayout sixth_top_image_8;
    @BindView(R.id.sixth_top_image_9) FrameLayout sixth_top_image_9;
    @BindView(R.id.sixth_top_image_10) FrameLayout sixth_top_image_10;

    /**
     * Shown for counts 6 to 10.
     */
    @BindView(R.id.sixth_bottom_image_container) FrameLayout sixth_bottom_image_container;

    @BindView(R.id.seventh_top_image_7) FrameLayout seventh_top_image_7;
    @BindView(R.id.seventh_top_image_8) FrameLayout seventh_top_image_8;
    @BindView(R.id.seventh_top_image_9) FrameLayout seventh_top_image_9;
    @BindView(R.id.seventh_top_image_10) FrameLayout seventh_top_image_10;

    @BindView(R.id.seventh_bottom_image_container) FrameLayout seventh_bottom_image_container;

    @BindView(R.id.eighth_top_image_8) FrameLayout eighth_top_image_8;
    @BindView(R.id.eighth_top_image_9) FrameLayout eighth_top_image_9;
    @BindView(R.id.eighth_top_image_10) FrameLayout eighth_top_image_10;

    @BindView(R.id.eighth_bottom_image_container) FrameLayout eighth_bottom_image_container;

    @BindView(R.id.ninth_top_image_9) FrameLayout ninth_top_image_9;
    @BindView(R.id.ninth_top_image_10) FrameLayout ninth_top_image_10;

    /**
     * Shown only for counts 9 and 10.
     */
    @BindView(R.id.ninth_bottom_image_container) FrameLayout ninth_bottom_image_container;

    /**
     * Only the ten-token layout has a tenth position, so this is the single tenth slot.
     */
    @BindView(R.id.tenth_top_image_10) FrameLayout tenth_top_image_10;

    @BindView(R.id.tenth_bottom_image_container) FrameLayout tenth_bottom_image_container;

    /**
     * Row containers, one per layout size; onCreate sets only token_typeN visible for the stored
     * count N. There is no row for a single token, which matches the lack of a "1" case in every
     * switch in this class.
     */
    @BindView(R.id.token_type2) LinearLayout token_type2;
    @BindView(R.id.token_type3) LinearLayout token_type3;
    @BindView(R.id.token_type4) LinearLayout token_type4;
    @BindView(R.id.token_type5) LinearLayout token_type5;
    @BindView(R.id.token_type6) LinearLayout token_type6;
    @BindView(R.id.token_type7) LinearLayout token_type7;
    @BindView(R.id.token_type8) LinearLayout token_type8;
    @BindView(R.id.token_type9) LinearLayout token_type9;
    @BindView(R.id.token_type10) LinearLayout token_type10;

    /**
     * token_award_img shows the award photo. The ten bottom images are the tokens; their tags,
     * together with the top slots' tags, decide whether playTokenAnimations runs.
     */
    @BindView(R.id.token_award_img) ImageView token_award_img;
    @BindView(R.id.first_bottom_img) ImageView first_bottom_img;
    @BindView(R.id.second_bottom_img) ImageView second_bottom_img;
    @BindView(R.id.third_bottom_img) ImageView third_bottom_img;
    @BindView(R.id.fourth_bottom_img) ImageView fourth_bottom_img;
    @BindView(R.id.fifth_bottom_img) ImageView fifth_bottom_img;
    @BindView(R.id.sixth_bottom_img) ImageView sixth_bottom_img;
    @BindView(R.id.seventh_bottom_img) ImageView seventh_bottom_img;
    @BindView(R.id.eighth_bottom_img) ImageView eighth_bottom_img;
    @BindView(R.id.ninth_bottom_img) ImageView ninth_bottom_img;
    @BindView(R.id.tenth_bottom_img) ImageView tenth_bottom_img;

    /**
     * Started on every animated top slot except one per count. It has no listener, so its end has
     * no effect beyond the visual.
     */
    private AnimationSet tokenAnimation;
    /**
     * Loaded separately from the same resource so that only this copy carries the listener that
     * opens the congratulation screen. Exactly one slot per count gets it, so the screen change is
     * triggered once.
     */
    private AnimationSet lastTokenAnimation;
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver tokenReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_token_economy;
    }

    /**
     * Reads the stored token count as a string such as "4". It is read anew on each call, and
     * every switch in this class compares it with the literals "2" through "10". A value outside
     * that set matches no case, so nothing is shown, wired or animated; a null value makes the
     * switch throw NullPointerException.
     */
    private String getNumTokens() {
        return Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.token_economy.app_num_token");
    }

    /**
     * Runs when the congratulation broadcast arrives. For the stored count N, it requires a
     * non-null tag on each top slot of the N layout and on bottom images one through N; if any one
     * is missing, it returns without animating. Otherwise every slot starts one of the two
     * animations in the same pass. Both come from the same resource, so the slot given
     * lastTokenAnimation ends with the rest and triggers the screen change. Example: for N = 3,
     * six tags are checked, the first and second slots get tokenAnimation, and the third gets
     * lastTokenAnimation.
     */
    public void playTokenAnimations() {
        switch (getNumTokens()) {
            case "2":
                // Two tokens: four tags are checked, and the second slot is the one that carries
                // lastTokenAnimation.
                if (first_top_image_2.getTag() != null
                        && first_bottom_img.getTag() != null
                        && second_top_image_2.getTag() != null
                        && second_bottom_img.getTag() != null) {
                    first_top_image_2.startAnimation(tokenAnimation);
                    second_top_image_2.startAnimation(lastTokenAnimation);
                }
                break;
            case "3":
                // && stops at the first null tag, so the later getTag calls are skipped as soon as
                // one position is still empty.
                if (first_top_image_3.getTag() != null
                        && first_bottom_img.getTag() != null
                        && second_top_image_3.getTag() != null
                        && second_bottom_img.getTag() != null
                        && third_top_image_3.getTag() != null
                        && third_bottom_img.getTag() != null) {
                    first_top_image_3.startAnimation(tokenAnimation);
                    second_top_image_3.startAnimation(tokenAnimation);
                    third_top_image_3.startAnimation(lastTokenAnimation);
                }
                break;
            case "4":
                // From four tokens upward, the fourth slot is the one that receives
                // lastTokenAnimation, whatever the count. For counts 2 and 3, it is the last slot
                // instead.
                if (first_top_image_4.getTag() != null
                        && first_bottom_img.getTag() != null
                        && second_top_image_4.getTag() != null
                        && second_bottom_img.getTag() != null
                        && third_top_image_4.getTag() != null
                        && third_bottom_img.getTag() != null
                        && fourth_top_image_4.getTag() != null
                        && fourth_bottom_img.getTag() != null) {
                    first_top_image_4.startAnimation(tokenAnimation);
                    second_top_image_4.startAnimation(tokenAnimation);
                    third_top_image_4.startAnimation(tokenAnimation);
                    fourth_top_image_4.startAnimation(lastTokenAnimation);
                }
                break;
            case "5":
                // Five tokens: ten tags are checked. As with every count from four up, the fourth
                // slot gets lastTokenAnimation, while the fifth starts tokenAnimation in the same
                // pass.
                if (first_top_image_5.getTag() != null
                        && first_bottom_img.getTag() != null
                        && second_top_image_5.getTag() != null
                        && second_bottom_img.getTag() != null
                        && third_top_image_5.getTag() != null
                        && third_bottom_img.getTag() != null
                        && fourth_top_image_5.getTag() != null
                        && fourth_bottom_img.getTag() != null
                        && fifth_top_image_5.getTag() != null
                        && fifth_bottom_img.getTag() != null) {
                    first_top_image_5.startAnimation(tokenAnimation);
                    second_top_image_5.startAnimation(tokenAnimation);
                    third_top_image_5.startAnimation(tokenAnimation);
                    fourth_top_image_5.startAnimation(lastTokenAnimation);
                    fifth_top_image_5.startAnimation(tokenAnimation);
                }
                break;
            case "6":
                // Six tokens: twelve tags are checked. Here the fourth slot's animation is started
                // after the other five, but all six start within this one call on the main thread.
                if (first_top_image_6.getTag() != null
                        && first_bottom_img.getTag() != null
                        && second_top_image_6.getTag() != null
                        && second_bottom_img.getTag() != null
                        && third_top_image_6.getTag() != null
                        && third_bottom_img.getTag() != null
                        && fourth_top_image_6.getTag() != null
                        && fourth_bottom_img.getTag() != null
                        && fifth_top_image_6.getTag() != null
                        && fifth_bottom_img.getTag() != null
                        && sixth_top_image_6.getTag() != null
                        && sixth_bottom_img.getTag() != null) {
                    // Five slots share the same tokenAnimation object; only the fourth, started
                    // below, has the listener that leaves the screen.
                    first_top_image_6.startAnimation(tokenAnimation);
                    second_top_image_6.startAnimation(tokenAnimation);
                    third_top_image_6.startAnimation(tokenAnimation);
                    fifth_top_image_6.startAnimation(tokenAnimation);
                    sixth_top_image_6.startAnimation(tokenAnimation);
                    fourth_top_image_6.startAnimation(lastTokenAnimation);
                }
                break;
            case "7":
                // Seven tokens: fourteen tags are checked, two per position, before any animation
                // starts.
                if (first_top_image_7.getTag() != null
                        && first_bottom_img.getTag() != null
                        && second_top_image_7.getTag() != null
                        && second_bottom_img.getTag() != null
                        && third_top_image_7.getTag() != null
                        && third_bottom_img.getTag() != null
                        && fourth_top_image_7.getTag() != null
                        && fourth_bottom_img.getTag() != null
                        && fifth_top_image_7.getTag() != null
                        && fifth_bottom_img.getTag() != null
                        && sixth_top_image_7.getTag() != null
                        && sixth_bottom_img.getTag() != null
                        && seventh_top_image_7.getTag() != null
                        && seventh_bottom_img.getTag() != null) {
                    first_top_image_7.startAnimation(tokenAnimation);
                    second_top_image_7.startAnimation(tokenAnimation);
                    third_top_image_7.startAnimation(tokenAnimation);
                    fifth_top_image_7.startAnimation(tokenAnimation);
                    sixth_top_image_7.startAnimation(tokenAnimation);
                    seventh_top_image_7.startAnimation(tokenAnimation);
                    fourth_top_image_7.startAnimation(lastTokenAnimation);
                }
                break;
            case "8":
                // Eight tokens: sixteen tags are checked. Only fourth_top_image_8 ends by opening
                // the congratulation screen; the other seven just play the animation.
                if (first_top_image_8.getTag() != null
                        && first_bottom_img.getTag() != null
                        && second_top_image_8.getTag() != null
                        && second_bottom_img.getTag() != null
                        && third_top_image_8.getTag() != null
                        && third_bottom_img.getTag() != null
                        && fourth_top_image_8.getTag() != null
                        && fourth_bottom_img.getTag() != null
                        && fifth_top_image_8.getTag() != null
                        && fifth_bottom_img.getTag() != null
                        && sixth_top_image_8.getTag() != null
                        && sixth_bottom_img.getTag() != null
                        && seventh_top_image_8.getTag() != null
                        && seventh_bottom_img.getTag() != null
                        && eighth_top_image_8.getTag() != null
                        && eighth_bottom_img.getTag() != null) {
                    first_top_image_8.startAnimation(tokenAnimation);
                    second_top_image_8.startAnimation(tokenAnimation);
                    third_top_image_8.startAnimation(tokenAnimation);
                    fourth_top_image_8.startAnimation(lastTokenAnimation);
                    fifth_top_image_8.startAnimation(tokenAnimation);
                    sixth_top_image_8.startAnimation(tokenAnimation);
                    seventh_top_image_8.startAnimation(tokenAnimation);
                    eighth_top_image_8.startAnimation(tokenAnimation);
                }
                break;
            case "9":
                // Nine tokens: eighteen tags are checked, and nine animations start, one of them
                // lastTokenAnimation.
                if (first_top_image_9.getTag() != null
                        && first_bottom_img.getTag() != null
                        && second_top_image_9.getTag() != null
                        && second_bottom_img.getTag() != null
                        && third_top_image_9.getTag() != null
                        && third_bottom_img.getTag() != null
                        && fourth_top_image_9.getTag() != null
                        && fourth_bottom_img.getTag() != null
                        && fifth_top_image_9.getTag() != null
                        && fifth_bottom_img.getTag() != null
                        && sixth_top_image_9.getTag() != null
                        && sixth_bottom_img.getTag() != null
                        && seventh_top_image_9.getTag() != null
                        && seventh_bottom_img.getTag() != null
                        && eighth_top_image_9.getTag() != null
                        && eighth_bottom_img.getTag() != null
                        && ninth_top_image_9.getTag() != null
                        && ninth_bottom_img.getTag() != null) {
                    first_top_image_9.startAnimation(tokenAnimation);
                    second_top_image_9.startAnimation(tokenAnimation);
                    third_top_image_9.startAnimation(tokenAnimation);
                    fourth_top_image_9.startAnimation(lastTokenAnimation);
                    fifth_top_image_9.startAnimation(tokenAnimation);
                    sixth_top_image_9.startAnimation(tokenAnimation);
                    seventh_top_image_9.startAnimation(tokenAnimation);
                    eighth_top_image_9.startAnimation(tokenAnimation);
                    ninth_top_image_9.startAnimation(tokenAnimation);
                }
                break;
            case "10":
                // Ten tokens: every bottom image and every _10 slot must carry a tag, twenty
                // checks in all.
                if (first_top_image_10.getTag() != null
                        && first_bottom_img.getTag() != null
                        && second_top_image_10.getTag() != null
                        && second_bottom_img.getTag() != null
                        && third_top_image_10.getTag() != null
                        && third_bottom_img.getTag() != null
                        && fourth_top_image_10.getTag() != null
                        && fourth_bottom_img.getTag() != null
                        && fifth_top_image_10.getTag() != null
                        && fifth_bottom_img.getTag() != null
                        && sixth_top_image_10.getTag() != null
                        && sixth_bottom_img.getTag() != null
                        && seventh_top_image_10.getTag() != null
                        && seventh_bottom_img.getTag() != null
                        && eighth_top_image_10.getTag() != null
                        && eighth_bottom_img.getTag() != null
                        && ninth_top_image_10.getTag() != null
                        && ninth_bottom_img.getTag() != null
                        && tenth_top_image_10.getTag() != null
                        && tenth_bottom_img.getTag() != null) {
                    first_top_image_10.startAnimation(tokenAnimation);
                    second_top_image_10.startAnimation(tokenAnimation);
                    third_top_image_10.startAnimation(tokenAnimation);
                    fourth_top_image_10.startAnimation(lastTokenAnimation);
                    fifth_top_image_10.startAnimation(tokenAnimation);
                    sixth_top_image_10.startAnimation(tokenAnimation);
                    seventh_top_image_10.startAnimation(tokenAnimation);
                    eighth_top_image_10.startAnimation(tokenAnimation);
                    ninth_top_image_10.startAnimation(tokenAnimation);
                    tenth_top_image_10.startAnimation(tokenAnimation);
                }
                break;
        }
    }

    /**
     * Loads award_image.jpg from tokenPhotoDir into token_award_img, then starts
     * AnimationCompl.animateView on that view. It is called once, from onCreate.
     */
    public void loadAwardImage() {
        // The path is built by joining the folder path and the file name, so tokenPhotoDir must
        // already be set when this runs.
        File imgFile = new File(tokenPhotoDir.getAbsolutePath() + File.separator + "award_image.jpg");
        // fit() makes Picasso wait until the view has been measured and scale to its bounds, and
        // centerCrop fills those bounds by cropping. MemoryPolicy.NO_CACHE skips both reading and
        // writing Picasso's memory cache, so a file replaced under the same name is decoded fresh
        // each time. CircleTransform is applied before the result reaches the view.
        Picasso.get()
            .load(imgFile)
            .fit()
            .centerCrop()
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .transform(new CircleTransform())
            .into(token_award_img);

        // The Picasso load runs asynchronously, so this animation can start before the photo has
        // arrived in the view.
        AnimationCompl.animateView(token_award_img, 2000, 0.0F, 1.0F);
    }

    /**
     * Gives each top slot of the layout for the stored count its own new TokenDragListener. Slots
     * of other layouts get none from this method. It is called once, from onCreate, after the
     * matching row has been made visible.
     */
    public void setDragListeners() {
        switch (getNumTokens()) {
            case "2":
                // Two listeners for the two-slot layout; each case follows the same pattern with N
                // slots, all with the suffix _N.
                first_top_image_2.setOnDragListener(new TokenDragListener());
                second_top_image_2.setOnDragListener(new TokenDragListener());
                break;
            case "3":
                first_top_image_3.setOnDragListener(new TokenDragListener());
                second_top_image_3.setOnDragListener(new TokenDragListener());
                third_top_image_3.setOnDragListener(new TokenDragListener());
                break;
            case "4":
                first_top_image_4.setOnDragListener(new TokenDragListener());
                second_top_image_4.setOnDragListener(new TokenDragListener());
                third_top_image_4.setOnDragListener(new TokenDragListener());
                fourth_top_image_4.setOnDragListener(new TokenDragListener());
                break;
            case "5":
                first_top_image_5.setOnDragListener(new TokenDragListener());
                second_top_image_5.setOnDragListener(new TokenDragListener());
                third_top_image_5.setOnDragListener(new TokenDragListener());
                fourth_top_image_5.setOnDragListener(new TokenDragListener());
                fifth_top_image_5.setOnDragListener(new TokenDragListener());
                break;
            case "6":
                first_top_image_6.setOnDragListener(new TokenDragListener());
                second_top_image_6.setOnDragListener(new TokenDragListener());
                third_top_image_6.setOnDragListener(new TokenDragListener());
                fourth_top_image_6.setOnDragListener(new TokenDragListener());
                fifth_top_image_6.setOnDragListener(new TokenDragListener());
                sixth_top_image_6.setOnDragListener(new TokenDragListener());
                break;
            case "7":
                first_top_image_7.setOnDragListener(new TokenDragListener());
                second_top_image_7.setOnDragListener(new TokenDragListener());
                third_top_image_7.setOnDragListener(new TokenDragListener());
                fourth_top_image_7.setOnDragListener(new TokenDragListener());
                fifth_top_image_7.setOnDragListener(new TokenDragListener());
                sixth_top_image_7.setOnDragListener(new TokenDragListener());
                seventh_top_image_7.setOnDragListener(new TokenDragListener());
                break;
            case "8":
                first_top_image_8.setOnDragListener(new TokenDragListener());
                second_top_image_8.setOnDragListener(new TokenDragListener());
                third_top_image_8.setOnDragListener(new TokenDragListener());
                fourth_top_image_8.setOnDragListener(new TokenDragListener());
                fifth_top_image_8.setOnDragListener(new TokenDragListener());
                sixth_top_image_8.setOnDragListener(new TokenDragListener());
                seventh_top_image_8.setOnDragListener(new TokenDragListener());
                eighth_top_image_8.setOnDragListener(new TokenDragListener());
                break;
            case "9":
                first_top_image_9.setOnDragListener(new TokenDragListener());
                second_top_image_9.setOnDragListener(new TokenDragListener());
                third_top_image_9.setOnDragListener(new TokenDragListener());
                fourth_top_image_9.setOnDragListener(new TokenDragListener());
                fifth_top_image_9.setOnDragListener(new TokenDragListener());
                sixth_top_image_9.setOnDragListener(new TokenDragListener());
                seventh_top_image_9.setOnDragListener(new TokenDragListener());
                eighth_top_image_9.setOnDragListener(new TokenDragListener());
                ninth_top_image_9.setOnDragListener(new TokenDragListener());
                break;
            // Ten slots, ten separate listener instances; no instance is shared between views in
            // any case.
            case "10":
                first_top_image_10.setOnDragListener(new TokenDragListener());
                second_top_image_10.setOnDragListener(new TokenDragListener());
                third_top_image_10.setOnDragListener(new TokenDragListener());
                fourth_top_image_10.setOnDragListener(new TokenDragListener());
                fifth_top_image_10.setOnDragListener(new TokenDragListener());
                sixth_top_image_10.setOnDragListener(new TokenDragListener());
                seventh_top_image_10.setOnDragListener(new TokenDragListener());
                eighth_top_image_10.setOnDragListener(new TokenDragListener());
                ninth_top_image_10.setOnDragListener(new TokenDragListener());
                tenth_top_image_10.setOnDragListener(new TokenDragListener());
                break;
        }
    }

    /**
     * Wires bottom images one through N, where N is the stored count, each with a new
     * TokenTouchListener. Unlike the top slots, the bottom images are shared across counts, so
     * case N simply covers the first N of them. Example: count "3" wires the first, second and
     * third bottom images and leaves the fourth through tenth without a listener from this method.
     */
    public void setTouchListeners() {
        switch (getNumTokens()) {
            case "2":
                first_bottom_img.setOnTouchListener(new TokenTouchListener());
                second_bottom_img.setOnTouchListener(new TokenTouchListener());
                break;
            case "3":
                first_bottom_img.setOnTouchListener(new TokenTouchListener());
                second_bottom_img.setOnTouchListener(new TokenTouchListener());
                third_bottom_img.setOnTouchListener(new TokenTouchListener());
                break;
            case "4":
                first_bottom_img.setOnTouchListener(new TokenTouchListener());
                second_bottom_img.setOnTouchListener(new TokenTouchListener());
                third_bottom_img.setOnTouchListener(new TokenTouchListener());
                fourth_bottom_img.setOnTouchListener(new TokenTouchListener());
                break;
            case "5":
                first_bottom_img.setOnTouchListener(new TokenTouchListener());
                second_bottom_img.setOnTouchListener(new TokenTouchListener());
                third_bottom_img.setOnTouchListener(new TokenTouchListener());
                fourth_bottom_img.setOnTouchListener(new TokenTouchListener());
                fifth_bottom_img.setOnTouchListener(new TokenTouchListener());
                break;
            case "6":
                first_bottom_img.setOnTouchListener(new TokenTouchListener());
                second_bottom_img.setOnTouchListener(new TokenTouchListener());
                third_bottom_img.setOnTouchListener(new TokenTouchListener());
                fourth_bottom_img.setOnTouchListener(new TokenTouchListener());
                fifth_bottom_img.setOnTouchListener(new TokenTouchListener());
                sixth_bottom_img.setOnTouchListener(new TokenTouchListener());
                break;
            case "7":
                first_bottom_img.setOnTouchListener(new TokenTouchListener());
                second_bottom_img.setOnTouchListener(new TokenTouchListener());
                third_bottom_img.setOnTouchListener(new TokenTouchListener());
                fourth_bottom_img.setOnTouchListener(new TokenTouchListener());
                fifth_bottom_img.setOnTouchListener(new TokenTouchListener());
                sixth_bottom_img.setOnTouchListener(new TokenTouchListener());
                seventh_bottom_img.setOnTouchListener(new TokenTouchListener());
                break;
            case "8":
                first_bottom_img.setOnTouchListener(new TokenTouchListener());
                second_bottom_img.setOnTouchListener(new TokenTouchListener());
                third_bottom_img.setOnTouchListener(new TokenTouchListener());
                fourth_bottom_img.setOnTouchListener(new TokenTouchListener());
                fifth_bottom_img.setOnTouchListener(new TokenTouchListener());
                sixth_bottom_img.setOnTouchListener(new TokenTouchListener());
                seventh_bottom_img.setOnTouchListener(new TokenTouchListener());
                eighth_bottom_img.setOnTouchListener(new TokenTouchListener());
                break;
            case "9":
                first_bottom_img.setOnTouchListener(new TokenTouchListener());
                second_bottom_img.setOnTouchListener(new TokenTouchListener());
                third_bottom_img.setOnTouchListener(new TokenTouchListener());
                fourth_bottom_img.setOnTouchListener(new TokenTouchListener());
                fifth_bottom_img.setOnTouchListener(new TokenTouchListener());
                sixth_bottom_img.setOnTouchListener(new TokenTouchListener());
                seventh_bottom_img.setOnTouchListener(new TokenTouchListener());
                eighth_bottom_img.setOnTouchListener(new TokenTouchListener());
                ninth_bottom_img.setOnTouchListener(new TokenTouchListener());
                break;
            // The ten-token case is the only one that wires the tenth bottom image.
            case "10":
                first_bottom_img.setOnTouchListener(new TokenTouchListener());
                second_bottom_img.setOnTouchListener(new TokenTouchListener());
                third_bottom_img.setOnTouchListener(new TokenTouchListener());
                fourth_bottom_img.setOnTouchListener(new TokenTouchListener());
                fifth_bottom_img.setOnTouchListener(new TokenTouchListener());
                sixth_bottom_img.setOnTouchListener(new TokenTouchListener());
                seventh_bottom_img.setOnTouchListener(new TokenTouchListener());
                eighth_bottom_img.setOnTouchListener(new TokenTouchListener());
                ninth_bottom_img.setOnTouchListener(new TokenTouchListener());
                tenth_bottom_img.setOnTouchListener(new TokenTouchListener());
                break;
        }
    }

    /**
     * Sets up the board in a fixed order: token images, visibility, listeners, award photo,
     * animations, and the broadcast receiver last. The receiver has to come last because
     * playTokenAnimations reads both animation fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bound views and tokenPhotoDir are used right after this call, so they have to be
        // ready by the time the base onCreate returns.
        super.onCreate(savedInstanceState);

        // The "isGeneric" extra decides whether the generic image or the built-in token images are loaded
        Intent callingIntent = getIntent();
        // A launch without this extra counts as true and takes the generic photo branch.
        isGeneric = callingIntent.getBooleanExtra("isGeneric", true);

        if (!isGeneric) {
            // The image choice is read only on the non-generic path.
            String selectedImage = Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.token_economy.app_image_selected");
            // Putting the literal first means a null stored choice does not throw and falls
            // through to the star drawables.
            if ("img_smile".equals(selectedImage)) {
                // All ten images get a drawable regardless of the count. Those past the count sit
                // in containers that this method never makes visible.
                first_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.smile1));
                second_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.smile2));
                third_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.smile3));
                fourth_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.smile4));
                fifth_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.smile5));
                sixth_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.smile6));
                seventh_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.smile7));
                eighth_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.smile8));
                ninth_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.smile9));
                tenth_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.smile10));

            } else if ("img_balloon".equals(selectedImage)) {
                first_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.balloon));
                second_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.balloon));
                third_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.balloon));
                fourth_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.balloon));
                fifth_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.balloon));
                sixth_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.balloon));
                seventh_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.balloon));
                eighth_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.balloon));
                ninth_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.balloon));
                tenth_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.balloon));
            } else {
                first_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.star_0));
                second_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.star_1));
                third_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.star_2));
                fourth_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.star_3));
                fifth_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.star_4));
                sixth_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.star_5));
                seventh_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.star_6));
                eighth_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.star_7));
                ninth_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.star_8));
                tenth_bottom_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.star_9));
            }

        } else {
            // One File object is shared by all ten requests below. Each request is separate, and
            // NO_CACHE makes each one decode from disk rather than reuse an earlier result.
            File imgFile = new File(tokenPhotoDir.getAbsolutePath() + File.separator + "generic_image.jpg");
            Picasso.get()
                    .load(imgFile)
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .transform(new CircleTransform())
                    .into(first_bottom_img);

            Picasso.get()
                    .load(imgFile)
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .transform(new CircleTransform())
                    .into(second_bottom_img);

            Picasso.get()
                    .load(imgFile)
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .transform(new CircleTransform())
                    .into(third_bottom_img);

            Picasso.get()
                    .load(imgFile)
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .transform(new CircleTransform())
                    .into(fourth_bottom_img);

            Picasso.get()
                    .load(imgFile)
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .transform(new CircleTransform())
                    .into(fifth_bottom_img);

            Picasso.get()
                    .load(imgFile)
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .transform(new CircleTransform())
                    .into(sixth_bottom_img);

            Picasso.get()
                    .load(imgFile)
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .transform(new CircleTransform())
                    .into(seventh_bottom_img);

            Picasso.get()
                    .load(imgFile)
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .transform(new CircleTransform())
                    .into(eighth_bottom_img);

            Picasso.get()
                    .load(imgFile)
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .transform(new CircleTransform())
                    .into(ninth_bottom_img);

            // The tenth image is loaded even when the count is lower, as in the drawable branch.
            Picasso.get()
                    .load(imgFile)
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .transform(new CircleTransform())
                    .into(tenth_bottom_img);
        }

        // Makes visible the row for the stored count and bottom containers one through N. Nothing
        // here hides views, so the other rows and containers keep whatever visibility the layout
        // gives them. Example: "4" shows token_type4 and the first four bottom containers.
        switch (getNumTokens()) {
            case "2":
                // Two tokens: the smallest board, with the first two bottom containers shown.
                token_type2.setVisibility(View.VISIBLE);
                first_bottom_img_container.setVisibility(View.VISIBLE);
                second_bottom_image_container.setVisibility(View.VISIBLE);
                break;
            case "3":
                token_type3.setVisibility(View.VISIBLE);
                first_bottom_img_container.setVisibility(View.VISIBLE);
                second_bottom_image_container.setVisibility(View.VISIBLE);
                third_bottom_image_container.setVisibility(View.VISIBLE);
                break;
            case "4":
                token_type4.setVisibility(View.VISIBLE);
                first_bottom_img_container.setVisibility(View.VISIBLE);
                second_bottom_image_container.setVisibility(View.VISIBLE);
                third_bottom_image_container.setVisibility(View.VISIBLE);
                fourth_bottom_image_container.setVisibility(View.VISIBLE);
                break;
            case "5":
                token_type5.setVisibility(View.VISIBLE);
                first_bottom_img_container.setVisibility(View.VISIBLE);
                second_bottom_image_container.setVisibility(View.VISIBLE);
                third_bottom_image_container.setVisibility(View.VISIBLE);
                fourth_bottom_image_container.setVisibility(View.VISIBLE);
                fifth_bottom_image_container.setVisibility(View.VISIBLE);
                break;
            case "6":
                token_type6.setVisibility(View.VISIBLE);
                first_bottom_img_container.setVisibility(View.VISIBLE);
                second_bottom_image_container.setVisibility(View.VISIBLE);
                third_bottom_image_container.setVisibility(View.VISIBLE);
                fourth_bottom_image_container.setVisibility(View.VISIBLE);
                fifth_bottom_image_container.setVisibility(View.VISIBLE);
                sixth_bottom_image_container.setVisibility(View.VISIBLE);
                break;
            case "7":
                token_type7.setVisibility(View.VISIBLE);
                first_bottom_img_container.setVisibility(View.VISIBLE);
                second_bottom_image_container.setVisibility(View.VISIBLE);
                third_bottom_image_container.setVisibility(View.VISIBLE);
                fourth_bottom_image_container.setVisibility(View.VISIBLE);
                fifth_bottom_image_container.setVisibility(View.VISIBLE);
                sixth_bottom_image_container.setVisibility(View.VISIBLE);
                seventh_bottom_image_container.setVisibility(View.VISIBLE);
                break;
            case "8":
                token_type8.setVisibility(View.VISIBLE);
                first_bottom_img_container.setVisibility(View.VISIBLE);
                second_bottom_image_container.setVisibility(View.VISIBLE);
                third_bottom_image_container.setVisibility(View.VISIBLE);
                fourth_bottom_image_container.setVisibility(View.VISIBLE);
                fifth_bottom_image_container.setVisibility(View.VISIBLE);
                sixth_bottom_image_container.setVisibility(View.VISIBLE);
                seventh_bottom_image_container.setVisibility(View.VISIBLE);
                eighth_bottom_image_container.setVisibility(View.VISIBLE);
                break;
            case "9":
                token_type9.setVisibility(View.VISIBLE);
                first_bottom_img_container.setVisibility(View.VISIBLE);
                second_bottom_image_container.setVisibility(View.VISIBLE);
                third_bottom_image_container.setVisibility(View.VISIBLE);
                fourth_bottom_image_container.setVisibility(View.VISIBLE);
                fifth_bottom_image_container.setVisibility(View.VISIBLE);
                sixth_bottom_image_container.setVisibility(View.VISIBLE);
                seventh_bottom_image_container.setVisibility(View.VISIBLE);
                eighth_bottom_image_container.setVisibility(View.VISIBLE);
                ninth_bottom_image_container.setVisibility(View.VISIBLE);
                break;
            case "10":
                // Ten tokens: all ten bottom containers are shown.
                token_type10.setVisibility(View.VISIBLE);
                first_bottom_img_container.setVisibility(View.VISIBLE);
                second_bottom_image_container.setVisibility(View.VISIBLE);
                third_bottom_image_container.setVisibility(View.VISIBLE);
                fourth_bottom_image_container.setVisibility(View.VISIBLE);
                fifth_bottom_image_container.setVisibility(View.VISIBLE);
                sixth_bottom_image_container.setVisibility(View.VISIBLE);
                seventh_bottom_image_container.setVisibility(View.VISIBLE);
                eighth_bottom_image_container.setVisibility(View.VISIBLE);
                ninth_bottom_image_container.setVisibility(View.VISIBLE);
                tenth_bottom_image_container.setVisibility(View.VISIBLE);
                break;
        }

        // Both methods read the count again through getNumTokens, so they wire the same size that
        // was just made visible.
        setDragListeners();
        setTouchListeners();

        // Starts the award photo load; the photo arrives asynchronously, as described in
        // loadAwardImage.
        loadAwardImage();

        // The filter accepts only the congratulation action. It is filled here and passed to the
        // registration at the end of onCreate.
        IntentFilter tokenIntentFilter = new IntentFilter();
        tokenIntentFilter.addAction("dallalio.token_economy.token_eco_congratulation");
        // Load token animation
        tokenAnimation = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim.token_complete);

        // The last token's animation opens the congratulation screen when it ends
        lastTokenAnimation = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim.token_complete);
        // This listener is attached to lastTokenAnimation only, so the screen change happens once
        // per completed board rather than once per slot.
        lastTokenAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Explicit intent to TokenCongratulationActivity; no extras are passed.
                Intent congratulationIntent = new Intent(TokenEconomyActivity.this, TokenCongratulationActivity.class);
                startActivity(congratulationIntent);
                // Without finish(), going back from the congratulation screen would return to this
                // completed board. finish() also leads to onDestroy, which unregisters the
                // receiver.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Built after both animations are loaded and registered only after that, so a broadcast
        // cannot reach playTokenAnimations while either animation field is still null.
        // LocalBroadcastManager delivers to receivers on the main thread, where the view calls in
        // playTokenAnimations belong.
        tokenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Logs every delivery, before the action check.
                timber.log.Timber.d("receive intent broadcast");
                // Repeats the filter's action test; a delivery with any other action is ignored.
                if ("dallalio.token_economy.token_eco_congratulation".equals(intent.getAction())) {
                    playTokenAnimations();
                }
            }
        };

        // Register the receiver using the activity context
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, tokenIntentFilter);
    }

    /**
     * Pairs with the registration at the end of onCreate. It unregisters before super.onDestroy,
     * so no broadcast reaches views of an activity that is being torn down.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
        super.onDestroy();
    }

    /**
     * Runs when this activity comes back to the foreground after being stopped, for example when a
     * screen started on top of it is closed.
     */
    @Override
    protected void onRestart() {
        // Activity lifecycle callbacks must call through to super, or the framework throws.
        super.onRestart();
        // Leave this screen when returning in one of these navigation states
        if (Parameters.getInstance(this).getInt("vn.dallalio.visualsupportforautism.navigation_state", 200) == 214
                || Parameters.getInstance(this).getInt("vn.dallalio.visualsupportforautism.navigation_state", 200) == 218
                || Parameters.getInstance(this).getInt("vn.dallalio.visualsupportforautism.navigation_state", 200) == 220
                || Parameters.getInstance(this).getInt("vn.dallalio.visualsupportforautism.navigation_state", 200) == 216
            ) {
            // Reads navigation_state and leaves the screen for 214, 216, 218 or 220. The same key
            // and default of 200 are read up to four times, and the default matches none of the
            // four values, so a missing entry keeps this screen open. Going through onBackPressed
            // rather than finish() lets any back handling in the class hierarchy run too.
            onBackPressed();
        }
    }
}
