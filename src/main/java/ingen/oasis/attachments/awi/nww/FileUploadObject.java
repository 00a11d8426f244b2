/*
 * Pairs an upload chunk ID with a file path; getFile and deleteFile each build a new File from
 * that path on every call.
 */
package ingen.oasis.attachments.awi.nww;

import java.io.File;

public class FileUploadObject {
	
	int nChunkID;
	
	String file;
	
	public FileUploadObject(int nChunkID, String file) {
		this.nChunkID = nChunkID;
		this.file = file;
	}
	public int getChunkID() {
		return this.nChunkID;
	}
	public File getFile() {
		return new File(this.file);
	}
	public boolean deleteFile() {
		File aFile = new File(this.file);
		return aFile.delete();
	}
	public void setFile(String nFile) {
		this.file = nFile;
	}
  
}
