/*
 * Presents one sample's stored picture bytes to the image framework. It builds an icon from them,
 * names the image "sampleimage:DBID:kitID", and writes the bytes to a file in the image folder on
 * request. Everything comes from the sample given to the constructor, so setContext is left empty.
 */
package ingen.oasis.samples.awi.editor;

import ingen.oasis.core.awi.AImageModel;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class SampleImageModel extends AImageModel{

	private SMPL_ITEM sample;
	
	public SampleImageModel(SMPL_ITEM sample) {

		this.sample=sample;
		
	}
	
	@Override
	public void setContext(UserContext context) {

	}
	
	@Override
	public Icon getImage(Object source, int row) throws Exception {
		
		return new ImageIcon(sample.getPicture());
		
	}

	@Override
	public String getImageIdentifier(Object source, int row) throws Exception {
	
		// For DBID 5 and kit 12 this gives "sampleimage:5:12".
		return "sampleimage:" + sample.getDBID() + ":" + sample.getSampleKitID();

	}

	@Override
	public File getImageFile(String fileName,boolean preview) throws Exception {
		

	    File fileImage=new File(getImageFolder(), fileName);

		// Overwrites any file of that name, and try-with-resources closes the stream even when the
		// write throws.
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(fileImage))) {

			out.write(sample.getPicture());
			
		}
		
		return fileImage;
		
	}

}
