package org.solveria.view.utils;

import java.util.List;

import org.solveria.model.data.ActivePrinciple;

/**
 * Writes a medicine's active principles as one line: "Ibuprofene 200 mg, Caffeina 50 mg".
 */
public class TextJoiner {

	public static String join(List<ActivePrinciple> principles) {
		StringBuilder text = new StringBuilder();
		for (ActivePrinciple p : principles) {
			if (text.length() > 0) {
				text.append(", ");
			}
			String dosage = (p.dosage == Math.rint(p.dosage)) ? String.valueOf((long) p.dosage) : String.valueOf(p.dosage);
			text.append(p.name).append(' ').append(dosage).append(' ').append(p.unit);
		}
		return text.toString();
	}
}
