package ingen.oasis.core.awi.api;

import ingen.oasis.core.awi.nww.api.FileContentJson;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.mime.MimeType;

/**
 * Builds a file description from the request's filePath and fileName and stores it under
 * fileContent. The constructor flag picks the DOCX or DOC MIME type.
 */
public class GetWordFile extends BaseAxiosApi {
    private final boolean bIsDocX;

    public GetWordFile( boolean bIsDocX ) {
        this.bIsDocX = bIsDocX;
        }

    /**
     * The description is added to the parsed request object, and that object is returned in place
     * of the response passed in.
     */
    @Override

    public JObject process( APIContext ctx, IMonitor mon, JObject response,
            JObject request, MimeMessage mm ) throws Exception {

        // Get the request
        request = getRequest( request );

        // Create the file content JSON
        FileContentJson contentJson = new FileContentJson();

        // Set the file path
        String filePath = request.getStringForKey( "filePath" );
        contentJson.setFilePath( filePath );

        // Set the file name
        String fileName = request.getStringForKey( "fileName" );
        contentJson.setFileName( fileName );

        // Set the file type
        if( bIsDocX ) {
            contentJson.setType( MimeType.DOCX.mimeType() );  
            } else {
            contentJson.setType( MimeType.DOC.mimeType() );
            }

        // Set the file content
        request.set( "fileContent", contentJson.getJson() );

        // Return the request object as the response
        return request;
    }

    }
