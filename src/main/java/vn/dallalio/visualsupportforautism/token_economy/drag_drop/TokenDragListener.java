/*
 * Accepts a token dropped on a slot. BaseTouchListener starts the drag with the touched token as
 * the drag's local state, and onDrag reads it back on ACTION_DROP. It moves the token from its old
 * parent into the slot's FrameLayout and tags both views. It then broadcasts locally so the board
 * can count its filled slots. The slot's tag is the only state the listener keeps between drops.
 */
package vn.dallalio.visualsupportforautism.token_economy.drag_drop;

import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.UUID;

/**
 * Drop listener of a token slot: the dropped token moves into the slot, the token and the slot
 * are tagged as used, and the board is told to check whether every slot is filled.
 */
public class TokenDragListener implements View.OnDragListener {

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // A slot that already holds a token takes no other one.
        if (event.getAction() == DragEvent.ACTION_DROP && v.getTag() == null) {
            // The local state is the view itself, so this is the same object that was touched, not
            // a copy.
            View token = (View) event.getLocalState();
            ((ViewGroup) token.getParent()).removeView(token);
            ((FrameLayout) v).addView(token);
            token.setVisibility(View.VISIBLE);
            // A placed token stays in its slot.
            token.setOnTouchListener(null);

            // The token gets a tag of its own as well as the slot.
            token.setTag(UUID.randomUUID().toString());
            // The non-null slot tag is what the check above tests, so any later drop on this slot
            // falls through to return true.
            v.setTag(UUID.randomUUID().toString());

            // A broadcast goes out on every accepted drop; the receiver decides whether the board
            // is now full.
            LocalBroadcastManager.getInstance(v.getContext())
                    .sendBroadcast(new Intent("dallalio.token_economy.token_eco_congratulation"));
        }
        // Returning true for every event, including ACTION_DRAG_STARTED, keeps the slot registered
        // for this drag so that it receives the drop.
        return true;
    }
}
