/*
 * Orders medicines alphabetically by name, ignoring case, when search results are sorted.
 */
package org.solveria.controller;

import java.util.Comparator;

import org.solveria.model.data.local.Medicine;

class MedicineNameComparator implements Comparator<Medicine> 
{
	
	MedicineNameComparator(MedicineSearchController c) {
		
	}
	
    @Override
    public int compare(Medicine m1, Medicine m2) {
        return compareByName(m1, m2);
    }
    
    public int compareByName(Medicine m1, Medicine m2) {
        // Names must be non-null; "abc" and "ABC" compare as equal.
        return m1.getName().compareToIgnoreCase(m2.getName());
    }
}
