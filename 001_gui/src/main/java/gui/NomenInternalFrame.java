/*
 * Opens a resizable, closable browser frame that lists nomenclature rows from a NomenModel for a
 * genus query. The frame's only content is a NomenPanel: a search bar with Genus and All buttons
 * above a scrollable JTable backed by a single model instance. The panel first loads the
 * constructor's query in mode 0. Genus reloads with mode 0 and All with mode 1, both using the
 * current field text and reusing the same model and table.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import structure.NomenModel;

public class NomenInternalFrame extends JInternalFrame
{
  public NomenInternalFrame(String name)
  {
	super("Nomenclature browser",true,true,true,true);

    // Closing disposes the frame, both through this default operation and through the listener
    // below.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    addInternalFrameListener(new InternalFrameAdapter()
	  {
        public void internalFrameClosing(InternalFrameEvent e)
		{
          dispose();
        }
      } );

    setSize(800,300);

	JPanel near =new NomenPanel(this,name);

	getContentPane().add(near);

  }

  static class NomenPanel extends JPanel implements ActionListener
  {
    NomenModel myModel;
    JTable table;
    JButton genusButton,allButton;
    JTextField searchString;

    public NomenPanel(NomenInternalFrame frame,String query)
	{
      setLayout(new BorderLayout());

      searchString = new JTextField(query,15);
      genusButton = new JButton("Genus");
      allButton = new JButton("All");

      genusButton.addActionListener(this);
      allButton.addActionListener(this);

      JPanel panel = new JPanel();
      panel.setLayout(new FlowLayout());
      panel.add(new JLabel("Enter Genus name:"));
      panel.add(searchString);
      panel.add(genusButton);
      panel.add(allButton);

      try {
		myModel = new NomenModel();
		// If creating the model or this first load throws, the catch shows the search bar and an
		// error label in place of the table.
		myModel.SetNomenTable(query,0);
		table = new JTable(myModel);
        table.setPreferredScrollableViewportSize(new Dimension(1000, 500));
        JScrollPane scrollPane =new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(200,200));
        this.add(panel,BorderLayout.NORTH);
        this.add(scrollPane,BorderLayout.CENTER);
      } catch(Exception ex) {
        this.add(panel,BorderLayout.NORTH);
        this.add(new JLabel("Error: "+ex),BorderLayout.CENTER);
      }
    }
    public void actionPerformed(ActionEvent e)
	{
		try {
		// Both buttons call SetNomenTable on the same model, set it on the table again and
		// revalidate; any exception is reported in a dialog rather than propagated.
		if(e.getActionCommand().equals("Genus"))
	    {
          myModel.SetNomenTable(searchString.getText(),0);
          table.setModel(myModel);
          table.revalidate();
		}
		if(e.getActionCommand().equals("All"))
		{
		  myModel.SetNomenTable(searchString.getText(),1);
		  table.setModel(myModel);
		  table.revalidate();
		}
		} catch (Exception err){
		  JOptionPane.showMessageDialog(this,"Error: "+err);
		}
	}
  }

}
