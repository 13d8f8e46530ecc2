package org.solveria.controller.sync;

import bolts.TaskCompletionSource;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.solveria.controller.Solveria;
import org.solveria.model.data.local.MedicineDao;
import org.solveria.model.data.local.MedicineSymptomDao;
import org.solveria.model.data.remote.Medicine;

import util.log.ServiceLogger;

/**
 * Handles the callbacks of the query that retrieves Medicine elements from the
 * server.
 */
class MedicineFindCallback implements FindCallback<Medicine> {
	/**
	 * Shared with every MedicineSymptomFindCallback of the batch, which ends this job's
	 * transaction and reports through this callback.
	 */
	final SyncProgress syncJob;
	final TaskCompletionSource<Long> callback;

	MedicineFindCallback(final SyncProgress syncer,
			final TaskCompletionSource<Long> callback) {
		this.syncJob = syncer;
		this.callback = callback;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.parse.FindCallback#done(java.util.List, com.parse.ParseException)
	 */
	@Override
	public void done(final List<Medicine> medicines, final ParseException e) {
		// Rows are processed only when the query succeeded and returned a list.
		if ((e == null) && (medicines != null)) {
			// if the elements are more than zero
			if (medicines.size() > 0) {
				ServiceLogger
						.log("retrieved medicines, going on with: ",
								medicines, " to be processed");
				// The batch size counts toward the total before any row is stored, so rows that
				// fail below are still counted.
				syncJob.total.addAndGet(medicines.size());

				// this will store how many calls have completed, so that
				// when all of them are done, the transaction is closed and the
				// listener is called
				final long max = medicines.size();
				// we begin with zero
				final AtomicLong completedSetters = new AtomicLong(0);

				// open a transaction
				syncJob.beginDbTransaction();

				final MedicineDao dstore = Solveria.daoSession
						.getMedicineDao();
				final MedicineSymptomDao symptoms = Solveria.daoSession
						.getMedicineSymptomDao();

				// Each medicine adds exactly one to completedSetters: at once when it has no
				// symptoms relation, or later from its symptom callback. With 3 medicines, the
				// transaction closes when the count reaches 3.
				for (final Medicine m : medicines) {
					// Stays null if building the local row throws; the symptom callback then
					// receives null.
					org.solveria.model.data.local.Medicine m_persist = null;
					// persist this locally
					try {
						ServiceLogger.log("saving medicine");
						m_persist = new org.solveria.model.data.local.Medicine(
								m.getCategory().getObjectId(), m.getName(),
								m.getDescription(), m.getForm().getObjectId(), m.getPosology()
										.getObjectId(), m.getCode(), m.isActive(), m
										.getActiveIngredient().getObjectId(), m.getDosage().getObjectId(),
								m.getObjectId(), m.getCreatedAt(), m
										.getUpdatedAt());
						m_persist.setCountryId(m.getCountry().getObjectId());
						m_persist.setUsageId(m.getUsage().getObjectId());
						m_persist.setCompany(m.getCompany());
						m_persist.setContraindication(m.getContraindication());
						// insert away
						dstore.insertOrReplace(m_persist);
						
						// remove all related symptom
						for (final org.solveria.model.data.local.MedicineSymptom ms : symptoms.queryBuilder()
								.where(MedicineSymptomDao.Properties.MedicineId.eq(m_persist.getObjectId())).list()) {
							symptoms.delete(ms);
						}
					} catch (final Exception ex) {
						// A failing medicine is only printed, so the loop goes on and the
						// completion count can still reach the list size.
						ex.printStackTrace();
					}

					// retrieve symptoms
					if (m.getSymptoms() != null) {
						ServiceLogger.log("asking for the symptoms");
						m.getSymptoms()
								.getQuery()
								.whereExists("objectId")
								.findInBackground(
										new MedicineSymptomFindCallback(this,
												completedSetters, medicines)
												.withMedicine(m_persist));

					} else {
						// if null symptoms, just go on
						completedSetters.incrementAndGet();
					}

					// if all operations completed (setters included)
					if (completedSetters.compareAndSet(medicines.size(),
							medicines.size())) {
						// Passing the same expected and new value to compareAndSet only tests
						// whether the count equals the list size; it never changes it.
						ServiceLogger
								.log("medicine symptom completed (no object or errors occured)");
						callback.trySetResult(Long.valueOf(
								medicines.size()));
						// close
						syncJob.endDbTransaction();
					}

				}
			} else {
				// An empty result still reports completion, with zero and no transaction opened.
				callback.trySetResult(new Long(0));
			}
		} else {
			// On failure nothing is stored and no transaction is opened.
			callback.trySetError(e);
			ServiceLogger.log("Error: " + e.getMessage());
		}
	}

}
