/*
 * Checks that MySolveriaSyncService, built and created by Robolectric for a SyncAdapter intent,
 * returns from onBind a binder that the platform can use as a sync adapter.
 */
package org.solveria.controller.services;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MySolveriaSyncServiceTest {

    @Test
    public void bindingReturnsTheSyncAdaptersBinder() throws Exception {
        IBinder binder = Robolectric.buildService(MySolveriaSyncService.class,
                new Intent("android.content.SyncAdapter")).create().get().onBind(new Intent("android.content.SyncAdapter"));
        // Only the interface descriptor is compared, so the test proves the binder's type without
        // calling any of its methods.
        assertEquals("android.content.ISyncAdapter", binder.getInterfaceDescriptor());
    }
}
