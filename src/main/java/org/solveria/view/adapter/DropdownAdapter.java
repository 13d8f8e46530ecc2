/*
 * Renders country rows for a dropdown list. Each row is the constructor's layout inflated into a
 * LinearLayout, and its text1 TextView shows the country's name in Solveria.language, found
 * through LookupHelper. A row equal to the country last passed to setSelected is drawn in the
 * inactive colour. That choice is made while each row is built, so a new selection shows only on
 * rows drawn after setSelected is called.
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

import org.solveria.controller.LookupHelper;
import org.solveria.controller.Solveria;
import org.solveria.solveria.R;
import org.solveria.model.data.local.Country;
import org.solveria.model.data.local.CountryName;
import org.solveria.view.utils.ViewStyler;

/**
 * List adapter for country dropdowns.
 *
 */
public class DropdownAdapter extends ArrayAdapter<Country> {

    private Context context;
    /**
     * Layout inflated into each new row; it has to hold a TextView with id android.R.id.text1,
     * because getView looks that view up in every row.
     */
    private int layoutResId;
    private Country selected;

    public DropdownAdapter(Context context, int resource, int textViewResourceId, ArrayList<Country> objects) {
        super(context, resource, textViewResourceId, objects);
        this.layoutResId = resource;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout listEntry = null;
        // A new row wraps the inflated layout in a fresh LinearLayout (attachToRoot true). A
        // recycled convertView is cast back to LinearLayout, which holds because every row this
        // adapter creates is one.
        if (convertView == null) {
            listEntry = new LinearLayout(getContext());
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(layoutResId, listEntry, true);
        } else {
            listEntry = (LinearLayout) convertView;
        }

        Country country = this.getItem(position);
        CountryName languageCountry = LookupHelper.findCountry(country, Solveria.language);
        TextView entryText = (TextView) listEntry.findViewById(android.R.id.text1);
        // Background, gravity and font are set on every call, so a recycled row gets the same look
        // as a new one.
        entryText.setBackgroundResource(android.R.color.transparent);
        entryText.setGravity(Gravity.CENTER);
        ViewStyler.applyStyle(entryText, ViewStyler.font);
        // When no CountryName is found, the text is cleared, so a recycled row does not show
        // another country.
        if (languageCountry != null) {
            entryText.setText(languageCountry.getName());
        } else {
            entryText.setText(null);
        }
        
        // Both branches set a colour, so a recycled row never keeps the colour of the country it
        // showed before.
        if(this.selected != null && this.selected.equals(country)) {
        	entryText.setTextColor(context.getResources().getColor(R.color.country_dropdown_inactive_country_color));
        }
        else {
        	entryText.setTextColor(context.getResources().getColor(R.color.countrybox_from_text_color));
        }
        
        return listEntry;
    }
    
    /**
     * Only stores the country; rows pick up the change the next time getView draws them.
     */
    public void setSelected(Country c) {
    	this.selected = c;
    }
}
