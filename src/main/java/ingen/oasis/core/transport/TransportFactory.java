/*
 * Maps a type name to a new transport, matching "sftp" or "ftp" exactly and case-sensitively. Any
 * other value throws, and null throws NullPointerException from the string switch.
 */
package ingen.oasis.core.transport;

public class TransportFactory {
    public ITransport newTransport(String strType) throws Exception {
        ITransport t = null;
        switch (strType) {
            case "sftp":
                t = new SFTP();
                break;
            case "ftp":
                t = new FTP();
                break;
            default:
                throw new Exception("Unknown transport type: " + strType);
        }
        return t;
    }
}
