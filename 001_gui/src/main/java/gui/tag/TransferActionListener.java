/*
 * Forwards menu or toolbar actions to the component with permanent keyboard focus. The constructor
 * registers with the KeyboardFocusManager, and propertyChange records each new focus owner.
 * actionPerformed then looks up the event's action command in that component's ActionMap and runs
 * the action with the component as its source.
 */
package gui.tag;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JComponent;

public class TransferActionListener implements ActionListener, PropertyChangeListener, Debug {

	private JComponent focusOwner = null;

	public TransferActionListener() {
		KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		manager.addPropertyChangeListener("permanentFocusOwner", this);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		Object o = evt.getNewValue();
		// A focus owner that is not a JComponent, or a loss of focus, clears the target, so
		// actions are ignored until a Swing component gains focus.
		if (o instanceof JComponent) {
			focusOwner = (JComponent)o;
		} else {
			focusOwner = null;
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (focusOwner == null)
			return;
		String action = e.getActionCommand();
		Action a = focusOwner.getActionMap().get(action);
		if (a != null) {
			debug(a.toString());
			a.actionPerformed(new ActionEvent(focusOwner, ActionEvent.ACTION_PERFORMED, null));
		}
	}

	/* (non-Javadoc)
	 * @see gui.tag.Debug#debug(java.lang.String)
	 */
	public void debug(String message) {
	}
}
