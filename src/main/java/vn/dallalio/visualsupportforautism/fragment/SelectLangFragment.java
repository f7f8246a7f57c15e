/*
 * Shows the language list either inside an alert dialog or as an embedded view, with
 * setupLanguageList preparing the RecyclerView in both cases. onCreateDialog builds a titled
 * dialog around the inflated layout; onCreateView inflates the same layout only when the fragment
 * is not shown as a dialog.
 */
package vn.dallalio.visualsupportforautism.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.adapter.ChooseLanguageRecyclerViewAdapter;

public class SelectLangFragment extends androidx.fragment.app.DialogFragment {

    /**
     * The root must contain select_lang_recycler_view; otherwise findViewById returns null and
     * setLayoutManager throws.
     */
    private void setupLanguageList(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.select_lang_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(
                rootView.getContext(),
                RecyclerView.VERTICAL,
                false
        ));

        recyclerView.setAdapter(new ChooseLanguageRecyclerViewAdapter(
             rootView.getContext()
        ));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflated with a null parent because setView hands it to the dialog, which is why the
        // lint warning is suppressed.
        @SuppressLint("InflateParams") View rootView = LayoutInflater.from(getActivity())
                .inflate(R.layout.a_select_lang, null, false);

        setupLanguageList(rootView);
        // setPadding takes pixels, so the 20 is raw pixels, not dp, and it is applied in dialog
        // mode only.
        rootView.setPadding(0, 20, 0, 0);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
                getActivity()
        );

        builder.setView(rootView);
        builder.setTitle(R.string.select_language);
        // The language list is already attached to rootView, so the built dialog shows it as is.
        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When getShowsDialog() is true no view is returned; otherwise the layout is inflated unattached,
        // since the fragment system attaches it.
        if (getShowsDialog()) return null;
        View rootView = inflater.inflate(R.layout.a_select_lang, container, false);
        setupLanguageList(rootView);

        return rootView;
    }
}
