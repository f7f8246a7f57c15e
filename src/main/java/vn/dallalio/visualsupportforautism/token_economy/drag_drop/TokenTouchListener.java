package vn.dallalio.visualsupportforautism.token_economy.drag_drop;

import vn.dallalio.visualsupportforautism.util.BaseTouchListener;

/**
 * Adds nothing to BaseTouchListener: the touched token is the drag's local state, which
 * TokenDragListener moves into the slot it is dropped on.
 */
public class TokenTouchListener extends BaseTouchListener {}
