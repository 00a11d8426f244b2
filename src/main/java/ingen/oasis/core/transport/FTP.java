/*
 * Implements ITransport over an FTP client. connect opens the connection, logs in with the user
 * and then the password, and sets passive, binary transfers. The other methods delegate to that
 * client until disconnect quits and drops it, after which connect must run again before any
 * further call.
 */
package ingen.oasis.core.transport;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPTransferType;

import java.io.File;
import java.io.InputStream;

public class FTP implements ITransport {
    FTPClient ftp;

    @Override
    public void connect(String strIP, int nPort, String strUser, String strPassword) throws Exception {
        ftp = new FTPClient(strIP, nPort);
        ftp.setConnectMode(FTPConnectMode.PASV);
        ftp.user(strUser);
        ftp.password(strPassword);
        ftp.setType(FTPTransferType.BINARY);
        ftp.setConnectMode(FTPConnectMode.PASV);
    }

    @Override
    public void cd(String strPath) throws Exception {
        ftp.chdir(strPath);
    }

    @Override
    public void mkdir(String strDirName) throws Exception {
        ftp.mkdir(strDirName);
    }

    @Override
    public void putFile(File file, String strFileName) throws Exception {
        ftp.put(file.getAbsolutePath(), strFileName);
    }

    /**
     * Sends the stream in 1024-byte chunks, where the first put overwrites the remote file and
     * later puts append. A short read is copied into an array of exact length so stale bytes from
     * the previous chunk are not sent. For a 2500-byte stream the puts carry 1024, 1024 and 452
     * bytes, and an empty stream sends nothing.
     */
    @Override
    public void putStream(InputStream is, String strFileName) throws Exception {
        byte[] bytes = new byte[1024];
        int nRead;
        boolean bAppend = false;

        nRead = is.read(bytes);
        while (nRead > 0) {
            byte[] byteSend;
            if (nRead == bytes.length) {
                byteSend = bytes;
            } else {
                byteSend = new byte[nRead];
                for (int n = 0; n < nRead; n++) {
                    byteSend[n] = bytes[n];
                }
            }
            ftp.put(byteSend, strFileName, bAppend);
            bAppend = true;   // Append to file after we write the first set of bytes

            nRead = is.read(bytes);
        }
    }

    @Override
    public void disconnect() throws Exception {
        ftp.quit();
        ftp = null;
    }
}
