package gui.tag;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Called to exit when user closes a window
 *
 */
class ExitOnClose extends WindowAdapter {
  /**
   * Closing the window ends the whole JVM with status 0.
   */
  public void windowClosing(WindowEvent e) {
    System.exit(0);
  }
}
