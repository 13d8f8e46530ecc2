/*
 * Entity for the MEDICINE table. LocalDao sets its sixteen column fields by name, and it also
 * holds a DaoSession reference that is not a column. MedicineDao attaches the session on load or
 * insert, and the relation getters use it to fetch the category, form, posology and usage by their
 * stored ids. Equality and hashing rest on the code alone.
 */
package org.solveria.model.data.local;

import java.util.Date;

/**
 * A medicine of one country, keyed by its code. Its relations are loaded through the session of
 * the DAO that read it.
 */
public class Medicine {
    private String code;
    private String objectId;
    private String name;
    private String description;
    private String categoryId;
    private String formId;
    private String posologyId;
    private Boolean active;
    private String activeIngredientId;
    private String dosageId;
    private String countryId;
    private String usageId;
    private String company;
    private String contraindication;
    private Date createdAt;
    private Date updatedAt;

    /**
     * This field is not listed in MedicineDao's Properties, so LocalDao neither reads nor writes
     * it. It stays null until MedicineDao attaches the entity.
     */
    private DaoSession daoSession;

    public Medicine() {
    }

    /**
     * Leaves countryId, usageId, company and contraindication null; call their setters before
     * insert if those columns should hold values.
     */
    public Medicine(String categoryId, String name, String description, String formId, String posologyId,
            String code, Boolean active, String activeIngredientId, String dosageId, String objectId,
            Date createdAt, Date updatedAt) {
        this.categoryId = categoryId;
        this.name = name;
        this.description = description;
        this.formId = formId;
        this.posologyId = posologyId;
        this.code = code;
        this.active = active;
        this.activeIngredientId = activeIngredientId;
        this.dosageId = dosageId;
        this.objectId = objectId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * Returns the object id even though MedicineDao keys rows by code, so this value does not work
     * as a MedicineDao.load key.
     */
    public String getId() {
        return objectId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The medicine's text, which is its description.
     */
    public String getMedicine() {
        return description;
    }

    public Boolean getActive() {
        return active;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getFormId() {
        return formId;
    }

    public String getPosologyId() {
        return posologyId;
    }

    public String getActiveIngredientId() {
        return activeIngredientId;
    }

    public String getDosageId() {
        return dosageId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setUsageId(String usageId) {
        this.usageId = usageId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getContraindication() {
        return contraindication;
    }

    public void setContraindication(String contraindication) {
        this.contraindication = contraindication;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Needs daoSession, so call this only on a medicine read or inserted through MedicineDao. A
     * constructed medicine with a category id throws a NullPointerException. Each call runs a new
     * load, cached only if the session has an identity scope.
     */
    public Category getCategory() {
        return categoryId == null ? null : daoSession.getCategoryDao().load(categoryId);
    }

    public Form getForm() {
        return formId == null ? null : daoSession.getFormDao().load(formId);
    }

    public Form getFormat() {
        return getForm();
    }

    public Posology getPosology() {
        return posologyId == null ? null : daoSession.getPosologyDao().load(posologyId);
    }

    /**
     * usageId is set only by setUsageId or when read from a row, so a medicine built with the
     * constructor returns null here.
     */
    public Usage getUsage() {
        return usageId == null ? null : daoSession.getUsageDao().load(usageId);
    }

    /**
     * Equal codes give equal medicines, so a search drops duplicates and equivalents prune by code.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof Medicine) && code != null && code.equals(((Medicine) o).code);
    }

    @Override
    public int hashCode() {
        // Hashes the code alone, so equal codes land in the same bucket as equals needs; a null
        // code hashes to 0.
        return code == null ? 0 : code.hashCode();
    }
}
