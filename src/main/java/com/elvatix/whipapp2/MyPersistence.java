/*
 * A Persistence subclass that stores one int, the whip sound id, seeded to 0 on first run.
 */
package com.elvatix.whipapp2;

import android.content.SharedPreferences;

public class MyPersistence extends Persistence {

    private final static String WHIP_SOUND_ID = "whipSoundId";

    protected MyPersistence(SharedPreferences settings) {
        super(settings);
    }

    @Override
    public void actualize() {
        this.init();
    }

    /**
     * Runs from the Persistence constructor through actualize, before this subclass finishes
     * constructing.
     */
    protected void init() {
        this.setIfEmpty(WHIP_SOUND_ID, 0);
    }


    public static void setWhipSoundID(int id) {
        getGenericInstance().set(WHIP_SOUND_ID, id);
    }

    /**
     * Returns 0 when createInstance has not run yet, because getGenericInstance() then returns
     * null.
     */
    public static int getWhipSoundID() {
        try {
            return getGenericInstance().getInt(WHIP_SOUND_ID);
        } catch (NullPointerException e) {
            return 0;
        }
    }

    /**
     * Later calls are ignored, so the first settings object is kept.
     */
    public static void createInstance(SharedPreferences settings) {
        if (instance == null) {
            instance = new MyPersistence(settings);
        }
    }
}
