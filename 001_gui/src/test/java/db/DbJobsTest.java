/*
 * Drives the Database panels of the GUI against a local MySQL server and checks the results in the
 * entries table, in ini/Database.ini and in the open document. start keeps the ini bytes, empties
 * entries, launches the application and points the first configuration in DbInit.allDb at the test
 * port. stop disposes every window, writes the kept ini back and closes the connection, so each
 * test begins from the same file and an empty table. A test opens a GenBank document, hosts one
 * panel through host, presses its buttons, and reads results back through count or the document's
 * fields.
 */
package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static taldarex.GuiTestHelper.answer;
import static taldarex.GuiTestHelper.all;
import static taldarex.GuiTestHelper.button;
import static taldarex.GuiTestHelper.data;
import static taldarex.GuiTestHelper.later;
import static taldarex.GuiTestHelper.onEdt;
import static taldarex.GuiTestHelper.open;

import gui.NomenInternalFrame;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import structure.PhyditDoc;
import taldarex.GuiTestHelper;
import taldarex.TaldaRex;

/** needs the local server of sql/localdb.sh (port $TALDAREX_DB_PORT, default 3307) */
public class DbJobsTest
{
    /**
     * Taken from the environment when set, else 3307; used in every JDBC URL and in each
     * configuration the tests write.
     */
    static final String PORT = System.getenv("TALDAREX_DB_PORT") == null ? "3307" : System.getenv("TALDAREX_DB_PORT");
    static final File INI = new File("ini/Database.ini");
    TaldaRex taldarex;
    /**
     * Original contents of the ini file, which the Save and Create buttons rewrite.
     */
    byte[] ini;
    Connection con;

    @Before
    public void start() throws Exception
    {
        // Read before the application starts, so these are the file's bytes before any test
        // change.
        ini = Files.readAllBytes(INI.toPath());
        Class.forName("com.mysql.jdbc.Driver");
        con = DriverManager.getConnection("jdbc:mysql://localhost:" + PORT + "/taldarex?user=taldarex&password=taldarex");
        // Emptied for each test so that count sees only rows that test adds.
        con.createStatement().executeUpdate("DELETE FROM entries");
        taldarex = GuiTestHelper.start();
        DbConfigInfo local = (DbConfigInfo)DbInit.allDb.elementAt(0);
        // The first configuration gets the test port, so panels that use it reach this server.
        local.setPort(PORT);
    }

    @After
    public void stop() throws Exception
    {
        GuiTestHelper.disposeAll();
        // Puts the ini file back as it was before the test.
        Files.write(INI.toPath(), ini);
        con.close();
    }



    /** the panel in a frame of its own on the desktop, as the Database menu hosts it */
    private JInternalFrame host(final String kind, final PhyditDoc doc) throws Exception
    {
        // Resizable and closable, titled with the kind.
        final JInternalFrame f = new JInternalFrame(kind, true, true);
        onEdt(new Runnable() {
            public void run() {
                // Built on the event thread from the frame and the document's tag window; any kind
                // other than set, new or add yields ImportFromDatabase.
                javax.swing.JPanel panel = kind.equals("set") ? (javax.swing.JPanel)new SetDatabase(f, doc.tagFrame)
                    : kind.equals("new") ? (javax.swing.JPanel)new CreateNewDatabase(f, doc.tagFrame)
                    : kind.equals("add") ? (javax.swing.JPanel)new InsertIntoDatabase(f, doc.tagFrame)
                    : (javax.swing.JPanel)new ImportFromDatabase(f, doc.tagFrame);
                f.getContentPane().add(panel);
                f.pack();
                taldarex.showFrame(f);
            }
        });
        return f;
    }

    private int count(String where) throws Exception
    {
        // The condition is spliced into the SQL as given, so callers pass literal SQL; count("1")
        // counts every row.
        ResultSet rs = con.createStatement().executeQuery("SELECT count(*) FROM entries WHERE " + where);
        rs.next();
        return rs.getInt(1);
    }

    @Test
    public void setDatabaseIsSavedAndRecordedInTheDocument() throws Exception
    {
        final PhyditDoc doc = open(taldarex, data("b.gb"));
        final JInternalFrame f = host("set", doc);
        onEdt(new Runnable() {
            public void run() { button(f, "Save").doClick(); }
        });
        // Save selects the chosen configuration, named local, for the document's tag window.
        assertEquals("local", doc.tagFrame.getSelectedDb().getName());
        String written = new String(Files.readAllBytes(INI.toPath()));
        // Save must mark the configuration last used and write the test port into the ini file.
        assertTrue(written.indexOf("lastused : YES") >= 0 && written.indexOf("port : " + PORT) >= 0);
        // The .jpd copy sits beside the opened GenBank file, found through doc.FileName.
        final File jpd = new File(new File(doc.FileName).getParentFile(), "db.jpd");
        onEdt(new Runnable() {
            public void run() {
                // Saving as .jpd, closing and reopening checks that the selected configuration
                // travels through the file as a DBName line.
                taldarex.saveAs(doc, jpd);
                taldarex.closeMenuItemActionPerformed(doc);
            }
        });
        assertTrue(new String(Files.readAllBytes(jpd.toPath())).indexOf("DBName local") >= 0);
        PhyditDoc reopened = open(taldarex, jpd);
        assertEquals("local", reopened.tagFrame.getSelectedDb().getName());
    }

    @Test
    public void newConfigurationIsAddedSavedAndAssociated() throws Exception
    {
        final PhyditDoc doc = open(taldarex, data("b.gb"));
        final JInternalFrame f = host("new", doc);
        onEdt(new Runnable() {
            public void run() {
                Vector fields = all(f, JTextField.class);
                // The values go to the first seven text fields in the order all returns them, so
                // this depends on the panel's field order.
                String[] values = {"second", "127.0.0.1", PORT, "taldarex", "entries", "taldarex", "taldarex"};
                for (int i = 0; i < values.length; i++) ((JTextField)fields.elementAt(i)).setText(values[i]);
            }
        });
        // later queues the click, and answer(null) then returns the message the click brings up;
        // the same pattern is used wherever a button's message is read back.
        later(new Runnable() {
            public void run() { button(f, "Create").doClick(); }
        });
        answer(null);
        assertEquals("second", doc.tagFrame.getSelectedDb().getName());
        // The new configuration is appended to DbInit.allDb and also selected for the document.
        assertEquals("second", ((DbConfigInfo)DbInit.allDb.lastElement()).getName());
        assertTrue(new String(Files.readAllBytes(INI.toPath())).indexOf("name : second") >= 0);
    }

    @Test
    public void addedEntriesLandInTheDatabaseAndAreReplaced() throws Exception
    {
        // a GenBank document names no configuration: it gets the initial one
        final PhyditDoc doc = open(taldarex, data("b.gb"));
        final JInternalFrame f = host("add", doc);
        later(new Runnable() {
            public void run() { button(f, "Insert").doClick(); }
        });
        // Both entries of b.gb must be inserted: two successes and no failures.
        assertTrue(answer(null).toString().indexOf("Insert Success/Fail : 2/0") >= 0);
        // AB000002 must be stored with its strain and the start of its sequence.
        assertEquals(1, count("accno = 'AB000002' AND strain = 'ATCC 14579' AND sequence LIKE 'ACGTACGAAC%'"));

        // The strain and date of entry 1 are changed so the second insert can show they were
        // written over the old row.
        doc.Seq.getSequence(1).s_Strain = "NCTC 2599";
        doc.Seq.getSequence(1).s_Date = "2001-02-03";
        final JInternalFrame g = host("add", doc);
        later(new Runnable() {
            public void run() {
                // The Replace check box is toggled before Insert in the same task, so the insert
                // runs with it set.
                button(g, "Replace if the same entry exists?").doClick();
                button(g, "Insert").doClick();
            }
        });
        assertTrue(answer(null).toString().indexOf("Update Success/Fail : 2/0") >= 0);
        assertEquals(1, count("accno = 'AB000002' AND strain = 'NCTC 2599' AND dateinfo = '2001-02-03'"));
        // Still two rows in all, so replacing updated rows instead of adding new ones.
        assertEquals(2, count("1"));
    }

    @Test
    public void retrievedRowsBecomeEntriesOfTheTagWindow() throws Exception
    {
        // type is fixed at 0; the other six columns come from each row.
        PreparedStatement ps = con.prepareStatement(
            "INSERT INTO entries (shortid, name, strain, accno, gi, type, sequence) VALUES (?, ?, ?, ?, ?, 0, ?)");
        // a row with no gi is skipped, and the rows after it still come in
        String[][] rows = {{"DB0", "Bacillus cereus", "NCTC 2599", "DB000000", null, "ACGTACGTAA"},
            {"DB1", "Bacillus megaterium", "DSM 32", "DB000001", "77", "ACGTTTGGCA"},
            {"DB2", "Escherichia albertii", "LMG 20976", "DB000002", "78", "ACGTAAGGCA"}};
        for (int i = 0; i < rows.length; i++) {
            // setString with null stores SQL NULL, which leaves DB0 with no gi.
            for (int k = 0; k < 6; k++) ps.setString(k + 1, rows[i][k]);
            ps.executeUpdate();
        }
        final PhyditDoc doc = open(taldarex, data("b.gb"));
        final JInternalFrame f = host("get", doc);
        onEdt(new Runnable() {
            public void run() {
                ((JTextField)all(f, JTextField.class).elementAt(0)).setText("Bacillus");
                // Of the three rows only DB1 is expected to arrive: DB0 has no gi and DB2 is not a
                // Bacillus.
                button(f, "Import").doClick();
            }
        });
        // The import finishes some time after the click, so the test polls up to ten seconds for a
        // third sequence, then waits 1.5 seconds more so that any extra row would show in the size
        // check.
        for (int i = 0; i < 100 && doc.Seq.size() < 3; i++) Thread.sleep(100);
        Thread.sleep(1500);
        assertEquals(3, doc.Seq.size());
        // The imported row follows the two GenBank entries at index 2 and also appears as the
        // third row of the tag table.
        assertEquals("DB000001", doc.Seq.getSequence(2).s_AccNo);
        assertTrue(doc.Seq.getSequence(2).getBase().startsWith("ACGTTTGGCA"));
        assertEquals(3, doc.tagFrame.tagTable.getRowCount());

        // again with one more row: the row already there, answered Overwrite with no align
        // window open, is replaced, and the new row after it still comes in
        String[] more = {"DB3", "Bacillus firmus", "NCIMB 9366", "DB000003", "79", "ACGTTTGGAA"};
        for (int k = 0; k < 6; k++) ps.setString(k + 1, more[k]);
        ps.executeUpdate();
        final JInternalFrame g = host("get", doc);
        onEdt(new Runnable() {
            public void run() {
                ((JTextField)all(g, JTextField.class).elementAt(0)).setText("Bacillus");
                button(g, "Import").doClick();
            }
        });
        Vector panes = new Vector();
        // Polls up to ten seconds for the overlap question on the desktop; if none appears,
        // elementAt(0) throws.
        for (int i = 0; i < 100 && panes.isEmpty(); i++, Thread.sleep(100)) panes = all(taldarex.getDesktopPane(), JOptionPane.class);
        final JOptionPane overlap = (JOptionPane)panes.elementAt(0);
        onEdt(new Runnable() {
            // Setting the option pane's value answers the question as pressing Overwrite would.
            public void run() { overlap.setValue("Overwrite"); }
        });
        for (int i = 0; i < 50 && doc.Seq.size() < 4; i++) Thread.sleep(100);
        // DB1 is replaced in place and only DB3 is added, so the size goes from 3 to 4 with DB3
        // last.
        assertEquals(4, doc.Seq.size());
        assertEquals("DB000003", doc.Seq.getSequence(3).s_AccNo);
    }

    @Test
    public void nomenclatureBrowserListsAGenusOrNotFound() throws Exception
    {
        // The nomenclature browser reads bactname in the public database; it is emptied, then
        // given two Bacillus names and one Escherichia name.
        Connection pub = DriverManager.getConnection("jdbc:mysql://localhost:" + PORT + "/public?user=taldarex&password=taldarex");
        pub.createStatement().executeUpdate("DELETE FROM bactname");
        PreparedStatement ps = pub.prepareStatement(
            "INSERT INTO bactname (genus, species, authors, status, record_lnk) VALUES (?, ?, ?, ?, 0)");
        String[][] rows = {{"Bacillus", "subtilis", "Cohn 1872", "valid"}, {"Bacillus", "cereus", "Frankland 1887", "valid"},
            {"Escherichia", "coli", "Castellani 1919", "valid"}};
        for (int i = 0; i < rows.length; i++) {
            for (int k = 0; k < 4; k++) ps.setString(k + 1, rows[i][k]);
            ps.executeUpdate();
        }
        pub.close();
        // Set before the browser opens so that it connects to the test server's public database.
        System.setProperty("taldarex.nomen.url", "jdbc:mysql://localhost:" + PORT + "/public?user=taldarex&password=taldarex");
        final PhyditDoc doc = open(taldarex, data("b.gb"));
        final JTable[] table = new JTable[1];
        onEdt(new Runnable() {
            public void run() {
                // The browser opens as a NomenInternalFrame; its first table is kept in a
                // one-element array so the test can read it after the task.
                doc.tagFrame.openNomenBrowser();
                JInternalFrame[] frames = taldarex.getAllFrames();
                for (int i = 0; i < frames.length; i++)
                    if (frames[i] instanceof NomenInternalFrame) table[0] = (JTable)all(frames[i], JTable.class).elementAt(0);
            }
        });
        // the selected entry is a Bacillus
        assertEquals(2, table[0].getRowCount());
        // The two rows may come in either order, so whichever is not subtilis must be cereus.
        assertEquals("cereus", table[0].getValueAt(0, 1).equals("subtilis") ? table[0].getValueAt(1, 1) : table[0].getValueAt(0, 1));
        final JInternalFrame nomen = (JInternalFrame)javax.swing.SwingUtilities.getAncestorOfClass(JInternalFrame.class, table[0]);
        onEdt(new Runnable() {
            public void run() {
                ((JTextField)all(nomen, JTextField.class).elementAt(0)).setText("Listeria");
                // A genus with no rows leaves Not found in the table's first cell.
                button(nomen, "Genus").doClick();
            }
        });
        assertEquals("Not found", table[0].getValueAt(0, 0));
    }

    @Test
    public void aStoppedServerShowsTheDatabaseMessage() throws Exception
    {
        final PhyditDoc doc = open(taldarex, data("b.gb"));
        onEdt(new Runnable() {
            public void run() {
                // A configuration on port 1, where the test expects no server, makes the insert
                // fail to connect.
                DbConfigInfo gone = new DbConfigInfo("gone", "taldarex", "entries", "localhost", "1", "taldarex", "taldarex", false, false);
                doc.tagFrame.setSelectedDb(gone);
            }
        });
        final JInternalFrame f = host("add", doc);
        later(new Runnable() {
            public void run() { button(f, "Insert").doClick(); }
        });
        // The failure must come back as a message starting Database access failed, not as an
        // exception out of the test.
        assertTrue(answer(null).toString().startsWith("Database access failed"));
    }
}
