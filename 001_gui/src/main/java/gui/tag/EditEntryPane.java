/*
 * Shows and edits the metadata of one sequence from a PhyditDoc: its base composition, its tagged,
 * redundant and combined flags, its type and translation-code choices, its identifiers, and its
 * name, strain, medline and date text. Construction lays out labelled editors row by row, then
 * loads the document's first selected sequence through initSequenceInfo, which copies each value
 * into a widget and into a matching pre* snapshot field. Document, combo and key listeners mark
 * edits; saveSelected copies widget values back into the Sequence and into two columns of the tag
 * table model, while cancelSelected restores the snapshot. Losing focus on an edited text field
 * triggers a save, and the redundant and combined checkboxes write straight into the sequence. The
 * link buttons delegate to the model's parent frame.
 */
package gui.tag;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import structure.GlobalConfig;
import structure.PhyditDoc;
import structure.Sequence;

/**
 * Used to display/edit information about sequence entry
 *
 */
public class EditEntryPane extends GriddedPanel implements TableModelListener, KeyListener, FocusListener, ItemListener {
    /**
     * Sequence currently shown. It is replaced by initSequenceInfo, and it stays null when the
     * document has no selected sequence, in which case nothing is loaded into the widgets.
     */
    private Sequence seq;
    private PhyditDoc doc;
    /**
     * Table model of the tag list. Column 0 is read as a Boolean for the tagged state, columns 1
     * and 2 receive the name and strain, and m_parent is the frame that the link buttons call.
     */
    private TagTableModel model;
    /**
     * The combo index, not the number before the colon, is what gets stored in seq.n_Translation.
     * For example "9:Echinoderm Mitochondrial Code" is stored as 6. The 13 entries make 0 to 12
     * the valid indices.
     */
    final String[] arrTranslation = {
        "1:Standard Code", "2:Vertebrate Mitochondrial Code", "3:Yeast Mitochondrial Code",
        "4:Mold,Protozoan Code etc", "5:Invertebrate Mitochondrial Code", "6:Ciliate,Dasycladacean Code etc",
        "9:Echinoderm Mitochondrial Code", "10:Euplotid Nuclear Code", "11:Bacterial Code",
        "12:Alternative Yeast Nuclear Code", "13:Ascidian Mitochondrial Code", "14:Flatworm Mitochondrial Code",
        "15:Blepharisma Nuclear Code",
    };
    /**
     * The combo index is stored in seq.n_Type, and initSequenceInfo accepts exactly 0 to 4, one
     * value per entry here.
     */
    final String[] arrType = {
        "Not Checked", "Not known", "Type strain", "Not type strain", "Clone"
    };
    
    // info for sequence (current index)
    private boolean preTagged = false;
    private boolean preRedundant = false;
    /**
     * Compared by comboType's action listener, but initSequenceInfo does not assign it, so that
     * listener compares against 0.
     */
    private int preType1 = 0;
    private int preType2 = 0;
    private String preShortId = "";
    private String preAccessionNo = "";
    private boolean preCombined = false;
    /**
     * Kept as text so that saveSelected can parse it again as the fallback id when the edited
     * field does not hold a number.
     */
    private String preGeneBankId = "";
    private int preTranslation = 0;
    private String preName = "";
    private String preStrainInfo = "";
    private String preMedline = "";
    private String preDate = "";
    /**
     * Only read by cancelSelected, which writes it back into txtTaxonomy as text.
     */
    private int preTaxonomy = 0;
    /**
     * Set by every text insert or removal and by combo changes. It gates saveSelected,
     * cancelSelected and the save on focus loss. initSequenceInfo and cancelSelected clear it;
     * saveSelected leaves it set.
     */
    private boolean dataChanged = false;
    
    private JLabel lblComposition, lblStatement;
    private JCheckBox chkTagged, chkRedundant, chkCombined;
    private JComboBox comboType;
    private JComboBox comboType2;
    private JComboBox comboTranslation;

    /**
     * Remembers the label of the type chosen by initSequenceInfo.
     */
    private String cbType = null;
    private String cbType2 = null;
    private String cbTranslation = null;
    private JTextField txtShortId, txtAccessionNo, txtGeneBankId, txtStrainInfo, txtMedline, txtTranslation, txtTaxonomy, txtDate;
    private JTextArea txtName;
    private JButton btnLinkRdp, btnAccessionNo, btnAssignAsDup, btnEdit;
    private JButton btnStrainInfo, btnMedline, btnSave, btnCancel, btnHelp, btnGeneBankId;
    /**
     * One instance is shared by the tagged, redundant and combined checkboxes and tells them apart
     * by event source.
     */
    private CheckItemListener chkILst;
    /**
     * Row of the tag table model that belongs to seq. It is used as the row index for every
     * getValueAt and setValueAt call.
     */
    private int iSelectedRow;
    
    /** Cached class used to load image resources */
    static Class taldarexClass;



    /** Creates a new instance of EditEntryPane */
    public EditEntryPane (PhyditDoc doc, TagTableModel model) {
        // doc and model must be stored before initComponents runs, because it calls
        // calcBaseComposition and initSequenceInfo, and those read doc, seq and model.
        this.doc = doc;
        this.seq = doc.Seq.getSelectedSequence(0);
        this.model = model;
        
        initComponents();
    }

    /** Initialize fields */
    private void initComponents () {
        // A single listener serves every text component, so an edit in any field sets dataChanged
        // for the whole entry.
        MyDocumentListener docLst = new MyDocumentListener();
        // Each labelled row pre-increments this counter, which keeps labels in column 0 and
        // editors in column 1 on the same grid row.
        int rowIndex = 0;
        setBorder (new EmptyBorder (new Insets (5, 5, 5, 5)));
        
        Dimension dim20 = new Dimension (20, 20);
        Dimension dim40 = new Dimension (40, 20);
        Dimension dim78 =  new Dimension (78, 20);
        Dimension dim120 = new Dimension (120, 20);
        Dimension dim244 = new Dimension (244, 20);
        Dimension dim244x40 = new Dimension (244, 40);

        // Adds 10 px of right padding between a label and its editor.
        EmptyBorder emptyBorder = new EmptyBorder(new Insets(0,0,0,10)); 
        EmptyBorder emptyBorder2 = new EmptyBorder(new Insets(0, 20,0,10)); 
        Border raisedBevelBorder = BorderFactory.createRaisedBevelBorder();
        chkILst = new CheckItemListener();
        JLabel lblTmp;

        // The first label is the caption. lblComposition is then reassigned to the value label, so
        // later setText calls update the counts and never the caption.
        lblComposition = new JLabel ("Composition");
        lblComposition.setBorder(emptyBorder); 
        addFilledComponent (lblComposition, rowIndex, 0);
        lblComposition = new JLabel (calcBaseComposition());
        lblComposition.setBorder(emptyBorder); 
        addComponent (lblComposition, rowIndex, 1, 3, 1);

        // Its listener forces the box back to the model's column 0 value, so clicking alone does
        // not change the tagged state.
        chkTagged = new JCheckBox ("Tagged");
        chkTagged.addItemListener(chkILst);
        addComponent (chkTagged, ++rowIndex, 0);
        chkRedundant = new JCheckBox ("Redundant");
        chkRedundant.addItemListener(chkILst);
        addComponent (chkRedundant, rowIndex, 1);

        lblTmp = new JLabel ("Type");
        lblTmp.setBorder(emptyBorder); 
        addComponent (lblTmp, ++rowIndex, 0);
        comboType = new JComboBox();
        comboType.addItem("Type Species");
        comboType.addItem("Type Genus");
        comboType.addItem("Invalid Species");
        comboType.addItem("Not Type Species");
        comboType.addItem("Not Checked");
        comboType.addActionListener(
            new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    int indx = ((JComboBox)evt.getSource()).getSelectedIndex();
                    // A selection that differs from the remembered type marks the entry changed
                    // and enables Save.
                    if (indx != preType1) {
                        dataChanged = true;
                        btnSave.setEnabled(true);
                    }
                }
            });

        lblTmp.setLabelFor (comboType2);
        comboType2 = new JComboBox();
        for (int i=0;i<arrType.length;i++) {
            comboType2.addItem(arrType[i]);
        }
        // comboType2 has two listeners. itemStateChanged writes the type into the sequence when
        // the combo has focus, and the action listener below only enables Save.
        comboType2.addItemListener(this);
        comboType2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                int indx = ((JComboBox)evt.getSource()).getSelectedIndex();
                // This listener does not set dataChanged; itemStateChanged sets it for this combo
                // instead.
                if (indx != preType2) {
                    btnSave.setEnabled(true);
                }
            }
        });
        addComponent (comboType2, rowIndex, 1);

        lblTmp = new JLabel ("ShortID");
        addComponent (lblTmp, ++rowIndex, 0);
        txtShortId = new JTextField();
        lblTmp.setLabelFor (txtShortId);
        txtShortId.setPreferredSize (dim120);
        txtShortId.setMinimumSize (dim120);
        // Each text field gets the same three hooks: the document listener marks the entry
        // changed, the focus listener saves on focus loss, and the key listener marks the whole
        // document changed.
        txtShortId.getDocument().addDocumentListener (docLst);
        txtShortId.addFocusListener (this);
        txtShortId.addKeyListener (this);
        addComponent (txtShortId, rowIndex, 1);

        lblTmp = new JLabel ("Accession No");
        addComponent (lblTmp, ++rowIndex, 0);
        txtAccessionNo = new JTextField();
        lblTmp.setLabelFor (txtAccessionNo);
        txtAccessionNo.setPreferredSize (dim120);
        txtAccessionNo.setMinimumSize (dim120);
        txtAccessionNo.getDocument().addDocumentListener (docLst);
        txtAccessionNo.addFocusListener (this);
        txtAccessionNo.addKeyListener (this);
        
        // The class is looked up once and cached in taldarexClass. The icon is loaded relative to
        // it and scaled to 17x20 to fit the 40x20 button.
        btnAccessionNo = new JButton (new ImageIcon (
            new ImageIcon(((taldarexClass == null) ? (taldarexClass = classForName("taldarex.TaldaRex")) : taldarexClass).getResource("images/arrow.gif")).getImage().getScaledInstance(17, 20, Image.SCALE_SMOOTH)));
        // The three other arrow buttons load and scale the same image again in the same way.
        btnAccessionNo.setBorder(raisedBevelBorder);
        btnAccessionNo.setPreferredSize (dim40);
        btnAccessionNo.setMinimumSize (dim40);
        btnAccessionNo.setActionCommand("accession no");
        btnAccessionNo.setToolTipText ("Click this button to link to ncbi using accession number");
        btnAccessionNo.addActionListener (new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                // Calls the parent frame's openAccession, not the method of the same name in this
                // class.
                model.m_parent.openAccession();
            }
        });
        // The row holds the field, a 10 px gap, the button, and trailing glue that keeps the pair
        // pushed to the left.
        JPanel jpAcc = new JPanel();
        jpAcc.setLayout (new BoxLayout (jpAcc, BoxLayout.LINE_AXIS));
        jpAcc.add (txtAccessionNo);
        jpAcc.add (Box.createRigidArea(new Dimension(10,0)));
        jpAcc.add (btnAccessionNo);
        jpAcc.add (Box.createHorizontalGlue());
        addComponent (jpAcc, rowIndex, 1);

        chkCombined = new JCheckBox ("Combined");
        chkCombined.addItemListener(chkILst);
        addComponent (chkCombined, ++rowIndex, 1);

        lblTmp = new JLabel ("NCBI Id");
        addComponent (lblTmp, ++rowIndex, 0);
        txtGeneBankId = new JTextField();
        lblTmp.setLabelFor (txtGeneBankId);
        txtGeneBankId.setPreferredSize (dim120);
        txtGeneBankId.setMinimumSize (dim120);
        txtGeneBankId.getDocument().addDocumentListener (docLst);
        txtGeneBankId.addFocusListener (this);
        txtGeneBankId.addKeyListener (this);

        btnGeneBankId = new JButton (new ImageIcon (
            new ImageIcon(((taldarexClass == null) ? (taldarexClass = classForName("taldarex.TaldaRex")) : taldarexClass).getResource("images/arrow.gif")).getImage().getScaledInstance(17, 20, Image.SCALE_SMOOTH)));
        btnGeneBankId.setBorder(raisedBevelBorder);        
        btnGeneBankId.setPreferredSize (dim40);
        btnGeneBankId.setMinimumSize (dim40);
        btnGeneBankId.setToolTipText ("Click this button to link to ncbi using gene bank id");
        btnGeneBankId.setActionCommand("gene bank id");
        btnGeneBankId.addActionListener (new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                // Delegates to the parent frame, which opens the record by gene bank id.
                model.m_parent.openGeneBank();
            }
        });
        
        JPanel jpGbi = new JPanel();
        jpGbi.setLayout (new BoxLayout (jpGbi, BoxLayout.LINE_AXIS));
        jpGbi.add (txtGeneBankId);
        jpGbi.add (Box.createRigidArea(new Dimension(10,0)));
        jpGbi.add (btnGeneBankId);
        jpGbi.add (Box.createHorizontalGlue());
        addComponent (jpGbi, rowIndex, 1);

        lblTmp = new JLabel ("Name");
        lblTmp.setBorder(emptyBorder); 
        addComponent (lblTmp, ++rowIndex, 0);
        // Line wrapping lets the name span two rows. Typed newlines can still end up in the text,
        // and saveSelected strips them before storing the name in the sequence.
        txtName = new JTextArea();
        txtName.setLineWrap (true);
        txtName.setPreferredSize (dim244x40);
        txtName.getDocument().addDocumentListener (docLst);
        txtName.addFocusListener (this);
        txtName.addKeyListener (this);
        lblTmp.setLabelFor (txtName);
        JScrollPane jscrlName = new JScrollPane (txtName);
        addComponent (jscrlName, rowIndex, 1, 2, 2);
        // the name area spans two rows
        rowIndex++;

        lblTmp = new JLabel ("Strain Info");
        lblTmp.setBorder(emptyBorder); 
        addComponent (lblTmp, ++rowIndex, 0);
        txtStrainInfo = new JTextField();
        txtStrainInfo.setPreferredSize (dim120);
        lblTmp.setLabelFor (txtStrainInfo);
        txtStrainInfo.getDocument().addDocumentListener (docLst);
        txtStrainInfo.addFocusListener (this);
        txtStrainInfo.addKeyListener (this);

        btnStrainInfo = new JButton (new ImageIcon (
            new ImageIcon(((taldarexClass == null) ? (taldarexClass = classForName("taldarex.TaldaRex")) : taldarexClass).getResource("images/arrow.gif")).getImage().getScaledInstance(17, 20, Image.SCALE_SMOOTH)));
        btnStrainInfo.setBorder(raisedBevelBorder);
        btnStrainInfo.setPreferredSize (dim40);
        btnStrainInfo.setMinimumSize (dim40);
        btnStrainInfo.setToolTipText ("Click this button to move to the strain info");
        btnStrainInfo.addActionListener (new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                // Delegates to the parent frame to show the strain information.
                model.m_parent.openStrain();
            }
        });
        JPanel jpStrain = new JPanel();
        jpStrain.setLayout (new BoxLayout (jpStrain, BoxLayout.LINE_AXIS));
        jpStrain.add (txtStrainInfo);
        jpStrain.add (Box.createRigidArea(new Dimension(10,0)));
        jpStrain.add (btnStrainInfo);
        jpStrain.add (Box.createHorizontalGlue());
        addComponent (jpStrain, rowIndex, 1);

        lblTmp = new JLabel ("Medline");
        lblTmp.setBorder(emptyBorder); 
        addComponent (lblTmp, ++rowIndex, 0);
        txtMedline = new JTextField ();
        txtMedline.setPreferredSize (dim120);
        lblTmp.setLabelFor (txtMedline);
        txtMedline.getDocument().addDocumentListener (docLst);
        txtMedline.addFocusListener (this);
        txtMedline.addKeyListener (this);

        btnMedline = new JButton (new ImageIcon (
            new ImageIcon(((taldarexClass == null) ? (taldarexClass = classForName("taldarex.TaldaRex")) : taldarexClass).getResource("images/arrow.gif")).getImage().getScaledInstance(17, 20, Image.SCALE_SMOOTH)));
        btnMedline.setBorder(raisedBevelBorder);
        btnMedline.setPreferredSize (dim40);
        btnMedline.setMinimumSize (dim40);
        btnMedline.setToolTipText ("Click this button to move to the medline info");
        btnMedline.addActionListener (new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                // Delegates to the parent frame to show the medline information.
                model.m_parent.openMedline();
            }
        });
        JPanel jpMedline = new JPanel();
        jpMedline.setLayout (new BoxLayout (jpMedline, BoxLayout.LINE_AXIS));
        jpMedline.add (txtMedline);
        jpMedline.add (Box.createRigidArea(new Dimension(10,0)));
        jpMedline.add (btnMedline);
        jpMedline.add (Box.createHorizontalGlue());
        addComponent (jpMedline, rowIndex, 1);

        lblTmp = new JLabel ("Translation");
        lblTmp.setBorder(emptyBorder); 
        addComponent (lblTmp, ++rowIndex, 0);
        txtTranslation = new JTextField ();

        comboTranslation = new JComboBox();
        for (int i=0;i<arrTranslation.length;i++) {
            comboTranslation.addItem(arrTranslation[i]);
        }
        lblTmp.setLabelFor(comboTranslation);
        comboTranslation.setPreferredSize (dim244);
        comboTranslation.setMaximumSize (dim244);
        comboTranslation.addActionListener(
            new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    int indx = ((JComboBox)evt.getSource()).getSelectedIndex();
                    // Selecting a translation other than the remembered one marks the entry
                    // changed and enables Save.
                    if (indx != preTranslation) {
                        dataChanged = true;
                        btnSave.setEnabled(true);
                    }
                }
            });
        // The item listener also writes n_Translation straight into the sequence while this combo
        // has focus, without waiting for Save.
        comboTranslation.addItemListener (this);
        addComponent (comboTranslation, rowIndex, 1);

        lblTmp = new JLabel ("Taxonomy ID");
        lblTmp.setBorder(emptyBorder); 
        txtTaxonomy = new JTextField ();
        txtTaxonomy.setPreferredSize (dim120);
        txtTaxonomy.setMinimumSize (dim120);
        lblTmp.setLabelFor (txtTaxonomy);
        txtTaxonomy.getDocument().addDocumentListener (docLst);
        txtTaxonomy.addFocusListener (this);
        txtTaxonomy.addKeyListener (this);

        lblTmp = new JLabel ("Date Info");
        lblTmp.setBorder(emptyBorder); 
        addComponent (lblTmp, ++rowIndex, 0);
        txtDate = new JTextField ();
        txtDate.setPreferredSize (dim120);
        txtDate.setMinimumSize (dim120);
        lblTmp.setLabelFor (txtTaxonomy);
        txtDate.getDocument().addDocumentListener (docLst);
        txtDate.addFocusListener (this);
        txtDate.addKeyListener (this);
        addComponent (txtDate, rowIndex, 1);

        // FlowLayout keeps Save and Undo side by side at their preferred 78x20 size.
        JPanel jpBtns = new JPanel();
        jpBtns.setLayout (new FlowLayout());

        btnSave = new JButton ("Save");
        btnSave.setBorder(raisedBevelBorder);
        btnSave.setPreferredSize (dim78);
        btnSave.addActionListener (new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                saveSelected();
            }
        });
        jpBtns.add (btnSave);

        // Labelled Undo; it restores the values captured when the current sequence was loaded.
        btnCancel = new JButton ("Undo");
        btnCancel.setBorder(raisedBevelBorder);
        btnCancel.setPreferredSize (dim78);
        btnCancel.addActionListener (new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                cancelSelected();
            }
        });
        jpBtns.add (btnCancel);

        btnHelp = new JButton ("Help");
        btnHelp.setBorder(raisedBevelBorder);
        btnHelp.setPreferredSize (dim78);
        
        // The button row is anchored to the west of its cells.
        addFilledComponent (jpBtns, ++rowIndex, 1, 2, 1, GridBagConstraints.WEST);

        // Empty panel with a preferred width of 244, placed in the last row.
        JPanel jpSpacer = new JPanel();
        jpSpacer.setLayout (new BoxLayout (jpSpacer, BoxLayout.X_AXIS));
        jpSpacer.setPreferredSize (dim244);
        addFilledComponent (jpSpacer, ++rowIndex, 0, 4, 2, 1);

        // Load only when a sequence was selected. Row 0 of the parent's tag table is then selected
        // so that the table matches index 0 passed to initSequenceInfo.
        if (seq != null) {
            initSequenceInfo (0, seq);
            dataChanged = false;
            model.m_parent.tagTable.setRowSelectionInterval (0, 0);
        }
    }
    
    /** Set the current sequence to index */
    public void initSequenceInfo (int index, Sequence seq) {
        // Index and sequence are set first because calcBaseComposition and the checkbox listener
        // read seq and iSelectedRow.
        iSelectedRow = index;
        this.seq = seq;
        lblComposition.setText (calcBaseComposition());
        // When setSelected changes a checkbox's state it fires CheckItemListener. For chkTagged
        // that listener replaces the value with the model's column 0; for the other two it writes
        // the same value back into seq.
        chkTagged.setSelected (seq.b_Tag);
        preTagged = seq.b_Tag;
        chkRedundant.setSelected (seq.b_Redundant);
        preRedundant = seq.b_Redundant;
        int n_Type = 0;
        // Only types 0 to 4 are shown as stored. Any other value, such as 7 or -1, falls back to
        // index 0, "Not Checked", in both the combo and the snapshot.
        if (seq.n_Type == n_Type || seq.n_Type == 1 || 
            seq.n_Type == 2 || seq.n_Type == 3 || seq.n_Type == 4) {
          cbType2 = arrType[seq.n_Type];
          preType2 = seq.n_Type;
          comboType2.setSelectedIndex(seq.n_Type);
        } else {
          cbType2 = "Not Checked";
          comboType2.setSelectedIndex(0);
          preType2 = 0;
        }
        n_Type = 50;
        preTranslation = 2;
        txtShortId.setText (seq.s_ShortId); preShortId = seq.s_ShortId;
        txtAccessionNo.setText (seq.s_AccNo); preAccessionNo = seq.s_AccNo;
        chkCombined.setSelected (seq.b_Combined); preCombined = seq.b_Combined;
        // The int id is shown as text, and the snapshot is taken from the field, so a stored 0
        // becomes "0" in both places.
        txtGeneBankId.setText (new Integer(seq.i_GI).toString()); preGeneBankId = txtGeneBankId.getText();
        txtStrainInfo.setText (seq.s_Strain); preStrainInfo = seq.s_Strain;
        txtMedline.setText (seq.s_MedLine); preMedline = txtMedline.getText();
        txtName.setText (seq.s_Name); preName = seq.s_Name;

        // JComboBox throws IllegalArgumentException for an index outside 0 to 12 other than -1, so
        // n_Translation must lie in that range.
        comboTranslation.setSelectedIndex(seq.n_Translation);
        preTranslation = seq.n_Translation;
        txtDate.setText (seq.s_Date); preDate = seq.s_Date;

        // The setText and setSelectedIndex calls above fire listeners that set dataChanged, so it
        // is cleared last to leave a freshly loaded entry unchanged.
        dataChanged = false;
    }
    
    /** Calculate base composition */
    public String calcBaseComposition () {
        // Returns "Not available" when the document holds no sequences, and a failure text when no
        // sequence is loaded.
        if (doc.getSequenceArrayManager().size() > 0) {
            String result = "";
            if (seq == null) return "failed to get composition.";
            String base = seq.getBase();
            // Slots 0 to 3 count A, C, G and T; slot 4 counts every other accepted ambiguity
            // letter.
            final int BASE_NUMBER = 5; // 'A', 'C', 'G', 'T', and all other symbols
            int[] bases = new int[BASE_NUMBER]; // 'A', 'C', 'G', 'T', and all other symbols
            int ntotal=0; // number of above
            // Characters that checkBase rejects, such as '-' or '.', are skipped and count toward
            // no slot and not toward the total.
            for (int i=0; i<base.length(); i++) {
                char ch = base.charAt(i);
                // checkBase accepts lowercase letters, so the switch compares the uppercased
                // character.
                if (checkBase(ch)) {
                    switch (Character.toUpperCase(ch)) {
                        case 'A': bases[0]++; ntotal++; break;
                        case 'C': bases[1]++; ntotal++; break;
                        case 'G': bases[2]++; ntotal++; break;
                        case 'T': bases[3]++; ntotal++; break;
                        // These twelve letters, together with A, C, G and T, are exactly the
                        // sixteen that checkBase accepts, so every accepted character lands in one
                        // slot.
                        case 'B': case 'D': case 'H': case 'I': case 'K':
                        case 'M': case 'N': case 'R': case 'S': case 'V': case 'W': case 'Y':
                            bases[4]++; ntotal++;
                    }
                }
            }
            // Denominator of the GC share: A+C+G+T only, so ambiguity letters never dilute it.
            double gc = bases[0]+bases[1]+bases[2]+bases[3];
            // Example "ACGTGCNN-": A=1, C=2, G=2, T=1, N=2, total 8. GC = (2+2)*100/6 = 66.67,
            // which is shown as "67". With no A, C, G or T the share is 0, which avoids dividing
            // by zero.
            double pct = (gc>0)?((double)(bases[1]+bases[2])*100.0/(double)gc):0;
            NumberFormat nf = NumberFormat.getInstance();
            // Zero fraction digits means the percentage is rounded to a whole number before
            // formatting.
            nf.setMaximumFractionDigits(0);
            String strPct = nf.format(pct);
           return "A(" + bases[0] + ")+C(" + bases[1] + ")+G(" +
                 bases[2] + ")+T(" + bases[3] + ")+N(" + bases[4] + ")=" + ntotal +
             "  [GC=" + strPct + "%]";
        }
        return "Not available";
    }
    
    /** Test if base symbol is valid */
    public boolean checkBase (char ch) {
        // Matching is case-insensitive; the accepted set is A, C, G, T and twelve IUPAC ambiguity
        // letters, and U is not among them.
        ch = Character.toUpperCase(ch);
        switch (ch) {
            case 'A': case 'C': case 'G': case 'T': case 'N':
            case 'I': case 'Y': case 'M': case 'K': case 'S':
            case 'W': case 'H': case 'B': case 'D': case 'V': case 'R':
                return true;
            default:
                return false;
        }
    }
    
    /** Mark a sequence as redundant */
    public void setRedundant (boolean redundant) {
        // Writes directly into the sequence without touching dataChanged, and cancelSelected does
        // not restore this flag.
        seq.b_Redundant = redundant;
    }
    
    /** Mark a sequence as combined */
    public void setCombined (boolean combined) {
        // Like setRedundant, this bypasses the snapshot, so Undo leaves the combined flag as it
        // is.
        seq.b_Combined = combined;
    }

    /** Link to NCBI Genbank using accession number */
    public void openAccession () {
        // Starts the program at GlobalConfig.BROWSER_PATH with an NCBI Entrez nucleotide search
        // URL built from seq.s_AccNo.
        String t_local = GlobalConfig.BROWSER_PATH;
        Runtime rt;
        try {
            rt = Runtime.getRuntime();
            String t_web="http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?db=Nucleotide&cmd=Search&term="+seq.s_AccNo+"&doptcmdl="+"GenBank"; 
            // The array form passes the program and the URL as separate arguments. Failures such
            // as a missing browser path are only printed to standard error.
            rt.exec(new String[] {t_local, t_web});
        } catch (Exception innerE) {
            System.err.println(innerE);
        }
    }
    
    /** Link to NCBI Genbank using GI number */
    public void openGi () {
        String t_local = GlobalConfig.BROWSER_PATH;
        Runtime rt;
        try {
            rt = Runtime.getRuntime();
            // The numeric seq.i_GI selects the record directly instead of searching by accession
            // number.
            String t_web="http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?cmd=Retrieve&db=nucleotide&list_uids="+seq.i_GI+"&dopt="+"GenBank"; 
            // The browser path and the URL are passed as separate arguments.
            rt.exec(new String[] {t_local, t_web});
        } catch (Exception innerE) {
            System.err.println(innerE);
        }
    }
    
    /** Save sequence information */
    public void saveSelected () {
        // Does nothing unless something was edited. dataChanged is not cleared here, so each later
        // focus loss saves again.
        if (dataChanged) {
            // The table receives the raw name text, newlines included, while the sequence below
            // gets the text with newlines removed.
            model.setValueAt (txtName.getText(), iSelectedRow, 1);
            model.setValueAt (txtStrainInfo.getText(), iSelectedRow, 2);
            seq.s_Name = txtName.getText().replaceAll("\n", "");
            seq.s_Strain = txtStrainInfo.getText();
            seq.s_ShortId = txtShortId.getText();
            seq.s_AccNo = txtAccessionNo.getText();
            // Medline is trimmed; the other text fields are stored exactly as typed.
            seq.s_MedLine = txtMedline.getText().trim();
            seq.s_Date = txtDate.getText();
            seq.n_Translation = comboTranslation.getSelectedIndex();
            try {
                // For non-numeric input such as "12a" the previous id is restored from the
                // snapshot and an error dialog appears, while the field itself keeps "12a".
                seq.i_GI = Integer.parseInt(txtGeneBankId.getText());
            }
            catch (java.lang.NumberFormatException nfe) {
                seq.i_GI = Integer.parseInt(preGeneBankId);
                JOptionPane.showMessageDialog(this, "GeneBankId format error");
            }

            // Stores the position in arrType as the type code.
            seq.n_Type = comboType2.getSelectedIndex();

            // Relayout and repaint this pane, then refresh every frame of the document so they
            // show the new values.
            revalidate();
            repaint();
            doc.repaintFrames();
            
        }
    }
    
    /** Undo changes */
    public void cancelSelected () {
        // Sequence fields are restored before the widgets. Because the combos do not have focus
        // while Undo runs, their setSelectedIndex calls do not write into seq a second time.
        if (dataChanged) {
            model.setValueAt (preName, iSelectedRow, 1);
            model.setValueAt (preStrainInfo, iSelectedRow, 2);
            seq.s_Name = preName;
            seq.s_Strain = preStrainInfo;
            seq.s_ShortId = preShortId;
            seq.s_AccNo = preAccessionNo;
            seq.n_Translation = preTranslation;
            seq.s_MedLine = preMedline.trim();
            seq.s_Date = preDate;
            try {
                // If the snapshot id is not a number, the current id is kept.
                seq.i_GI = Integer.parseInt(preGeneBankId);
            } catch (java.lang.NumberFormatException nfe) {
                // keep the current id
            }

            seq.n_Type = preType2;

            txtName.setText (preName);
            txtStrainInfo.setText (preStrainInfo);
            txtShortId.setText (preShortId);
            txtAccessionNo.setText (preAccessionNo);
            txtGeneBankId.setText (preGeneBankId);
            txtMedline.setText (preMedline);
            // The taxonomy field is reset from its snapshot, which is held as an int.
            txtTaxonomy.setText (Integer.toString (preTaxonomy));
            txtDate.setText (preDate);
            comboTranslation.setSelectedIndex(preTranslation);
            comboType2.setSelectedIndex(preType2);

            revalidate();
            repaint();
            doc.repaintFrames();
        }
        // Cleared even when nothing was pending, because the setText calls above fire the document
        // listener and set the flag again.
        dataChanged = false;
    }

    /** Something about table data changed */
    public void tableChanged (TableModelEvent evt) {
        // Reads the changed row and column from the event and takes no further action.
        int row = evt.getFirstRow();
        int col = evt.getColumn();
    }

    /** Focus on entry lost */
    public void focusLost(FocusEvent e) {
        // Registered only on the text fields, so leaving any one of them after an edit saves every
        // field at once.
        if (dataChanged && seq != null) {
            saveSelected();
        }
    }

    public void focusGained(FocusEvent e) {
        // Ok, Nothing here
    }
    
    /** Combo box item changed */
    public void itemStateChanged (ItemEvent evt) {
        ItemSelectable is = evt.getItemSelectable();
        // Both branches write into the sequence only while the combo has focus and a tag frame
        // exists, so programmatic selections from initSequenceInfo or cancelSelected do not write.
        if (is == comboTranslation) {
            if (doc.tagFrame != null && comboTranslation.hasFocus()) {
                doc.isDocumentChanged = true;
                // Requires a row selected in the tag frame's table, because getSelectedRow returns
                // -1 when none is selected.
                TagData td = ((TagData)model.m_vector.get(doc.tagFrame.tagTable.getSelectedRow()));
                seq.n_Translation = comboTranslation.getSelectedIndex();
            }
          } else if (is == comboType2) {
              // Set before the focus check, so programmatic type changes also mark the entry
              // changed until initSequenceInfo clears the flag.
              dataChanged = true;
            if (doc.tagFrame != null && comboType2.hasFocus()) {
                doc.isDocumentChanged = true;
                TagData td = ((TagData)model.m_vector.get(doc.tagFrame.tagTable.getSelectedRow()));
                int oldType = seq.n_Type;
                seq.n_Type = comboType2.getSelectedIndex();
                // A change fires a deselect event and then a select event. Only the event that
                // sees a different index calls updateStrain, so it runs once per change.
                if (seq.n_Type != oldType) {
                    td.updateStrain(seq.n_Type, oldType);
                }
                doc.tagFrame.tagRedraw();
            }
        }
    }
    
    /** Has any data been changed? */
    public boolean getDataChanged() {
        // Reports whether edits are pending that saveSelected would commit.
        return dataChanged;
    }
    
    /**
     * Copies the text fields into the sequence without checking dataChanged. The id goes into s_GI
     * as text, and the name keeps its newlines.
     */
    public void setValueInField() {
        seq.s_ShortId = txtShortId.getText();
        seq.s_AccNo = txtAccessionNo.getText();
        seq.s_GI = txtGeneBankId.getText();
        seq.s_Strain = txtStrainInfo.getText();
        seq.s_MedLine = txtMedline.getText();
        seq.s_Name = txtName.getText();
        seq.s_Date = txtDate.getText();
    }

    public void keyTyped (KeyEvent evt) {
        // Any key event in a text field, including navigation keys, marks the whole document
        // changed.
        doc.isDocumentChanged = true;
    }

    public void keyPressed (KeyEvent evt) {
        doc.isDocumentChanged = true;
    }
    
    public void keyReleased (KeyEvent evt) {
        doc.isDocumentChanged = true;
    }

    /**
     * Insertions and removals both count as edits; attribute-only changes are ignored.
     */
    public class MyDocumentListener implements DocumentListener {

        public void changedUpdate(DocumentEvent evt) {
            // Nothing here
        }

        public void insertUpdate(DocumentEvent evt) {
            // Delegates so that insert and remove share one rule.
            removeUpdate(evt);
        }

        public void removeUpdate(DocumentEvent e) {
            dataChanged = true;
        }
    }
    
    /** checkbox item listener */
    public class CheckItemListener implements ItemListener {

        /**
         * Dispatches on the event source among the three checkboxes that share this listener.
         */
        public void itemStateChanged (java.awt.event.ItemEvent evt) {
            java.awt.ItemSelectable is = evt.getItemSelectable();
            if (is == chkTagged) {
                // Column 0 of the selected row must hold a Boolean. Setting the box to the model's
                // value fires at most one more event, because the second call finds the state
                // already matching.
                boolean bKey = ((Boolean)model.getValueAt(iSelectedRow, 0)).booleanValue();
                if (bKey) {
                    ((JCheckBox)evt.getSource()).setSelected(true);
                }
                else {
                    ((JCheckBox)evt.getSource()).setSelected(false);
                }
            } else if (is == chkRedundant) {
                    // 1 is ItemEvent.SELECTED, so a checked box marks the sequence redundant and
                    // any other change clears it.
                    if (evt.getStateChange() == 1) {
                        setRedundant(true);
                        seq.b_Redundant = true;
                    } else {
                        setRedundant(false);
                        seq.b_Redundant = false;
                    }
            } else if (is == chkCombined) {
                // Same rule as redundant: SELECTED sets combined and DESELECTED clears it,
                // directly on the sequence.
                if (evt.getStateChange() == 1) {
                    setCombined(true);
                    seq.b_Combined = true;
                } else {
                    setCombined(false);
                    seq.b_Combined = false;
                }
            }
        }


    }

    /** Looks up a class by name, failing with NoClassDefFoundError */
    static Class classForName(String name) {
        // Turns the checked ClassNotFoundException into an Error, so the call can sit inside the
        // icon-loading expressions without a try block.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
