/*
 * Lets the user view, change and save display colors and external program paths in an internal
 * frame. The constructor first loads the settings file into the color and path fields, then builds
 * two tabs whose text fields start with those paths. actionPerformed handles the buttons: find
 * buttons fill a text field through a file chooser, and color buttons open a ColorChooser on the
 * desktop pane. OK copies the fields into the static settings of AlignSetup and GlobalConfig,
 * saves them with writeToFile and disposes the frame. readFile and writeToFile share one line
 * format: a three-letter key, one separator character, then the value.
 */
package gui;

import gui.align.AlignFrame;
import gui.align.AlignSetup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import structure.GlobalConfig;
import structure.TaldarexException;

/**
 * Acts as the single ActionListener for all of its own buttons and tells them apart by action
 * command. Buttons given no explicit command, such as the nucleotide letters, OK and Cancel,
 * report their label text instead.
 */
public class ConfigureFrame extends JInternalFrame implements ActionListener 
{
  /**
   * Relative path, so it resolves against the process working directory. The constructor reads
   * from it and OK writes back to it.
   */
  private String configFileName = "ini/TaldaRex.ini";
  /**
   * Set in the constructor and used only for the first read; OK builds a fresh File from
   * configFileName when saving.
   */
  private File configFile;
  private JPanel mainPanel;
  private JPanel contPane;
  private JPanel buttonPane;
  private JPanel componentPanel;  private JPanel componentPanel1;  private JPanel componentPanel2;  private JPanel componentPanel3;
  private JPanel nucleotidePanel;
  private JPanel windowPanel;
  private JPanel programDirPanel;
  private JPanel browserPanel;
  private JTabbedPane tabbedPane;
  private JButton ok;
  private JButton cancel;
  private JButton def;
  private JButton defBg;
  private JButton adenine;
  private JButton guanine;
  private JButton cytosine;
  private JButton thymine;
  private JButton general;
  private JButton loop;
  private JButton align;
  private JButton name;
  private JPanel paupPanel;
  private JPanel megaPanel;
  private JPanel phylipPanel;
  private JPanel blastPanel;
  private JPanel treeviewPanel;
  private JLabel paupLabel;
  private JLabel megaLabel;
  private JLabel phylipLabel;
  private JLabel browserLabel;
  private JLabel blastLabel;
  private JLabel treeviewLabel;
  private JTextField paupField;
  private JTextField megaField;
  private JTextField phylipField;
  private JTextField browserField;
  private JTextField blastField;
  private JTextField treeviewField;
  private JButton paupButton;
  private JButton megaButton;
  private JButton phylipButton;
  private JButton browserButton;
  private JButton blastButton;
  private JButton treeviewButton;
  
  // The colors in use, kept where the settings file is missing or lacks a color line.
  public Color aColor = GlobalConfig.colorA;
  public Color gColor = GlobalConfig.colorG;
  public Color cColor = GlobalConfig.colorC;
  public Color tColor = GlobalConfig.colorT;
  public Color nColor = GlobalConfig.colorN;
  public Color lColor = GlobalConfig.colorL;
  public Color aBgColor = GlobalConfig.ABG_COLOR;
  public Color nBgColor = GlobalConfig.NBG_COLOR;
  /**
   * Paths of the external programs as read from the file or last accepted with OK. They are null
   * until a matching line is read, and a key line with nothing after it also leaves them null.
   */
  private String szNex = null;
  private String szMeg = null;
  private String szBrowser = null;
  private String szBlast = null;
  private String szTreeView = null;
  /**
   * Desktop that ColorChooser frames are added to, so they appear beside this frame.
   */
  private JDesktopPane dPane;
  private AlignFrame af;
  
  /**
   * Width in pixels of the gap after the PAUP, MEGA and BLAST labels. The browser and tree viewer
   * rows have longer labels and get no gap.
   */
  private final static int PH_WIDTH = 35;
  
  private final TitledBorder nucleotideBorder = BorderFactory.createTitledBorder(
                                          BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Colors for nucleotides");
  private final TitledBorder windowBorder =  BorderFactory.createTitledBorder(
                                          BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Colors for windows");
  private final TitledBorder programBorder =  BorderFactory.createTitledBorder(
                                          BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Paths for Utilities");
 
  private final TitledBorder browserBorder = BorderFactory.createTitledBorder(
                                          BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Path for default browser");
  private final TitledBorder paupBorder = BorderFactory.createTitledBorder(
                                          BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Paths for PAUP");
  private final TitledBorder megaBorder = BorderFactory.createTitledBorder(
                                          BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Paths for MEGA");

  /**
   * Tab indexes for the constructor's tabIndex argument. They match the order in which the Display
   * and Programs tabs are added.
   */
  public static int SHOW_DISPLAY = 0;
  public static int SHOW_PROGRAM = 1;
  
  public ConfigureFrame(JDesktopPane dPane, int tabIndex)
  {
    // Arguments make the frame closable but not resizable, maximizable or iconifiable.
    super("TaldaRex configuration", false, true, false, false);
    this.dPane = dPane;
    Container con = getContentPane();
    con.setLayout(new BorderLayout());
    // file reading
    configFile = new File(configFileName);
    // Must run before the text fields are built, because their initial text comes from the path
    // fields that this read fills in.
    readFile(configFile);
    
    mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBackground(Color.white);
    // Replaces the BorderLayout already passed to the constructor with another BorderLayout, so
    // the panel keeps the same layout.
    mainPanel.setLayout(new BorderLayout());
    // ======================== PANEL 1
    // init buttons
      adenine = new JButton("A");
      adenine.addActionListener(this);
      guanine = new JButton("G");
      guanine.addActionListener(this);
      cytosine = new JButton("C");
      cytosine.addActionListener(this);
      thymine = new JButton("T");
      thymine.addActionListener(this);
      general = new JButton("N");
      general.addActionListener(this);
      loop = new JButton("L");
      loop.addActionListener(this);
      def = new JButton("Set to Default");
      // The two "Set to Default" buttons share a label, so each gets its own command to keep them
      // apart in actionPerformed.
      def.setActionCommand("DEFAULT");
      def.addActionListener(this);
      align = new JButton("Align Panel");
      align.addActionListener(this);
      align.setActionCommand("AP");
      name = new JButton("Name Panel");
      name.addActionListener(this);
      name.setActionCommand("NP");
      defBg = new JButton("Set to Default");
      defBg.addActionListener(this);
      defBg.setActionCommand("DFBG");
    
      // set panels for nucleotides and windows
      nucleotidePanel = new JPanel();
      nucleotidePanel.setBorder(nucleotideBorder);
      nucleotidePanel.setLayout(new FlowLayout());
      nucleotidePanel.add(adenine);
      nucleotidePanel.add(guanine);
      nucleotidePanel.add(cytosine);
      nucleotidePanel.add(thymine);
      nucleotidePanel.add(general);
      nucleotidePanel.add(loop);
      nucleotidePanel.add(def);
    
      windowPanel = new JPanel();
      windowPanel.setBorder(windowBorder);
      windowPanel.setLayout(new FlowLayout());
      windowPanel.add(align);
      windowPanel.add(name);
      windowPanel.add(defBg);
    
      Border etched = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
      contPane = new JPanel();
      contPane.setLayout(new BorderLayout());
      contPane.setBorder(etched);
      componentPanel = new JPanel();
      componentPanel.setLayout(new BorderLayout());
      componentPanel.add(windowPanel,"North");
      // Window background buttons sit above the nucleotide color buttons on the Display tab.
      componentPanel.add(nucleotidePanel,"Center");
      // ================= PANEL 2
      componentPanel1 = new JPanel();
      componentPanel1.setLayout(new BorderLayout());
      paupPanel = new JPanel();
      megaPanel = new JPanel();
      blastPanel = new JPanel();
      browserPanel = new JPanel();
      treeviewPanel = new JPanel();
      phylipPanel = new JPanel(new BorderLayout());
      paupPanel.setLayout(new BoxLayout(paupPanel,BoxLayout.LINE_AXIS));
      megaPanel.setLayout(new BoxLayout(megaPanel,BoxLayout.LINE_AXIS));
      blastPanel.setLayout(new BoxLayout(blastPanel,BoxLayout.LINE_AXIS));
      browserPanel.setLayout(new BoxLayout(browserPanel,BoxLayout.LINE_AXIS));
      treeviewPanel.setLayout(new BoxLayout(treeviewPanel,BoxLayout.LINE_AXIS));
      paupLabel = new JLabel("PAUP    : ");
      megaLabel = new JLabel("MEGA    : ");
      blastLabel = new JLabel("BLAST  : ");
      browserLabel = new JLabel("Web Browser : ");
      treeviewLabel = new JLabel("Tree Viewer :   ");
      paupField = new JTextField(30);
      megaField = new JTextField(30);
      blastField = new JTextField(30);
      browserField = new JTextField(30);
      treeviewField = new JTextField(30);
      // setText accepts null and then shows an empty field, which is what a path with no line in
      // the file produces.
      paupField.setText(szNex);
      megaField.setText(szMeg);
      browserField.setText(szBrowser);
      blastField.setText(szBlast);
      treeviewField.setText(szTreeView);
      paupButton = new JButton("find");
      paupButton.setActionCommand("PAUPFIND");
      paupButton.addActionListener(this);
      megaButton = new JButton("find");
      megaButton.setActionCommand("MEGAFIND");
      megaButton.addActionListener(this);
      blastButton = new JButton("find");
      blastButton.setActionCommand("BLASTFIND");
      blastButton.addActionListener(this);
      browserButton = new JButton("find");
      browserButton.addActionListener(this);
      browserButton.setActionCommand("BROFIND");
      treeviewButton = new JButton("find");
      treeviewButton.addActionListener(this);
      treeviewButton.setActionCommand("TRVFIND");
      paupPanel.add(paupLabel);
      paupPanel.add(Box.createRigidArea(new Dimension(PH_WIDTH,0)));
      paupPanel.add(paupField);
      paupPanel.add(paupButton);
      megaPanel.add(megaLabel);
      megaPanel.add(Box.createRigidArea(new Dimension(PH_WIDTH,0)));
      megaPanel.add(megaField);
      megaPanel.add(megaButton);
      browserPanel.add(browserLabel);
      browserPanel.add(browserField);
      browserPanel.add(browserButton);
      blastPanel.add(blastLabel,BorderLayout.WEST);
      blastPanel.add(Box.createRigidArea(new Dimension(PH_WIDTH,0)));
      blastPanel.add(blastField,BorderLayout.CENTER);
      blastPanel.add(blastButton,BorderLayout.EAST);
      treeviewPanel.add(treeviewLabel);
      treeviewPanel.add(treeviewField);
      treeviewPanel.add(treeviewButton);
      
      componentPanel2 = new JPanel();
      
      // One column, as many rows as rows added, with 10 pixels of vertical space between the
      // program rows.
      componentPanel2.setLayout(new GridLayout(0,1,0,10));
      componentPanel2.setBorder(programBorder);
      componentPanel2.add(browserPanel);
      componentPanel2.add(megaPanel); 
      componentPanel2.add(paupPanel); 
      componentPanel2.add(blastPanel);
      componentPanel2.add(treeviewPanel);
      
      tabbedPane = new JTabbedPane();
      tabbedPane.addTab("Display", componentPanel);
      tabbedPane.addTab("Programs", componentPanel2);
      contPane.add(tabbedPane, "Center");
      // Must follow both addTab calls, since selecting an index that does not exist yet throws
      // IndexOutOfBoundsException.
      tabbedPane.setSelectedIndex(tabIndex);
      buttonPane = new JPanel();
      ok = new JButton("OK");
      ok.addActionListener(this);
      cancel = new JButton("Cancel");
      cancel.addActionListener(this);
      buttonPane.add(ok);
      buttonPane.add(cancel);
      mainPanel.add(contPane,"Center");
      mainPanel.add(buttonPane,"South");
      con.add(mainPanel,"Center");
      // Closing with the title-bar button only hides the frame, while OK and Cancel dispose it.
      this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
      setSize(500,270);
      setResizable(false);
  }

  public void actionPerformed(ActionEvent ae)
  {
    String actionName = ae.getActionCommand();
    // Created on every event, even those that need no chooser. It starts in the working directory,
    // the same base used for the settings file.
    JFileChooser fc = new JFileChooser(".");
    if(actionName.equals("OK"))
    {
      // Paths are taken from the text fields only here, so edits to the fields are lost unless OK
      // is pressed.
      szNex = paupField.getText();
      szMeg = megaField.getText();
      szBrowser = browserField.getText();
      szBlast = blastField.getText();
      szTreeView = treeviewField.getText();
      // The same colors go to AlignSetup and to GlobalConfig so that both static holders agree.
      // Then applyColorOption runs on the new GlobalConfig values.
      AlignSetup.ABG_COLOR = aBgColor;
      AlignSetup.NBG_COLOR = nBgColor;
      AlignSetup.colorA = aColor;
      AlignSetup.colorG = gColor;
      AlignSetup.colorC = cColor;
      AlignSetup.colorT = tColor;
      AlignSetup.colorN = nColor;
      GlobalConfig.ABG_COLOR = aBgColor;
      GlobalConfig.NBG_COLOR = nBgColor;
      GlobalConfig.PAUP_PATH = szNex;
      GlobalConfig.MEGA_PATH = szMeg;
      GlobalConfig.BROWSER_PATH = szBrowser;
      GlobalConfig.BLAST_PATH = szBlast;
      GlobalConfig.TREEV_PATH = szTreeView;
      GlobalConfig.colorA = aColor;
      GlobalConfig.colorG = gColor;
      GlobalConfig.colorC = cColor;
      GlobalConfig.colorT = tColor;
      GlobalConfig.colorN = nColor;
      GlobalConfig.applyColorOption();
      // Saves the values just copied out, so the file and the static settings match when the frame
      // closes.
      writeToFile(new File(configFileName));
        dispose();
    }
    else if(actionName.equals("DEFAULT"))
    {
      // setDefault resets AlignSetup itself at once. Only the four nucleotide colors are then
      // copied into this frame's fields, ready for OK.
      AlignSetup.setDefault();
      aColor = AlignSetup.colorA;
      gColor = AlignSetup.colorG;
      cColor = AlignSetup.colorC;
      tColor = AlignSetup.colorT;
    }
    else if(actionName.equals("DFBG"))
    {
      // Applied to AlignSetup at once and also kept in the fields, so OK writes white to
      // GlobalConfig and to the file.
      AlignSetup.ABG_COLOR = Color.white;
      AlignSetup.NBG_COLOR = Color.white;
      aBgColor = AlignSetup.ABG_COLOR;
      nBgColor = AlignSetup.NBG_COLOR;
    }
    else if(actionName.equals("PAUPFIND"))
    {
      // Each find button follows the same pattern: on approval, the chosen file's path replaces
      // the field text; on cancel or error, the field stays unchanged.
      int returnVal = fc.showDialog(this,"Select");
      if(returnVal == JFileChooser.APPROVE_OPTION)
      {
      String fileS = fc.getSelectedFile().getPath();
      paupField.setText(fileS);
      }
    }
    else if(actionName.equals("MEGAFIND"))
    {
      int returnVal = fc.showDialog(this,"Select");
      if(returnVal == JFileChooser.APPROVE_OPTION)
      {
      String fileS = fc.getSelectedFile().getPath();
      megaField.setText(fileS);
      }
      
    }
    else if(actionName.equals("PHYLIPFIND"))
    {
      int returnVal = fc.showDialog(this,"Select");
      if(returnVal == JFileChooser.APPROVE_OPTION)
      {
      String fileS = fc.getSelectedFile().getPath();
      phylipField.setText(fileS);
      }
    }
    else if(actionName.equals("BROFIND"))
    {
      int returnVal = fc.showDialog(this,"Select");
      if(returnVal == JFileChooser.APPROVE_OPTION)
      {
      String fileS = fc.getSelectedFile().getPath();
      browserField.setText(fileS);
      }
      
    }
    else if(actionName.equals("BLASTFIND"))
    {
      int returnVal = fc.showDialog(this,"Select");
      if(returnVal == JFileChooser.APPROVE_OPTION)
      {
      String fileS = fc.getSelectedFile().getPath();
      blastField.setText(fileS);
      }
    }
    else if(actionName.equals("TRVFIND"))
    {
      int returnVal = fc.showDialog(this,"Select");
      
      if(returnVal == JFileChooser.APPROVE_OPTION)
      {
      String fileS = fc.getSelectedFile().getPath();
      treeviewField.setText(fileS);
      }
    }
    else if((actionName.equals("A")) || (actionName.equals("G")) || (actionName.equals("C"))
    || (actionName.equals("T")) || (actionName.equals("N")) || (actionName.equals("L"))
    || (actionName.equals("AP")) || (actionName.equals("NP")))
    {
      // The chooser is given the command, which names the color to edit, and this frame. The
      // public color fields here are what OK later copies out and saves.
      ColorChooser cc = new ColorChooser(new JFrame(), actionName, this);
      try
      {
        // Selecting the frame may be vetoed by a listener; the veto is ignored, and the chooser is
        // still shown and brought to the front.
        cc.setSelected(true);
      }
      catch (PropertyVetoException e) {}
      dPane.add(cc);
      cc.show();
      cc.moveToFront();
    }
    else
    {
      // Reached by Cancel and by any command not matched above; the frame closes without saving.
      this.dispose();
    }
  }


  /**
   * Fills the color and path fields from the settings file. A missing file shows alert code 3 and
   * any other read error shows code 2. In both cases the fields keep their earlier values.
   */
  public void readFile(File file)
  {
    FileReader fr = null;
    try
    {
    fr = new FileReader(file);
    BufferedReader br = new BufferedReader(fr);
    String s, s1;
    Color color = null;
    s1 = null;
    
      // reading stops at the first line with an unknown key
      do
      {
        // A null from readLine marks end of file and ends the loop normally.
        if((s = br.readLine()) == null)
          break;
        // Color values start at index 4, after the key and one separator, and must be decimal
        // integers; only file errors are caught here. For example, "adn -16777216" gives new
        // Color(-16777216), which is opaque black, because the int constructor uses only the low
        // 24 RGB bits.
        if(s.startsWith("adn"))
        {
          s1 = s.substring(4);
          aColor = new Color(Integer.parseInt(s1));
        }
        else if(s.startsWith("gun"))
        {
          s1 = s.substring(4);
          gColor = new Color(Integer.parseInt(s1));
        }
        else if(s.startsWith("cts"))
        {
          s1 = s.substring(4);
          cColor = new Color(Integer.parseInt(s1));
        }
        else if(s.startsWith("thy"))
        {
          s1 = s.substring(4);
          tColor = new Color(Integer.parseInt(s1));
        }
        else if(s.startsWith("nuc"))
        {
          s1 = s.substring(4);
          nColor = new Color(Integer.parseInt(s1));
        }
        else if(s.startsWith("lop"))
        {
          s1 = s.substring(4);
          lColor = new Color(Integer.parseInt(s1));
        }
        else if(s.startsWith("alp"))
        {
          s1 = s.substring(4);
          // Unlike the nucleotide colors, the two background colors also go straight into
          // AlignSetup while the file is read.
          color = new Color(Integer.parseInt(s1));
          aBgColor = color;
          AlignSetup.ABG_COLOR = aBgColor;
          color = null;
        }
        else if(s.startsWith("nmp"))
        {
          s1 = s.substring(4);
          color = new Color(Integer.parseInt(s1));
          nBgColor = color;
          AlignSetup.NBG_COLOR = nBgColor;
          color = null;
        }
        else if(s.startsWith("nex"))
        {
          // A bare key such as "nex" gives null. "nex " with only the separator gives an empty
          // string, since substring(4) on a four-character line returns "".
          if(s.length() > 3)
            s1 = s.substring(4);
          else
            s1 = null;
          szNex = s1;
        }
        else if(s.startsWith("meg"))
        {
          if(s.length() > 3)
            s1 = s.substring(4);
          else
            s1 = null;
          szMeg = s1;
        }
        else if(s.startsWith("brw"))
        {
          if(s.length() > 3)
            s1 = s.substring(4);
          else
            s1 = null;
          szBrowser = s1;
        }
        else if(s.startsWith("bst"))
        {
          if(s.length() > 3)
            s1 = s.substring(4);
          else
            s1 = null;
          szBlast = s1;
        }
        else if(s.startsWith("trv"))
        {
          if(s.length() > 3)
            s1 = s.substring(4);
          else
            s1 = null;
          szTreeView = s1;
        }
        else
          break;
      } 
      while(true);
    }
    catch(FileNotFoundException fnfe)
    {
      TaldarexException jpex = new TaldarexException(3);
      jpex.showAlertMessage();
    }
    catch(IOException ioe)
    {
      TaldarexException jpex = new TaldarexException(2);
      jpex.showAlertMessage();
    } 
    finally
    {
      // Closing the FileReader is enough; the BufferedReader only wraps it and holds no other
      // resource.
      if(fr != null)
      {
        try
        {
          fr.close();
        }
        catch(IOException e) {}
      }
    }
  }

  /**
   * Writes every key that readFile knows, one per line. The file therefore never holds an unknown
   * key that would stop a later read early. Colors are saved with getRGB, so opaque white is
   * stored as -1 and read back as white.
   */
  public void writeToFile(File file)
  {
    FileWriter fw = null;
    Object bufferedWriter = null;
    Object printWriter = null;
    try
    {
      // A file that cannot be opened for writing throws FileNotFoundException here, shown as alert
      // code 3. Errors after this point are kept inside the PrintWriter rather than thrown.
      fw = new FileWriter(file);
      bufferedWriter = new BufferedWriter(fw);
      printWriter = new PrintWriter(((java.io.Writer) (bufferedWriter)));
      ((PrintWriter) (printWriter)).write("adn " + Integer.toString( aColor.getRGB() ) + "\n");
      ((PrintWriter) (printWriter)).write("gun " + Integer.toString(gColor.getRGB()) + "\n");
      ((PrintWriter) (printWriter)).write("cts " + Integer.toString(cColor.getRGB()) + "\n");
      ((PrintWriter) (printWriter)).write("thy " + Integer.toString(tColor.getRGB()) + "\n");
      ((PrintWriter) (printWriter)).write("nuc " + Integer.toString(nColor.getRGB()) + "\n");
      ((PrintWriter) (printWriter)).write("lop " + Integer.toString(lColor.getRGB()) + "\n");
      ((PrintWriter) (printWriter)).write("alp " + Integer.toString(aBgColor.getRGB()) + "\n");
      ((PrintWriter) (printWriter)).write("nmp " + Integer.toString(nBgColor.getRGB()) + "\n");
      ((PrintWriter) (printWriter)).write("nex " + szNex + "\n");
      ((PrintWriter) (printWriter)).write("meg " + szMeg + "\n");
      ((PrintWriter) (printWriter)).write("brw " + szBrowser + "\n");
      ((PrintWriter) (printWriter)).write("bst " + szBlast + "\n");
      ((PrintWriter) (printWriter)).write("trv " + szTreeView + "\n");
      ((PrintWriter) (printWriter)).close();
      // The close above flushes the buffer and closes the whole writer chain. The finally block
      // closes the FileWriter again in case an exception skipped that close.
      printWriter = null;
    }
    catch(FileNotFoundException fnfe)
    {
      TaldarexException jpex = new TaldarexException(3);
      jpex.showAlertMessage();
    }
    catch(IOException ioe)
    {
      TaldarexException jpex = new TaldarexException(2);
      jpex.showAlertMessage();
     
    } 
    finally
    {
      if(fw != null)
      {
        try
        {
          fw.close();
        }
        catch(IOException e) {}
      }
    }
  }
  

}
