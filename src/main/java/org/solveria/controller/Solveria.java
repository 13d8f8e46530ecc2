package org.solveria.controller;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;
import java.util.Locale;

import com.parse.Parse;
import com.parse.ParseObject;

import org.solveria.model.data.local.DaoMaster;
import org.solveria.model.data.local.DaoSession;
import org.solveria.model.data.remote.ActiveIngredientName;
import org.solveria.model.data.remote.ActiveIngredientRemote;
import org.solveria.model.data.remote.Category;
import org.solveria.model.data.remote.CategoryName;
import org.solveria.model.data.remote.CountryNameRemote;
import org.solveria.model.data.remote.CountryRemote;
import org.solveria.model.data.remote.Dosage;
import org.solveria.model.data.remote.DosageRecordRemote;
import org.solveria.model.data.remote.Form;
import org.solveria.model.data.remote.FormName;
import org.solveria.model.data.remote.Medicine;
import org.solveria.model.data.remote.Posology;
import org.solveria.model.data.remote.PosologyName;
import org.solveria.model.data.remote.Symptom;
import org.solveria.model.data.remote.SymptomNameRemote;
import org.solveria.model.data.remote.UsageNameRemote;
import org.solveria.model.data.remote.UsageRemote;
import org.solveria.solveria.R;

/**
 * The app's shared state: the local database, its DAO session and the language that names are
 * shown in, as "en-US".
 */
public class Solveria {
	public static SQLiteDatabase db;
	public static DaoSession daoSession;
	public static String language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();

	private static Solveria instance;
	private static boolean parseInitialized;
	private final Context context;

	private Solveria(Context context) {
		this.context = context;
	}

	/**
	 * Opens the local database and its session, and connects Parse to the server in the settings.
	 */
	public static void init(Context context) {
		instance = new Solveria(context);
		db = new DaoMaster.OpenHelper(context, "solveria-db").getWritableDatabase();
		daoSession = new DaoMaster(db).newSession();
		// The language chosen in the settings, when there is one.
		String kept = new PreferencesStore(context).getLanguage();
		language = (kept != null) ? kept : language;
		initParse(context);
	}

	/**
	 * Parse can be initialised once per process only, while init runs on every start screen.
	 */
	private static synchronized void initParse(Context context) {
		if (parseInitialized) {
			return;
		}
		ParseObject.registerSubclass(ActiveIngredientRemote.class);
		ParseObject.registerSubclass(ActiveIngredientName.class);
		ParseObject.registerSubclass(Category.class);
		ParseObject.registerSubclass(CategoryName.class);
		ParseObject.registerSubclass(CountryRemote.class);
		ParseObject.registerSubclass(CountryNameRemote.class);
		ParseObject.registerSubclass(Posology.class);
		ParseObject.registerSubclass(PosologyName.class);
		ParseObject.registerSubclass(Form.class);
		ParseObject.registerSubclass(FormName.class);
		ParseObject.registerSubclass(Symptom.class);
		ParseObject.registerSubclass(SymptomNameRemote.class);
		ParseObject.registerSubclass(UsageRemote.class);
		ParseObject.registerSubclass(UsageNameRemote.class);
		ParseObject.registerSubclass(Medicine.class);
		ParseObject.registerSubclass(Dosage.class);
		ParseObject.registerSubclass(DosageRecordRemote.class);
		Parse.initialize(new Parse.Configuration.Builder(context.getApplicationContext())
				.applicationId(context.getString(R.string.parse_app_id))
				.server(context.getString(R.string.parse_server_url))
				.build());
		parseInitialized = true;
	}

	public static Solveria getInstance() {
		return instance;
	}

	private PackageInfo packageInfo() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getVersionName() {
		return packageInfo().versionName;
	}

	/**
	 * When this version of the app was installed or updated.
	 */
	public Date getAppVersionDate() {
		return new Date(packageInfo().lastUpdateTime);
	}

	/**
	 * The date that synced data is versioned with: now, so a later sync fetches what changed after it.
	 */
	public Date getDataVersionDate() {
		return new Date();
	}
}
