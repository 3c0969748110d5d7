import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;

/** Class Name : Install.java
  * Description : 설치 마법사 Frame. 각 설치 단계 화면을 CardLayout으로 전환하고 설치를 실행한다.
*/
public class Install extends JFrame implements ActionListener, InstallConstants 
{
 //Members 
 private JPanel cards;             //a panel that uses CardLayout 
 private JTextField txtLocation;      //install folder path
 private JTextField txtBrw ;
 private static  String szDirectoryPath ="";
 CommonPanel cpIntro, cpFolder, cpConfigure, cpSummary, cpInstalling, cpComplete;      
 CommonPanel[] cpItems; 
 CommonPanel cpCurrent; 
 /**
  * Field initializers run after the static block, so this panel starts with the OS default path.
  * setComps later replaces it with the folder field's text.
  */
 CompPanel compPanel = new CompPanel(szDirectoryPath); 
 /**
  * This order is the wizard order and matches the cpItems indexes. Each entry must equal a
  * CommonPanel title and card name exactly.
  */
 private final static String Items[] = 
                   {
                    "Introduction", "Choose Install Folder","Set default Browser Path",
                    "TaldaRex Pre-Installation Summary","Installing TaldaRex Program", "Install Complete" 
                   };  
 private JButton button;
 private  JarExtract jarExt ;

 static{
    if(System.getProperty("os.name").toUpperCase().startsWith("WIN"))
    szDirectoryPath ="C:\\jphydit"; 
    else
    szDirectoryPath ="/usr/local/taldarex"; 
 }



   /* Timer Class 參照 */
   private Timer timer;               
   public LongTask task = null;    
   public JTextArea taskOutput;    
   public JProgressBar pgb;    
   private String newline = "\n";
   private boolean bInstallEnd = false;


    //construction
    public Install( ) 
    {
        //Create the project name
        super("TaldaRex Program Install V 1.0");          
        //cards를 member variable로 두어 Event Listener에서 tracking하도록 한다. 
        cards = new JPanel(new CardLayout());                 
        //각 단계 pane을 담는 배열
        cpItems = new CommonPanel[Items.length]; 
        //compMember변수DefaultValue Setting
        initComponents();
        //member variable에 JProgressBar정보를 Setting한다.
        taskOutput = cpInstalling.getTxtInstalling();
        // Both come from the installing pane, the only one that creates them. The timer in
        // initTask dereferences them.
        pgb = cpInstalling.getProgressBar();
        //진행 표시용 Timer를 Setting
        initTask();
        
        //,JarExtract Class에 지정된progressBar과taskOutput이로 지정한다 .
        jarExt  = new JarExtract(cpInstalling.getTxtInstalling(),cpInstalling.getProgressBar());

        getContentPane().setSize(300,300);

    }//Install
    
    //Method to allocate components          
    private void initComponents() 
    {
        cpIntro= new CommonPanel("Introduction",this);
        cpItems[0]=cpIntro;

        cpFolder= new CommonPanel("Choose Install Folder",this);
        txtLocation = new JTextField(20);
        cpFolder.setComps(txtLocation);
        cpItems[1]=cpFolder;
                  
        cpConfigure= new CommonPanel("Set default Browser Path",this);
        txtBrw = new JTextField(20);
        cpConfigure.setCompBrw(txtBrw);
        cpItems[2]=cpConfigure;
        
        cpSummary= new CommonPanel("TaldaRex Pre-Installation Summary",this);
        cpItems[3]=cpSummary;
  
        cpInstalling= new CommonPanel("Installing TaldaRex Program",this);
        cpItems[4]=cpInstalling;
        
        cpComplete= new CommonPanel("Install Complete",this); 
        cpItems[5]=cpComplete;
        
        cpCurrent=cpIntro; 

        cards.add(cpIntro, "Introduction"); 
        cards.add(cpFolder, "Choose Install Folder"); 
        cards.add(cpConfigure, "Set default Browser Path"); 
        cards.add(cpSummary, "TaldaRex Pre-Installation Summary");
        cards.add(cpInstalling, "Installing TaldaRex Program"); 
        cards.add(cpComplete, "Install Complete");
        getContentPane().add(cards );
        
        //cards에 들어 있는 객체중 "Introduction"을 먼저 화면에 띄운다.
        ((CardLayout)cards.getLayout()).show(cards, "Introduction");
    }
    
    /** Description : 설치 진행 상황을 표시하는 Timer를 생성한다 */
    public void initTask() 
    {
       task = new LongTask();
       // Create a timer.
       timer = new Timer(50, new ActionListener() {
          public void actionPerformed(ActionEvent evt) 
          {   
             pgb.setValue(task.getCurrent());
             String s = task.getMessage();
             if (s != null) 
             {
                taskOutput.append(s + newline);
                // Moving the caret to the end keeps the newest line in view.
                taskOutput.setCaretPosition(taskOutput.getDocument().getLength());
             }
             if (task.isDone())
             {
                Toolkit.getDefaultToolkit().beep();
                timer.stop();
                setCursor(null);  //turn off the wait cursor
                pgb.setValue(pgb.getMinimum());
                cpInstalling.lblInstalling.setText("TaldaRex installation is completed.");
                // Read by actionPerformed, so the next button press moves the wizard to the
                // complete pane.
                bInstallEnd = true;
                
             }
          }
       });
    } //initTask

    //Method for Locating The Frame to the Center of the Screen  
    public void setScreenCenter()
    {
	    // Centering uses the current bounds, so setSize must come first, as main does.
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    Rectangle frameBounds = getBounds();
        setLocation( (screenSize.width - frameBounds.width) / 2, ( screenSize.height - frameBounds.height) / 2);  
    }

 /** Description : 버튼 클릭 이벤트를 받아서 현재pane의名으로 현재 Layout Manager의 패널을 가져와서 필터링 처리한다 . */
public void actionPerformed(ActionEvent e)
  {
    CardLayout cl=(CardLayout)(cards.getLayout());
    String szEvent = e.getActionCommand();

  
    // This is checked before the action command. Once installation has finished, any button event
    // shows Install Complete and clears the flag.
    if( bInstallEnd == true)
    {
       cl.show(cards,Items[5]); 
       cpCurrent = cpComplete; 
       bInstallEnd = false;
    }
    else if( szEvent.equals("Previous") )
    {

      // Starting at 1 keeps i-1 valid. On Introduction no match is found and nothing changes.
      for(int i=1;i<Items.length;i++)
      { if(cpCurrent.pnlTitle.equals(Items[i]))
        {
          cl.show(cards,Items[i-1]); 
          cpCurrent = cpItems[i-1];  //Change the Current pointer to Previous one.
          break;
        }//if
        
      }//for
    }
   else if( szEvent.equals("Next") )
   {
      // Stopping before the last index keeps i+1 valid. The last pane never advances.
      for(int i=0;i<Items.length-1;i++)
      {
        if(cpCurrent.pnlTitle.equals(Items[i]))
        {
          //설치경로 Page로부터 Next 버튼을 클릭시의 File경로 Valid 체크
          if( Items[i].equals("Choose Install Folder") )
          {
             // isValidPath returns only 0 or 2. On 0 the summary gets the typed path; on 2 the
             // break keeps the wizard on this pane.
             int bTrue = isValidPath(txtLocation.getText());
             if( bTrue == 0)
             {
         cpSummary.setComps(txtLocation.getText(), compPanel); 
             }
             else if( bTrue == 2)
             {
         JOptionPane.showMessageDialog(null,"Invalid path! Use illegal character?","alert",JOptionPane.OK_OPTION);
         break;
             }
          }
    
          cl.show(cards,Items[i+1]); 
          cpCurrent = cpItems[i+1]; //Change the Current pointer to Next one.
          break;
        }
      }
     }
     else if(szEvent.equals("NextToDone"))
     {
       cl.show(cards,Items[4]); 
       cpCurrent = cpItems[4];
     }   
     else if(szEvent.equals("Install"))
     {
       cl.show(cards,"Installing TaldaRex Program"); 
       // The wait cursor is cleared by the timer once the task reports done.
       setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 
   // The task is reset before the extractor receives it and before the timer starts polling, so
   // neither sees the previous state.
   task.init();
   jarExt.setTask(task);

   jarExt.setProgressBar(pgb);
   timer.start();
       
   //Thread Start 
          new MyThread(this).start();
     }
     else if( szEvent.equals("SEARCH") )
     { 
      JFileChooser fc =new JFileChooser();
      fc.setFileSelectionMode( fc.DIRECTORIES_ONLY );
      int ret = fc.showOpenDialog(this);
      if(ret == fc.CANCEL_OPTION)    {
        return;
      }
      File selFile = fc.getSelectedFile();
      szDirectoryPath = selFile.getPath();
     
      // Appends the folder name unless the path already ends with it, ignoring case. For example,
      // "/opt" becomes "/opt/taldarex".
      if(!szDirectoryPath.toUpperCase().endsWith("TALDAREX"))
      {
       String seper = System.getProperty("file.separator");
       
       szDirectoryPath +=seper+"taldarex";
      
      }
         txtLocation.setText( szDirectoryPath );   
    }  
      else if( szEvent.equals("SEARCHBRW") )
     { 
      JFileChooser fc =new JFileChooser();
      // Only directories can be picked, so the field receives a folder path.
      fc.setFileSelectionMode( fc.DIRECTORIES_ONLY );
      int ret = fc.showOpenDialog(this);
      if(ret == fc.CANCEL_OPTION)    {
        return;
      }
      File selFile = fc.getSelectedFile();
      szDirectoryPath = selFile.getPath();
     
    
      txtBrw.setText( szDirectoryPath );   
    
    }
     else if( szEvent.equals("Done") )
    {
      // Ends the JVM after closing the frame.
      this.dispose();
    System.exit(0);
    }

  }// end of actionPerformed   

  //Starting point of the application 
  public static void main( String[] args ) 
  {
      Install rootFrame = new Install();
      rootFrame.setSize(new Dimension( 620,480) );
      rootFrame.setScreenCenter();
      rootFrame.setVisible(true);    

  } 

  /** Description : Check of Normal character string included in "file-Path"*/
  public int isValidPath(String filePath) 
  {
   File curtPath = new File(filePath); 
   char curtChar = ' ';
   String szOS = System.getProperty("os.name");// operating system name
   String szFS = System.getProperty("file.seperator"); // file.seperator
   
   // Rejects ; > < | * on every OS, and also ? when the OS name starts with "Windows" or
   // "windows". An empty path returns 0.
   for (int len = 0; len < filePath.length(); len++)
   {
       curtChar = filePath.charAt(len) ;
       
       if (szOS.startsWith("Windows") || szOS.startsWith("windows"))
       {
    if (curtChar == ';' || curtChar == '>' || curtChar == '<' ||
          curtChar == '|' || curtChar == '?' || curtChar == '*')
         return 2;
       }
       else
       {
    if (curtChar == ';' || curtChar == '>' || curtChar == '<' ||
       curtChar == '|' ||curtChar == '*')
       return 2;
       }
   }
   
      return 0;
  } 

  /********************
  * Thread that runs the jar extraction for the given install frame.
  ********************/
  public static class MyThread extends Thread
  {
     private final Install install;
     public MyThread(Install install) 
     {
        this.install = install;
     }
     
     public void run()     
     {
      // Both fields are read once when the thread starts, so edits made afterwards are not used.
      install.jarExt.extract(install.txtLocation.getText(), install.txtBrw.getText() );
     }
  }

}//Install
