/*
 * Wraps the binder interface of the service registered as "stepmotor", so an application can send
 * it motor commands and read back a position. Each command method follows the same pattern. It
 * uses the cached proxy if one exists. Otherwise it looks the service up again and calls it only
 * when the new proxy is non-null. If a RemoteException occurs, the method logs it and clears the
 * shared proxy, so the next call looks the service up again. No failure is passed back to the
 * caller.
 */
package android.os;

import android.util.Log;

/**
 * The StepMotor manager class, used by application.
 */

public class StepMotorManager {
    
    /**
     * Log tag written on every RemoteException in the methods below.
     */
    private static final String TAG = "StepMotorManager";
    
    /**
     * Proxy shared by all methods; null means the next call must look the service up again before
     * it can send anything.
     */
    private IStepMotorService mStepMotorService;

    /**
     * Default constructor. Binds to the "stepmotor" system service.
     */
    public StepMotorManager() {
        //get stepmotor service
        IBinder b = ServiceManager.getService("stepmotor");
        if (mStepMotorService == null) {
            // If this leaves the field null, every command retries the lookup on its own first
            // call.
            mStepMotorService = IStepMotorService.Stub.asInterface(b);
        }
    }

    /**
     * Moves the motor forward by 100.
     */
    public void motorForward() {
        try {	
            if (mStepMotorService != null) {
                // Sends a fixed count of 100; motorForward(int) takes the count from the caller
                // instead.
                mStepMotorService.forward(100);
            } else {
                IBinder b = ServiceManager.getService("stepmotor");
                // Taken after a failed lookup at construction or after a RemoteException cleared
                // the proxy; if the lookup still yields null, the command is dropped without
                // notice.
                mStepMotorService = IStepMotorService.Stub.asInterface(b);
                if (mStepMotorService != null) mStepMotorService.forward(100);
            }
        } catch (RemoteException e) {
	    Log.d(TAG, "RemoteException when set stepMotor");
	    // Clears the proxy so the next call does a fresh lookup instead of reusing the binder that
	    // just failed.
	    mStepMotorService = null;
    	}
    }

    /**
     * Backward counterpart of motorForward(), sending backward(100) with the same retry and reset
     * steps.
     */
    public void motorBackward() {
        try {	
            if (mStepMotorService != null) {
                mStepMotorService.backward(100);
            } else {
                IBinder b = ServiceManager.getService("stepmotor");
                mStepMotorService = IStepMotorService.Stub.asInterface(b);
                if (mStepMotorService != null) mStepMotorService.backward(100);
            }
        } catch (RemoteException e) {
	    Log.d(TAG, "RemoteException when set stepMotor");
	    mStepMotorService = null;
    	}
    }

    /**
     * The step count is passed on unchanged, with no range or sign check here.
     */
    public void motorForward(int steps) {
        try {	
            if (mStepMotorService != null) {
                mStepMotorService.forwardSteps(steps);
            } else {
                IBinder b = ServiceManager.getService("stepmotor");
                mStepMotorService = IStepMotorService.Stub.asInterface(b);
                if (mStepMotorService != null) mStepMotorService.forwardSteps(steps);
            }
        } catch (RemoteException e) {
	    Log.d(TAG, "RemoteException when set stepMotor");
	    mStepMotorService = null;
    	}
    }

    /**
     * Backward counterpart of motorForward(int), passing the count to backwardSteps.
     */
    public void motorBackward(int steps) {
        try {	
            if (mStepMotorService != null) {
                mStepMotorService.backwardSteps(steps);
            } else {
                IBinder b = ServiceManager.getService("stepmotor");
                mStepMotorService = IStepMotorService.Stub.asInterface(b);
                if (mStepMotorService != null) mStepMotorService.backwardSteps(steps);
            }
        } catch (RemoteException e) {
	    Log.d(TAG, "RemoteException when set stepMotor");
	    mStepMotorService = null;
    	}
    }

    /**
     * Sends a single forwardone command, with the same lookup and reset steps as the other
     * commands.
     */
    public void motorForwardOne() {
        try {	
            if (mStepMotorService != null) {
                mStepMotorService.forwardone();
            } else {
                IBinder b = ServiceManager.getService("stepmotor");
                mStepMotorService = IStepMotorService.Stub.asInterface(b);
                if (mStepMotorService != null) mStepMotorService.forwardone();
            }
        } catch (RemoteException e) {
	    Log.d(TAG, "RemoteException when set stepMotor");
	    mStepMotorService = null;
    	}
    }

    public void motorBackwardOne() {
        try {	
            if (mStepMotorService != null) {
                mStepMotorService.backwardone();
            } else {
                IBinder b = ServiceManager.getService("stepmotor");
                mStepMotorService = IStepMotorService.Stub.asInterface(b);
                if (mStepMotorService != null) mStepMotorService.backwardone();
            }
        } catch (RemoteException e) {
	    Log.d(TAG, "RemoteException when set stepMotor");
	    mStepMotorService = null;
    	}
    }

    /**
     * A failed stop is only logged, so the caller cannot tell that the command was not delivered.
     */
    public void motorStop() {
        try {	
	    if (mStepMotorService != null) {
                mStepMotorService.stop();
            } else {
                IBinder b = ServiceManager.getService("stepmotor");
                mStepMotorService = IStepMotorService.Stub.asInterface(b);
                if (mStepMotorService != null) mStepMotorService.stop();
            }
	}catch (RemoteException e) {
	    Log.d(TAG, "RemoteException when set stepmotor");
	    mStepMotorService = null;
	}		
    }

    public int motorGet() {
        // Stays 0 when no proxy can be obtained or the remote call throws, so callers cannot tell
        // a failure from a real reading of 0.
        int position = 0;
        try {	
            if (mStepMotorService != null) {
                position = mStepMotorService.getpoint();
            } else {
                IBinder b = ServiceManager.getService("stepmotor");
                mStepMotorService = IStepMotorService.Stub.asInterface(b);
                if (mStepMotorService != null) position = mStepMotorService.getpoint();
            }
        } catch (RemoteException e) {
	    Log.d(TAG, "RemoteException when set stepMotor");
	    mStepMotorService = null;
    	}
        return position;
    }
}
