package com.lornevex.android.apps.liferingwatch.jv.utils;

import static org.junit.Assert.assertEquals;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Closing the comm link resets the join state (resetMumbleStatus): the next link sends the join again. */
@RunWith(RobolectricTestRunner.class)
public class LinkCloseResetTest {

    @Test
    public void closingTheLinkResetsTheJoinState() {
        LifeRingApplication app = LifeRingApplication.getInstance();
        app.setMode2(0);
        LongRunningService.requestClose();
        assertEquals(1, app.getConnectionState());
    }
}
