package algorithms.align.multiple.clustalW;

/**
 * Runs construct() on a thread of its own, so a long task does not block the Swing event thread.
 */
public abstract class SwingWorker
{
    private Object value;

    /**
     * the work to do off the event thread; the returned value is kept
     */
    public abstract Object construct();

    public void start()
    {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                value = construct();
            }
        });
        thread.start();
    }
}
