/*
 * Resolves localized names and icon resource paths. The five find methods share one pattern: given
 * an entity and a language code, they query its name table for rows matching both and return the
 * first row or null. A null entity or a missing translation gives null without error. The two icon
 * methods map fixed label strings to "drawable/…" resource names.
 */
package org.solveria.controller;

import java.util.List;

import org.solveria.model.data.local.Category;
import org.solveria.model.data.local.CategoryName;
import org.solveria.model.data.local.Country;
import org.solveria.model.data.local.CountryName;
import org.solveria.model.data.local.Form;
import org.solveria.model.data.local.FormName;
import org.solveria.model.data.local.Posology;
import org.solveria.model.data.local.PosologyName;
import org.solveria.model.data.local.Usage;
import org.solveria.model.data.local.UsageName;
import org.solveria.model.data.local.CategoryNameDao;
import org.solveria.model.data.local.CountryNameDao;
import org.solveria.model.data.local.FormNameDao;
import org.solveria.model.data.local.PosologyNameDao;
import org.solveria.model.data.local.UsageNameDao;

public class LookupHelper {

	public static String SEPARATOR = ";";
	
	/**
	 * A null c skips the query; if several names exist for the language, the first one in the
	 * order the query returns is used.
	 */
	public static CountryName findCountry(Country c, String lang_code)
	{
		CountryName n = null;
		if (c != null)
		{
			List<CountryName> nn = Solveria.daoSession.getCountryNameDao().queryBuilder().where(
					CountryNameDao.Properties.LangCode.eq(lang_code),
					CountryNameDao.Properties.CountryId.eq(c.getId())).list();
			if ((nn != null) && (nn.size() > 0))
				n = nn.get(0);
		}
		return n;
	}

	public static CategoryName findCategory(Category c, String lang_code)
	{
		CategoryName n = null;
		if (c != null)
		{
			List<CategoryName> nn = Solveria.daoSession.getCategoryNameDao().queryBuilder().where(
					CategoryNameDao.Properties.LangCode.eq(lang_code),
					CategoryNameDao.Properties.CategoryId.eq(c.getId())).list();
			if ((nn != null) && (nn.size() > 0))
				n = nn.get(0);
		}
		return n;
	}
	

	/**
	 * Same lookup as findCountry, against the form name table keyed by form id.
	 */
	public static FormName findForm(Form c, String lang_code)
	{
		FormName n = null;
		if (c != null)
		{
			List<FormName> nn = Solveria.daoSession.getFormNameDao().queryBuilder().where(
					FormNameDao.Properties.LangCode.eq(lang_code),
					FormNameDao.Properties.FormId.eq(c.getId())).list();
			if ((nn != null) && (nn.size() > 0))
				n = nn.get(0);
		}
		return n;
	}

	public static UsageName findUsage(Usage u, String lang_code)
	{
		UsageName n = null;
		if (u != null)
		{
			List<UsageName> nn = Solveria.daoSession.getUsageNameDao().queryBuilder().where(
					UsageNameDao.Properties.LangCode.eq(lang_code),
					UsageNameDao.Properties.UsageId.eq(u.getId())).list();
			if ((nn != null) && (nn.size() > 0))
				n = nn.get(0);
		}
		return n;
	}

	/**
	 * Same lookup, against posology names keyed by posology id.
	 */
	public static PosologyName findPosology(Posology p, String lang_code)
	{
		PosologyName n = null;
		if (p != null)
		{
			List<PosologyName> nn = Solveria.daoSession.getPosologyNameDao().queryBuilder().where(
					PosologyNameDao.Properties.LangCode.eq(lang_code),
					PosologyNameDao.Properties.PosologyId.eq(p.getId())).list();
			if ((nn != null) && (nn.size() > 0))
				n = nn.get(0);
		}
		return n;
	}
	
	/**
	 * Maps "guida" and "gravidanza" to their contraindication drawables; any other value returns
	 * null, and a null argument throws NullPointerException from the switch.
	 */
	public static String getContraindicationIcon(String c)
	{
		String fc = null;
		switch (c) {
		case "guida":
			fc = "drawable/" + "contraindication_driving";
			break;
			
		case "gravidanza":
			fc = "drawable/" + "contraindication_pregnancy";
			break;
		}

		return fc;
	}
	
	/**
	 * Groups form labels into eight pack drawables; for example, "Gocce auricolari" gives
	 * "drawable/pack_drops". Matching is exact and case-sensitive, so an unlisted or differently
	 * cased label returns null, and a null input throws NullPointerException.
	 */
	public static String getPackIcon(String form)
	{
		String f = null;

		switch (form) {
		case "Sciroppo":
		case "Soluzione":
		case "Gocce":
		case "Gocce auricolari":
			f = "drawable/" + "pack_drops";
			break;

		case "Capsula":
		case "Compresse":
		case "Compresse masticabili":
		case "Gomme da masticare":
		case "Capsule molli":
		case "Compresse effervescenti":
		case "Compresse orosolubili":
			f = "drawable/" + "pack_pills";
			break;

		case "Collirio":
			f = "drawable/" + "pack_collirio";
			break;

		case "Crema":
		case "Gel":
			f = "drawable/" + "pack_cream";
			break;

		case "Bustine":
		case "Polvere":
			f = "drawable/" + "pack_powder";
			break;

		case "Supposte":
			f = "drawable/" + "pack_suppository";
			break;
	
		case "Spray nasale":
			f = "drawable/" + "pack_spray";
			break;

		case "Microclismi":
			f = "drawable/" + "pack_enema";
			break;

		}

		return f;

	}

}
