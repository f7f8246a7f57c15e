// Stand-in for the styled toast library the code calls StyledToast (cf. Toasty), not served.
// Shows a real Toast whose text sits on a rounded background in the colour of its kind,
// with the kind's icon when asked.
package toast.styled.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public final class StyledToast {
    private StyledToast() {
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, withIcon, 0xFFD50000, android.R.drawable.ic_delete);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, withIcon, 0xFF3F51B5, android.R.drawable.ic_dialog_info);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, withIcon, 0xFF388E3C, android.R.drawable.checkbox_on_background);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, withIcon, 0xFFFFA900, android.R.drawable.ic_dialog_alert);
    }

    private static Toast make(Context context, CharSequence message, int duration, boolean withIcon, int color, int icon) {
        Toast toast = Toast.makeText(context, message, duration);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(24 * density);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setPadding(padding * 2, padding, padding * 2, padding);
        text.setBackground(background);
        if (withIcon) {
            text.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            text.setCompoundDrawablePadding(padding);
        }
        toast.setView(text);
        return toast;
    }
}
