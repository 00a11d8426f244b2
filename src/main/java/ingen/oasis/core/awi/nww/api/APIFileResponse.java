/*
 * Wraps a file-content descriptor for an HTTP reply, giving its content type, file name and a File
 * resolved from its path.
 */
package ingen.oasis.core.awi.nww.api;

import java.io.File;

import norian.io.TempFile;
import norian.util.NString;

public class APIFileResponse {
	
	private final FileContentJson fileContentJson; 
	
	public APIFileResponse(FileContentJson json) {
		this.fileContentJson = json;
	}
	
	public String getHttpContentType() {
		return fileContentJson.getType();
	}
	
	public File getFile() {
		String filePath = fileContentJson.getFilePath();
		// With no path, the name is looked up in the temp directory; if the name is blank as well,
		// null is returned.
		if (NString.isBlank(filePath)) {
			if (NString.isBlank(getFileName())) {
				return null;
			}
			return new File(TempFile.getTempDirectory(), getFileName());
		}
		return new File(filePath);
	}
	
	public String getFileName() {
		return fileContentJson.getFileName();
	}

}
