/*
 * Stores the symptom links of one medicine and detects when a whole medicine batch is finished.
 * MedicineFindCallback creates one instance per medicine that has a symptoms relation, all sharing
 * one AtomicLong and the medicine list, and withMedicine attaches a copy of the saved local
 * medicine. Each done call inserts one MedicineSymptom row per symptom, then bumps the shared
 * count; the call that brings it to the list size resolves the parent's task with that size and
 * ends the parent's transaction.
 */
package org.solveria.controller.sync;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.solveria.controller.Solveria;
import org.solveria.model.data.local.MedicineSymptomDao;
import org.solveria.model.data.remote.Symptom;

import util.log.ServiceLogger;

/**
 * Handles the callbacks for the query of Symptom elements that involves the
 * synchronization of the MedicineSymptom table.
 * 
 */
class MedicineSymptomFindCallback implements FindCallback<Symptom> {
	final MedicineFindCallback parent;
	final AtomicLong completedCount;
	final List medicines;
	/**
	 * Copy made by withMedicine; stays null when none was given, and only its objectId is read
	 * later.
	 */
	private org.solveria.model.data.local.Medicine medicine;

	MedicineSymptomFindCallback(final MedicineFindCallback parent,
			final AtomicLong completedMedicines, final List medicines) {
		this.parent = parent;
		this.completedCount = completedMedicines;
		this.medicines = medicines;
		this.medicine = null;
	}

	public FindCallback<Symptom> withMedicine(
			final org.solveria.model.data.local.Medicine med) {
		if (med != null) {
			medicine = new org.solveria.model.data.local.Medicine(
					med.getCategoryId(), med.getName(), med.getDescription(),
					med.getFormId(), med.getPosologyId(), med.getCode(),
					med.getActive(), med.getActiveIngredientId(),
					med.getDosageId(), med.getObjectId(),
					med.getCreatedAt(), med.getUpdatedAt());
		}
		return this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.parse.FindCallback#done(java.util.List,
	 * com.parse.ParseException)
	 */
	@Override
	public void done(final List<Symptom> symptoms, final ParseException ex) {
		if (ex != null) {
			parent.callback.trySetError(ex);
			ServiceLogger.log("Error: " + ex.getMessage());
		} else {
			ServiceLogger.log("got symptoms!");
			final MedicineSymptomDao sdao = Solveria.daoSession
					.getMedicineSymptomDao();

			if (symptoms != null) {
				try {
					for (final Symptom s : symptoms) {
						// When medicine is null, getObjectId throws here and the catch below drops
						// the remaining links of this batch.
						sdao.insert(new org.solveria.model.data.local.MedicineSymptom(
								null, medicine.getObjectId(), s.getObjectId()));
					}
				} catch (final NullPointerException e) {
					e.printStackTrace();
				}
			}
		}

		// done
		completedCount.incrementAndGet();
		// Comparing and setting the same value only tests equality; the count also grows after a
		// failed query, so errors still count toward completion.
		if (completedCount.compareAndSet(medicines.size(), medicines.size())) {
			ServiceLogger.log("medicine symptom completed.");
			parent.callback.trySetResult(Long.valueOf(
					medicines.size()));
			parent.syncJob.endDbTransaction();
		}
	}

}
