/*
 * Shows the software info layout and fills its version label with the app's version name from the
 * Solveria singleton.
 */
package org.solveria.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.solveria.controller.Solveria;
import org.solveria.solveria.R;

public class SoftwareInfoFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.info_software, container, false);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // The label is set each time the fragment's view is created.
        TextView version = (TextView) getActivity().findViewById(R.id.about_version);
        version.setText(Solveria.getInstance().getVersionName());
    }
}
