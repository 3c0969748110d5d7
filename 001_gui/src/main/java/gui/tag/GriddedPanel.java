/*
 * Places components on a GridBagLayout by row and column through one shared GridBagConstraints.
 * Each add call overwrites it, and setConstraints stores a copy for the component. The short forms
 * take one cell, either not stretched or stretched across it.
 */
package gui.tag;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel on a GridBagLayout whose components are placed by row and column and anchored WEST.
 */
public class GriddedPanel extends JPanel
{
	private GridBagLayout gridbag = new GridBagLayout();
	private GridBagConstraints constraints = new GridBagConstraints();

	public GriddedPanel()
	{
		setLayout(gridbag);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(2, 2, 2, 2);
	}

	public void addComponent(JComponent component, int row, int col)
	{
		addComponent(component, row, col, 1, 1);
	}

	public void addComponent(JComponent component, int row, int col, int width, int height)
	{
		addFilledComponent(component, row, col, width, height, GridBagConstraints.NONE);
	}

	public void addFilledComponent(JComponent component, int row, int col)
	{
		addFilledComponent(component, row, col, 1, 1, GridBagConstraints.HORIZONTAL);
	}

	/**
	 * fill takes a GridBagConstraints fill constant. Because the constraints object is reused, the
	 * anchor and insets set in the constructor apply to every component.
	 */
	public void addFilledComponent(JComponent component, int row, int col, int width, int height, int fill)
	{
		constraints.gridx = col;
		constraints.gridy = row;
		constraints.gridwidth = width;
		constraints.gridheight = height;
		constraints.fill = fill;
		gridbag.setConstraints(component, constraints);
		add(component);
	}
}
