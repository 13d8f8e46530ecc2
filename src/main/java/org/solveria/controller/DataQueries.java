/*
 * Static read-only lookups against the shared greenDAO session and database in Solveria:
 * countries, and the localized symptom and active-ingredient rows of one medicine. Each call runs
 * its query at once and returns a fresh list or a single match.
 */
package org.solveria.controller;

import android.database.Cursor;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.solveria.model.data.ActivePrinciple;
import org.solveria.model.data.local.Brand;
import org.solveria.model.data.local.Country;
import org.solveria.model.data.local.CountryDao;
import org.solveria.model.data.local.Medicine;
import org.solveria.model.data.local.MedicineSymptom;
import org.solveria.model.data.local.MedicineSymptomDao;
import org.solveria.model.data.local.SymptomNameDao;

public class DataQueries {
	
	public static List<Country> getAllCountries() {
		return Solveria.daoSession.getCountryDao().loadAll();
	}
	
	/**
	 * Returns the first country whose name equals the argument exactly, or null when none does.
	 */
	public static Country findCountryByName(String name) {
		List<Country> countries = Solveria.daoSession.getCountryDao().queryBuilder().where(
				CountryDao.Properties.Name.eq(name)).list();
		if ((countries != null) && (countries.size() > 0))
			return countries.get(0);
		
		return null;
	}

	/**
	 * Returns symptom-name rows (typed Brand) in the given language, joined on symptom id to
	 * MedicineSymptom so that only symptoms linked to m are kept.
	 */
	public static List<Brand> findSymptomsForMedicine(Medicine m, String lang_code) {
		 
		QueryBuilder<Brand> qry = Solveria.daoSession.getSymptomNameDao().queryBuilder().where(
				 SymptomNameDao.Properties.LangCode.eq(lang_code));

		 qry.join(SymptomNameDao.Properties.SymptomId,
			MedicineSymptom.class, MedicineSymptomDao.Properties.SymptomId).where(
			MedicineSymptomDao.Properties.MedicineId.eq(m.getId()));
			
		 return qry.list();
	}
	
	public static List<ActivePrinciple> findDosagesForMedicine(Medicine m, String lang_code) {
		List<ActivePrinciple> list = new ArrayList<ActivePrinciple>();
		// Plain SQL with bound arguments; rows come back highest dosage first, and column indexes
		// 0, 1 and 2 below are name, dosage and unit.
		Cursor qry = Solveria.db.rawQuery("select SN.name,S.dosage,S.unit from active_ingredient_name SN join dosage S" +
				" on SN.active_ingredient_id = S.active_ingedient_id" +
				" where S.medicine_id = ? AND SN.lang_code = ?" +
				" order by dosage desc;",
				new String[] {m.getId(), lang_code});
		
		// An empty result skips the loop and returns an empty list.
		if (qry.moveToFirst()) {
			do {
				ActivePrinciple p = new ActivePrinciple();
				p.name = qry.getString(0);
				p.dosage = qry.getDouble(1);
				p.unit = qry.getString(2);
				
				list.add(p);
				
			} while (qry.moveToNext());
		}
		
		qry.close();
		 
		return list;
	}
}
