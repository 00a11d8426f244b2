/*
 * Receives a multipart upload request and copies each named file part into its own new temporary
 * directory. It then hands the copies to an uploader model picked by the request's "model" query
 * parameter. process gets the class name through getModelPath and creates an instance only if the
 * class implements IUploader. It then walks the MIME parts and finally gives the uploader the user
 * context, the decoded "uri" parameter and the collected files. Every return path gives back
 * jResponse as passed in, so results reach only the uploader.
 */
package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.IUploader;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import norian.io.TempFile;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.mime.MimePart;
import norian.util.Internet;
import norian.util.NString;

/**
 * implementation of the IProcessAPI
 */
public class FileUploadService implements IProcessAPI {
    /**
     * Query-string parameter whose url-decoded value is the fully qualified class name of the
     * uploader model.
     */
    private final String ID_JSON_KEY = "model";
    /**
     * Replaced on each call that passes the class checks, so it holds the uploader of the most
     * recent such request.
     */
    private IUploader uploader;

    @Override
    public JObject process(APIContext ctx, IMonitor mon
            , JObject jResponse
            , JObject jRequest
            , MimeMessage mm
    ) throws Exception {                       
        String strModel = this.getModelPath(ctx);
        // With no model name no uploader can be chosen, so the request ends with the response
        // unchanged.
        if(NString.blank(strModel)) {
            return jResponse;            
        }
        Class cl = this.getClass().getClassLoader().loadClass(strModel);
        // A class that does not implement IUploader is skipped rather than cast, so a wrong model
        // name gives the unchanged response instead of a ClassCastException.
        if(!IUploader.class.isAssignableFrom(cl)) {
            return jResponse;                                            
        }        
        uploader = (IUploader) cl.newInstance();
        ArrayList<File> files=new ArrayList<>();        
        // A part is copied only when its Content-Disposition yields a non-blank filename and the
        // part has a backing file; any other part is skipped.
        for(int nPart = 0; nPart < mm.getPartCount(); ++nPart) {
            MimePart mp=mm.getPart(nPart);                        
            String strContentDisposition
                    = mp.getParameter("Content-Disposition");
            String strFileName = null;
            if(strContentDisposition != null) {
                for(String str : NString.tokenize(strContentDisposition, ";")) {
                    str=str.trim();
                    if(str.startsWith("filename=")) {
                        // Only a split into exactly two tokens is accepted, with the second taken
                        // as the file name; any other split leaves strFileName as it was.
                        String[] strfns=NString.tokenize(str,"=\"");
                        if(strfns.length==2) {
                            strFileName=strfns[1];
                        }
                    }
                }
            }
            if(!NString.blank(strFileName) && mp.getFile() != null) {
                InputStream in=new FileInputStream(mp.getFile());
                long length = mp.getFile().length();
                byte[] bytes = new byte[(int) length];
                in.read(bytes);
                in.close();
                // keep only the last path element so the file stays in the temp directory
                File newFile = new File(Files.createTempDirectory(TempFile.getTempDirectoryFile().toPath(), "upload").toFile(), new File(strFileName).getName());
                OutputStream out = new FileOutputStream(newFile);
                out.write(bytes);
                out.close();
                files.add(newFile);
            }
        }

        // The uploader is configured and fed only when at least one file was copied; otherwise the
        // instance created above is left untouched.
        if(!files.isEmpty()) { 
            File[] alFiles=new File[files.size()];
            alFiles=files.<File>toArray(alFiles);
            uploader.setContext(ctx.getUserContext());
            // The target URI comes url-decoded from the "uri" parameter, the same way the model
            // name is decoded.
            uploader.setURI(Internet
                    .url_decode(ctx.getParameter("uri")));
            uploader.addAllFiles(alFiles);
        }
        return jResponse;
    }     
        
    /**
     * Reads the "model" query parameter and url-decodes it, so an encoded class name such as
     * a%2Eb%2EModel becomes a.b.Model.
     */
    private String getModelPath(APIContext context) {
        return Internet
                .url_decode(context.getQueryStringParsed().getValue(ID_JSON_KEY));
    }                
}
