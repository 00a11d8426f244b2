/*
 * Common upload contract for the FTP and SFTP transports: callers connect first, then change or
 * create directories and put files or streams, and finally disconnect.
 */
package ingen.oasis.core.transport;

import java.io.File;
import java.io.InputStream;

public interface ITransport {
    public void connect(String strIP, int nPort, String strUser, String strPassword) throws Exception;

    public void cd(String strPath) throws Exception;

    public void mkdir(String strDirName) throws Exception;

    public void putFile(File file, String strFileName) throws Exception;

    public void putStream(InputStream is, String strFileName) throws Exception;

    public void disconnect() throws Exception;
}
