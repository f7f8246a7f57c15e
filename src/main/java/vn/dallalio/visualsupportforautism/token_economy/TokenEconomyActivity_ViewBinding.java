/*
 * Looks up each view of the token economy layout by id and stores it in the matching field of a
 * TokenEconomyActivity, all in one pass inside the constructor. Utils.findRequiredViewAsType finds
 * the view under source and casts it to the given class, throwing an exception that names the
 * quoted field when the view is missing or of another type, so the layout must contain every id
 * listed. The top FrameLayouts come in sets suffixed _2 to _10, where set n has n members. After
 * them come ten bottom ImageViews, ten bottom containers, one extra container and one LinearLayout
 * per set size. unbind changes nothing.
 */
package vn.dallalio.visualsupportforautism.token_economy;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.dallalio.visualsupportforautism.R;

/**
 * Binds the views of the layout to the fields of TokenEconomyActivity.
 */
public class TokenEconomyActivity_ViewBinding implements Unbinder {
    /**
     * TokBaseActivity.onCreate calls ButterKnife.bind only after setContentView, which is what
     * makes every id below findable from source; the order of lookups has no effect because each
     * one writes a separate field.
     */
    public TokenEconomyActivity_ViewBinding(TokenEconomyActivity target, View source) {
        // The one award view is typed as ImageView, unlike the slots below, so the layout must
        // declare it as an ImageView or the cast check fails here.
        target.token_award_img = Utils.findRequiredViewAsType(source, R.id.token_award_img, "field 'token_award_img'", ImageView.class);
        // Set 2 opens the top slots. In each set the ordinals run from first up to the set number,
        // so the last member always matches its suffix, as in second_top_image_2.
        target.first_top_image_2 = Utils.findRequiredViewAsType(source, R.id.first_top_image_2, "field 'first_top_image_2'", FrameLayout.class);
        target.second_top_image_2 = Utils.findRequiredViewAsType(source, R.id.second_top_image_2, "field 'second_top_image_2'", FrameLayout.class);
        // Set 3 adds three slots, making 2+3 = 5 top slots so far.
        target.first_top_image_3 = Utils.findRequiredViewAsType(source, R.id.first_top_image_3, "field 'first_top_image_3'", FrameLayout.class);
        target.second_top_image_3 = Utils.findRequiredViewAsType(source, R.id.second_top_image_3, "field 'second_top_image_3'", FrameLayout.class);
        target.third_top_image_3 = Utils.findRequiredViewAsType(source, R.id.third_top_image_3, "field 'third_top_image_3'", FrameLayout.class);
        // The extra spaces before the comma and before .class change nothing; this call works like
        // its neighbours. Set 4 brings the total to 9.
        target.first_top_image_4 = Utils.findRequiredViewAsType(source, R.id.first_top_image_4 , "field 'first_top_image_4'", FrameLayout .class);
        target.second_top_image_4 = Utils.findRequiredViewAsType(source, R.id.second_top_image_4, "field 'second_top_image_4'", FrameLayout.class);
        target.third_top_image_4 = Utils.findRequiredViewAsType(source, R.id.third_top_image_4, "field 'third_top_image_4'", FrameLayout.class);
        target.fourth_top_image_4 = Utils.findRequiredViewAsType(source, R.id.fourth_top_image_4, "field 'fourth_top_image_4'", FrameLayout.class);
        // Set 5 adds five slots, bringing the running total of top slots to 2+3+4+5 = 14.
        target.first_top_image_5 = Utils.findRequiredViewAsType(source, R.id.first_top_image_5, "field 'first_top_image_5'", FrameLayout.class);
        target.second_top_image_5 = Utils.findRequiredViewAsType(source, R.id.second_top_image_5, "field 'second_top_image_5'", FrameLayout.class);
        target.third_top_image_5 = Utils.findRequiredViewAsType(source, R.id.third_top_image_5, "field 'third_top_image_5'", FrameLayout.class);
        target.fourth_top_image_5 = Utils.findRequiredViewAsType(source, R.id.fourth_top_image_5, "field 'fourth_top_image_5'", FrameLayout.class);
        target.fifth_top_image_5 = Utils.findRequiredViewAsType(source, R.id.fifth_top_image_5, "field 'fifth_top_image_5'", FrameLayout.class);
        // Set 6 adds six more slots, so the total reaches 20.
        target.first_top_image_6 = Utils.findRequiredViewAsType(source, R.id.first_top_image_6, "field 'first_top_image_6'", FrameLayout.class);
        target.second_top_image_6 = Utils.findRequiredViewAsType(source, R.id.second_top_image_6, "field 'second_top_image_6'", FrameLayout.class);
        target.third_top_image_6 = Utils.findRequiredViewAsType(source, R.id.third_top_image_6, "field 'third_top_image_6'", FrameLayout.class);
        target.fourth_top_image_6 = Utils.findRequiredViewAsType(source, R.id.fourth_top_image_6, "field 'fourth_top_image_6'", FrameLayout.class);
        target.fifth_top_image_6 = Utils.findRequiredViewAsType(source, R.id.fifth_top_image_6, "field 'fifth_top_image_6'", FrameLayout.class);
        target.sixth_top_image_6 = Utils.findRequiredViewAsType(source, R.id.sixth_top_image_6, "field 'sixth_top_image_6'", FrameLayout.class);
        // Set 7 adds seven, total 27; from here each set repeats all the ordinals of the sets
        // before it plus one new one.
        target.first_top_image_7 = Utils.findRequiredViewAsType(source, R.id.first_top_image_7, "field 'first_top_image_7'", FrameLayout.class);
        target.second_top_image_7 = Utils.findRequiredViewAsType(source, R.id.second_top_image_7, "field 'second_top_image_7'", FrameLayout.class);
        target.third_top_image_7 = Utils.findRequiredViewAsType(source, R.id.third_top_image_7, "field 'third_top_image_7'", FrameLayout.class);
        target.fourth_top_image_7 = Utils.findRequiredViewAsType(source, R.id.fourth_top_image_7, "field 'fourth_top_image_7'", FrameLayout.class);
        target.fifth_top_image_7 = Utils.findRequiredViewAsType(source, R.id.fifth_top_image_7, "field 'fifth_top_image_7'", FrameLayout.class);
        target.sixth_top_image_7 = Utils.findRequiredViewAsType(source, R.id.sixth_top_image_7, "field 'sixth_top_image_7'", FrameLayout.class);
        target.seventh_top_image_7 = Utils.findRequiredViewAsType(source, R.id.seventh_top_image_7, "field 'seventh_top_image_7'", FrameLayout.class);
        // Set 8 adds eight, total 35; eighth_top_image_8 is its last member.
        target.first_top_image_8 = Utils.findRequiredViewAsType(source, R.id.first_top_image_8, "field 'first_top_image_8'", FrameLayout.class);
        target.second_top_image_8 = Utils.findRequiredViewAsType(source, R.id.second_top_image_8, "field 'second_top_image_8'", FrameLayout.class);
        target.third_top_image_8 = Utils.findRequiredViewAsType(source, R.id.third_top_image_8, "field 'third_top_image_8'", FrameLayout.class);
        target.fourth_top_image_8 = Utils.findRequiredViewAsType(source, R.id.fourth_top_image_8, "field 'fourth_top_image_8'", FrameLayout.class);
        target.fifth_top_image_8 = Utils.findRequiredViewAsType(source, R.id.fifth_top_image_8, "field 'fifth_top_image_8'", FrameLayout.class);
        target.sixth_top_image_8 = Utils.findRequiredViewAsType(source, R.id.sixth_top_image_8, "field 'sixth_top_image_8'", FrameLayout.class);
        target.seventh_top_image_8 = Utils.findRequiredViewAsType(source, R.id.seventh_top_image_8, "field 'seventh_top_image_8'", FrameLayout.class);
        target.eighth_top_image_8 = Utils.findRequiredViewAsType(source, R.id.eighth_top_image_8, "field 'eighth_top_image_8'", FrameLayout.class);
        // Set 9 adds nine, total 44.
        target.first_top_image_9 = Utils.findRequiredViewAsType(source, R.id.first_top_image_9, "field 'first_top_image_9'", FrameLayout.class);
        target.second_top_image_9 = Utils.findRequiredViewAsType(source, R.id.second_top_image_9, "field 'second_top_image_9'", FrameLayout.class);
        target.third_top_image_9 = Utils.findRequiredViewAsType(source, R.id.third_top_image_9, "field 'third_top_image_9'", FrameLayout.class);
        target.fourth_top_image_9 = Utils.findRequiredViewAsType(source, R.id.fourth_top_image_9, "field 'fourth_top_image_9'", FrameLayout.class);
        target.fifth_top_image_9 = Utils.findRequiredViewAsType(source, R.id.fifth_top_image_9, "field 'fifth_top_image_9'", FrameLayout.class);
        target.sixth_top_image_9 = Utils.findRequiredViewAsType(source, R.id.sixth_top_image_9, "field 'sixth_top_image_9'", FrameLayout.class);
        target.seventh_top_image_9 = Utils.findRequiredViewAsType(source, R.id.seventh_top_image_9, "field 'seventh_top_image_9'", FrameLayout.class);
        target.eighth_top_image_9 = Utils.findRequiredViewAsType(source, R.id.eighth_top_image_9, "field 'eighth_top_image_9'", FrameLayout.class);
        target.ninth_top_image_9 = Utils.findRequiredViewAsType(source, R.id.ninth_top_image_9, "field 'ninth_top_image_9'", FrameLayout.class);
        // Set 10 is the largest, with slots first to tenth. It brings the top slots to 54 in all
        // and matches the ten bottom images and ten bottom containers bound next.
        target.first_top_image_10 = Utils.findRequiredViewAsType(source, R.id.first_top_image_10, "field 'first_top_image_10'", FrameLayout.class);
        target.second_top_image_10 = Utils.findRequiredViewAsType(source, R.id.second_top_image_10, "field 'second_top_image_10'", FrameLayout.class);
        target.third_top_image_10 = Utils.findRequiredViewAsType(source, R.id.third_top_image_10, "field 'third_top_image_10'", FrameLayout.class);
        target.fourth_top_image_10 = Utils.findRequiredViewAsType(source, R.id.fourth_top_image_10, "field 'fourth_top_image_10'", FrameLayout.class);
        target.fifth_top_image_10 = Utils.findRequiredViewAsType(source, R.id.fifth_top_image_10, "field 'fifth_top_image_10'", FrameLayout.class);
        target.sixth_top_image_10 = Utils.findRequiredViewAsType(source, R.id.sixth_top_image_10, "field 'sixth_top_image_10'", FrameLayout.class);
        target.seventh_top_image_10 = Utils.findRequiredViewAsType(source, R.id.seventh_top_image_10, "field 'seventh_top_image_10'", FrameLayout.class);
        target.eighth_top_image_10 = Utils.findRequiredViewAsType(source, R.id.eighth_top_image_10, "field 'eighth_top_image_10'", FrameLayout.class);
        target.ninth_top_image_10 = Utils.findRequiredViewAsType(source, R.id.ninth_top_image_10, "field 'ninth_top_image_10'", FrameLayout.class);
        target.tenth_top_image_10 = Utils.findRequiredViewAsType(source, R.id.tenth_top_image_10, "field 'tenth_top_image_10'", FrameLayout.class);

        // Ten bottom ImageViews, one for each ordinal from first to tenth; each has its own
        // FrameLayout container bound further down.
        target.first_bottom_img = Utils.findRequiredViewAsType(source, R.id.first_bottom_img, "field 'first_bottom_img'", ImageView.class);
        target.second_bottom_img = Utils.findRequiredViewAsType(source, R.id.second_bottom_img, "field 'second_bottom_img'", ImageView.class);
        target.third_bottom_img = Utils.findRequiredViewAsType(source, R.id.third_bottom_img, "field 'third_bottom_img'", ImageView.class);
        target.fourth_bottom_img = Utils.findRequiredViewAsType(source, R.id.fourth_bottom_img, "field 'fourth_bottom_img'", ImageView.class);
        target.fifth_bottom_img = Utils.findRequiredViewAsType(source, R.id.fifth_bottom_img, "field 'fifth_bottom_img'", ImageView.class);
        target.sixth_bottom_img = Utils.findRequiredViewAsType(source, R.id.sixth_bottom_img, "field 'sixth_bottom_img'", ImageView.class);
        target.seventh_bottom_img = Utils.findRequiredViewAsType(source, R.id.seventh_bottom_img, "field 'seventh_bottom_img'", ImageView.class);
        target.eighth_bottom_img = Utils.findRequiredViewAsType(source, R.id.eighth_bottom_img, "field 'eighth_bottom_img'", ImageView.class);
        target.ninth_bottom_img = Utils.findRequiredViewAsType(source, R.id.ninth_bottom_img, "field 'ninth_bottom_img'", ImageView.class);
        target.tenth_bottom_img = Utils.findRequiredViewAsType(source, R.id.tenth_bottom_img, "field 'tenth_bottom_img'", ImageView.class);

        // The first container id reads bottom_img_container while the other nine read
        // bottom_image_container. Each field carries the same spelling as its id, so any rename
        // has to change the layout id, the activity field and this line together.
        target.first_bottom_img_container = Utils.findRequiredViewAsType(source, R.id.first_bottom_img_container, "field 'first_bottom_img_container'", FrameLayout.class);
        target.second_bottom_image_container = Utils.findRequiredViewAsType(source, R.id.second_bottom_image_container, "field 'second_bottom_image_container'", FrameLayout.class);
        target.third_bottom_image_container = Utils.findRequiredViewAsType(source, R.id.third_bottom_image_container, "field 'third_bottom_image_container'", FrameLayout.class);
        target.fourth_bottom_image_container = Utils.findRequiredViewAsType(source, R.id.fourth_bottom_image_container, "field 'fourth_bottom_image_container'", FrameLayout.class);
        target.fifth_bottom_image_container = Utils.findRequiredViewAsType(source, R.id.fifth_bottom_image_container, "field 'fifth_bottom_image_container'", FrameLayout.class);
        target.sixth_bottom_image_container = Utils.findRequiredViewAsType(source, R.id.sixth_bottom_image_container, "field 'sixth_bottom_image_container'", FrameLayout.class);
        target.seventh_bottom_image_container = Utils.findRequiredViewAsType(source, R.id.seventh_bottom_image_container, "field 'seventh_bottom_image_container'", FrameLayout.class);
        target.eighth_bottom_image_container = Utils.findRequiredViewAsType(source, R.id.eighth_bottom_image_container, "field 'eighth_bottom_image_container'", FrameLayout.class);
        target.ninth_bottom_image_container = Utils.findRequiredViewAsType(source, R.id.ninth_bottom_image_container, "field 'ninth_bottom_image_container'", FrameLayout.class);
        target.tenth_bottom_image_container = Utils.findRequiredViewAsType(source, R.id.tenth_bottom_image_container, "field 'tenth_bottom_image_container'", FrameLayout.class);
        // The only FrameLayout bound here that belongs neither to a numbered top set nor to the
        // bottom containers.
        target.second_view_container = Utils.findRequiredViewAsType(source, R.id.second_view_container, "field 'second_view_container'", FrameLayout.class);
        // One LinearLayout for each set size, token_type2 to token_type10, nine in all, covering
        // the same range of suffixes as the top slot sets.
        target.token_type2 = Utils.findRequiredViewAsType(source, R.id.token_type2, "field 'token_type2'", LinearLayout.class);
        target.token_type3 = Utils.findRequiredViewAsType(source, R.id.token_type3, "field 'token_type3'", LinearLayout.class);
        target.token_type4 = Utils.findRequiredViewAsType(source, R.id.token_type4, "field 'token_type4'", LinearLayout.class);
        target.token_type5 = Utils.findRequiredViewAsType(source, R.id.token_type5, "field 'token_type5'", LinearLayout.class);
        target.token_type6 = Utils.findRequiredViewAsType(source, R.id.token_type6, "field 'token_type6'", LinearLayout.class);
        target.token_type7 = Utils.findRequiredViewAsType(source, R.id.token_type7, "field 'token_type7'", LinearLayout.class);
        target.token_type8 = Utils.findRequiredViewAsType(source, R.id.token_type8, "field 'token_type8'", LinearLayout.class);
        target.token_type9 = Utils.findRequiredViewAsType(source, R.id.token_type9, "field 'token_type9'", LinearLayout.class);
        // After this last lookup returns, every field assigned in the constructor holds a view,
        // because a failed lookup throws instead of leaving a null.
        target.token_type10 = Utils.findRequiredViewAsType(source, R.id.token_type10, "field 'token_type10'", LinearLayout.class);
    }

    /**
     * Leaves every field of the target pointing at its view; no field is reset to null.
     */
    @Override
    public void unbind() {

    }
}
