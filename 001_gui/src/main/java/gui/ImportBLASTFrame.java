/*
 * Provides a window for pasting BLAST text output. Its button turns each hit line that begins with
 * "gi|" into a Sequence added to the PhyditDoc. For each hit, the GI number is read from the
 * second pipe-separated field, and a GenbankEntry fetches the record. The entry's organism and
 * strain name the new Sequence, and its bases are set and validated before the sequence is added.
 * The window disposes itself after the scan.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import structure.PhyditDoc;
import structure.Sequence;

public class ImportBLASTFrame extends JInternalFrame implements ActionListener{
    PhyditDoc doc = null;

    public ImportBLASTFrame(PhyditDoc doc){
	// The frame is resizable, closable and maximizable, but not iconifiable.
	super("Import from BLAST output",
	      true,
	      true,
	      true,
	      false);
	
	this.doc = doc;
	initComponents();
	
	System.out.println(this.doc.tagFrame);
	System.out.println(this.doc.alignFrame);
    }

    private void initComponents(){
        final JEditorPane area = new JEditorPane("text", "");
        JScrollPane scrollPane = new JScrollPane(area);
	
	JButton button = new JButton("Import from the above output");
        
        button.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e){
		    try{
			BufferedReader b_in = new BufferedReader(new StringReader(area.getText()));
			String strInputLine;
			while((strInputLine = b_in.readLine()) != null){
			    // Only lines with "gi|" at column 0 count as hits; other lines are skipped.
			    if(strInputLine.indexOf("gi|") == 0){
				StringTokenizer st = new StringTokenizer(strInputLine, "|");
				ArrayList arrayListSt = new ArrayList();
				while(st.hasMoreTokens()){
				    arrayListSt.add(st.nextToken());
				}
				
				// For "gi|12345|emb|..." the fields are gi, 12345, emb, and so on, so index 1
				// gives the GI 12345. Each hit costs one network fetch.
				GenbankEntry entry = new GenbankEntry( new Integer( (String)arrayListSt.get(1) ) );
				Sequence Seq = new Sequence();

				Seq.s_Name = entry.Organism;
				Seq.s_Strain = entry.Strain;

				Seq.setBase(entry.Sequence);
				Seq.Validate();
				
				System.out.println(entry.Organism);
				
				doc.add(Seq);
				
				System.out.println(doc.tagFrame);
				System.out.println(doc.alignFrame);
			    }
			    
			}
		    }catch(IOException err){
		    }
		    // Runs after the scan whether or not any hit was found. An IOException from reading
		    // the text is swallowed first.
		    dispose();
		}
	    });

	JPanel mainPanel = new JPanel();
	mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
	// BoxLayout ignores the BorderLayout constraints, so the order of the add calls puts the
	// button above the scroll pane.
	mainPanel.add(button, BorderLayout.NORTH);
	mainPanel.add(scrollPane, BorderLayout.SOUTH);
        getContentPane().add(mainPanel);
	
	setName("null");        
        // 'preferredSize' is only a hint
        setPreferredSize(new Dimension(600, 500));
        pack();
    }

    public void actionPerformed(ActionEvent ae){
	Object oSource = ae.getSource();

	if(oSource instanceof NomenButton){
	    
	}
    }
}
