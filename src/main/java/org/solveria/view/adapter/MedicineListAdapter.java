/*
 * Supplies an ExpandableListView with medicine search results. Each MedicineMatch is one group,
 * drawn as a MedicineGroupView with name, active principles, category, form, pack icon and match
 * percent. Each group has exactly one child, a MedicineDetailBox with the medicine's details.
 * Names are looked up in Solveria.language through LookupHelper, and dosages and symptoms come
 * from DataQueries. The adapter sets itself as each group view's listener, so a tap on a group
 * comes back through onEvent, which expands or collapses that group in the list view passed to the
 * constructor.
 */
package org.solveria.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.solveria.controller.DataQueries;
import org.solveria.controller.LookupHelper;
import org.solveria.controller.Solveria;
import org.solveria.solveria.R;
import org.solveria.model.data.ActivePrinciple;
import org.solveria.model.data.local.Brand;
import org.solveria.model.data.local.CategoryName;
import org.solveria.model.data.local.FormName;
import org.solveria.model.data.local.Medicine;
import org.solveria.model.data.local.PosologyName;
import org.solveria.model.data.local.UsageName;
import org.solveria.view.adapter.item.MedicineMatch;
import org.solveria.view.utils.GroupEventListener;
import org.solveria.view.utils.TextJoiner;
import org.solveria.view.utils.ViewStyler;
import org.solveria.view.widgets.MedicineDetailBox;
import org.solveria.view.widgets.MedicineGroupView;

/**
 * Expandable list (medicine results) data source
 * 
 */
public class MedicineListAdapter extends BaseExpandableListAdapter implements Filterable,
        GroupEventListener {

	private ExpandableListView listView;
    /**
     * Backs both groups and children; the caller's list is held by reference, not copied.
     */
    private ArrayList<MedicineMatch> groups;
    private Activity activity;

    public MedicineListAdapter(Activity a, ArrayList<MedicineMatch> groups,
            ExpandableListView listView) {
        super();
        this.listView = listView;
        this.groups = groups;
        this.activity = a;
    }
    
    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is the group's own MedicineMatch, because the single child only shows details
        // of that group; childPosition is ignored.
        return groups.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions, which stay unique within a group since each group has
        // only child 0.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MedicineMatch medicineAdapterItem = (MedicineMatch) getChild(groupPosition,
                childPosition);
        Medicine medicine = medicineAdapterItem.medicine;
        View child = convertView;
        // Only a null convertView creates a detail box; a non-null one is cast to
        // MedicineDetailBox below, so it must come from an earlier call.
        if (child == null) {
            child = new MedicineDetailBox(activity, null);
        }

        MedicineDetailBox detailBox = (MedicineDetailBox) child;
        detailBox.setMedicine(medicine.getMedicine());
        detailBox.setCompany(medicine.getCompany());
        // A recycled box is cleared where this medicine has no name to show.
        UsageName u = LookupHelper.findUsage(medicine.getUsage(), Solveria.language);
        detailBox.setUsage(null);
        if(u != null) {
            detailBox.setUsage(u.getName());
        }

        CategoryName category = LookupHelper.findCategory(medicine.getCategory(), Solveria.language);
        detailBox.setCategory(null);
        if (category != null) {
            detailBox.setCategory(category.getName());
        }

        String contradiction = medicine.getContraindication();
        List<String> contradictions = new ArrayList<String>();
        if (contradiction != null) {
        	// The contraindication text is split on LookupHelper.SEPARATOR (taken as a regular
        	// expression by split) and each piece is trimmed, so two parts with spaces around the
        	// separator give two entries without the spaces. A null text gives an empty list, so
        	// the box is handed a list in every case.
        	String[] parts = contradiction.split(LookupHelper.SEPARATOR);
        	for(String c : parts) {
        		contradictions.add(c.trim());
        	}
        }
        detailBox.setContraindication(contradictions);

        PosologyName posology = LookupHelper.findPosology(medicine.getPosology(), Solveria.language);
        detailBox.setPosology(null);
        if (posology != null) {
            detailBox.setPosology(posology.getName());
        }

        // setSymptom is called only when the query returns a list; on null it is skipped and the
        // box is left as it was.
        List<Brand> symptoms = DataQueries.findSymptomsForMedicine(medicine, Solveria.language);
        if (symptoms != null) {
        	detailBox.setSymptom(symptoms);
        }

        return child;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The detail box is the only child of every group.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // A position past the end falls back to the last group; with an empty list that index is
        // -1 and get throws.
        return (groupPosition < groups.size()) ? groups.get(groupPosition) : groups
                .get(groups.size() - 1);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        MedicineMatch medicineItem = (MedicineMatch) getGroup(groupPosition);
        Medicine medicine = medicineItem.medicine;
        View groupView = null;
        // A recycled view of another type throws ClassCastException here; the catch leaves
        // groupView null, so a new MedicineGroupView is made below.
        try {
            groupView = (MedicineGroupView) convertView;
        } catch (Exception e) {
        }

        if (groupView == null) {
            groupView = new MedicineGroupView(activity, null);
        }
        
        // The expanded state, the list position and the listener are pushed into the view on every
        // bind, so a recycled view matches its new group and reports taps with the right position.
        if (isExpanded) {
            ((MedicineGroupView) groupView).expand();
        } else {
            ((MedicineGroupView) groupView).collapse();
        }

        ((MedicineGroupView) groupView).setListPosition(groupPosition);
        ((MedicineGroupView) groupView).setListener(this);

        TextView medicineName = (TextView) groupView.findViewById(R.id.medicine_name);
        TextView activePrinciple = (TextView) groupView.findViewById(R.id.medicine_active_principle);
        TextView medicineCategory = (TextView) groupView.findViewById(R.id.medicine_category);
        ImageView medicineFormatIcon = (ImageView) groupView.findViewById(R.id.medicine_info_format_icon);
        TextView medicineFormatText = (TextView) groupView.findViewById(R.id.medicine_format_text);
        TextView medicineMatchPercent = (TextView) groupView.findViewById(R.id.medicine_match_text);
        
        medicineName.setText(medicine.getName());
        // Active principles are joined into one line by TextJoiner; when the query returns null,
        // setText is not called.
        List<ActivePrinciple> dosages = DataQueries.findDosagesForMedicine(medicine, Solveria.language);
        if(dosages != null) {
        	activePrinciple.setText(TextJoiner.join(dosages));
        }
        // A category or form with no name in this language shows an empty text, as a recycled
        // row must not keep the last medicine's.
        CategoryName category = LookupHelper.findCategory(medicine.getCategory(), Solveria.language);
        medicineCategory.setText(category != null ? category.getName() : "");
        FormName form = LookupHelper.findForm(medicine.getFormat(), Solveria.language);
        medicineFormatText.setText(form != null ? form.getName() : "");
        // The icon name is resolved with a null type, so it must carry its type in "type/name"
        // form; null clears the icon.
        String medicineFormatIconResourceId = LookupHelper.getPackIcon(medicine.getFormat().getName());
		if(medicineFormatIconResourceId != null) {
			medicineFormatIcon.setImageResource(
					activity.getResources().getIdentifier(medicineFormatIconResourceId
							, null, activity.getPackageName()));
		} else {
			medicineFormatIcon.setImageDrawable(null);
		}

		// A percent of 0 hides the label with INVISIBLE, which keeps its layout space; for example
		// 75 shows "75% match".
		if(medicineItem.matchPercent != 0) {
			medicineMatchPercent.setVisibility(View.VISIBLE);
			medicineMatchPercent.setText(medicineItem.matchPercent + "% match");
		}
		else {
			medicineMatchPercent.setVisibility(View.INVISIBLE);
		}
        
        // The font is reapplied on each bind to four text views; the match label is not styled
        // here.
        ViewStyler.applyStyle(medicineName, ViewStyler.font);
        ViewStyler.applyStyle(activePrinciple, ViewStyler.font);
        ViewStyler.applyStyle(medicineCategory, ViewStyler.font);
        ViewStyler.applyStyle(medicineFormatText, ViewStyler.font);

        return groupView;
    }

    @Override
    public boolean hasStableIds() {
        // With ids equal to positions, this tells the list that an id keeps naming the same item
        // across data changes.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

	@Override
	public void onEvent(View v) {
        // The position stored in the tapped view picks the group, and the list's current expanded
        // state for it decides whether this call collapses or expands it.
        int position = ((MedicineGroupView) v).getListPosition();
        
        if(listView.isGroupExpanded(position)) {
            listView.collapseGroup(position);
        }
        else {
            listView.expandGroup(position);
        }
	}
}
