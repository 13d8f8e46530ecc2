/*
 * Renders plain string rows for a dropdown. Each new row is the constructor's layout inflated into
 * a LinearLayout. Its text1 TextView is made transparent, left-aligned and styled, then given the
 * string. The text colour is chosen by comparing the selected field with the row's string.
 */
package org.solveria.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.solveria.solveria.R;
import org.solveria.model.data.local.Country;
import org.solveria.view.utils.ViewStyler;

/**
 * List adapter for a simple dropdown
 *
 */
public class StringDropdownAdapter extends ArrayAdapter<String> {

    private Context context;
    private int layoutResId;
    /**
     * Compared against each row's string in getView to choose the text colour.
     */
    private Country selected;

    public StringDropdownAdapter(Context context, int resource, int textViewResourceId, ArrayList<String> objects) {
        super(context, resource, textViewResourceId, objects);
        this.layoutResId = resource;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout listEntry = null;
        // A recycled convertView is cast to LinearLayout, which matches the rows this adapter
        // creates.
        if (convertView == null) {
            listEntry = new LinearLayout(getContext());
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(layoutResId, listEntry, true);
        } else {
            listEntry = (LinearLayout) convertView;
        }

        String entryLabel = this.getItem(position);
        TextView entryTextView = (TextView) listEntry.findViewById(android.R.id.text1);
        // Background, gravity and font are set on every call, so recycled rows look the same as
        // new ones.
        entryTextView.setBackgroundResource(android.R.color.transparent);
        entryTextView.setGravity(Gravity.LEFT);
        ViewStyler.applyStyle(entryTextView, ViewStyler.font);
        // For a null label setText is not called, and the row keeps whatever text it held before.
        if (entryLabel != null) {
        	entryTextView.setText(entryLabel);
        }
        
        // Both branches set a colour, so a recycled row never keeps the previous row's colour.
        if(this.selected != null && this.selected.equals(entryLabel)) {
        	entryTextView.setTextColor(context.getResources().getColor(R.color.country_dropdown_inactive_country_color));
        }
        else {
        	entryTextView.setTextColor(context.getResources().getColor(R.color.countrybox_from_text_color));
        }
        
        return listEntry;
    }
}
