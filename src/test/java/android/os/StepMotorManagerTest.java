/*
 * Checks StepMotorManager against a StepMotorService registered in Robolectric's service manager,
 * waiting for each move to settle before comparing positions. It also covers stopping a move, an
 * unavailable service, and a service whose every call throws.
 */
package android.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.server.StepMotorService;
import java.lang.reflect.Proxy;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class StepMotorManagerTest {

    private StepMotorManager mManager;

    @Before
    public void setUp() {
        register(new StepMotorService());
        mManager = new StepMotorManager();
    }

    private static void register(IStepMotorService service) {
        ShadowServiceManager.addBinderService("stepmotor", IStepMotorService.class, service);
    }

    /**
     * Polls every 5 ms for up to 10 s, since moves run about 1 ms a step on the driver thread. The
     * final assert makes a timeout fail with the last position read.
     */
    private void waitFor(int position) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (mManager.motorGet() != position && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        assertEquals(position, mManager.motorGet());
    }

    @Test
    public void hundredStepMoves() throws InterruptedException {
        // The test expects the no-argument calls to move exactly 100 steps each way.
        mManager.motorForward();
        waitFor(100);
        mManager.motorBackward();
        waitFor(0);
    }

    @Test
    public void stepCountMoves() throws InterruptedException {
        mManager.motorForward(30);
        waitFor(30);
        // Moves are relative, so 30 forward then 50 back gives -20.
        mManager.motorBackward(50);
        waitFor(-20);
    }

    @Test
    public void oneStepMoves() throws InterruptedException {
        mManager.motorBackwardOne();
        waitFor(-1);
        mManager.motorForwardOne();
        waitFor(0);
    }

    @Test
    public void stopHaltsMove() throws InterruptedException {
        // A million steps cannot finish within 20 ms, so the stop lands mid-move. The position
        // must then hold for 50 ms.
        mManager.motorForward(1000000);
        Thread.sleep(20);
        mManager.motorStop();
        int stopped = mManager.motorGet();
        Thread.sleep(50);
        assertEquals(stopped, mManager.motorGet());
    }

    @Test
    public void missingServiceIsSkipped() {
        ShadowServiceManager.setServiceAvailability("stepmotor", false);
        mManager = new StepMotorManager();
        mManager.motorForward();
        mManager.motorBackward();
        mManager.motorForward(1);
        mManager.motorBackward(1);
        mManager.motorForwardOne();
        mManager.motorBackwardOne();
        mManager.motorStop();
        assertEquals(0, mManager.motorGet());
    }

    @Test
    public void remoteExceptionIsSwallowedAndNextCallRebinds() throws InterruptedException {
        // A dynamic proxy makes every service method throw RemoteException.
        register((IStepMotorService) Proxy.newProxyInstance(IStepMotorService.class.getClassLoader(),
                new Class<?>[] {IStepMotorService.class}, (proxy, method, args) -> {
                    throw new RemoteException();
                }));
        mManager = new StepMotorManager();
        // The failing read is expected to give 0, and the failing move to be logged rather than
        // thrown.
        assertEquals(0, mManager.motorGet());
        mManager.motorForward(5);
        assertFalse(ShadowLog.getLogsForTag("StepMotorManager").isEmpty());

        // The same manager must reach the newly registered service, so it has to look the service
        // up again.
        register(new StepMotorService());
        mManager.motorForward(5);
        waitFor(5);
    }
}
