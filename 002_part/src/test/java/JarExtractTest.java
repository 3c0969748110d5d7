/*
 * Runs a full install into a temporary folder and checks the extracted program, the progress
 * counts, the message log and the browser line written to the ini file.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import org.junit.Test;

public class JarExtractTest
{
  @Test
  public void installsProgramAndBrowserPath() throws Exception
  {
    // The folder is the temporary file's path plus ".d", so it cannot clash with the file itself.
    File dir = new File(File.createTempFile("install", "").getPath() + ".d", "taldarex");
    JProgressBar pgb = new JProgressBar();
    LongTask task = new LongTask();
    task.init();
    JarExtract jarExt = new JarExtract(new JTextArea(), pgb);
    jarExt.setTask(task);
    jarExt.extract(dir.getPath(), "/usr/bin/firefox");

    assertTrue(task.isDone());
    assertTrue(new File(dir, "taldarex.jar").length() > 100000);
    // Each zip entry raises current by one, so after extraction current equals the entry count set
    // as the bar's maximum.
    assertEquals(pgb.getMaximum(), task.getCurrent());
    String log = task.getMessage();
    assertTrue(log.indexOf("taldarex.jar") >= 0);
    // getMessage empties the buffer, so a second call returns null.
    assertEquals(null, task.getMessage());

    BufferedReader in = new BufferedReader(new FileReader(new File(dir, "ini/TaldaRex.ini")));
    boolean found = false;
    for (String line; (line = in.readLine()) != null; )
      if (line.startsWith("brw")) found = line.equals("brw /usr/bin/firefox");
    in.close();
    assertTrue(found);
    assertTrue(new File(dir, "ini/Database.ini").exists());
  }
}
