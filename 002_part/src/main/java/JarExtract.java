import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;

/** Class Name : JarExtract
  * Description : extracts the TaldaRex program carried in this installer (program.zip) into the
  *               install folder and writes the browser path into its ini/TaldaRex.ini
*/
class JarExtract
{
  private static final String PROGRAM = "/program.zip";

  private JProgressBar pgb;
  private LongTask task;

  /** each extracted entry is reported through the task, which the wizard appends to txtOutput */
  public JarExtract(JTextArea txtOutput, JProgressBar pgb)
  {
    this.pgb = pgb;
  }

  public void setTask(LongTask task)
  {
    this.task = task;
  }

  public void setProgressBar(JProgressBar pgb)
  {
    this.pgb = pgb;
  }

  /** runs off the event thread; the task is done when it returns */
  public void extract(String installDir, String browserPath)
  {
    try
    {
      File dir = new File(installDir);
      dir.mkdirs();
      pgb.setMaximum(countEntries());
      ZipInputStream zin = new ZipInputStream(JarExtract.class.getResourceAsStream(PROGRAM));
      try
      {
        int count = 0;
        byte[] buf = new byte[8192];
        for (ZipEntry entry; (entry = zin.getNextEntry()) != null; )
        {
          File f = new File(dir, entry.getName());
          if (entry.isDirectory())
            f.mkdirs();
          else
          {
            f.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(f);
            try
            {
              for (int n; (n = zin.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            finally
            {
              out.close();
            }
          }
          task.addMessage("Extracting " + f.getPath());
          task.setCurrent(++count);
        }
      }
      finally
      {
        zin.close();
      }
      setBrowserPath(new File(dir, "ini" + File.separator + "TaldaRex.ini"), browserPath);
      task.addMessage("Browser path : " + browserPath);
    }
    catch (IOException e)
    {
      task.addMessage("Install failed : " + e.getMessage());
    }
    task.setDone();
  }

  private int countEntries() throws IOException
  {
    InputStream in = JarExtract.class.getResourceAsStream(PROGRAM);
    if (in == null) throw new IOException("no program in this installer");
    ZipInputStream zin = new ZipInputStream(in);
    int count = 0;
    while (zin.getNextEntry() != null) count++;
    zin.close();
    return count;
  }

  /** replaces the "brw" line, the browser path the program reads */
  private void setBrowserPath(File ini, String browserPath) throws IOException
  {
    StringBuffer sb = new StringBuffer();
    BufferedReader in = new BufferedReader(new FileReader(ini));
    try
    {
      for (String line; (line = in.readLine()) != null; )
        sb.append(line.startsWith("brw") ? "brw " + browserPath : line).append('\n');
    }
    finally
    {
      in.close();
    }
    PrintWriter out = new PrintWriter(new FileWriter(ini));
    out.print(sb.toString());
    out.close();
  }
}
