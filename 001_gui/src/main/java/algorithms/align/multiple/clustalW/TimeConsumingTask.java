/*
 * Runs a multiple alignment off the calling thread: go starts a SwingWorker whose construct builds
 * an ActualTask, and that constructor does the whole job. The three-argument constructor selects
 * ClustalW and the one-argument one selects CenterStar. stop sets the volatile canceled flag,
 * which the task checks before starting and after finishing. done becomes true only when a
 * finished run was not canceled, and callers read the results through the getters.
 */
package algorithms.align.multiple.clustalW;

public class TimeConsumingTask {
    
    final int CLUSTALW = 100;
    final int CENTERSTAR = 101;
    
    private boolean done = false;
    private volatile boolean canceled = false;
    private String statMessage;
    ClustalW clustalw;
    CenterStar centerStar;
    private String arrSequences[];
    private String arrShortid[];
    private int nId;
    int algorithm;
    
    public TimeConsumingTask(String arrSequences[], String arrShortid[], int nId) {
        algorithm = CLUSTALW;
        this.arrSequences = arrSequences;
        this.arrShortid = arrShortid;
        this.nId = nId;
    }

    public TimeConsumingTask(String arrSequences[]) {
        this.arrSequences = arrSequences;
        algorithm = CENTERSTAR;
    }
    
    public void go() {
        final SwingWorker worker = new SwingWorker() {
            public Object construct() {
                new ActualTask();
                if (algorithm == CLUSTALW)
                    return clustalw;
                else
                    return centerStar;
            }
        };
        worker.start();
    }

    public void stop() {
        canceled = true;
        statMessage = null;
    }

    public boolean isDone() {
        return done;
    }

    public String getMessage() {
        return statMessage;
    }

    public ClustalW getClustalObject() {
        return clustalw;
    }
    
    public CenterStar getCenterStarObject() {
        return centerStar;
    }
    
    class ActualTask {
        ActualTask() {
            if (canceled)
                return;
            if (algorithm == CLUSTALW) {
                    clustalw = new ClustalW(arrSequences, arrShortid, nId);
                clustalw.go();
            }
            else {
                centerStar = new CenterStar();
                centerStar.setParameters(5.0, 1.0);
                centerStar.mAlign(arrSequences);
            }  
            // A cancel during the run still lets it finish but leaves both flags unset.
            if (canceled)
                return;
            done = true;
            // the multiple alignment window polls this flag to write the result back
            gui.MultipleAlignWindow.bDone = true;
        }
    }
}
