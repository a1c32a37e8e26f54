/*
 * Runs each "stepmotor" binder call as a relative move on one StepMotor, negating the count for
 * backward calls; moves return at once while a daemon thread steps toward the target.
 */
package com.android.server;

import android.os.IStepMotorService;

/**
 * The "stepmotor" system service, used by StepMotorManager. Positions are in steps, 0 at start.
 */

public class StepMotorService extends IStepMotorService.Stub {

    private final StepMotor mMotor = new StepMotor();

    public void forward(int steps) {
        mMotor.move(steps);
    }

    public void backward(int steps) {
        // From position 0, backward(40) sets the target to -40, so positions can fall below the
        // start.
        mMotor.move(-steps);
    }

    public void forwardSteps(int steps) {
        mMotor.move(steps);
    }

    public void backwardSteps(int steps) {
        mMotor.move(-steps);
    }

    public void forwardone() {
        mMotor.move(1);
    }

    public void backwardone() {
        mMotor.move(-1);
    }

    public void stop() {
        mMotor.stop();
    }

    public int getpoint() {
        return mMotor.getPosition();
    }
}
