/*
 * Implements ITransport over an SSH session with an SFTP channel. connect opens the session and
 * the channel, and the directory and upload methods go through the channel. disconnect closes the
 * session and clears both fields.
 */
package ingen.oasis.core.transport;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.vfs.provider.sftp.TrustEveryoneUserInfo;

public class SFTP implements ITransport {
    Session session;
    ChannelSftp sftp;

    /**
     * A port of zero or less falls back to 22. With strict host key checking set to yes, the
     * server's key must already be listed in known_hosts under the user's home directory, or the
     * session connect fails. The channel field is set only when both the session and the channel
     * report connected.
     */
    @Override
    public void connect(String strIP, int nPort, String strUser, String strPassword) throws Exception {
        if (nPort <= 0) {
            nPort = 22;
        }
        JSch jsch = new JSch();
        jsch.setKnownHosts(System.getProperty("user.home") + File.separator + ".ssh" + File.separator + "known_hosts");
        session = jsch.getSession(strUser, strIP, nPort);
        session.setPassword(strPassword);
        session.setConfig("StrictHostKeyChecking", "yes");
        session.connect();
        if (session.isConnected()) {
            Channel channel = session.openChannel("sftp");
            channel.connect();
            if (channel.isConnected()) {
                sftp = (ChannelSftp) channel;
            }
        }
    }

    @Override
    public void cd(String strPath) throws Exception {
        sftp.cd(strPath);
    }

    @Override
    public void mkdir(String strDirName) throws Exception {
        sftp.mkdir(strDirName);
    }

    /**
     * try-with-resources closes the file stream once the upload returns or throws.
     */
    @Override
    public void putFile(File file, String strFileName) throws Exception {
        try (FileInputStream fis = new FileInputStream(file)) {
            putStream(fis, strFileName);
        }
    }

    @Override
    public void putStream(InputStream is, String strFileName) throws Exception {
        sftp.put(is, strFileName);
    }

    @Override
    public void disconnect() throws Exception {
        session.disconnect();
        sftp = null;
        session = null;
    }
}
