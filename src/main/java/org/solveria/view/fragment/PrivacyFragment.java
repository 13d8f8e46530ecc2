/*
 * Shows the static privacy page: onCreateView inflates info_privacy into the container without
 * attaching it, as the fragment manager does that.
 */
package org.solveria.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.solveria.solveria.R;

public class PrivacyFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.info_privacy, container, false);
    }
}
