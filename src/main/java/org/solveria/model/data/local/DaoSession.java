/*
 * Holds one DAO per table for a single session over the database given by DaoMaster. The
 * constructor clones each table's config from the master's map and gives the clone its own
 * identity scope. It then builds the DAO with this session and registers it under its entity
 * class, so the base class's generic calls can find a DAO by entity type. The getters return those
 * fields, and entities such as Medicine reach sibling DAOs through them, for example to load a
 * category by id.
 */
package org.solveria.model.data.local;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * These fields are final and set once in the constructor, so a session's DAOs do not change
     * after it is built.
     */
    private final ActiveIngredientDao activeIngredientDao;
    private final ActiveIngredientNameDao activeIngredientNameDao;
    private final CategoryDao categoryDao;
    private final CategoryNameDao categoryNameDao;
    private final CountryDao countryDao;
    private final CountryNameDao countryNameDao;
    private final DosageDao dosageDao;
    private final FormDao formDao;
    private final FormNameDao formNameDao;
    private final MedicineDao medicineDao;
    private final MedicineSymptomDao medicineSymptomDao;
    private final PosologyDao posologyDao;
    private final PosologyNameDao posologyNameDao;
    private final ReceiptRequiredDao receiptRequiredDao;
    private final SymptomDao symptomDao;
    private final SymptomNameDao symptomNameDao;
    private final UsageDao usageDao;
    private final UsageNameDao usageNameDao;
    private final VersionDao versionDao;

    /**
     * Building each DAO runs LocalDao's reflective field lookup. If a Properties name has no
     * matching entity field, this constructor throws a DaoException and no session is created.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        activeIngredientDao = new ActiveIngredientDao(config(daoConfigMap, ActiveIngredientDao.class, type), this);
        registerDao(ActiveIngredientEntity.class, activeIngredientDao);
        activeIngredientNameDao = new ActiveIngredientNameDao(config(daoConfigMap, ActiveIngredientNameDao.class, type), this);
        registerDao(ActiveIngredientName.class, activeIngredientNameDao);
        categoryDao = new CategoryDao(config(daoConfigMap, CategoryDao.class, type), this);
        registerDao(Category.class, categoryDao);
        categoryNameDao = new CategoryNameDao(config(daoConfigMap, CategoryNameDao.class, type), this);
        registerDao(CategoryName.class, categoryNameDao);
        countryDao = new CountryDao(config(daoConfigMap, CountryDao.class, type), this);
        registerDao(Country.class, countryDao);
        countryNameDao = new CountryNameDao(config(daoConfigMap, CountryNameDao.class, type), this);
        registerDao(CountryName.class, countryNameDao);
        dosageDao = new DosageDao(config(daoConfigMap, DosageDao.class, type), this);
        registerDao(Dosage.class, dosageDao);
        formDao = new FormDao(config(daoConfigMap, FormDao.class, type), this);
        registerDao(Form.class, formDao);
        formNameDao = new FormNameDao(config(daoConfigMap, FormNameDao.class, type), this);
        registerDao(FormName.class, formNameDao);
        medicineDao = new MedicineDao(config(daoConfigMap, MedicineDao.class, type), this);
        registerDao(Medicine.class, medicineDao);
        medicineSymptomDao = new MedicineSymptomDao(config(daoConfigMap, MedicineSymptomDao.class, type), this);
        registerDao(MedicineSymptom.class, medicineSymptomDao);
        posologyDao = new PosologyDao(config(daoConfigMap, PosologyDao.class, type), this);
        registerDao(Posology.class, posologyDao);
        posologyNameDao = new PosologyNameDao(config(daoConfigMap, PosologyNameDao.class, type), this);
        registerDao(PosologyName.class, posologyNameDao);
        receiptRequiredDao = new ReceiptRequiredDao(config(daoConfigMap, ReceiptRequiredDao.class, type), this);
        registerDao(ReceiptRequiredEntity.class, receiptRequiredDao);
        symptomDao = new SymptomDao(config(daoConfigMap, SymptomDao.class, type), this);
        registerDao(SymptomEntity.class, symptomDao);
        symptomNameDao = new SymptomNameDao(config(daoConfigMap, SymptomNameDao.class, type), this);
        registerDao(Brand.class, symptomNameDao);
        usageDao = new UsageDao(config(daoConfigMap, UsageDao.class, type), this);
        registerDao(Usage.class, usageDao);
        usageNameDao = new UsageNameDao(config(daoConfigMap, UsageNameDao.class, type), this);
        registerDao(UsageName.class, usageNameDao);
        versionDao = new VersionDao(config(daoConfigMap, VersionDao.class, type), this);
        registerDao(VersionEntity.class, versionDao);
    }

    /**
     * Gives each session its own copy of a table's config, so sessions built from one master do
     * not share identity scopes.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The DAO class must have been registered by DaoMaster's constructor. Otherwise get
        // returns null and the clone call throws a NullPointerException.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        // With IdentityScopeType.None, no scope is created and loads are not cached. With Session,
        // a per-DAO cache keyed by primary key is kept for this session. That cache is Long-keyed
        // for MedicineSymptomDao and object-keyed for the others.
        config.initIdentityScope(type);
        return config;
    }

    /**
     * Each getter returns the same instance on every call, so all callers share that DAO and its
     * identity scope.
     */
    public ActiveIngredientDao getActiveIngredientDao() {
        return activeIngredientDao;
    }

    public ActiveIngredientNameDao getActiveIngredientNameDao() {
        return activeIngredientNameDao;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public CategoryNameDao getCategoryNameDao() {
        return categoryNameDao;
    }

    public CountryDao getCountryDao() {
        return countryDao;
    }

    public CountryNameDao getCountryNameDao() {
        return countryNameDao;
    }

    public DosageDao getDosageDao() {
        return dosageDao;
    }

    public FormDao getFormDao() {
        return formDao;
    }

    public FormNameDao getFormNameDao() {
        return formNameDao;
    }

    public MedicineDao getMedicineDao() {
        return medicineDao;
    }

    public MedicineSymptomDao getMedicineSymptomDao() {
        return medicineSymptomDao;
    }

    public PosologyDao getPosologyDao() {
        return posologyDao;
    }

    public PosologyNameDao getPosologyNameDao() {
        return posologyNameDao;
    }

    public ReceiptRequiredDao getReceiptRequiredDao() {
        return receiptRequiredDao;
    }

    public SymptomDao getSymptomDao() {
        return symptomDao;
    }

    public SymptomNameDao getSymptomNameDao() {
        return symptomNameDao;
    }

    public UsageDao getUsageDao() {
        return usageDao;
    }

    public UsageNameDao getUsageNameDao() {
        return usageNameDao;
    }

    public VersionDao getVersionDao() {
        return versionDao;
    }
}
