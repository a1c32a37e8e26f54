package com.android.server;

/**
 * Stand-in for the step-motor driver and hardware behind the "stepmotor" service.
 * A move shifts the target; a daemon thread steps the position toward it, about 1 ms a step.
 */
class StepMotor {

    private int mPosition;
    private int mTarget;

    StepMotor() {
        Thread driver = new Thread(this::drive, "stepmotor");
        driver.setDaemon(true);
        driver.start();
    }

    synchronized void move(int steps) {
        mTarget += steps;
        notifyAll();
    }

    /**
     * Halts a move under way where the motor stands.
     */
    synchronized void stop() {
        mTarget = mPosition;
    }

    synchronized int getPosition() {
        return mPosition;
    }

    private void drive() {
        try {
            while (true) {
                synchronized (this) {
                    while (mPosition == mTarget) {
                        wait();
                    }
                    mPosition += Integer.signum(mTarget - mPosition);
                }
                Thread.sleep(1);
            }
        } catch (InterruptedException e) {
            // the daemon ends with the process
        }
    }
}
