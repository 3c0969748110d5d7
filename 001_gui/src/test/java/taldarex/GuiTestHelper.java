package taldarex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import structure.PhyditDoc;

/**
 * Drives the program in tests: runs code on the event thread, opens data files as File - Open
 * does, and answers the dialogs the program shows.
 */
public class GuiTestHelper
{
    /** runs r on the event thread and waits for it */
    public static void onEdt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    /** a copy of a test data file in a fresh temporary folder */
    public static File data(String name) throws Exception
    {
        File dir = File.createTempFile("taldarex", "");
        dir.delete();
        dir.mkdirs();
        File f = new File(dir, name);
        InputStream in = GuiTestHelper.class.getResourceAsStream("/data/" + name);
        FileOutputStream out = new FileOutputStream(f);
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        out.close();
        in.close();
        return f;
    }

    /** opens the file in a new tag window and waits until its entries are shown */
    public static PhyditDoc open(final TaldaRex taldarex, final File f) throws Exception
    {
        final PhyditDoc[] doc = new PhyditDoc[1];
        onEdt(new Runnable() {
            public void run() { doc[0] = taldarex.openFile(f); }
        });
        for (int i = 0; i < 200 && TaldaRex.FILE_OPENING; i++) Thread.sleep(50);
        onEdt(new Runnable() { public void run() {} });
        return doc[0];
    }

    /** starts r on the event thread without waiting, for code that shows a modal dialog */
    public static void later(Runnable r)
    {
        SwingUtilities.invokeLater(r);
    }

    /**
     * Waits for the dialog that shows a JOptionPane, types the input (if any) and presses OK.
     * Returns the pane's message.
     */
    public static Object answer(final String input) throws Exception
    {
        for (int i = 0; i < 100; i++) {
            final JOptionPane[] pane = new JOptionPane[1];
            onEdt(new Runnable() {
                public void run() {
                    Window[] windows = Window.getWindows();
                    for (int w = 0; w < windows.length && pane[0] == null; w++)
                        if (windows[w].isShowing()) pane[0] = find(windows[w]);
                }
            });
            if (pane[0] != null) {
                onEdt(new Runnable() {
                    public void run() {
                        if (input != null) pane[0].setInputValue(input);
                        pane[0].setValue(new Integer(JOptionPane.OK_OPTION));
                    }
                });
                Thread.sleep(100);
                onEdt(new Runnable() { public void run() {} });
                return pane[0].getMessage();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog was shown");
    }

    private static JOptionPane find(Component c)
    {
        if (c instanceof JOptionPane && c.isShowing()) return (JOptionPane)c;
        if (c instanceof Container) {
            Component[] children = ((Container)c).getComponents();
            for (int i = 0; i < children.length; i++) {
                JOptionPane p = find(children[i]);
                if (p != null) return p;
            }
        }
        return null;
    }
}
