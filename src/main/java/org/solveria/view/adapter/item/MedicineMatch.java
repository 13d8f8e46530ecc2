/*
 * Pairs a Medicine with its match percentage for the results list. Equality goes by the medicine
 * alone, and compareTo sorts higher percentages first.
 */
package org.solveria.view.adapter.item;

import java.util.List;

import org.solveria.model.data.local.Medicine;

/**
 * List entry for user interface results list.
 */
public class MedicineMatch implements Comparable {
    public Medicine medicine;
    public int matchPercent;
    
    public MedicineMatch(Medicine medicine, int matchPercent) {
        this.medicine = medicine;
        this.matchPercent = matchPercent;
    }
    
    /**
     * Appends every medicine with the same score; three medicines at score 80 give three items at
     * 80.
     */
    public static void addAllWithScore(List<Medicine> medicine, List<MedicineMatch> items, int score) {
    	for(Medicine m : medicine) {
    		items.add(new MedicineMatch(m, score));
    	}
    }

	@Override
	public boolean equals(Object o) {
		return ((MedicineMatch)o).medicine.equals(medicine);
	}

	@Override
	public int compareTo(Object another) {
		// Sorts in descending order: another item at 90 against this one at 70 returns 1, so this
		// one sorts after it, and equal percentages return 0.
		return (((MedicineMatch)another).matchPercent > this.matchPercent) ? 1 : (((MedicineMatch)another).matchPercent < this.matchPercent) ? -1 : 0;
	}
}
