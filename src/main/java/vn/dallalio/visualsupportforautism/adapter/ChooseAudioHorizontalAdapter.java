/*
 * The stored alarm_music index is the only selection state. Each bind reads it to mark its row,
 * and a tap writes the row's position there and rebinds every row so that the mark moves.
 */
package vn.dallalio.visualsupportforautism.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;

/**
 * The built-in alarm songs in a row; a tap stores the song's index under alarm_music and marks it.
 */
public class ChooseAudioHorizontalAdapter extends RecyclerView.Adapter<ChooseAudioHorizontalAdapter.ViewHolder> {

	private final Activity activity;
	private final String[] names;

	public ChooseAudioHorizontalAdapter(Activity activity, String[] names) {
		this.activity = activity;
		this.names = names;
	}

	/**
	 * Shows the stored choice again, e.g. after a picked file replaced the built-in song.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_choose_audio, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.name.setText(names[position]);
		// 0 is also the default, so the first song is marked when nothing was chosen. An index
		// beyond the list marks no row.
		holder.name.setSelected(Parameters.getInstance(activity).getInt("vn.dallalio.visualsupportforautism.androidtimer.alarm_music", 0) == position);
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener keeps the position it was bound with. That position stays right
				// because notifyDataSetChanged rebinds every row after each tap.
				Parameters.getInstance(activity).putInt("vn.dallalio.visualsupportforautism.androidtimer.alarm_music", position);
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getItemCount() {
		return names.length;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final TextView name;

		ViewHolder(View itemView) {
			super(itemView);
			name = itemView.findViewById(R.id.chooser_item_name);
		}
	}
}
