/*
 * Takes a multipart upload and copies each part that has both a stored file and a filename in its
 * Content-Disposition header into the temporary directory. The copy is stored under the bare file
 * name. Each copy is then passed in turn to accept. The JSON response is returned exactly as
 * received.
 */
package ingen.oasis.core.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import norian.io.TempFile;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.mime.MimePart;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

public class UploadFileToProcess implements IProcessAPI {
    @Override
    public JObject process( APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm ) throws Exception {

        // Decode the URI of the request
        Internet.url_decode( ctx.getQueryStringParsed().getValue( "transactionURI" ) );

        // Get the files from the web
        ArrayList<File> files = new ArrayList<>();
        for( int nPart = 0; nPart < mm.getPartCount(); nPart ++ ) {
            MimePart mp = mm.getPart( nPart );
            // The filename is taken from the semicolon-separated entries of this header, so a part
            // without the header is never copied.
            String strContentDisposition = mp.getParameter( "Content-Disposition" );
            String strFileName = null;
            if( strContentDisposition != null ) {
                for( String str : NString.tokenize( strContentDisposition, ";" ) ) {
                    str = str.trim();
                    if( str.startsWith( "filename=" ) ) {
                        String []strfns = NString.tokenize( str, "=\"" );
                        // If the filename entry does not split into exactly two tokens, the name
                        // stays null and the part is skipped by the check below.
                        if( strfns.length == 2 ) {
                            strFileName = strfns[ 1 ];
                            }
                        }
                    }
                }

            // Both a name and a stored file are required, so plain form fields are ignored.
            if( !NString.blank( strFileName ) && mp.getFile() != null ) {

                // Get the bytes of the file
                InputStream in = new FileInputStream( mp.getFile() );
                long length = mp.getFile().length();
                byte[] bytes = new byte[ (int)length ];
                in.read( bytes );
                in.close();

                // Put the file in a tempfile, keeping only the name part of the client's file name
                File newFile = new File( TempFile.getTempDirectoryFile(), new File( strFileName ).getName() );
                // The copy is written straight to that path, so two parts with the same bare name
                // end up in the same file, and the later one replaces the earlier.
                OutputStream out = new FileOutputStream( newFile );
                out.write( bytes );
                out.close();

                // Add this to the collection of files
                files.add( newFile );
                }
        }

        if( !files.isEmpty() ) {
            for( File file : files ) {
                // Each file gets its own try block, so an exception from one file is logged and
                // the remaining files are still handed on.
                try {
                    // Hand the file on for processing
                    accept( ctx, file );
                }catch( Exception ex ) {
                    Debug.getInstance().log( ex );
                    }
                }
            }

        return jResponse;    
    }

    /**
     * This method is called once for each copied file, in the order the parts appeared in the
     * message.
     */
    public void accept(APIContext ctx, File file) {

    }
}
