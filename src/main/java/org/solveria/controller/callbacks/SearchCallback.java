/*
 * Receives three kinds of result: the three suggestion lists of a combined search, one medicine
 * list with a SearchStatus, and medicines grouped under Integer keys in a LinkedHashMap with a
 * SearchStatus.
 */
package org.solveria.controller.callbacks;

import java.util.LinkedHashMap;
import java.util.List;

import org.solveria.controller.status.SearchStatus;
import org.solveria.model.data.local.ActiveIngredientName;
import org.solveria.model.data.local.Brand;
import org.solveria.model.data.local.Medicine;

/**
 * Receives the results of MedicineSearchController.
 */
public interface SearchCallback {
	void onResults(List<Medicine> medicines, List<ActiveIngredientName> ingredients, List<Brand> symptoms);

	void onMedicineResults(List<Medicine> result, SearchStatus status);

	void onGroupedMedicines(LinkedHashMap<Integer, List<Medicine>> list, SearchStatus status);
}
