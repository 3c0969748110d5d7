package taldarex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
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

    /** the main frame, shown as main does */
    public static TaldaRex start() throws Exception
    {
        final TaldaRex[] taldarex = new TaldaRex[1];
        onEdt(new Runnable() {
            public void run() {
                taldarex[0] = new TaldaRex();
                taldarex[0].setVisible(true);
            }
        });
        return taldarex[0];
    }

    /** closes every window the test left open */
    public static void disposeAll() throws Exception
    {
        onEdt(new Runnable() {
            public void run() {
                Frame[] frames = Frame.getFrames();
                for (int i = 0; i < frames.length; i++) frames[i].dispose();
            }
        });
    }

    /** the components of the type inside c, depth first */
    public static Vector all(Component c, Class type)
    {
        Vector v = new Vector();
        if (type.isInstance(c)) v.add(c);
        if (c instanceof Container)
            for (int i = 0; i < ((Container)c).getComponentCount(); i++)
                v.addAll(all(((Container)c).getComponent(i), type));
        return v;
    }

    /** the button or menu item with the text inside c */
    public static AbstractButton button(Component c, String text)
    {
        Vector v = all(c, AbstractButton.class);
        for (int i = 0; i < v.size(); i++)
            if (text.equals(((AbstractButton)v.elementAt(i)).getText())) return (AbstractButton)v.elementAt(i);
        return null;
    }

    /** the desktop's internal frame of the type, or holding a panel of the type */
    public static JInternalFrame frame(TaldaRex taldarex, Class type)
    {
        JInternalFrame[] frames = taldarex.getAllFrames();
        for (int i = 0; i < frames.length; i++)
            if (type.isInstance(frames[i]) || type.isInstance(frames[i].getContentPane().getComponent(0))) return frames[i];
        return null;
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
