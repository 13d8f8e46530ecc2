package org.solveria.controller.sync;

import android.os.Bundle;

/**
 * This is to be implemented for listening of sync progress
 */
public interface SyncListener {
	/**
	 * Sync completed with result
	 * 
	 * @param number
	 *            total
	 * @param extra
	 *            additional result data
	 */
	public void onResult(final int number, final Bundle extra);
}
