/*
 * Gathers sequence input and fastDNAml run settings in a form, posts them to a fixed CGI address
 * and opens the HTML reply in a new internal frame on the same desktop. The constructor creates
 * every widget first, because initComponents adds those fields to panels directly. Import
 * Sequences fills the input area from DnaparsMain.getParsimonyFile, using the document of the
 * owning TagFrame. Send reads the widgets at click time, writes one name=value line per setting
 * and reads the reply. Close disposes the frame.
 */
package gui.tag;

import algorithms.tree.mparsimony.DnaparsMain;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class RequestMLTree extends JInternalFrame implements Debug
{
	private JLabel lblTitle, lblInputData, lblMethod, lblSeed, lblNumOfClients, lblGivenTree, lblEmail;
	private JTextArea txtaInputData;
	private JComboBox cbMethod;
	private JTextField txtSeed, txtNumOfClients, txtGivenTree, txtEmail;
	private JButton btnImport, btnSend, btnClose;
	/**
	 * Source of the document that Import Sequences reads, taken when the button is pressed rather
	 * than at construction.
	 */
	private TagFrame tagFrame;
	
	/**
	 * Address for every request; SendSelected declares a local with the same name, so it reaches
	 * this field through the class name.
	 */
	private static final String destURL = "http://phylo-server.example/cgi-bin/bio/run.cgi"; 
	
	public RequestMLTree(String sTitle, TagFrame tagFrame)
	{
		super(sTitle, true, true, true, true);		//resizable, closable, maximizable, iconifiable param contains
		
		this.tagFrame 	= tagFrame;
		lblTitle		= new JLabel("Running for Phylogenetic Tree Construction", JLabel.CENTER);
		lblTitle.setFont(new Font("Tahoma", Font.PLAIN, 18));
		lblInputData	= new JLabel("Input Data", JLabel.LEFT);
		lblMethod		= new JLabel("Method", JLabel.LEFT);
		lblSeed			= new JLabel("Seed", JLabel.LEFT);
		lblNumOfClients = new JLabel("Number of clients", JLabel.LEFT);
		lblGivenTree	= new JLabel("Given Tree", JLabel.LEFT);
		lblEmail		= new JLabel("E-mail", JLabel.LEFT);
		
		txtaInputData 	= new JTextArea(3, 30);
		// Send posts the selected index, not the text, so "Optimize Branch Length" goes out as
		// method=2, the method that the Given Tree hint refers to.
		String[] methods = new String[]{"Original fastDNAml", "Ordering Heuristic", "Optimize Branch Length", "Use MPI"}; 
		cbMethod		= new JComboBox(methods);
		txtSeed			= new JTextField();
		txtNumOfClients	= new JTextField();
		txtGivenTree	= new JTextField();
		txtEmail		= new JTextField();		
		initComponents();
	}
	
	private void initComponents() 
	{				
		JPanel pnl_main = new JPanel(new BorderLayout(5,5));
		 
		pnl_main.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),BorderFactory.createEmptyBorder(5, 5, 5, 5))));
		pnl_main.add(this.lblTitle, BorderLayout.NORTH);
		JPanel pnl_center = new JPanel(new BorderLayout(0, 10));
		JPanel pnl_cwest = new JPanel(new BorderLayout());
		JPanel pnl_cenre = new JPanel(new BorderLayout());
		
		pnl_cwest.add(this.lblInputData, BorderLayout.NORTH);
		pnl_cenre.add(new JScrollPane(txtaInputData, 
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
		
		pnl_center.add(pnl_cwest, BorderLayout.WEST);
		pnl_center.add(pnl_cenre, BorderLayout.CENTER);
		pnl_main.add(pnl_center, BorderLayout.CENTER);
		
		JPanel pnl_bottom = new JPanel(new BorderLayout(0, 5));
		
		JPanel pnl_south = new JPanel(new BorderLayout());
		// One-column grids; labels and fields go in the same order so row i of one grid lines up
		// with row i of the other.
		JPanel pnl_south_way = new JPanel(new GridLayout(0,1));
		
		pnl_south_way.add(this.lblMethod);
		pnl_south_way.add(this.lblSeed);
		pnl_south_way.add(this.lblNumOfClients);
		pnl_south_way.add(this.lblGivenTree);
		pnl_south_way.add(this.lblEmail);
		
		pnl_south.add(pnl_south_way, BorderLayout.WEST);
		JPanel pnl_south_txt = new JPanel(new BorderLayout());
		JPanel pnl_set = new JPanel(new GridLayout(0,1));
		pnl_set.add(this.cbMethod);
		pnl_set.add(this.txtSeed);
		pnl_set.add(this.txtNumOfClients);
		pnl_set.add(this.txtGivenTree);
		pnl_set.add(this.txtEmail);
		pnl_south_txt.add(pnl_set, BorderLayout.WEST);		
		// A blank first entry sits beside the method combo, so the four hints line up with the
		// seed, client count, tree and e-mail rows.
		JPanel pnl_ment = new JPanel(new GridLayout(0,1));
		pnl_ment.add(new JLabel("     ", JLabel.LEFT));
		JLabel ment = new JLabel("     // use -1 for time seed", JLabel.LEFT);
		ment.setForeground(Color.blue);
		pnl_ment.add(ment);
		ment = new JLabel("     // 0 = no mpi, maximum = 5", JLabel.LEFT);
		ment.setForeground(Color.blue);
		pnl_ment.add(ment);
		ment = new JLabel("     // when only method = 2", JLabel.LEFT);
		ment.setForeground(Color.blue);
		pnl_ment.add(ment);
		ment = new JLabel("     // eg) your-email@foo.com", JLabel.LEFT);
		ment.setForeground(Color.blue);
		pnl_ment.add(ment);
		
		pnl_south_txt.add(pnl_ment, BorderLayout.CENTER);		
		
		pnl_south.add(pnl_south_txt, BorderLayout.CENTER);
		
		JPanel pnl_south_btn = new JPanel(new BorderLayout());
		JPanel pnl_south_btn_west = new JPanel(new BorderLayout());
		JPanel pnl_south_btn_center =  new JPanel(new GridLayout(1, 0, 5, 5));
		
		this.btnImport = new JButton("Import Sequences");
		this.btnImport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ImportSelected();
				return;
			}
		});
		this.btnSend = new JButton("Send");
		this.btnSend.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SendSelected();
				return;
			}
		});
		this.btnClose = new JButton("Close");
		this.btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				CloseSelected();
				return;
			}
		});
		
		pnl_south_btn_center.add(this.btnImport);
		pnl_south_btn_center.add(this.btnSend);
		pnl_south_btn_center.add(this.btnClose);
		
		JLabel lblBlank = new JLabel("");
		pnl_south_btn.add(lblBlank, BorderLayout.WEST);
		pnl_south_btn_west.add(pnl_south_btn_center, BorderLayout.WEST);
		pnl_south_btn.add(pnl_south_btn_west, BorderLayout.CENTER);
		
		pnl_bottom.add(pnl_south, BorderLayout.NORTH);
		pnl_bottom.add(pnl_south_btn, BorderLayout.SOUTH);
		
		pnl_main.add(pnl_bottom, BorderLayout.SOUTH);
		
		
		Dimension bsize = pnl_main.getPreferredSize();
		// Makes the Input Data label and the blank spacer as wide as the Number of clients label,
		// so the input area and the button row start near the column of fields below.
		this.lblInputData.setPreferredSize(this.lblNumOfClients.getPreferredSize());
		lblBlank.setPreferredSize(this.lblNumOfClients.getPreferredSize());
		pnl_main.setPreferredSize(new Dimension(550, 400));
		
		this.setMinimumSize(new Dimension(550, 350));
		this.getContentPane().add(pnl_main);
	}	// end of initComponents()

	private void ImportSelected() 
	{
		this.txtaInputData.setText("");
		
		StringBuffer sSeq = new StringBuffer();
		sSeq = null;
		// Replaces the cleared text with the parsimony-format text built from the owning frame's
		// current document.
		String temp = DnaparsMain.getParsimonyFile(this.tagFrame.doc);
		this.txtaInputData.setText(temp);
		return;
	}

	/**
	 * Pads name with spaces up to gap characters, or cuts it to its first 10 when it is already
	 * gap long or longer. Traced with gap 10: "abc" becomes "abc" followed by 7 spaces, and a
	 * 12-character name keeps its first 10 characters.
	 */
	public static String adjustStr(int gap, String name)
	{
		String new_name = name;
		int len = name.length();
		int i;
		
		if(len >=gap)
		{
			return(name.substring(0,10));
		}
		
		for(i=0; i< gap-len; i++)
		{
			new_name +=" ";
		}
			
		return(new_name);
	}
	
	/**
	 * The steps must run in order: build the URL, open a connection, enable output, write and
	 * close the request body, then read the reply. The reply is shown as HTML in a new frame added
	 * to this frame's desktop pane, so this frame must be on a desktop when Send is pressed. If
	 * the output or input stream cannot be opened, the stack trace is printed and the method
	 * returns without opening a result frame.
	 */
	private void SendSelected() 
	{	
		URL destURL = null;
		URLConnection destConnect 	= null;
		PrintWriter pw = null;
		BufferedReader br = null;
		
		try
		{
			destURL	= new URL (RequestMLTree.destURL);
		}
		catch(MalformedURLException err)
		{
			err.printStackTrace();
		}
				
		try
		{
			destConnect	= destURL.openConnection();
		}
		catch(IOException err)
		{
			err.printStackTrace();
		}

		// Output must be enabled before getOutputStream is called, or the connection will not
		// accept a request body.
		destConnect.setDoOutput(true);
		try
		{
			pw = new PrintWriter(destConnect.getOutputStream());			
		}
		catch(IOException err)
		{
			err.printStackTrace();
			return;
		}

		// Each println ends its line, so the body holds one "&name=value" entry per line, with
		// values exactly as typed.
		pw.println("input="+  	this.txtaInputData.getText());
		pw.println("&method=" + 	this.cbMethod.getSelectedIndex());
		pw.println("&seed=" + 		this.txtSeed.getText());
		pw.println("&client=" + 	this.txtNumOfClients.getText());
		pw.println("&tree=" + 		this.txtGivenTree.getText());
		pw.println("&email=" + 		this.txtEmail.getText());
		pw.println("&");
		// Closing the writer ends the request body; only after that is the reply read.
		pw.close();

		try
		{
			br	= new BufferedReader(new InputStreamReader(destConnect.getInputStream()));
		}
		catch(IOException err)
		{
			err.printStackTrace();
			return;
		}
		
		String sT = null;
		StringBuffer sb = new StringBuffer();
		JInternalFrame frameRst = new JInternalFrame("Request Result", true, true, true, true);
	
		try
		{			
			// readLine strips line endings, so the reply lines are joined with no separators
			// before being shown as HTML.
			while( (sT= br.readLine()) != null)
			{
				sb.append(sT);
			}					
		}
		catch(IOException err)
		{
			err.printStackTrace();
		}				
		
		try
		{
		JEditorPane ep= new JEditorPane("text/html",sb.toString());
		
			ep.setBackground(Color.LIGHT_GRAY);
		    ep.setEditable(false);		   
		    JScrollPane scrollPane = new JScrollPane(ep);
		    Container contentPane = frameRst.getContentPane();
		    contentPane.add(scrollPane);			
			// A failure while building or showing the result frame is caught below and only prints
			// a short message.
			this.getDesktopPane().add(frameRst);			
					
			frameRst.pack();
			frameRst.setSize(450, 300);
			frameRst.setVisible(true);			
		} catch (Exception e){
			System.out.println("sie error ");
		}
		
		// The reader is closed only after the reply has been displayed.
		try	{	br.close();		} catch (IOException err) {err.printStackTrace();}		
		return;
	}
		

	private void CloseSelected() 
	{
		this.dispose();		
		return;
	}
	
/***************************************************************************
 * 
 *  Convert method 
 ****************************************************************************/		
	
	private JPanel addComponentByBXL(Component comp, JLabel big_space)
	{
		
		// Lays comp out in a horizontal box followed by a 10-pixel rigid gap, a two-space label
		// and glue; the glue takes any extra width, so comp stays on the left.
		JPanel jb = new JPanel();
		
		jb.setLayout(new BoxLayout (jb, BoxLayout.LINE_AXIS));
		
		jb.add(comp);
		jb.add(Box.createRigidArea(new Dimension(10, 0))); 
		jb.add(new JLabel("  "));
		jb.add(Box.createHorizontalGlue());    
		return(jb);
	}
	
}
