/*
 * Maps animation time t to 1 − e^(−t/amplitude)·cos(frequency·t), a decaying oscillation that
 * settles toward 1 and gives a bounce.
 */
package com.bridebex.atimeme.helper;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {
    private double mAmplitude = 1;
    private double mFrequency = 10;

    public MyBounceInterpolator(double amplitude, double frequency)
    {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    public float getInterpolation(float time)
    {
        double negTime = -time; double amplitude = mAmplitude;
        // At time 0 the decay is −1 and cos(0) is 1, so the result starts at 0.
        double decay = -1*(Math.pow(Math.E,negTime/amplitude));
        double frequency = mFrequency; double timeValue = time;
        return (float) (1+decay*Math.cos(frequency*timeValue));
    }
}
