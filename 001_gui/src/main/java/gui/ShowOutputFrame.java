/*
 * Shows a text file, given as program output, in a fixed-size window with Save and Cancel buttons.
 * The constructor reads the whole file into a text area and displays the window at once. saveFile
 * writes the text area, including any edits, to a path chosen in a file dialog, using an extension
 * taken from the current file name. actionPerformed uses saveFailed, which saveFile sets, to
 * decide whether to dispose the window afterwards.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ShowOutputFrame extends JFrame implements ActionListener
{
    private JTextArea resultTextArea;
    private JPanel buttonPanel;
    private JScrollPane scrollPane;
    private JButton save, cancel;
    
    Dimension dim =  new Dimension( 1000 , 750 );
    File f;
    BufferedReader br;
    
    String szFileName = null;
    /**
     * Reset at the start of each saveFile and set only when writing throws, so a cancelled file
     * dialog counts as success.
     */
    private boolean saveFailed = false;
    
    public ShowOutputFrame(File outputFile){
        super("Result");
        
        Container container = getContentPane();
        String s = null;
        container.setLayout(new BorderLayout());
        
        this.f = outputFile;
        szFileName = this.f.getName();
        
        resultTextArea = new JTextArea();
        
        buttonPanel = new JPanel();
        save = new JButton("Save");
        save.addActionListener(this);
        
        cancel = new JButton("Cancel");
        cancel.addActionListener(this);
        buttonPanel.add(save);
        buttonPanel.add(cancel);
        try
        {
            // Lines are re-joined with "\n" whatever line endings the file had. On a read error a
            // message goes to standard output, and the window still opens with whatever was read
            // before the error.
            br = new BufferedReader(new FileReader(outputFile));
            while((s=br.readLine()) != null)
            {
                resultTextArea.append(s);
                resultTextArea.append("\n");
            }
            
            br.close();
            
        }
        catch ( FileNotFoundException fnfe )
        {
            System.out.println("No such file");
        }
        catch ( IOException ioe )
        {
            System.out.println("io exception");
        }
        
        scrollPane = new JScrollPane(resultTextArea);
        
        container.add(scrollPane,BorderLayout.CENTER);
        container.add(buttonPanel,BorderLayout.SOUTH);
        
        
        this.setResizable(false);
        this.setSize(dim);
        this.setVisible(true);
    }
    
    public void saveFile(){
        String szData = null;
        saveFailed = false;
        // Splits the name on '.' and keeps the first token equal to "nex" or "phy". Otherwise the
        // loop ends on the last token. For example, "run.tree.nex" gives "nex" and "out.txt" gives
        // "txt".
        StringTokenizer st = new StringTokenizer(szFileName,".");
        String sz = null;
        
        JFileChooser fc = new JFileChooser("./output");
        JFileFilter fileType = new JFileFilter();
        
        int i;
        
        
        szData = resultTextArea.getText();
        
        while(st.hasMoreTokens()){
            sz = st.nextToken();
            
            if(sz.equals("nex") || sz.equals("phy"))
                break;
        }
        
        // sz stays null only when the name has no tokens at all, for example "" or "...". In that
        // case the method returns without opening a dialog.
        if(sz == null) return;
        
        fileType.addType(sz);
        fileType.setDescription("taldaRex output file");
        fc.addChoosableFileFilter(fileType);
        
        
        
        i = fc.showSaveDialog(ShowOutputFrame.this);
        
        try
        {
            if(i==JFileChooser.APPROVE_OPTION)
            {
                
                // szFileName now holds the full chosen path, so a later save takes its extension
                // from this path.
                szFileName = fc.getSelectedFile().getAbsolutePath();
                // For example, choosing "/tmp/result" with sz "nex" writes "/tmp/result.nex".
                if(!szFileName.endsWith(sz))
                {
                    szFileName += ".";
                    szFileName += sz;
                }
                File file = new File(szFileName);
                
                if(file.exists()){
                    // Any answer other than Yes writes nothing. Write errors are reported to the user.
                    if(JOptionPane.showConfirmDialog(ShowOutputFrame.this,"Overwrite?") == JOptionPane.YES_OPTION)
                    {
                        PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)),true);
                        
                        out.write(szData);
                        out.flush();
                        out.close();
                    }
                }
                else{
                    PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)),true);
                    
                    out.write(szData);
                    out.flush();
                    out.close();
                }
                
            }
        }
        
        catch ( IOException ioe )
        {
            saveFailed = true;
            JOptionPane.showMessageDialog(ShowOutputFrame.this, "Could not save " + szFileName, "Error", JOptionPane.ERROR_MESSAGE);
        }
        
        
    }
    
    /**
     * Matches the action command against the button labels, since a JButton without an explicit
     * command reports its text.
     */
    public void actionPerformed(ActionEvent ae){
        String szCmd = ae.getActionCommand();
        
        if(szCmd.equals("Cancel")){
            // Answering No, or closing this dialog, opens the save dialog. The window is disposed
            // even if that save is cancelled, but stays open if writing fails.
            if(JOptionPane.showConfirmDialog(null, "Close without saving?","choose one", JOptionPane.YES_NO_OPTION) ==JOptionPane.YES_OPTION)
                this.dispose();
            else{
                saveFile();
                if(!saveFailed)
                    this.dispose();
            }
        }
        else if(szCmd.equals("Save")){
            saveFile();
            if(!saveFailed)
                this.dispose();
        }
        
        
    }
    
}
