/*
 * Assigns each view field of TokenCongratulationActivity by looking up its id under a given root
 * view, in the form ButterKnife generates. Every lookup is required, so the layout must contain
 * all these ids with matching view types for construction to succeed.
 */
package vn.dallalio.visualsupportforautism.token_economy.congratulation;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.widget.FancyButton;

public class TokenCongratulationActivity_ViewBinding implements Unbinder {
    /**
     * Utils.findRequiredViewAsType throws IllegalStateException when an id is absent or the view
     * has another type, and puts the field description string into the message. The constructor
     * stops at the first failure, and the fields after it stay unset.
     */
    public TokenCongratulationActivity_ViewBinding(TokenCongratulationActivity tokenCongratulationActivity, View view) {
        tokenCongratulationActivity.congratulation_main = Utils.findRequiredViewAsType(view, R.id.congratulation_main, "field 'congratulation_main'", RelativeLayout.class);
        tokenCongratulationActivity.img_congrat1 = Utils.findRequiredViewAsType(view, R.id.img_congrat1, "field 'img_congrat1'", ImageView.class);
        tokenCongratulationActivity.img_congrat2 = Utils.findRequiredViewAsType(view, R.id.img_congrat2, "field 'img_congrat2'", ImageView.class);
        tokenCongratulationActivity.img_congrat3 = Utils.findRequiredViewAsType(view, R.id.img_congrat3, "field 'img_congrat3'", ImageView.class);
        tokenCongratulationActivity.img_congrat4 = Utils.findRequiredViewAsType(view, R.id.img_congrat4, "field 'img_congrat4'", ImageView.class);
        tokenCongratulationActivity.img_congrat5 = Utils.findRequiredViewAsType(view, R.id.img_congrat5, "field 'img_congrat5'", ImageView.class);
        tokenCongratulationActivity.img_congrat6 = Utils.findRequiredViewAsType(view, R.id.img_congrat6, "field 'img_congrat6'", ImageView.class);
        tokenCongratulationActivity.img_congrat7 = Utils.findRequiredViewAsType(view, R.id.img_congrat7, "field 'img_congrat7'", ImageView.class);
        tokenCongratulationActivity.img_congrat8 = Utils.findRequiredViewAsType(view, R.id.img_congrat8, "field 'img_congrat8'", ImageView.class);
        tokenCongratulationActivity.img_congrat9 = Utils.findRequiredViewAsType(view, R.id.img_congrat9, "field 'img_congrat9'", ImageView.class);
        tokenCongratulationActivity.img_congrat10 = Utils.findRequiredViewAsType(view, R.id.img_congrat10, "field 'img_congrat10'", ImageView.class);
        tokenCongratulationActivity.img_fly = Utils.findRequiredViewAsType(view, R.id.img_fly, "field 'img_fly'", ImageView.class);
        tokenCongratulationActivity.img_fly2 = Utils.findRequiredViewAsType(view, R.id.img_fly2, "field 'img_fly2'", ImageView.class);
        tokenCongratulationActivity.img_star_tiny_1 = Utils.findRequiredViewAsType(view, R.id.img_star_tiny_1, "field 'img_star_tiny_1'", ImageView.class);
        tokenCongratulationActivity.img_star_tiny_2 = Utils.findRequiredViewAsType(view, R.id.img_star_tiny_2, "field 'img_star_tiny_2'", ImageView.class);
        tokenCongratulationActivity.img_star_tiny_3 = Utils.findRequiredViewAsType(view, R.id.img_star_tiny_3, "field 'img_star_tiny_3'", ImageView.class);
        tokenCongratulationActivity.img_star_tiny_4 = Utils.findRequiredViewAsType(view, R.id.img_star_tiny_4, "field 'img_star_tiny_4'", ImageView.class);
        tokenCongratulationActivity.img_star_tiny_5 = Utils.findRequiredViewAsType(view, R.id.img_star_tiny_5, "field 'img_star_tiny_5'", ImageView.class);
        tokenCongratulationActivity.img_star_tiny_6 = Utils.findRequiredViewAsType(view, R.id.img_star_tiny_6, "field 'img_star_tiny_6'", ImageView.class);
        tokenCongratulationActivity.img_star_tiny_7 = Utils.findRequiredViewAsType(view, R.id.img_star_tiny_7, "field 'img_star_tiny_7'", ImageView.class);
        // onCreate needs both of these, the first to load the award photo and the second to attach
        // the click listener.
        tokenCongratulationActivity.token_img_award = Utils.findRequiredViewAsType(view, R.id.token_img_award, "field 'token_img_award'", ImageView.class);
        tokenCongratulationActivity.token_btn_stop = Utils.findRequiredViewAsType(view, R.id.token_btn_stop, "field 'token_btn_stop'", FancyButton.class);
    }

    /**
     * Does nothing, so the activity's fields keep their view references after unbind is called.
     */
    @Override
    public void unbind() {
    }
}
