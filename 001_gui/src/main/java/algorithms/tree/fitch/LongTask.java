/*
 * Tracks progress of one looping job through static fields, so every instance and caller shares
 * the same state. Construct or call init to reset, set the length, then report progress with
 * setCurrent; isDone becomes true once progress reaches the length.
 */
package algorithms.tree.fitch;

/**
 * only work for task that involving a loop
 */
class LongTask {

    private static int lengthOfTask;
    private static int current;
    private static boolean done;
    private static boolean canceled;

    public LongTask() {
        lengthOfTask = 0;
        current = 0;
        done = false;
        canceled = false;
    }

    public void init() {
        lengthOfTask = 0;
        current = 0;
        done = false;
        canceled = false;
    }

    public static void setLengthOfTask(int setLengthOfTask) {
        lengthOfTask = setLengthOfTask;
    }

    public static int getLengthOfTask() {
        return lengthOfTask;
    }

    public static int getCurrent() {
        return current;
    }

    public static void setCurrent(int setCurrent) {
        current = setCurrent;
        // Reaching or passing the length latches done, which stays true until init or the
        // constructor resets it; with a length of 0, setCurrent(0) already marks done.
        if (current >= lengthOfTask) {
            setDone();
        }
    }

    /**
     * mark the task as canceled
     */
    public static void stop() {
        canceled = true;
    }

    /**
     * mark the task as done
     */
    private static void setDone() {
        done = true;
    }

    public static boolean isDone() {
        return done;
    }
} // end LongTask class
