/*
 * Writes each message as one line to the given file: the logger prefix, a space, the current time
 * string and then the message. The writer is flushed after each line.
 */
package ingen.oasis.core.system;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

public class DebugLogFile extends DebugLogger  {
    File fileLog;
    PrintWriter pw;

    public DebugLogFile(File file) throws FileNotFoundException {
        fileLog = file;
        pw = new PrintWriter(file);
    }

    protected void logLL(String strMessage) {
        pw.print(getPrefix() + " ");
        pw.print(getNowString());
        pw.println(strMessage);
        pw.flush();
    }
}
