/*
 * Creates the local SQLite schema and hands out DAO sessions for nineteen tables.
 * OpenHelper.onCreate builds every table through LocalDao.createTable, the constructor registers
 * each DAO class's config, and newSession passes those configs to a DaoSession that builds the
 * DAOs. Open the database with OpenHelper, wrap it here, then take sessions; a DAO class must
 * appear in both lists to have both a table and a config.
 */
package org.solveria.model.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * Each statement is CREATE TABLE IF NOT EXISTS, so running this on a database that already has
     * some of the tables adds only the missing ones. The generated SQL declares no foreign keys,
     * so the order of these calls does not matter.
     */
    public static void createAllTables(SQLiteDatabase db) {
        LocalDao.createTable(db, ActiveIngredientDao.class);
        LocalDao.createTable(db, ActiveIngredientNameDao.class);
        LocalDao.createTable(db, CategoryDao.class);
        LocalDao.createTable(db, CategoryNameDao.class);
        LocalDao.createTable(db, CountryDao.class);
        LocalDao.createTable(db, CountryNameDao.class);
        LocalDao.createTable(db, DosageDao.class);
        LocalDao.createTable(db, FormDao.class);
        LocalDao.createTable(db, FormNameDao.class);
        LocalDao.createTable(db, MedicineDao.class);
        LocalDao.createTable(db, MedicineSymptomDao.class);
        LocalDao.createTable(db, PosologyDao.class);
        LocalDao.createTable(db, PosologyNameDao.class);
        LocalDao.createTable(db, ReceiptRequiredDao.class);
        LocalDao.createTable(db, SymptomDao.class);
        LocalDao.createTable(db, SymptomNameDao.class);
        LocalDao.createTable(db, UsageDao.class);
        LocalDao.createTable(db, UsageNameDao.class);
        LocalDao.createTable(db, VersionDao.class);
    }

    /**
     * Opens the database, creating every table on first use.
     */
    public static class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name) {
            // A null CursorFactory gives the platform's default cursors. SQLiteOpenHelper compares
            // SCHEMA_VERSION with the file's stored version to choose between onCreate and
            // onUpgrade.
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // registerDaoClass reads each class's TABLENAME and Properties into daoConfigMap, which
        // every session built below clones.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ActiveIngredientDao.class);
        registerDaoClass(ActiveIngredientNameDao.class);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(CategoryNameDao.class);
        registerDaoClass(CountryDao.class);
        registerDaoClass(CountryNameDao.class);
        registerDaoClass(DosageDao.class);
        registerDaoClass(FormDao.class);
        registerDaoClass(FormNameDao.class);
        registerDaoClass(MedicineDao.class);
        registerDaoClass(MedicineSymptomDao.class);
        registerDaoClass(PosologyDao.class);
        registerDaoClass(PosologyNameDao.class);
        registerDaoClass(ReceiptRequiredDao.class);
        registerDaoClass(SymptomDao.class);
        registerDaoClass(SymptomNameDao.class);
        registerDaoClass(UsageDao.class);
        registerDaoClass(UsageNameDao.class);
        registerDaoClass(VersionDao.class);
    }

    @Override
    public DaoSession newSession() {
        // IdentityScopeType.None keeps no cache, so each load builds a new object, even for a key
        // that was read before.
        return new DaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
