package org.solveria.model.data;

/**
 * One active ingredient of a medicine, named in a language, with its dosage.
 */
public class ActivePrinciple {
	public String name;
	public double dosage;
	public String unit;
}
