package org.solveria.controller;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;
import java.util.Locale;

import org.solveria.model.data.local.DaoMaster;
import org.solveria.model.data.local.DaoSession;

/**
 * The app's shared state: the local database, its DAO session and the language that names are
 * shown in, as "en-US".
 */
public class Solveria {
	public static SQLiteDatabase db;
	public static DaoSession daoSession;
	public static String language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();

	private static Solveria instance;
	private final Context context;

	private Solveria(Context context) {
		this.context = context;
	}

	/**
	 * Opens the local database and its session.
	 */
	public static void init(Context context) {
		instance = new Solveria(context);
		db = new DaoMaster.OpenHelper(context, "solveria-db").getWritableDatabase();
		daoSession = new DaoMaster(db).newSession();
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
