package android.os;

/**
 * The "stepmotor" system service, called by StepMotorManager.
 */
interface IStepMotorService {
    void forward(int steps);
    void backward(int steps);
    void forwardSteps(int steps);
    void backwardSteps(int steps);
    void forwardone();
    void backwardone();
    void stop();
    int getpoint();
}
