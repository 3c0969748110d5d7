/*
 * Collects output options in an internal frame and, on OK, hands them to ResultOutput to write the
 * document. One radio group picks the sequence label: Short ID, Name, Name + Strain, or Name +
 * Strain + Accession. The other picks the position filter, which becomes a percentage: 0 for all
 * positions, 100, or a typed integer. nFlag is passed through to ResultOutput and can switch off
 * label choices. In the parsimony form, the name of the written file is kept in a static field of
 * ResultOutput.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import structure.PhyditDoc;

public class OutputDialog
    extends JInternalFrame
    implements ActionListener
{
  private JPanel optPanel;
  private JPanel buttonPanel;
  private JPanel formatPanel;
  private JPanel labelPanel;
  private JButton ok;
  private JButton cancel;
  private JRadioButton allOpt;
  private JRadioButton hundredOpt;
  private JRadioButton editOpt;
  private JRadioButton shortID;
  private JRadioButton name;
  private JRadioButton nameWithStrain;
  private JRadioButton nameStrainAccession;
  private ButtonGroup formats;
  private ButtonGroup labels;
  private JTextField textField;
  private JLabel label;
  private String szFileName = null;
  private String szOutFileName = null;
  private PhyditDoc pDoc = null;
  /**
   * Passed unchanged to ResultOutput. When nFlag is 102 and the parsimony form is in use, OK also
   * records the output file name.
   */
  private int nFlag = 0;
  private boolean isRunnable = false;

  private final Dimension dim = new Dimension(400, 270);

  private final TitledBorder titled = BorderFactory.createTitledBorder(
      BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Options");
  private final TitledBorder format = BorderFactory.createTitledBorder(
      BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Format");
  private final TitledBorder sqlabel = BorderFactory.createTitledBorder(
      BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Sequence Label");
  private final Border border = BorderFactory.createEtchedBorder(
      EtchedBorder.LOWERED);

  /**
   * Stays false unless the constructor with the String parameter is used, and is passed to
   * doWrite.
   */
  private boolean isParsimony;

  public OutputDialog(PhyditDoc pDoc, int nFlag, boolean isRunnable)
  {
    super("Output Option", true, true, false, false);
    this.pDoc = pDoc;
    this.nFlag = nFlag;
    this.isRunnable = isRunnable;

    init();
  }

  /**
   * Using this constructor is what sets isParsimony. isRunnable keeps its default of false here.
   */
  public OutputDialog(PhyditDoc pDoc, int nFlag, String parsimonyFlag)
  {
    super("Output Option", true, true, false, false);
    this.pDoc = pDoc;
    this.nFlag = nFlag;
    // init must run first, since it creates the radio buttons that are disabled below. The frame
    // is already visible by the time they are disabled.
    init();
    isParsimony = true;

    // Leaves Short ID and Name + Strain + Accession as the label choices, unless nFlag 101 has
    // disabled the latter as well.
    name.setEnabled(false);
    nameWithStrain.setEnabled(false);
  }

  public void init()
  {
    szFileName = this.pDoc.FileName;
    // Drops the last four characters, so "align.fas" becomes "align". A name shorter than four
    // characters throws StringIndexOutOfBoundsException.
    szFileName = szFileName.substring(0, szFileName.length() - 4);

    Container container = this.getContentPane();
    container.setLayout(new BorderLayout());

    optPanel = new JPanel();
    optPanel.setLayout(new BoxLayout(optPanel, BoxLayout.X_AXIS));
    formatPanel = new JPanel();
    labelPanel = new JPanel();
    buttonPanel = new JPanel();
    JPanel p = new JPanel();
    p.setLayout(new FlowLayout(FlowLayout.LEADING, 1, 10));

    textField = new JTextField(3);
    // Default percentage for the "At least in" option. The field can be edited only while that
    // option is selected.
    textField.setText("50");
    textField.setEnabled(false);
    label = new JLabel("%");

    optPanel.setBorder(titled);
    formatPanel.setBorder(format);
    formatPanel.setLayout(new GridLayout(0, 1));
    labelPanel.setBorder(sqlabel);
    labelPanel.setLayout(new GridLayout(0, 1));

    formats = new ButtonGroup();
    labels = new ButtonGroup();

    // Starts selected, as allOpt does, and radio groups never return to an empty selection, so
    // getSelection on either group cannot be null when OK is pressed.
    shortID = new JRadioButton("Short ID", true);
    shortID.setActionCommand("SID");

    name = new JRadioButton("Name", false);
    name.setActionCommand("NM");
    nameWithStrain = new JRadioButton("Name + Strain", false);
    nameWithStrain.setActionCommand("NWS");
    nameStrainAccession = new JRadioButton("Name + Strain + Accession", false);
    nameStrainAccession.setActionCommand("NSA");

    // With nFlag 101, Short ID is the only enabled label choice, and it is already selected.
    if (nFlag == 101) {
      name.setEnabled(false);
      nameWithStrain.setEnabled(false);
      nameStrainAccession.setEnabled(false);
    }

    labels.add(shortID);
    labels.add(name);
    labels.add(nameWithStrain);
    labels.add(nameStrainAccession);

    labelPanel.add(shortID);
    labelPanel.add(name);
    labelPanel.add(nameWithStrain);
    labelPanel.add(nameStrainAccession);

    allOpt = new JRadioButton("All available positions", true);
    allOpt.setActionCommand("ALL");
    allOpt.addActionListener(this);

    hundredOpt = new JRadioButton("At least in 100%", false);
    hundredOpt.setActionCommand("HD");
    hundredOpt.addActionListener(this);

    editOpt = new JRadioButton("At least in", false);
    editOpt.setActionCommand("ED");
    editOpt.addActionListener(this);
    p.add(editOpt);
    p.add(textField);
    p.add(this.label);

    formats.add(allOpt);
    formats.add(hundredOpt);
    formats.add(editOpt);

    formatPanel.add(allOpt);
    formatPanel.add(hundredOpt);
    formatPanel.add(p);

    buttonPanel.setBorder(this.border);
    ok = new JButton("OK");
    ok.addActionListener(this);
    cancel = new JButton("Cancel");
    cancel.addActionListener(this);
    buttonPanel.add(ok);
    buttonPanel.add(cancel);

    optPanel.add(labelPanel);
    optPanel.add(formatPanel);

    container.add(optPanel, BorderLayout.CENTER);
    container.add(buttonPanel, BorderLayout.SOUTH);

    setSize(dim);
    setResizable(false);
    setVisible(true);
  }

  public void actionPerformed(ActionEvent ae)
  {
    int fp = 0;
    String option1 = null;
    String option2 = null;
    ResultOutput r;

    if (ae.getActionCommand().equals("Cancel")) {
      dispose();
    }
    else if (ae.getActionCommand().equals("OK")) {
      fp = 0;
      // The choices arrive as action commands: SID, NM, NWS or NSA for labels, and ALL, HD or ED
      // for positions.
      option1 = this.formats.getSelection().getActionCommand();
      option2 = this.labels.getSelection().getActionCommand();

      if (option1.equals("ED")) {
        try {
          // The text is parsed as it stands. "75" gives fp 75, while " 75" or "75.5" raises
          // NumberFormatException.
          fp = Integer.parseInt(textField.getText());
        }
        catch (NumberFormatException e) {
          // After a non-integer the alert appears and the dialog stays open without writing.
          JOptionPane.showInternalMessageDialog(this,
                                                "Input integer only..",
                                                "alert",
                                                JOptionPane.ERROR_MESSAGE);
          return;
        }

      }
      else if (option1.equals("HD")) {
        fp = 100;
      }
      else {
        fp = 0;
      }

      try {
        r = new ResultOutput(pDoc, fp, nFlag, option2, this.isRunnable);
        r.doWrite(this.isParsimony);
        // Only the parsimony form with nFlag 102 records the output name. The static field keeps
        // that name after this dialog is disposed.
        if ( (this.isParsimony) &&
            (nFlag == 102)) {
          szOutFileName = r.getOutFileName();
          ResultOutput.szParsimonyFileName = szOutFileName;
        }
      }
      catch (IOException ioe) {
        // On an IOException the trace is printed, an alert is shown and the dialog still closes.
        ioe.printStackTrace();
        JOptionPane.showInternalMessageDialog(this,
                                              "Output could not be written: " + ioe.getMessage(),
                                              "alert",
                                              JOptionPane.ERROR_MESSAGE);
      }
      this.dispose();

    }
    else if (ae.getActionCommand().equals("ALL")) {
      // Each position radio button fires an event here, so the text field is enabled exactly while
      // "At least in" is chosen.
      this.textField.setEnabled(false);
    }
    else if (ae.getActionCommand().equals("HD")) {
      this.textField.setEnabled(false);
    }
    else if (ae.getActionCommand().equals("ED")) {
      this.textField.setEnabled(true);
    }
  }

  /**
   * Null until an OK in the parsimony form with nFlag 102 has written a file.
   */
  public String getOutFileName()
  {
    return this.szOutFileName;
  }

}
