/*
 * Lets the user pick a DB configuration from DbInit.allDb, edit its fields and save it back to the
 * configuration file. At build time the panel picks an entry to preselect: the frame's current
 * selection matched by name, otherwise DbInit.iChooseDb. It fills a combo box of names and seven
 * text fields. Changing the combo copies that entry into the fields and immediately makes it the
 * frame's selected DB. Save replaces the chosen list entry with a new object built from the
 * fields, writes the file, marks the document changed and disposes the frame. Close disposes
 * without saving.
 */
package gui.db;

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

public class SetDatabase extends GriddedPanel
        implements Debug
{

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

    private DbConfigInfo db = null;
    private DbConfigInfo lastUsedDb = null;
    private DbConfigInfo defaultDb = null;

    /**
     * Index to preselect in the combo box; it starts from DbInit.iChooseDb and is overridden when
     * an entry's name matches the frame's current selection.
     */
    private int iChooseDb;
    private int iDefaultDb;
    private int iLastUseDb;

    public SetDatabase(JInternalFrame internalFrame, TagFrame frame)
    {
        parent = internalFrame;
        tagFrame = frame;

        initComponents();
        setPreferredSize(new Dimension(350, 250));
    }

    protected void initComponents()
    {

        int row = 0;
        int leftMargin = 0, rightMargin = 10, topMargin = 0, bottomMargin = 0;
        int leftMostLmargin = 5, rightMostRmargin = 5, topFormLvlTmargin = 5, bottomFormLvlBMargin = 5;

        Dimension leftlblSize = new Dimension(20, 20);
        Dimension centerlblSize = new Dimension(40, 20);
        Dimension centerlblSizeTmp = new Dimension(78, 20);
        Dimension centerlblSize2 = new Dimension(120, 20);
        Dimension centerlblSize3 = new Dimension(244, 20);
        Dimension centerlblAreaSize3 = new Dimension(244, 300);

        EmptyBorder lblBorder = new EmptyBorder(new Insets(topMargin, leftMargin, bottomMargin, rightMargin));
        EmptyBorder indentBdr = new EmptyBorder(new Insets(topMargin, 20, bottomMargin, rightMargin));
        Border btnBorder = BorderFactory.createRaisedBevelBorder();

        setBorder(new EmptyBorder(new Insets(topFormLvlTmargin, leftMostLmargin,
                bottomFormLvlBMargin, rightMostRmargin)));

        String[] dbNameString = new String[DbInit.allDb.size()];
        iChooseDb = DbInit.iChooseDb;
        // With no selection, the initial DB from DbInit becomes the frame's selection; if that is
        // also null, a blank DbConfigInfo only fills the fields and is not stored in the frame.
        DbConfigInfo dbCfgInfo = tagFrame.getSelectedDb();
        if( dbCfgInfo == null )
         {
                  tagFrame.setSelectedDb(DbInit.getInitialDb());
                  dbCfgInfo = tagFrame.getSelectedDb();
                  if( dbCfgInfo == null )
                  {
                      dbCfgInfo = new DbConfigInfo();
                  }
          }
      
        for (int i = 0; i < DbInit.allDb.size(); i++)
        {
            DbConfigInfo dbConfig = (DbConfigInfo) DbInit.allDb.elementAt(i);
          // With duplicate names the last match wins, e.g. names [a, b, a] with "a" selected gives
          // iChooseDb = 2.
          if( dbCfgInfo != null &&  dbCfgInfo.getName().equals(dbConfig.getName() ))
          {
              iChooseDb = i;
          }
            dbNameString[i] = dbConfig.getName();
            debug("d info :" + dbConfig.toString());
            debug("iChooseDb :" + iChooseDb);
            
        }
        // With an empty list the panel still builds with an empty combo box, and Save later
        // refuses because no index is selected.
        if (DbInit.allDb.size() == 0)
        {
            JOptionPane.showMessageDialog(parent, "You must create new " +
                    "Database configuration", "Set database", JOptionPane.INFORMATION_MESSAGE);
        }

        JLabel lblCmbBox = new JLabel("Select DB Info :");
        addComponent(lblCmbBox, ++row, 0);
        cmbDb = new JComboBox<String>(dbNameString);
        cmbDb.setPreferredSize(centerlblSize2);
        cmbDb.setMinimumSize(centerlblSize2);
        cmbDb.setMaximumSize(centerlblSize2);
        addComponent(cmbDb, row, 1);

        JLabel lblName = new JLabel("Name :");
        ++row;
        addComponent(lblName, row, 0);

        // Fields are prefilled from dbCfgInfo; when the combo selection changes below, the
        // listener overwrites them with the chosen entry.
        txtDbConfigName = new JTextField(dbCfgInfo.getName());
        lblName.setLabelFor(txtDbConfigName);
        txtDbConfigName.setPreferredSize(centerlblSize2);
        txtDbConfigName.setMinimumSize(centerlblSize2);
        addComponent(txtDbConfigName, row, 1);

        JLabel lblHostname = new JLabel("Host Url :");
        addComponent(lblHostname, ++row, 0);

        txtHostUrlName = new JTextField(dbCfgInfo.getHost());
        lblHostname.setLabelFor(txtHostUrlName);
        txtHostUrlName.setPreferredSize(centerlblSize2);
        txtHostUrlName.setMinimumSize(centerlblSize2);
        addComponent(txtHostUrlName, row, 1);

        JLabel lblPort = new JLabel("Port :");
        addComponent(lblPort, ++row, 0);

        txtPort = new JTextField(dbCfgInfo.getPort());
        lblPort.setLabelFor(txtPort);
        txtPort.setPreferredSize(centerlblSize2);
        txtPort.setMinimumSize(centerlblSize2);
        addComponent(txtPort, row, 1);

        JLabel lblDbName = new JLabel("Database Name :");
        addComponent(lblDbName, ++row, 0);

        txtDbName = new JTextField(dbCfgInfo.getDbName());
        lblDbName.setLabelFor(txtDbName);
        txtDbName.setPreferredSize(centerlblSize2);
        txtDbName.setMinimumSize(centerlblSize2);
        addComponent(txtDbName, row, 1);

        JLabel lblTableName = new JLabel("Table Name :");
        addComponent(lblTableName, ++row, 0);

        txtTableName = new JTextField(dbCfgInfo.getTableName());
        lblTableName.setLabelFor(txtTableName);
        txtTableName.setPreferredSize(centerlblSize2);
        txtTableName.setMinimumSize(centerlblSize2);
        addComponent(txtTableName, row, 1);

        JLabel lblUsername = new JLabel("User :");
        addComponent(lblUsername, ++row, 0);

        txtUserName = new JTextField(dbCfgInfo.getUser());
        lblUsername.setLabelFor(txtUserName);
        txtUserName.setPreferredSize(centerlblSize2);
        txtUserName.setMinimumSize(centerlblSize2);
        addComponent(txtUserName, row, 1);

        JLabel lblPassword = new JLabel("Password :");
        addComponent(lblPassword, ++row, 0);

        txtPassword = new JTextField(dbCfgInfo.getPassword());
        lblPassword.setLabelFor(txtPassword);
        txtPassword.setPreferredSize(centerlblSize2);
        txtPassword.setMinimumSize(centerlblSize2);
        addComponent(txtPassword, row, 1);

        // Spacer labels and the extra increment leave blank rows above the button panel.
        addComponent(new JLabel(), row, 1);
        addComponent(new JLabel(), ++row, 1);
        row++;

        JPanel panel1 = new JPanel();
        panel1.setLayout(new FlowLayout());
        btnSave = new JButton("Save");
        btnSave.setMnemonic('S');
        btnSave.setBorder(btnBorder);
        btnSave.setPreferredSize(centerlblSizeTmp);

        // The frame is disposed after saveSelected even when it only showed the empty-list or IO
        // error message.
        btnSave.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                saveSelected();
                parent.dispose();
            }
        });
        panel1.add(btnSave);

        btnClose = new JButton("Close");
        btnClose.setMnemonic('C');
        btnClose.setBorder(btnBorder);
        btnClose.setPreferredSize(centerlblSizeTmp);

        btnClose.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                closeSelected();
            }
        });
        panel1.add(btnClose);
        addFilledComponent(panel1, ++row, 0, 2, 1, GridBagConstraints.WEST);

        // Registered after all text fields exist because setDatabaseInfo writes into them; it runs
        // on both deselect and select events, each time with the currently selected index.
        cmbDb.addItemListener(new ItemListener()
        {

            public void itemStateChanged(ItemEvent e)
            {
                setDatabaseInfo(cmbDb.getSelectedIndex());
            }
        });

        // Guards against an index beyond the list, including an empty list where no item can be
        // selected.
        if (DbInit.allDb.size() > iChooseDb)
        {
            cmbDb.setSelectedIndex(iChooseDb);
        }

    }

    /**
     * Replaces the entry chosen in the combo box with the typed values, then writes the config
     * file. With an empty list no entry is selected, so a message is shown and nothing is saved.
     */
    public void saveSelected()
    {

        if (cmbDb.getSelectedIndex() < 0)
        {
            JOptionPane.showMessageDialog(parent, "You must create new " +
                    "Database configuration", "Set database", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The entry being replaced is fetched before the new object is built, so modifyDb3 can
        // locate it in the list.
        DbConfigInfo dbConfigInfoFrom = (DbConfigInfo) DbInit.allDb.elementAt(cmbDb.getSelectedIndex());

        DbConfigInfo dbConfigInfo = new DbConfigInfo(txtDbConfigName.getText(),
                txtDbName.getText(),
                txtTableName.getText(),
                txtHostUrlName.getText(),
                txtPort.getText(),
                txtUserName.getText(),
                txtPassword.getText(),
                true, false);


        try
        {
            // The new object becomes the frame's selection before the file write, so it stays
            // selected even if saving throws IOException.
            tagFrame.setSelectedDb(dbConfigInfo);
            DbInit.modifyDb3(dbConfigInfoFrom, dbConfigInfo);
            DbInit.saveDbConfigFile();
            // Flags the document as changed after a successful file write.
            tagFrame.doc.isDocumentChanged = true;
        }
        catch (IOException ex)
        {
            JOptionPane.showMessageDialog(null, "IO error occurred");
        }
    }

    /**
     * Shows the list entry at the given index and makes it the frame's selected DB; a null entry
     * leaves both fields and selection unchanged.
     */
    public void setDatabaseInfo(int iSelectedIdx)
    {

        DbConfigInfo dbInfo = (DbConfigInfo) DbInit.allDb.elementAt(iSelectedIdx);

        if (dbInfo == null)
        {
            return;
        }
        // Selection switches as soon as the combo changes, before any Save, and Close does not
        // undo it.
        tagFrame.setSelectedDb(dbInfo);
        txtHostUrlName.setText(dbInfo.getHost());
        txtPort.setText(dbInfo.getPort());
        txtDbConfigName.setText(dbInfo.getName());
        txtDbName.setText(dbInfo.getDbName());
        txtTableName.setText(dbInfo.getTableName());
        txtUserName.setText(dbInfo.getUser());
        txtPassword.setText(dbInfo.getPassword());

    }

    /**
     * Discards unsaved field edits; any combo change has already been applied to the frame's
     * selection. A focus veto is ignored so the frame is always disposed.
     */
    public void closeSelected()
    {
        try
        {
            tagFrame.setSelected(true);
        }
        catch (PropertyVetoException e)
        {
        }
        parent.dispose();
    }

    /**
     * The body is empty, so every debug(...) call in this panel produces no output.
     */
    public void debug(String mas)
    {
    }
}
