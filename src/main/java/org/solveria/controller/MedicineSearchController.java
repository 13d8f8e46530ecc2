/*
 * Runs medicine searches against the local greenDAO database and reports results both as return
 * values and through an optional SearchCallback. searchAll and searchMedicines do prefix searches
 * on typed text over medicine, active-ingredient and symptom names, filtered by country and
 * language code. matchMedicines takes one medicine and finds counterparts in the secondary
 * country, grouped into seven ranked tiers by how closely form and dosages agree. Country,
 * secondary country and language are instance state and must be set before the search that uses
 * them.
 */
package org.solveria.controller;

import de.greenrobot.dao.query.Join;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.solveria.constants.Constants;
import org.solveria.controller.status.SearchStatus;
import org.solveria.controller.callbacks.SearchCallback;
import org.solveria.model.data.local.ActiveIngredientName;
import org.solveria.model.data.local.ActiveIngredientNameDao;
import org.solveria.model.data.local.Brand;
import org.solveria.model.data.local.Country;
import org.solveria.model.data.local.Dosage;
import org.solveria.model.data.local.DosageDao;
import org.solveria.model.data.local.Medicine;
import org.solveria.model.data.local.MedicineDao;
import org.solveria.model.data.local.MedicineSymptom;
import org.solveria.model.data.local.MedicineSymptomDao;
import org.solveria.model.data.local.SymptomNameDao;

public class MedicineSearchController {
	private SearchCallback listener = null;
	private Country country = null;
	private Country secondaryCountry = null;
	private String languageCode = "en-US";
	
	/**
	 * Match scores used as map keys in matchMedicines, from 100 down to 14; a higher score means a
	 * closer match. They are public and non-final, so changing one changes the keys callers see,
	 * and two equal values would merge tiers.
	 */
	public static int RANK_FIRST = 100;
	public static int RANK_SECOND = 86;
	public static int RANK_THIRD = 71;
	public static int RANK_FOURTH = 57;
	public static int RANK_FIFTH = 43;
	public static int RANK_SIXTH = 29;
	public static int RANK_SEVENTH = 14;
	
	/**
	 * lang is compared with lang_code columns; country scopes the text searches and
	 * secondaryCountry scopes matching.
	 */
	public MedicineSearchController(SearchCallback listener, String lang, Country country, Country secondaryCountry) {
		this.listener = listener;
		this.languageCode = lang;
		this.country = country;
		this.secondaryCountry = secondaryCountry;
	}

	
	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public Country getSecondaryCountry() {
		return secondaryCountry;
	}

	public void setSecondaryCountry(Country secondaryCountry) {
		this.secondaryCountry = secondaryCountry;
	}



	/**
	 * Results are appended to the caller's three lists and also passed to the listener. Medicines
	 * are filtered by the primary country, but the ingredient query joins only medicines of
	 * PREDEF_COUNTRY_ID, so an ingredient is listed when any medicine of that fixed country
	 * contains it.
	 */
	public void searchAll(String text, List<Medicine> medicines, List<ActiveIngredientName> ingredients, List<Brand> symptoms)
	{
		String qryText = text;
		// Turns text into a prefix pattern for SQL LIKE; for example, "asp" becomes "asp%".
		qryText += "%";
		
		List<Medicine> medList = Solveria.daoSession.getMedicineDao().queryBuilder().where(
				MedicineDao.Properties.Name.like(qryText),
				MedicineDao.Properties.CountryId.eq(country.getId())).orderAsc(MedicineDao.Properties.Name).build().list();
		
        if (medList != null)
        	medicines.addAll(medList);
        
        // T is the alias of the active ingredient name table; grouping by its row gives each name
        // once, however many dosages contain the ingredient
        String sql = " , medicine M, active_ingredient AI, dosage D where M.country_id = '" + Constants.PREDEF_COUNTRY_ID + "'" + " AND M.object_id = D.medicine_id AND AI.object_id = D.active_ingedient_id" +
				" AND T.active_ingredient_id = AI.object_id AND T.name like ? AND T.lang_code = ? group by T.object_id order by T.name asc";

        // queryRaw puts a select of all columns from the ingredient name table, aliased T, before
        // this string, so the string continues its FROM clause; its two ? take the pattern and the
        // language.
        List<ActiveIngredientName> ingList = Solveria.daoSession.getActiveIngredientNameDao().queryRaw(sql, qryText, languageCode);

        if (ingList != null)
        	ingredients.addAll(ingList);
        

		List<Brand> brandList = Solveria.daoSession.getSymptomNameDao().queryBuilder().where(
				SymptomNameDao.Properties.Name.like(qryText),
				SymptomNameDao.Properties.LangCode.eq(languageCode)).orderAsc(SymptomNameDao.Properties.Name).list();

        if (brandList != null)
        	symptoms.addAll(brandList);
        
		// The listener gets the query results themselves, not the caller's lists, which may have
		// held entries before.
		if (listener != null) {
			listener.onResults(medList, ingList, brandList);
		}
		
	}

	/**
	 * Collects medicines of the primary country matched three ways: a name starting with text, an
	 * active-ingredient name starting with text in the current language, or a linked symptom name
	 * starting with text. A medicine found more than one way appears once, and the final list is
	 * sorted by name, not by how it matched.
	 */
	@SuppressWarnings("deprecation")
	public List<Medicine> searchMedicines(String text)
	{
		 SearchStatus status = SearchStatus.SEARCH_OK;
		 String qryText = text + "%";
		 // Throws NullPointerException if no primary country was set.
		 String country = this.country.getId();
		 
		 MedicineDao dao = Solveria.daoSession.getMedicineDao();
		 
		 QueryBuilder<Medicine> qry1 = dao.queryBuilder().where(
				 MedicineDao.Properties.CountryId.eq(country),
				 MedicineDao.Properties.Name.like(qryText));

		 // The inner join links Medicine.ObjectId to Dosage.MedicineId; the outer join links
		 // Dosage.ActiveIngredientId to the ingredient name rows, where the name and language
		 // filters apply.
		 QueryBuilder<Medicine> qry2 = dao.queryBuilder().where(
				 MedicineDao.Properties.CountryId.eq(country));
		 
		 // Medicines containing an active ingredient whose name matches
		 qry2.join((Join) qry2.join(MedicineDao.Properties.ObjectId, Dosage.class, DosageDao.Properties.MedicineId),
				 DosageDao.Properties.ActiveIngredientId, ActiveIngredientName.class, ActiveIngredientNameDao.Properties.ActiveIngredientId).where(
				 ActiveIngredientNameDao.Properties.LangCode.eq(languageCode),
				 ActiveIngredientNameDao.Properties.Name.like(qryText));

		 // Same two-step join, through MedicineSymptom to the symptom name rows (typed Brand).
		 QueryBuilder<Medicine> qry3 = dao.queryBuilder().where(
				 MedicineDao.Properties.CountryId.eq(country));

		 // Medicines linked to a symptom whose name matches
		 qry3.join((Join) qry3.join(MedicineDao.Properties.ObjectId, MedicineSymptom.class, MedicineSymptomDao.Properties.MedicineId),
				 MedicineSymptomDao.Properties.SymptomId, Brand.class, SymptomNameDao.Properties.SymptomId).where(
				 SymptomNameDao.Properties.LangCode.eq(languageCode),
				 SymptomNameDao.Properties.Name.like(qryText));

		 
		List<Medicine> m1 = new ArrayList<>(qry1.list());
		List<Medicine> m2 = qry2.list();
		List<Medicine> m3 = qry3.list();
		
		// m1 is copied into a mutable list, because m2 and m3 are appended to it and an empty
		// result is immutable.
		m1.addAll(m2);
		m1.addAll(m3);
		
        // Drop duplicates, keeping the first occurrence
        LinkedHashSet<Medicine> hs = new LinkedHashSet<>(m1);
        List<Medicine> medicines = new ArrayList<>(hs);

        // After deduplication the order follows only MedicineNameComparator; ties keep the
        // LinkedHashSet order because Collections.sort is stable.
        Collections.sort(medicines, new MedicineNameComparator(this));
        
		// status starts at SEARCH_OK and nothing else changes it, so the only outcomes are
		// SEARCH_OK and, for an empty list, SEARCH_NOT_FOUND.
		if (status == SearchStatus.SEARCH_OK) {
			if (medicines.size() == 0)
				status = SearchStatus.SEARCH_NOT_FOUND;
		}
      
        if (this.listener != null)
        	this.listener.onMedicineResults(medicines, status);

		return medicines;
	}
	
	/**
	 * Finds medicines in the secondary country equivalent to ref, keyed by rank in the order 100,
	 * 86, 71, 57, 43, 29, 14. Each tier is a raw query that compares a candidate T with ref as HM,
	 * and the LinkedHashMap keeps that order when iterated. Requires secondaryCountry to be set.
	 */
	public LinkedHashMap<Integer, List<Medicine>> matchMedicines(Medicine ref)
	{
		SearchStatus status = SearchStatus.MATCH_OK;
		LinkedHashMap<Integer, List<Medicine>> results = new LinkedHashMap<Integer, List<Medicine>>();
		
	    // Joins ref's dosages with receipt_required entries for the same ingredient in the
	    // secondary country; any row marks the result as needing a prescription, and that status
	    // stands even if no medicine matches.
	    List<Dosage> list = Solveria.daoSession.getDosageDao().queryRaw(", dosage d, receipt_required r where d.medicine_id = ? and d.active_ingedient_id = r.active_ingredient_id and r.country_id = ?", ref.getId(), getSecondaryCountry().getId());
	    if (list.size() > 0)
	    	status = SearchStatus.MATCH_PRESCRIPTION_REQUIRED;
	    
		MedicineDao mdao = Solveria.daoSession.getMedicineDao();
		
		// AM stands for the queried medicine table, aliased as T in raw queries
		String cs1 = ", medicine HM where HM.form_id = AM.form_id AND AM.country_id = ? AND HM.object_id = ?" 
  				  + " AND (select count(*) from (select active_ingedient_id, dosage, unit from dosage D where D.medicine_id = HM.object_id EXCEPT select active_ingedient_id, dosage, unit from dosage D where D.medicine_id = AM.object_id)) = 0"
  				  + " AND (select count(*) from (select active_ingedient_id, dosage, unit from dosage D where D.medicine_id = AM.object_id EXCEPT select active_ingedient_id, dosage, unit from dosage D where D.medicine_id = HM.object_id)) = 0;";
		
		// cs1 keeps a same-form candidate whose (ingredient, dosage, unit) rows equal ref's: both
		// EXCEPT counts being zero means each set contains the other. The replace rewrites every
		// uppercase "AM" in the string, not only the alias, so new text containing "AM" would be
		// altered too.
		cs1 = cs1.replace("AM", "T");
		
		// Like cs1 but compares only the sets of ingredient ids, so strengths may differ; the same
		// form is still required.
		String cs2 = ", medicine HM where HM.form_id = AM.form_id AND AM.country_id = ? AND HM.object_id = ?" 
  				  + " AND (select count(*) from (select active_ingedient_id from dosage D where D.medicine_id = HM.object_id EXCEPT select active_ingedient_id from dosage D where D.medicine_id = AM.object_id)) = 0"
  				  + " AND (select count(*) from (select active_ingedient_id from dosage D where D.medicine_id = AM.object_id EXCEPT select active_ingedient_id from dosage D where D.medicine_id = HM.object_id)) = 0;";

		cs2 = cs2.replace("AM", "T");
		
		// Drops the form test. It needs the same highest dosage value and every ingredient of ref
		// present in the candidate, while the candidate may have extra ingredients.
		String cs3 = ", medicine HM where AM.country_id = ? AND HM.object_id = ?" 
  				  + " AND (select dosage from dosage where medicine_id = HM.object_id order by dosage desc limit 1) = (select dosage from dosage where medicine_id = AM.object_id order by dosage desc limit 1)"
  				  + " AND (select count(*) from (select active_ingedient_id from dosage D where D.medicine_id = HM.object_id EXCEPT select active_ingedient_id from dosage D where D.medicine_id = AM.object_id)) = 0;";

		cs3 = cs3.replace("AM", "T");
		
		// Same ingredient-set equality as cs2, but any form.
		String cs4 = ", medicine HM where AM.country_id = ? AND HM.object_id = ?" 
  				  + " AND (select count(*) from (select active_ingedient_id from dosage D where D.medicine_id = HM.object_id EXCEPT select active_ingedient_id from dosage D where D.medicine_id = AM.object_id)) = 0"
  				  + " AND (select count(*) from (select active_ingedient_id from dosage D where D.medicine_id = AM.object_id EXCEPT select active_ingedient_id from dosage D where D.medicine_id = HM.object_id)) = 0;";

		cs4 = cs4.replace("AM", "T");
		
		// Same form and the same ingredient on the highest-dosage row of each; other ingredients
		// are ignored.
		String cs5 = ", medicine HM where HM.form_id = AM.form_id AND AM.country_id = ? AND HM.object_id = ?" 
  				  + " AND (select active_ingedient_id from dosage where medicine_id = HM.object_id order by dosage desc limit 1) = (select active_ingedient_id from dosage where medicine_id = AM.object_id order by dosage desc limit 1)";

		cs5 = cs5.replace("AM", "T");

		// Any form, with the same top ingredient and the same top dosage value.
		String cs6 = ", medicine HM where AM.country_id = ? AND HM.object_id = ?" 
  				  + " AND (select active_ingedient_id from dosage where medicine_id = HM.object_id order by dosage desc limit 1) = (select active_ingedient_id from dosage where medicine_id = AM.object_id order by dosage desc limit 1)"
  				  + " AND (select dosage from dosage where medicine_id = HM.object_id order by dosage desc limit 1) = (select dosage from dosage where medicine_id = AM.object_id order by dosage desc limit 1);";

		cs6 = cs6.replace("AM", "T");
		
		// Loosest tier: any form, and only the ingredient of the top dosage row must agree.
		String cs7 = ", medicine HM where AM.country_id = ? AND HM.object_id = ?" 
  				  + " AND (select active_ingedient_id from dosage where medicine_id = HM.object_id order by dosage desc limit 1) = (select active_ingedient_id from dosage where medicine_id = AM.object_id order by dosage desc limit 1);";

		cs7 = cs7.replace("AM", "T");
		
		// Each query binds the secondary country id and then the ref id, in the order of the two
		// ?: AM.country_id, then HM.object_id.
		List<Medicine> ml1 = mdao.queryRaw(cs1, getSecondaryCountry().getId(), ref.getId());
		results.put(RANK_FIRST, ml1);

		List<Medicine> ml2 = mdao.queryRaw(cs2, getSecondaryCountry().getId(), ref.getId());
		results.put(RANK_SECOND, ml2);

		List<Medicine> ml3 = mdao.queryRaw(cs3, getSecondaryCountry().getId(), ref.getId());
		results.put(RANK_THIRD, ml3);

		List<Medicine> ml4 = mdao.queryRaw(cs4, getSecondaryCountry().getId(), ref.getId());
		results.put(RANK_FOURTH, ml4);
		
		List<Medicine> ml5 = mdao.queryRaw(cs5, getSecondaryCountry().getId(), ref.getId());
		results.put(RANK_FIFTH, ml5);
		
		List<Medicine> ml6 = mdao.queryRaw(cs6, getSecondaryCountry().getId(), ref.getId());
		results.put(RANK_SIXTH, ml6);

		List<Medicine> ml7 = mdao.queryRaw(cs7, getSecondaryCountry().getId(), ref.getId());
		results.put(RANK_SEVENTH, ml7);
		
		// Highest rank first; the loops below depend on this order.
		Integer[] ranks = new Integer[] { RANK_FIRST, RANK_SECOND, RANK_THIRD, RANK_FOURTH, RANK_FIFTH, RANK_SIXTH, RANK_SEVENTH };
		
		// A medicine is kept only in the highest rank that matched it
		for (int n1 = 0; n1 < ranks.length; n1++)
		{
			// For every pair of tiers with n1 above n2, entries of the higher tier are removed
			// from the lower one; for example, a medicine found by both cs1 and cs4 stays only
			// under 100.
			for (int n2 = n1 + 1; n2 < ranks.length; n2++)
			{
				List<Medicine> l1 = results.get(ranks[n1]);
				List<Medicine> l2 = results.get(ranks[n2]);
				for (Medicine m1: l1)
				{
					if (l2.indexOf(m1) != -1)
						l2.remove(m1);
				}
			}
		}
		
		// Counts the medicines left after the removals, summed over all tiers.
		int matched = 0;
		for (List<Medicine> l : results.values())
			matched += l.size();
		if (status == SearchStatus.MATCH_OK) {
			if (matched == 0)
				status = SearchStatus.MATCH_NOT_FOUND;
		}

		if (this.listener != null)
			this.listener.onGroupedMedicines(results, status);
		
		return results;

	}
}
