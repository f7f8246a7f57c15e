/*
 * A builder gathers title, item array, icons and request code under fixed keys in one Bundle, and
 * build passes that Bundle to createDialog. createDialog reads the keys back to make a
 * CancelableDialog holding a ListView. The host activity serves as the context for views and
 * resources, and it is also the fallback receiver of picks. The click handler writes result before
 * the listener runs, so the listener can already read it.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A list dialog: title, string-array items with icons. A pick goes to the host fragment, or else
 * the host activity, when it implements {@link ListItemListener}; the result is the picked index.
 */
public class CancelableDialog extends AlertDialog {

    /**
     * Holds the boxed row index and is written only by the click handler in createDialog.
     */
    private Object result;

    protected CancelableDialog(Context context) {
        super(context);
    }

    /** The picked index, or null while nothing was picked. */
    public Object getResult() {
        return result;
    }

    public interface ListItemListener {
        void onListItemSelected(CancelableDialog dialog, int requestCode, int which);
    }

    public interface ResultListener {
        void onDialogResult(CancelableDialog dialog, int requestCode, Object result);
    }

    /**
     * Collects the arguments of a dialog; F is what build() returns, T the host activity type.
     */
    public abstract static class DialogBuilder<F, T> {

        /**
         * createArguments returns this same instance, so later setter calls change what the next
         * build reads.
         */
        private final Bundle arguments = new Bundle();

        public void setTitle(int titleRes) {
            arguments.putInt("argTitle", titleRes);
        }

        /**
         * Must be called before build, because a missing item array id reads as 0 and names no
         * resource. Row n reads icons[n], so a given icon array needs an entry for every string.
         */
        public void setItems(int arrayRes, int[] iconRes) {
            arguments.putInt("argItems", arrayRes);
            arguments.putIntArray("argIcons", iconRes);
        }

        public void setRequestCode(int requestCode) {
            arguments.putInt("argRequestCode", requestCode);
        }

        protected Bundle createArguments() {
            return arguments;
        }

        /** The dialog itself; fragment builders return the fragment that shows it. */
        @SuppressWarnings("unchecked")
        public F build() {
            // Generics are erased, so this cast is unchecked: an F that is not a Dialog type fails
            // only where the caller assigns the result.
            return (F) createDialog(createArguments());
        }

        public T getHostActivity() {
            return null;
        }

        public Fragment getHostFragment() {
            return null;
        }

        public Dialog createDialog(Bundle arguments) {
            // getHostActivity must be overridden to return a Context, since it becomes the
            // dialog's context and the source of every resource read below.
            final Context context = (Context) getHostActivity();
            final CancelableDialog dialog = new CancelableDialog(context);
            if (arguments.containsKey("argTitle")) {
                dialog.setTitle(arguments.getInt("argTitle"));
            }
            final int requestCode = arguments.getInt("argRequestCode");
            final int[] icons = arguments.getIntArray("argIcons");
            // This is 40 dp in pixels: at density 2.0 it is 80 px, and the padding below is 80 / 3
            // = 26 px by integer division.
            final int iconSize = Math.round(40 * context.getResources().getDisplayMetrics().density);
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, android.R.id.text1,
                    context.getResources().getStringArray(arguments.getInt("argItems"))) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    if (icons != null) {
                        Drawable icon = context.getDrawable(icons[position]);
                        // setCompoundDrawablesRelative draws with the drawable's own bounds, so
                        // the bounds have to be set first.
                        icon.setBounds(0, 0, iconSize, iconSize);
                        view.setCompoundDrawablesRelative(icon, null, null, null);
                        view.setCompoundDrawablePadding(iconSize / 3);
                    }
                    return view;
                }
            });
            list.setOnItemClickListener((parent, view, which, id) -> {
                dialog.result = which;
                // If neither the fragment nor the activity implements ListItemListener, the pick
                // is still stored and the dialog still closes.
                Object listener = getHostFragment() instanceof ListItemListener ? getHostFragment() : context;
                if (listener instanceof ListItemListener) {
                    ((ListItemListener) listener).onListItemSelected(dialog, requestCode, which);
                }
                dialog.dismiss();
            });
            dialog.setView(list);
            return dialog;
        }
    }

    /** Builders whose build() returns the dialog fragment. */
    public abstract static class FragmentBuilder<F, T> extends DialogBuilder<F, T> {
        /**
         * Declared abstract again, so a fragment builder must supply its own build instead of the
         * inherited cast.
         */
        @Override
        public abstract F build();
    }
}
