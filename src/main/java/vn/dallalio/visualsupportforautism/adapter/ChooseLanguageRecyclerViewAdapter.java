/*
 * Names and codes come from two string arrays and icons from a fixed list, and all three are
 * paired by position. A tap stores the code under the language key and recreates the activity that
 * hosts the tapped view, which is then built again.
 */
package vn.dallalio.visualsupportforautism.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;

/**
 * The six languages of language_options; a tap stores the matching language_codes entry and
 * reopens the screen in it.
 */
public class ChooseLanguageRecyclerViewAdapter extends RecyclerView.Adapter<ChooseLanguageRecyclerViewAdapter.ViewHolder> {

    /**
     * Row n reads ICONS[n], names[n] and codes[n], while the row count comes from names. Both
     * arrays must therefore keep this order and hold no more entries than ICONS.
     */
    private static final int[] ICONS = {
        R.mipmap.lang_eng, R.mipmap.lang_vn, R.mipmap.lang_fr, R.mipmap.lang_ch, R.mipmap.lang_ar, R.mipmap.lang_es
    };
    private final Context context;
    private final String[] names;
    private final String[] codes;

    public ChooseLanguageRecyclerViewAdapter(Context context) {
        this.context = context;
        names = context.getResources().getStringArray(R.array.language_options);
        codes = context.getResources().getStringArray(R.array.language_codes);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.icon.setImageResource(ICONS[position]);
        holder.name.setText(names[position]);
        holder.itemView.setOnClickListener(view -> {
            // The constructor's context writes the preference, while the tapped view's context
            // decides which screen is recreated.
            Parameters.getInstance(context).putString("vn.dallalio.visualsupportforautism.language", codes[position]);
            Context viewContext = view.getContext();
            // If the view's context is a wrapper rather than the Activity itself, the choice is
            // still stored but nothing is recreated.
            if (viewContext instanceof Activity) {
                ((Activity) viewContext).recreate();
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.language_icon);
            name = itemView.findViewById(R.id.language_name);
        }
    }
}
