/*
 * Uploader that carries a user context and a URI like control data, and takes a batch of files at
 * once.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

import java.io.File;

public interface IUploader
{
    void setContext(UserContext context);
    UserContext getContext();
    void setURI(String strURI) throws Exception;
    String getURI();            
    
    public void addAllFiles(File[] files);
}
