/*
 * Lets the user pick one of the database configurations held in DbInit.allDb, edit its fields and
 * save it back. Choosing an entry in the combo box copies that configuration into the text fields
 * and makes it the tag frame's selected configuration at once, before any save. Save builds a new
 * configuration from the fields, makes it the selected one, passes it to DbInit together with the
 * chosen entry and writes the configuration file, then closes the frame. Close only returns focus
 * to the tag frame and closes.
 */
package db;

import gui.tag.Debug;
import gui.tag.GriddedPanel;
import gui.tag.TagFrame;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class SetDatabase extends GriddedPanel implements Debug {
    protected TagFrame tagFrame = null;
    protected JInternalFrame parent = null;
    private JComboBox cmbDb;
    protected JTextField txtHostUrlName;
    protected JTextField txtPort;
    protected JTextField txtDbConfigName;
    protected JTextField txtDbName;
    protected JTextField txtTableName;
    protected JTextField txtUserName;
    protected JTextField txtPassword;
    protected JButton btnConfigFileName;
    protected JButton btnSave;
    protected JButton btnClose;

    private DbConfigInfo db_2 = null;
    private DbConfigInfo lastUsedDb = null;
    private DbConfigInfo defaultDb = null;

    /**
     * Combo index shown first; it starts from DbInit.iChooseDb and is replaced by the index whose
     * name matches the selected configuration.
     */
    private int iChooseDb;

    private int iDefaultDb;
    private int iLastUseDb;

    /**
     * All components are built here, and the list of configurations is read from DbInit only
     * during this build, so entries added later need a new panel.
     */
    public SetDatabase(JInternalFrame parent, TagFrame tagFrame) {
        this.parent = parent;
        this.tagFrame = tagFrame;

        initComponents();
        setPreferredSize(new Dimension(350, 250));
    }

    protected void initComponents() {
        int n_Row = 0;

        Dimension labelSize = new Dimension(20, 20);
        Dimension textSize = new Dimension(40, 20);
        Dimension buttonSize = new Dimension(78, 20);
        Dimension fieldSize = new Dimension(120, 20);
        Dimension columnSize = new Dimension(244, 20);
        Dimension listSize = new Dimension(244, 300);

        EmptyBorder emptyLabelBorder = new EmptyBorder(new Insets(0, 0, 0, 10));
        EmptyBorder emptyTopLabelBorder = new EmptyBorder(new Insets(0, 20, 0,
                10));

        Border raisedBevelBorder = BorderFactory.createRaisedBevelBorder();

        this.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));

        String[] allDbNames = new String[DbInit.allDb.size()];

        iChooseDb = DbInit.iChooseDb;

        DbConfigInfo selectedDb = tagFrame.getSelectedDb();

        // Falls back to DbInit's initial configuration and stores it on the tag frame; if that
        // still gives null, a blank configuration is used only to fill the fields, without being
        // set on the frame.
        if (selectedDb == null) {
            DbConfigInfo dbConfig = DbInit.getInitialDb();

            tagFrame.setSelectedDb(dbConfig);
            selectedDb = tagFrame.getSelectedDb();

            if (selectedDb == null) {
                selectedDb = new DbConfigInfo();
            }
        }

        // Fills the combo names in list order and picks the index by name: with names A and B and
        // the selected name B, iChooseDb becomes 1. If two entries share a name, the later index
        // wins.
        for (int i = 0; i < DbInit.allDb.size(); i++) {
            DbConfigInfo d_Info = (DbConfigInfo) DbInit.allDb.elementAt(i);

            if (selectedDb != null
                    && selectedDb.getName().equals(d_Info.getName())) {
                iChooseDb = i;
            }

            allDbNames[i] = d_Info.getName();

            debug("d info :" + d_Info.toString());
            debug("iChooseDb :" + iChooseDb);
        }

        // With no configurations the combo is empty, the fields show the fallback values, and
        // saveSelected has no chosen entry to pass on.
        if (DbInit.allDb.size() == 0) {
            JOptionPane.showMessageDialog(parent,
                    "You must create new Database configuration",
                    "Set database", JOptionPane.INFORMATION_MESSAGE);
        }

        JLabel label1 = new JLabel("Select DB Info :");
        n_Row++;
        addComponent(label1, n_Row, 0);

        cmbDb = new JComboBox(allDbNames);
        cmbDb.setPreferredSize(fieldSize);
        cmbDb.setMinimumSize(fieldSize);
        cmbDb.setMaximumSize(fieldSize);
        addComponent(cmbDb, n_Row, 1);

        JLabel label2 = new JLabel("Name :");
        n_Row++;
        addComponent(label2, n_Row, 0);

        txtDbConfigName = new JTextField(selectedDb.getName());
        label2.setLabelFor(txtDbConfigName);
        txtDbConfigName.setPreferredSize(fieldSize);
        txtDbConfigName.setMinimumSize(fieldSize);
        addComponent(txtDbConfigName, n_Row, 1);

        JLabel label3 = new JLabel("Host Url :");
        n_Row++;
        addComponent(label3, n_Row, 0);

        txtHostUrlName = new JTextField(selectedDb.getHost());
        label3.setLabelFor(txtHostUrlName);
        txtHostUrlName.setPreferredSize(fieldSize);
        txtHostUrlName.setMinimumSize(fieldSize);
        addComponent(txtHostUrlName, n_Row, 1);

        JLabel label4 = new JLabel("Port :");

        n_Row++;
        addComponent(label4, n_Row, 0);

        txtPort = new JTextField(selectedDb.getPort());
        label4.setLabelFor(txtPort);
        txtPort.setPreferredSize(fieldSize);
        txtPort.setMinimumSize(fieldSize);
        addComponent(txtPort, n_Row, 1);

        JLabel label5 = new JLabel("Database Name :");
        n_Row++;
        addComponent(label5, n_Row, 0);

        txtDbName = new JTextField(selectedDb.getDbName());
        label5.setLabelFor(txtDbName);
        txtDbName.setPreferredSize(fieldSize);
        txtDbName.setMinimumSize(fieldSize);
        addComponent(txtDbName, n_Row, 1);

        JLabel label6 = new JLabel("Table Name :");
        n_Row++;
        addComponent(label6, n_Row, 0);

        txtTableName = new JTextField(selectedDb.getTableName());
        label6.setLabelFor(txtTableName);
        txtTableName.setPreferredSize(fieldSize);
        txtTableName.setMinimumSize(fieldSize);
        addComponent(txtTableName, n_Row, 1);

        JLabel label7 = new JLabel("User :");
        n_Row++;
        addComponent(label7, n_Row, 0);

        txtUserName = new JTextField(selectedDb.getUser());
        label7.setLabelFor(txtUserName);
        txtUserName.setPreferredSize(fieldSize);
        txtUserName.setMinimumSize(fieldSize);
        addComponent(txtUserName, n_Row, 1);

        JLabel label8 = new JLabel("Password :");
        n_Row++;
        addComponent(label8, n_Row, 0);

        txtPassword = new JTextField(selectedDb.getPassword());
        label8.setLabelFor(txtPassword);
        txtPassword.setPreferredSize(fieldSize);
        txtPassword.setMinimumSize(fieldSize);
        addComponent(txtPassword, n_Row, 1);

        addComponent(new JLabel(), n_Row, 1);

        n_Row++;
        addComponent(new JLabel(), n_Row, 1);

        n_Row++;

        JPanel buttonPanel = new JPanel();

        buttonPanel.setLayout(new FlowLayout());

        btnSave = new JButton("Save");
        btnSave.setMnemonic('S');
        btnSave.setBorder(raisedBevelBorder);
        btnSave.setPreferredSize(buttonSize);
        // The frame is disposed after saveSelected even when that method returned early or hit an
        // IO error.
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveSelected();
                parent.dispose();
            }
        });
        buttonPanel.add(btnSave);

        btnClose = new JButton("Close");
        btnClose.setMnemonic('C');
        btnClose.setBorder(raisedBevelBorder);
        btnClose.setPreferredSize(buttonSize);
        btnClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeSelected();
            }
        });
        buttonPanel.add(btnClose);

        addFilledComponent(buttonPanel, ++n_Row, 0, 2, 1,
                GridBagConstraints.WEST);
        // Registered after the fields exist because setDatabaseInfo writes into them. Item events
        // come for both deselection and selection, and each one calls setDatabaseInfo with the
        // current index, so the same entry is loaded twice per change.
        cmbDb.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                setDatabaseInfo(cmbDb.getSelectedIndex());
            }
        });

        // Selecting a different index fires the listener above and loads that entry into the
        // fields and the tag frame; the size check keeps the index within the list.
        if (DbInit.allDb.size() > iChooseDb) {
            cmbDb.setSelectedIndex(iChooseDb);
        }
    }

    /**
     * This method saves database info
     */
    public void saveSelected() {
        // Needs at least one configuration. With an empty combo the index is -1 and nothing is
        // saved.
        if (cmbDb.getSelectedIndex() < 0) {
            return;
        }
        DbConfigInfo db_1 = (DbConfigInfo) DbInit.allDb.elementAt(cmbDb
                .getSelectedIndex());

        // The fields are read as typed, with no check for empty values, and the result is handed
        // to DbInit.modifyDb3 together with the entry chosen in the combo.
        DbConfigInfo newDb = new DbConfigInfo(txtDbConfigName.getText(), txtDbName.getText(),
                txtTableName.getText(), txtHostUrlName.getText(),
                txtPort.getText(), txtUserName.getText(), txtPassword.getText(),
                true, false);

        try {
            // The tag frame takes the new configuration before the file is written, so it keeps it
            // even when saving fails with an IOException.
            tagFrame.setSelectedDb(newDb);

            DbInit.modifyDb3(db_1, newDb);
            DbInit.saveDbConfigFile();

            // Marks the tag frame's document as changed only after both DbInit calls return
            // without error.
            tagFrame.doc.isDocumentChanged = true;
        } catch (IOException IOException) {
            JOptionPane.showMessageDialog(null, "IO error occurred");
        }
    }

    /**
     * This method sets each JTextField's text according to combo boxs select.
     * @param index
     */
    public void setDatabaseInfo(int index) {
        // Reads DbInit.allDb by the combo index, which lines up because the combo names were
        // filled from that list in the same order. Picking an entry changes the tag frame's
        // configuration immediately, not only on Save.
        DbConfigInfo db = (DbConfigInfo) DbInit.allDb.elementAt(index);

        if (db != null) {
            tagFrame.setSelectedDb(db);

            txtHostUrlName.setText(db.getHost());
            txtPort.setText(db.getPort());
            txtDbConfigName.setText(db.getName());
            txtDbName.setText(db.getDbName());
            txtTableName.setText(db.getTableName());
            txtUserName.setText(db.getUser());
            txtPassword.setText(db.getPassword());
        }
    }

    /**
     * Edits in the fields are dropped; a veto on reselecting the tag frame is ignored so the frame
     * still closes.
     */
    public void closeSelected() {
        try {
            tagFrame.setSelected(true);
        } catch (PropertyVetoException PropertyVetoException) {
        }

        parent.dispose();
    }

    public void debug(String message) {
    }
}
