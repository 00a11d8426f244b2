package ingen.oasis.core.awi.api;

import ingen.oasis.core.awi.nww.api.FileContentJson;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.mime.MimeType;

/**
 * Same as GetWordFile, but the type is always Excel. Here the description is added to the response
 * passed in, and that response is returned.
 */
public class GetXLSXFile extends BaseAxiosApi{

    @Override
    public JObject process( APIContext apiContext, IMonitor monitor, JObject res, JObject req, MimeMessage mem ) throws Exception {

        // Get the request
        req = getRequest( req );

        // Create the file content JSON
        FileContentJson contentJson = new FileContentJson();

        // Set the file path
        String filePath = req.getStringForKey( "filePath" );
        contentJson.setFilePath( filePath );

        // Set the file name
        String fileName = req.getStringForKey( "fileName" );
        contentJson.setFileName( fileName );

        // Set the file type
        contentJson.setType( MimeType.EXCEL.mimeType() );

        // Set the file content
        res.set( "fileContent", contentJson.getJson() );

        // Return the response
        return res;

        }  

    }
