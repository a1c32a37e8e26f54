/*
 * Registers the "stepmotor" service with Robolectric's service manager and drives it through
 * StepMotorManager with three moves. It prints the position once each move has settled.
 */
package android.os;

import com.android.server.StepMotorService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * The example: registers the "stepmotor" service as system_server does, then moves the motor.
 */
@RunWith(RobolectricTestRunner.class)
public class StepMotorExample {

    @Test
    public void run() throws InterruptedException {
        ShadowServiceManager.addBinderService("stepmotor", IStepMotorService.class, new StepMotorService());
        StepMotorManager manager = new StepMotorManager();
        manager.motorForward();
        print(manager);
        manager.motorBackward(40);
        print(manager);
        manager.motorForwardOne();
        print(manager);
    }

    /**
     * The driver thread takes about 1 ms per step, so a move may still be under way. The loop
     * repeats until two reads taken 50 ms apart agree, which shows that the motor has come to
     * rest.
     */
    private static void print(StepMotorManager manager) throws InterruptedException {
        int point;
        do {
            point = manager.motorGet();
            Thread.sleep(50);
        } while (point != manager.motorGet());
        System.out.println("motorGet() = " + point);
    }
}
