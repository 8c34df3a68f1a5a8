/*
 * Checks the Persistence singleton against a private preferences file. A whip sound already stored
 * survives instance creation, a second setInstance is refused, and with no instance the whip sound
 * reads 0.
 */
package com.elvatix.whipapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

    private final SharedPreferences settings = RuntimeEnvironment.getApplication()
            .getSharedPreferences("test", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        // Clears the static instance so no test sees one left behind by another.
        Persistence.instance = null;
    }

    @Test
    public void setIfEmptyKeepsAValueAlreadyThere() {
        // commit writes synchronously, so the stored 4 is present before createInstance reads the
        // preferences.
        settings.edit().putInt("whipSoundId", 4).commit();
        MyPersistence.createInstance(settings);
        assertEquals(4, MyPersistence.getWhipSoundID());
    }

    @Test
    public void setInstanceRefusesASecondInstance() {
        Persistence.setInstance(new MyPersistence(settings));
        assertThrows(IllegalStateException.class, () -> Persistence.setInstance(new MyPersistence(settings)));
    }

    @Test
    public void whipSoundIsTheFirstWithoutAnInstance() {
        assertEquals(0, MyPersistence.getWhipSoundID());
    }
}
