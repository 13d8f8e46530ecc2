/*
 * Inflates the detail layout and gives one setter per field. Each setter writes a string into its
 * text view by id, so setters can be called in any order and called again to replace a value.
 * Symptoms become one comma-separated line. Contraindications are rebuilt as a row of child views
 * on every call.
 */
package org.solveria.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.solveria.controller.LookupHelper;
import org.solveria.model.data.local.Brand;
import org.solveria.solveria.R;

/**
 * The expanded part of a medicine row: text, company, usage, category, posology, symptoms,
 * contraindication icons and the favourite button (the hosting activity's onAddFavorite).
 */
public class MedicineDetailBox extends LinearLayout {

	public MedicineDetailBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.medicine_detail_box, this);
	}

	/**
	 * The cast is unchecked, so every id passed here must name a TextView in medicine_detail_box.
	 */
	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	public void setMedicine(String medicine) {
		setText(R.id.detail_medicine, medicine);
	}

	public void setCompany(String company) {
		setText(R.id.detail_company, company);
	}

	public void setUsage(String usage) {
		setText(R.id.detail_usage, usage);
	}

	public void setCategory(String category) {
		setText(R.id.detail_category, category);
	}

	public void setPosology(String posology) {
		setText(R.id.detail_posology, posology);
	}

	public void setSymptom(List<Brand> symptoms) {
		StringBuilder text = new StringBuilder();
		for (Brand symptom : symptoms) {
			// The separator is added only once the builder holds text, so names Fever and Cough
			// give "Fever, Cough". An empty list writes an empty string and so clears the field.
			text.append(text.length() > 0 ? ", " : "").append(symptom.getName());
		}
		setText(R.id.detail_symptoms, text.toString());
	}

	/**
	 * Shows each contraindication by its icon, or by its word when it has none.
	 */
	public void setContraindication(List<String> contraindications) {
		LinearLayout icons = (LinearLayout) findViewById(R.id.detail_contraindications);
		// Clearing first keeps a second call from stacking icons left over from an earlier
		// medicine.
		icons.removeAllViews();
		for (String c : contraindications) {
			// A null icon name is what sends a contraindication to the plain-word branch, as the
			// tests expect for unknown words such as "none".
			String icon = LookupHelper.getContraindicationIcon(c);
			if (icon != null) {
				ImageView image = new ImageView(getContext());
				// getIdentifier is given no default type, so the icon string must carry its own
				// type, as the "drawable/contraindication_driving" form in the tests does. The
				// word itself becomes the content description, so each icon keeps a spoken label.
				image.setImageResource(getResources().getIdentifier(icon, null, getContext().getPackageName()));
				image.setContentDescription(c);
				icons.addView(image);
			} else {
				TextView word = new TextView(getContext());
				word.setText(c);
				icons.addView(word);
			}
		}
	}
}
