/*
 * Base for image models that take a user context, with one shared folder named OASIS_IMAGES under
 * the temp directory for their image files.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

import java.io.File;

import norian.image.ImageModel;
import norian.io.TempFile;

public abstract class AImageModel implements ImageModel{

	static File fileImageDirectory;
	
	
	public abstract void setContext(UserContext context);
	
	/**
	 * The folder is resolved once and cached in the static field. Every call recreates it with
	 * mkdirs if it has been deleted since.
	 */
	public static File getImageFolder ()  throws Exception {
		if(fileImageDirectory == null) {
			fileImageDirectory = TempFile.getTempDirectoryFile();
			
			fileImageDirectory = new File(fileImageDirectory, "OASIS_IMAGES");
			
			fileImageDirectory.mkdirs();
		}
		
		//make sure the directory is not deleted after assigning it the first time
		if((fileImageDirectory != null) && (!fileImageDirectory.exists())) {
			fileImageDirectory.mkdirs();
		}
		
		return  fileImageDirectory;     
	}
}
