/*
 * Runs the seed check in GetOption.setRandom whenever the random-seed field loses keyboard focus.
 */
package algorithms.tree.fitch;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus Listener for random number seed JTextField
 */
class RandomFocusListener extends FocusAdapter
{
  private final GetOption owner;

  RandomFocusListener(GetOption owner)
  {
    this.owner = owner;
  }
  
  public void focusLost(FocusEvent e)
  {
  	System.out.println("randomNumber focusLost");
	owner.setRandom();
  }
}
