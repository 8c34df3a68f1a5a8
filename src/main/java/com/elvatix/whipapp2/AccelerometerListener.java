package com.elvatix.whipapp2;

/**
 * Callbacks for shake detection and for every raw accelerometer reading.
 */
public interface AccelerometerListener {
    /**
     * called when device is shaken
     *
     * @param force represent a number of gravitationnal force.
     */
    public void onShake(float force);

    /**
     * called when the accelerometer is changed
     */
    public void onAccelerationChanged(float x, float y, float z);

}
