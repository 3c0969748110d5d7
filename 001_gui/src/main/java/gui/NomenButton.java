/*
 * Defines a button type that only forwards its ImageIcon to JButton.
 */
package gui;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class NomenButton extends JButton
{
	public NomenButton(ImageIcon icon)
	{
		super(icon);
	}
}
