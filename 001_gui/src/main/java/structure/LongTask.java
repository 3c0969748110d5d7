/*
 * Tracks the progress of a long job in two ways. One way uses static state shared by every
 * instance: a task length, a current step, done and cancel flags, and a text buffer of messages.
 * The other way uses one instance to align the given sequences on a worker thread. The no-argument
 * constructor resets the static state and creates the message buffer, which init, getMessage and
 * setMsgBuf all need. go starts the alignment, done turns true once the aligned strings are
 * stored, and getCurrentFromAlign polls the alignment's iteration count.
 */
package structure;

import algorithms.align.multiple.clustalW.MultipleAlign;
import algorithms.align.multiple.clustalW.SwingWorker;

public class LongTask {
    private static int lengthOfTask;
    private static int current = 0;
    private static boolean done = false;
    private static boolean canceled = false;
    private static String statMessage;
    private static StringBuffer msgBuf;
    
    MultipleAlign clustal;
    private static String curMessage;
    private int nCur=0;
    
    private String statStringMessage;
    StringBuffer[] sb;
    String[] s;
    
    public LongTask()
    {
        lengthOfTask=0;
        current=0;
        done=false;
        canceled=false;
        statMessage=null;
        msgBuf = new StringBuffer();
    }
    
    /**
     * Leaves the static message buffer as it is, so the no-argument constructor must have run once
     * before the buffer methods are used.
     */
    public LongTask(StringBuffer[] progSeq)
    { 
        sb=progSeq;
        statStringMessage=null;
        clustal=new MultipleAlign();
    }
    
    public void init()
    {
        lengthOfTask=0;
        current=0;
        done=false;
        canceled=false;
        statMessage=null;
        if(msgBuf.length()>0)
            msgBuf.delete(0, msgBuf.length());
    }
    public static void setLengthOfTask(int length)
    {
        lengthOfTask=length;
    }
    
    public static int getLengthOfTask()
    {
        return lengthOfTask;
    }
    
    public static int getCurrent()
    {
        return current;
    }
    
    public static String getCurrentMessage()
    {
        return LongTask.curMessage;
    }
    
    public static void setCurrentMessage(String msg)
    {
        LongTask.curMessage=msg;
    }
    
    /**
     * Marks the task done once the step reaches the length. For example, with a length of 10,
     * setCurrent(10) sets done; with a length of 0, any step of zero or more does.
     */
    public static void setCurrent(int cur)
    {
        current=cur;
        if(current>=lengthOfTask)
            setDone(true);
    }
    
    public static void stop()
    {
        canceled=true;
        statMessage=null;
    }
    
    public static void setDone(boolean done)
    {
        LongTask.done=true;
    }
    
    public static boolean isDone()
    {
        return done;
    }
    
    public boolean done()
    {
        if(s==null)
        {
            return false;
        }
        else 
        {
            return true;
        }
    }
    
    /**
     * Returns all text appended since the last call and then empties the buffer. For example,
     * setMsgBuf("ab") followed by setMsgBuf(3) yields "ab3", and the next call yields "".
     */
    public static String getMessage()
    {
        statMessage=msgBuf.toString();
        
        if(msgBuf.length()>0)
            msgBuf.delete(0, msgBuf.length());
        
        return statMessage;
    }
    
    public String getStringMessage()
    {
        return statStringMessage;
    }
    
    public String[] getStringBuf()
    {
        return s;
    }
    
    public void go()
    {
        SwingWorker worker = new SwingWorker(){
            public Object construct()
            {
                clustal.setParameters(-5.0f,-1.0f,false);
                clustal.mAlign(sb);
                // The result is assigned on the worker thread, and done() polls this field to see
                // when the alignment has finished.
                s=clustal.getAlignedSequences(sb);
                return s;
            }
        };
		worker.start();
    }
    
    public int getCurrentFromAlign()
    {
        nCur= clustal.getIteration();
        // The status text changes only for a positive iteration count, so it keeps its last value
        // while the count is 0.
        if (nCur>0)
            statStringMessage="Completed " + nCur;
        
        return nCur;
    }

    public static void setMsgBuf(String msg)
    {
        msgBuf.append(msg);
    }
    public static void setMsgBuf(char msg)
    {
        msgBuf.append(msg);
    }
    
    public static void setMsgBuf(int msg)
    {
        msgBuf.append(msg);
    }
}
