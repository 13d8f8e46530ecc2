/*
 * Renders dropdown rows from single-entry maps whose key is the label and whose value is a
 * drawable resource id, or -1 for no icon. Each row is the constructor's layout inflated into a
 * LinearLayout, and getView fills its text1 TextView and its entry_icon ImageView.
 */
package org.solveria.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.solveria.solveria.R;
import org.solveria.view.utils.ViewStyler;

/**
 * List adapter for a simple dropdown
 *
 */
public class IconDropdownAdapter extends ArrayAdapter<HashMap<String, Integer>> {

    private Context context;
    private int layoutResId;

    public IconDropdownAdapter(Context context, int resource, int textViewResourceId, ArrayList<HashMap<String, Integer>> objects) {
        super(context, resource, textViewResourceId, objects);
        this.layoutResId = resource;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// Each entry is expected to hold exactly one key; getView reads only the first key of the
    	// key set.
    	HashMap<String, Integer> entry = this.getItem(position);
        LinearLayout listEntry = null;
        // A recycled convertView is cast to LinearLayout, which matches the rows created in the
        // branch below.
        if (convertView == null) {
            listEntry = new LinearLayout(getContext());
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(layoutResId, listEntry, true);
        } else {
            listEntry = (LinearLayout) convertView;
        }

        TextView entryTextView = (TextView) listEntry.findViewById(android.R.id.text1);
        // The label is the first key; an empty map has no element 0 here and throws
        // ArrayIndexOutOfBoundsException.
        entryTextView.setText((String) entry.keySet().toArray()[0]);
        ViewStyler.applyStyle(entryTextView, ViewStyler.font);

        // A value of -1 means no icon, and entry_icon is cleared in that case.
        if(entry.get(entry.keySet().toArray()[0]) != -1) {
	        // The value is read again by the same key and loaded as a drawable from the row's
	        // resources, so it must be a valid drawable id.
	        ImageView entryIcon = (ImageView) listEntry.findViewById(R.id.entry_icon);
	        entryIcon.setImageDrawable(listEntry.getResources().getDrawable(
	        		entry.get(entry.keySet().toArray()[0])
	        ));
        } else {
	        ((ImageView) listEntry.findViewById(R.id.entry_icon)).setImageDrawable(null);
        }
        
        return listEntry;
    }
}
