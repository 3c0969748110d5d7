/*
 * Focus listener that prints a console message each time the component it is attached to gains or
 * loses focus.
 */
package gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLogger extends FocusAdapter
{
  private final AlignPopupMenu menu;

  FocusLogger(AlignPopupMenu m)
  {
    menu = m;
  }

  public void focusGained(FocusEvent e)
  {
    System.out.println("focus get");
  }

  public void focusLost(FocusEvent e)
  {
    System.out.println("focus lost ");
  }
}
