/** Class Name : LongTask
  * Description : progress of the install, shared by the extractor and the wizard's timer
*/
class LongTask
{
  private int current = 0;
  private boolean done = false;
  private StringBuffer message = new StringBuffer();

  /** resets the progress before an install starts */
  public synchronized void init()
  {
    current = 0;
    done = false;
    message.setLength(0);
  }

  public synchronized int getCurrent()
  {
    return current;
  }

  public synchronized void setCurrent(int current)
  {
    this.current = current;
  }

  public synchronized boolean isDone()
  {
    return done;
  }

  public synchronized void setDone()
  {
    done = true;
  }

  /** adds a line for the wizard's text area */
  public synchronized void addMessage(String line)
  {
    if (message.length() > 0) message.append('\n');
    message.append(line);
  }

  /** the text added since the last call, or null when there is none */
  public synchronized String getMessage()
  {
    if (message.length() == 0) return null;
    String s = message.toString();
    message.setLength(0);
    return s;
  }
}
