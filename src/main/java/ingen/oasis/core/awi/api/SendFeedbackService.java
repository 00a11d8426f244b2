package ingen.oasis.core.awi.api;

import ingen.oasis.core.awi.nww.api.FileContentJson;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.support.OpenTicket;
import ingen.support.UserIdentity;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import norian.io.FileName;
import norian.io.TempFile;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.mime.MimePart;
import norian.mime.MimeType;
import norian.util.Debug;
import norian.util.NString;

/**
 * The UploadFile action copies the first uploaded file into the temp directory and returns its
 * description. The client sends that description back as feedbackData.file with OpenTicket, and
 * the file is then attached to the new ticket on a background thread.
 */
public class SendFeedbackService extends BaseAxiosApi {
    private static String ACTION_KEY = "action";
    private static String URI_KEY = "uri";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {

        // Get the query parameters
        String strAction = getQueryParam( ctx, ACTION_KEY );
        String strURI = getQueryParam( ctx, URI_KEY );

        // Get the current logged in user
        CHSC_USERS user = ctx.getUserContext().getUser();
        user.setContext( ctx.getUserContext() );

        // The switch throws NullPointerException if the action is null. Unknown actions return the
        // response unchanged.
        switch( strAction ) {

            case "GetInitialData":

                response.set( "EmailAddress", user.getEMail() );
                response.set( "FullName", user.getFullName() );

                break;

            case "UploadFile": {

                // Get the uploaded file
                ArrayList<File> files = getFiles( mm );
                // With no uploaded file the response gets no File key. Only the first file is
                // described, but getFiles has already copied all of them to temp files.
                if( !files.isEmpty() ) {

                    // Get the file
                    File file = files.get( 0 );

                    // Create the file content JSON
                    FileContentJson contentJson = new FileContentJson();

                    // Set the file path
                    String filePath = file.getAbsolutePath();
                    contentJson.setFilePath( filePath );

                    // Set the file name
                    String fileName = file.getName();
                    contentJson.setFileName( fileName );

                    // Set the file type
                    contentJson.setType( MimeType.getTypeForExtension( FileName.getExtension( file ) ) );

                    // Put this in the response
                    response.set( "File", contentJson.getJson() );
                }
                    break;
                }

            // Unlike OpenTicketService, the feedback type may be blank. The subject then ends with
            // an empty type.
            case "OpenTicket":

                // Variables
                boolean bCreated = false;
                int nTicket = -1;

                // Get the relevant data
                JObject jData = getRequest( request );
                JObject jOpenTicket = jData.getObjectForKey( "feedbackData" );
                String strEmailAddress = jOpenTicket.getStringForKey( "emailAddress" );
                String strFullName = jOpenTicket.getStringForKey( "name" );
                String strFeedbackType = jOpenTicket.getStringForKey( "type" );
                String strBody = jOpenTicket.getStringForKey( "body" );
                JObject jFile = jOpenTicket.getObjectForKey( "file" );
                File file = null;

                // Is there a file to upload?
                if( jFile != null ) {

                    // Get the file as JSON
                    FileContentJson fileContent = new FileContentJson( jFile );
                    if( !NString.isBlank( fileContent.getFilePath() ) ) {
                        File candidate = new File( fileContent.getFilePath() );
                        // Only a path that resolves inside the temp directory is attached. Any
                        // other path is dropped without an error, and the ticket is still opened
                        // without an attachment.
                        if( isInTempDirectory( candidate ) ) {
                            file = candidate;
                        }
                    }
                }

                // Make sure that the relevant data is here
                if( NString.isBlank( strEmailAddress ) || NString.isBlank( strFullName ) || NString.isBlank( strBody ) ) {
                    response.set( "Error", "Must fill out all required criteria for open ticket" );

                    // Return to dialog
                    return response;
                }

                // Create the subject of the email
                String strSubject = "OASIS Online Feedback --- " + strFeedbackType;

                // Build the email
                String strEmailMessage = "User: " + user.getFullName() + "\n" +
                    "EMail: " + strEmailAddress + "\n" +
                    "Name: " + strFullName + "\n\n\n" + 
                    strBody + "\n\n\n" + 
                    "-- OASIS ONLINE URI --\n" +
                    strURI + "\n";

                // Indicate if there is a file that will be uploaded
                if( file != null ) strEmailMessage += "\n\n-- USER HAS UPLOADED A FILE WITH FEEDBACK --";

                // Create a UserIdentity
                UserIdentity ui = new UserIdentity( ctx.getUserContext() );

                // Commit the changes to the database
                ctx.getUserContext().commit();

                // Create the feedback ticket
                nTicket = OpenTicket.openTicket( ui, strSubject, strEmailMessage );

                // Was the ticket created?
                if( nTicket > -1 ) {
                    // Created is reported before the upload thread finishes. A later upload
                    // failure is only logged, so the client still sees success.
                    bCreated = true;

                    // Is there a file to upload with this ticket?
                    if( file != null ) {

                        // Upload the file on a separate thread
                        Thread uploadThread = new Thread( new SendFeedbackUploadFile( ctx.getUserContext(), file, nTicket ) );
                        // The thread is started and not joined, so the response returns while the
                        // upload may still be running.
                        uploadThread.start();

                        }
                    }

                // Let the client know the results
                response.set( "Created", bCreated );
                response.set( "TicketNumber", nTicket );

                break;

            default:
                break;
        }

        return response;
        }

        /**
         * Compares canonical paths, so ".." segments and symbolic links are resolved before the
         * check. The separator is appended so that a sibling such as "/tmpx/a" does not match a
         * base of "/tmp". The base becomes "/tmp/", and "/tmpx/a" does not start with it.
         */
        private static boolean isInTempDirectory( File file ) throws IOException {
            String strBase = TempFile.getTempDirectoryFile().getCanonicalPath();
            if( !strBase.endsWith( File.separator ) ) strBase += File.separator;
            return file.getCanonicalPath().startsWith( strBase );
            }

        /**
         * A null message gives an empty list. Parts without a file are skipped. Each file is
         * copied into a new temp file named after the part's file name, and copies are returned in
         * part order.
         */
        private ArrayList<File> getFiles( MimeMessage mm ) throws Exception {
    
            // Create a collection of files
            ArrayList<File> files = new ArrayList<>();
    
            // Grab each file
            if( mm != null ) {
                for( int nPart = 0; nPart < mm.getPartCount(); nPart ++ ) {
                    MimePart mp = mm.getPart( nPart );
                    if( mp.getFile() != null ) {
    
                        // Get the bytes of the file
                        byte[] bytes;
                        try( InputStream in = new FileInputStream( mp.getFile() ) ) {
                            long length = mp.getFile().length();
                            bytes = new byte[ (int)length ];
                            in.read( bytes );
                            }
    
                        // Put the file in a tempfile
                        File newFile = TempFile.createTempFile( mp.getFileName() );
                        try( OutputStream out = new FileOutputStream( newFile ) ) {
                            out.write( bytes );
                            }
    
                        // Add this to the collection of files
                        files.add( newFile );
                        }
                    }
                }
    
            // Return to caller
            return files;
            }
        
        /**
         * Uses its own connection from cloneNewConnection, so it does not share the request's
         * context after the request ends. The try-with-resources closes that connection when run
         * ends. The temp file is deleted only after sendOMTAFile returns. If anything throws, the
         * exception is logged and the file stays in the temp directory.
         */
        public class SendFeedbackUploadFile implements Runnable {
            UserContext context;
            File file;
            int nTicket;
        
            public SendFeedbackUploadFile( UserContext context, File file, int nTicket ) {
                this.context = context;
                this.file = file;
                this.nTicket = nTicket;
                }
        
            @Override
            public void run() {
        
                try(UserContext contextT = context.cloneNewConnection()) {
        
                    // Create a UserIdentity
                    UserIdentity ui = new UserIdentity( contextT );
        
                    // Commit the changes to the database
                    contextT.commit();
        
                    // Upload the file
                    OpenTicket.sendOMTAFile( ui, file, nTicket );
        
                    // Delete the file
                    file.delete();
        
                } catch( Exception ex ) {
                    Debug.getInstance().log( ex );
                    }
                }
            }
        }
