package algorithms.align.multiple.clustalW;

/**
 * Runs construct() on a thread of its own, so a long task does not block the Swing event thread.
 */
public abstract class SwingWorker
{
    /**
     * the work to do off the event thread
     */
    public abstract Object construct();

    public void start()
    {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                construct();
            }
        });
        thread.start();
    }
}
