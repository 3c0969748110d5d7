import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/** Class Name : CommonPanel
  * Description : 설치화면 Layout을 정의한 Class
  *               setComps 계열 메소드로 화면별 컴포넌트를 추가하고, 왼쪽에는 Image를 붙이는 구조로 되어 있다.
*/
class CommonPanel extends JPanel implements InstallConstants 
{
  //Title of the Installation Panel.
  public String pnlTitle;
  
  //Internal Components of the Installation Panel.
  private JPanel pnlWest,pnlCenter,pnlSouth,pnlNorth;
  private JButton btnCancel,btnPrevious,btnNext,btnInstall,btnDone,btnRestoreFolder,btnChoose;
  private JTextField  txtFolder,txtBrowser;
  private JLabel lblPnlTitle,lblTaldaRex1,lblTaldaRex2;
  public JLabel lblInstalling;
  private JLabel lblInstallDone;
  private ImageIcon icon,icon2,icon3;
  private URL imageURL,imageURL2,imageURL3; 
  private String strIUrl,strIUrl2,strIUrl3;
  public Install parent;

  private JProgressBar progressBar; 
  private JTextArea txtInstalling; 
  private JButton btnLocation;
  public JTextField txtPath;
  private String path = null;
  String szOS =System.getProperty("os.name");

  private static  String szDirectoryPath ="";
  static Class installClass;
  
  static{
    // Chosen once per class load from the OS name; setComps copies it into the folder field.
    if(System.getProperty("os.name").toUpperCase().startsWith("WIN"))
    szDirectoryPath ="C:\\jphydit";
    else
    szDirectoryPath ="/usr/local/taldarex";
  }

  //Default constructor of the CommonPanel.
  public CommonPanel() { }

  //Constructor of the CommonPanel for the given pane title.
  public CommonPanel(String pnlTitle,Install parent)
  {
    
    setLayout(new BorderLayout(5,5));
    this.pnlTitle=pnlTitle;
    this.parent = parent;
    strIUrl ="images/taldarex.jpg";
    strIUrl2 ="images/bacteria.jpg";
    strIUrl3 ="images/install_done.gif";

    //Method to initialize components of the CommonPanel
    initComponents();
  } 
  //Constructor of the CommonPanel for the given pane title and path.
  public CommonPanel(String pnlTitle,Install parent,String path)
  {
    
    setLayout(new BorderLayout(5,5));
    this.path =path;
    //Title of the current Pane .
    this.pnlTitle=pnlTitle;
    
    this.parent = parent;

    strIUrl ="images/taldarex.jpg";
    strIUrl2 ="images/bacteria.jpg";
    strIUrl3 ="images/install_done.gif";
    //Method to initialize components of the CommonPanel
    initComponents();
  } 
  
  /** Description : Method to initialize components of the CommonPanel
  */
  public void initComponents() 
  {
    // This local label is the one added to the NORTH region. The field of the same name is not
    // assigned here.
    JLabel lblPnlTitle=new JLabel(pnlTitle,JLabel.RIGHT);
    
    //Create panel-west for putting image
    pnlWest = new JPanel(new BorderLayout());
    pnlWest .setBorder(BorderFactory.createLoweredBevelBorder());
    
    //create Image which will be located to up side.
    lblTaldaRex1 = new JLabel();
    // installClass is cached in a static field on first use. getResource resolves "images/..."
    // relative to the package of the class named Install. If that class cannot be loaded, the
    // NoClassDefFoundError from loadClass propagates out of the constructor.
    imageURL = (installClass == null ? (installClass = loadClass("Install")) : installClass).getResource(strIUrl);
    // A missing image leaves the icon null, so the label simply shows no picture. No exception is
    // thrown.
    if (imageURL != null) {
      icon = new ImageIcon(imageURL);
    }

    lblTaldaRex1.setIcon(icon);
    lblTaldaRex1.setPreferredSize(new Dimension(250,200));
    lblTaldaRex1.setMaximumSize(new Dimension(250,200));
    pnlWest .add(lblTaldaRex1,BorderLayout.NORTH);
    

    lblTaldaRex2 = new JLabel();
    imageURL2 = (installClass == null ? (installClass = loadClass("Install")) : installClass).getResource(strIUrl2);
    if (imageURL2 != null) {
      icon2 = new ImageIcon(imageURL2);
    }

    lblTaldaRex2.setIcon(icon2);
    lblTaldaRex2.setPreferredSize(new Dimension(250,200));


    //create Label containing image for showing on completing of the installation.
    lblInstallDone = new JLabel();
    imageURL3 = (installClass == null ? (installClass = loadClass("Install")) : installClass).getResource(strIUrl3);
    if (imageURL3 != null) {
      icon3 = new ImageIcon(imageURL3);
    }

    lblInstallDone.setIcon(icon3);
    
    pnlWest .add(lblTaldaRex2,BorderLayout.CENTER);
    pnlWest .setBackground(Color.white);
    
    //create Panel-center [to show another GUI according to "pnlTitle",]
    pnlCenter = new JPanel(new BorderLayout());
    pnlCenter.setBackground(Color.white);
    pnlCenter.setBorder(BorderFactory.createCompoundBorder(      
                        BorderFactory.createLoweredBevelBorder(),
                          BorderFactory.createEmptyBorder(5,5,5,5)));
    //if pane is "Introduction",pnl-center will show "IntroPanel"
    if(pnlTitle.equals("Introduction"))
    {
      IntroPanel introPanel =new IntroPanel();
      pnlCenter.add(introPanel,BorderLayout.CENTER);
    }else if(pnlTitle.equals("Choose Install Folder") || pnlTitle.equals("TaldaRex Pre-Installation Summary") 
     || pnlTitle.equals("Set default Browser Path")) 
    {
    //Contents of these panes are added later by setComps or setCompBrw.
    //if pane is install [progress which showing the status what Jar File is executing]
    }else if(pnlTitle.equals("Installing TaldaRex Program"))
    {  
      // The text area and lblInstalling exist only on the installing pane. getTxtInstalling
      // returns null for every other pane.
      txtInstalling = new JTextArea(10,50);
      txtInstalling.setMargin(new Insets(5,5,5,5));
      txtInstalling.setEditable(false);
      txtInstalling.setCursor(null);
      JScrollPane jscrollPane = new JScrollPane(txtInstalling,javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      jscrollPane.setPreferredSize(new Dimension(500,280));
      pnlCenter.add(jscrollPane,BorderLayout.CENTER);
      lblInstalling = new JLabel("Installing... taldaRex Program");
      pnlCenter.add(lblInstalling,BorderLayout.SOUTH);
    }else if(pnlTitle.equals("Install Complete"))
    {
      pnlCenter.add(lblInstallDone,BorderLayout.CENTER);
    }
    
    //[pnlSouth region]
    //create Panel-South for button Control.
    pnlSouth=new JPanel();
    pnlSouth.setLayout(new BoxLayout(pnlSouth,BoxLayout.LINE_AXIS));
    btnCancel=new JButton("Cancel");
    btnCancel.setPreferredSize(new Dimension(100,30));
    btnCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e){
          // Disposes the frame and then ends the JVM, which also stops a running extraction
          // thread.
          parent.dispose();
      System.exit(0);
      }
    });

    btnPrevious=new JButton("Previous");
    //Button events are handled by the Install frame.
    btnPrevious.addActionListener(parent);
    btnPrevious.setPreferredSize(new Dimension(100,30));
    //If the current Panel is Intro or Done ,disable the Previous-Button
    if(pnlTitle.equals("Introduction") ||pnlTitle.equals("Install Complete" ) ) {
          
      btnPrevious.setEnabled(false);
    }
    pnlSouth.add(btnCancel);
    pnlSouth.add(Box.createHorizontalGlue());
    //Do not display the "Previous" button on the installation progress pane.
    if(!pnlTitle.equals("Installing TaldaRex Program"))
    {
      pnlSouth.add(btnPrevious);
      pnlSouth.add(Box.createRigidArea(new Dimension(20,0)));
    }
    //In Case current Panel is "Summary" , Show Only When "Install"-Button
    if(pnlTitle.equals("TaldaRex Pre-Installation Summary")) 
    {   btnInstall = new JButton("Install");
      btnInstall.addActionListener(parent);
      btnInstall.setPreferredSize(new Dimension(100,30));
      pnlSouth.add(btnInstall);

    }
    //In Case current Panel is "Install Complete" , Show Only When "Done"-Button
    //Control for Done-Button
    else if(pnlTitle.equals("Install Complete")) {
      // Cancel is disabled on the complete pane and on the installing pane.
      btnCancel.setEnabled(false);
      btnDone = new JButton("Done");
      btnDone.addActionListener(parent);
      btnDone.setPreferredSize(new Dimension(100,30));
      pnlSouth.add(btnDone);
    }else if(pnlTitle.equals("Installing TaldaRex Program") ) 
    {   btnCancel.setEnabled(false);

      // The progress bar is created only on the installing pane. getProgressBar returns null
      // elsewhere.
      progressBar= new JProgressBar() ;
      progressBar.setPreferredSize(new Dimension(300,50));
      pnlSouth.add(progressBar);
      pnlSouth.add(Box.createRigidArea(new Dimension(20,0)));    
      btnNext = new JButton("Next");
      // Set explicitly so the frame does not treat this button as an ordinary "Next".
      btnNext.setActionCommand("NextToDone");
      btnNext.addActionListener(parent);
      btnNext.setPreferredSize(new Dimension(100,30));
      pnlSouth.add(btnNext);
    }
    else {
      btnNext = new JButton("Next");
      //Button events are handled by the Install frame.
      btnNext.addActionListener(parent);
      btnNext.setPreferredSize(new Dimension(100,30));
      pnlSouth.add(btnNext);
    }
    
    //add title label,Panel-west,Panel-center,Panel-south to Commonpanel
    add(lblPnlTitle,BorderLayout.NORTH);
    add(pnlWest,BorderLayout.WEST);
    add(pnlCenter,BorderLayout.CENTER);
    add(pnlSouth,BorderLayout.SOUTH);
    setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    // Preferred, minimum and maximum are all 600x400, which fixes the pane's size in layouts that
    // respect them.
    setPreferredSize(new Dimension(600,400));
    setMaximumSize(new Dimension(600,400));
    setMinimumSize(new Dimension(600,400));
    

  }
  /** method Description : adds the install folder components */
  public void setComps(JTextField txtPath) 
  { 
    // Keeps the caller's field and overwrites its text with the OS default install path.
    this.txtPath = txtPath;
    this.txtPath.setText(szDirectoryPath);
    JPanel pnlTemp=new JPanel(new GridLayout(2,1));
    pnlTemp.setBackground(Color.white);
    JTextArea txtArea = new JTextArea();
    txtArea.setLineWrap(true);
    txtArea.setText("Please enter a path that does not contain embedded \nspaces.");
    txtArea.setEditable(false);
    txtArea.setBorder(BorderFactory.createEtchedBorder(0));
    pnlTemp.add(txtArea);
    JPanel pnlTemp2 =new JPanel(new FlowLayout(FlowLayout.LEFT));
    pnlTemp2.setBackground(Color.white);
    JLabel lblTemp=new JLabel("Where would you like to install?");
    pnlTemp2.add(lblTemp);
    pnlTemp2.add(this.txtPath);
    JButton btnTemp=new JButton("Find");
    // "SEARCH" makes the frame open a directory chooser for the install folder.
    btnTemp.setActionCommand("SEARCH");
    btnTemp.addActionListener(parent);
    btnTemp.setPreferredSize(new Dimension(70,23));
    pnlTemp2.add(btnTemp);
    pnlTemp.add(pnlTemp2);
    // Added with no constraint, so the panel takes BorderLayout's CENTER region.
    pnlCenter.add(pnlTemp);
    
  }

  public void setCompBrw(JTextField txtBrowser){
    this.txtBrowser = txtBrowser;
    JPanel pnlTemp=new JPanel(new GridLayout(2,1));
    pnlTemp.setBackground(Color.white);
    JTextArea txtArea = new JTextArea();
    txtArea.setLineWrap(true);
    txtArea.setText("Please enter a default browser's path..\n");
    txtArea.setEditable(false);
    txtArea.setBorder(BorderFactory.createEtchedBorder(0));
    pnlTemp.add(txtArea);
    JPanel pnlTemp2 =new JPanel(new FlowLayout(FlowLayout.LEFT));
    pnlTemp2.setBackground(Color.white);
    JLabel lblTemp=new JLabel("Where is your default web browser installed?");
    pnlTemp2.add(lblTemp);

    // A default browser path is filled in only when the OS name starts with "WIN", ignoring case.
    // Elsewhere the field starts empty.
    if(System.getProperty("os.name").toUpperCase().startsWith("WIN")){
      txtBrowser.setText("C:\\Program Files\\Internet Explorer\\IEXPLORE.EXE"); 
    }else
      txtBrowser.setText(""); 
    pnlTemp2.add(this.txtBrowser);
    JButton btnTemp=new JButton("Find");
    // "SEARCHBRW" makes the frame open a chooser for the browser location.
    btnTemp.setActionCommand("SEARCHBRW");
    btnTemp.addActionListener(parent);
    btnTemp.setPreferredSize(new Dimension(70,23));
    pnlTemp2.add(btnTemp);
    pnlTemp.add(pnlTemp2);
    pnlCenter.add(pnlTemp);
  }
  
  /** method Description : reDefined method to Adding CompPanel*/
  public void setComps(String szPath,CompPanel compPnl) 
  { 
    // Called each time Next leaves the folder pane. Adding a component that already has this
    // parent first removes it, so repeated calls keep a single CompPanel.
    compPnl.szPath =szPath;
    pnlCenter.add(compPnl);
    // Repaint so the newly assigned path is drawn.
    compPnl.repaint();
    pnlCenter.repaint();
  }

  /*********** Setters,Getters ***********/
  public void setPnlTitle(String pnlTitle) 
  {
    // Only the title used for navigation changes. The title label and buttons built by
    // initComponents stay as they were.
    this.pnlTitle=pnlTitle;
  }
  
  /**
   * These setters replace only the field. A panel already added to the layout stays in place.
   */
  public void setPnlWest(JPanel pnlWest)
  {
    this.pnlWest = pnlWest;
  }
    
  public JPanel getPnlWest()
  {
    return pnlWest;
  }

  public void setPnlCenter(JPanel pnlCenter)
  {
    this.pnlCenter = pnlCenter;
  }
    
  public JPanel getPnlCenter() 
  {
    return pnlCenter;
  }

  public void setPnlSouth(JPanel pnlSouth)
  {
    this.pnlSouth = pnlSouth;
  }
    
  public JPanel getPnlSouth() 
  {
    return pnlSouth;
  }

  public void setPreviousBtn(JButton btnPrevious)
  {
    this.btnPrevious= btnPrevious;
  }
    
  public JButton getPreviousBtn()  
  {
    return btnPrevious;
  }

  public void setNextBtn(JButton btnNext) 
  {
    this.btnNext = btnNext;  
  }
    
  public JButton getNextBtn() 
  {
    return btnNext;
  }

  public void setInstallBtn(JButton btnInstall) 
  {
    this.btnInstall = btnInstall;
  }
    
  public JButton getInstallBtn() 
  {
    return btnInstall;
  }

  public void setProgressBar(JProgressBar progressBar)
  {
    this.progressBar = progressBar;
  }

  public JProgressBar getProgressBar()
  {
    return progressBar;
  }
  
  public JTextArea getTxtInstalling() 
  {
    return txtInstalling;
  }
            
  //Loads a class by name, used to look up the image resources.
  static Class loadClass(String className) {
    Class theClass = null;
    try {
      theClass =  Class.forName(className);
    } catch (ClassNotFoundException e) {
      // The checked exception is turned into an Error, so callers need no try block.
      throw new NoClassDefFoundError(e.getMessage());
    }
    return theClass;
  }
}
