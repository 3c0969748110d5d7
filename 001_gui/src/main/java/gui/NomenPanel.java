/*
 * Shows a search bar above a scrollable table of name records and reruns the database query when a
 * button is pressed. The constructor builds one NomenModel, fills it with an exact-genus search on
 * the given string and wraps it in a JTable. Each later click refills that same model with the
 * text field's current contents, either by exact genus or by substring.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

class NomenPanel extends JPanel implements ActionListener
{

  NomenModel myModel;
  JTable table;
  JButton genusButton;
  JButton allButton;
  JTextField searchString;

  public NomenPanel(String searchString)
  {

    this.setLayout(new BorderLayout());

    this.searchString = new JTextField(searchString, 15);

    genusButton = new JButton("Genus");
    allButton = new JButton("All");

    genusButton.addActionListener(this);
    allButton.addActionListener(this);

    // create a panel to hold the button and textfield
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout());
    buttonPanel.add(new JLabel("Enter Genus name:"));
    buttonPanel.add(this.searchString);
    buttonPanel.add(genusButton);
    buttonPanel.add(allButton);

    // If the connection or the first query fails, an error label takes the table's place. myModel
    // or table then stays null, so later clicks end in the error dialog below.
    try {
      myModel = new NomenModel();
      // Passing 0 selects SEARCH_OPTION_GENUS, the exact-genus search.
      myModel.SetNomenTable(searchString, 0);
      table = new JTable(myModel);
      table.setPreferredScrollableViewportSize(new Dimension(1000, 500));
      JScrollPane scrollPane = new JScrollPane(table);
      scrollPane.setPreferredSize(new Dimension(200, 200));
      this.add(buttonPanel, BorderLayout.NORTH);
      this.add(scrollPane, BorderLayout.CENTER);

    }
    catch (Exception ex) {
      this.add(buttonPanel, BorderLayout.NORTH);
      this.add(new JLabel("Error: " + ex),
               BorderLayout.CENTER);
    }
  }

  public void actionPerformed(ActionEvent ae)
  {
    try {

      // A JButton's action command defaults to its label, so these strings must match the "Genus"
      // and "All" labels.
      if (ae.getActionCommand().equals("Genus")) {
        myModel.SetNomenTable(searchString.getText(),
                              NomenModel.SEARCH_OPTION_GENUS);
        // The same model instance is set again after SetNomenTable has replaced its data array.
        table.setModel(myModel);
        table.revalidate();
      }
      if (ae.getActionCommand().equals("All")) {
        myModel.SetNomenTable(searchString.getText(),
                              NomenModel.SEARCH_OPTION_ALL);
        table.setModel(myModel);
        table.revalidate();
      }
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(this, "Error: " + e, "Error",
                                    JOptionPane.ERROR_MESSAGE);
    }
  }
}
