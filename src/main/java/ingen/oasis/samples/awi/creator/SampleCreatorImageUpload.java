/*
 * Handles the image-upload step for one existing sample. setURI resolves the sample from the page
 * URI through URIToObject using the stored context, so setContext has to be called before setURI.
 * addAllFiles reads a single uploaded file into bytes and stores them twice: as the sample's
 * picture and as a gallery attachment. Both records are saved and then committed together. The
 * "continue" action moves on to the sample's own "samples:DBID:kitID" page, and the field
 * accessors are empty.
 */
package ingen.oasis.samples.awi.creator;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IUploader;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;
import istad.chs.samples.SMPL_ITEM_ATTACHMENTS;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import norian.util.Debug;

public class SampleCreatorImageUpload implements IControlData, IUploader, ActionListener{

	/**
	 * Shared by the URI lookup, both saves and the commit in addAllFiles; null until setContext
	 * runs.
	 */
	UserContext context;
	String strURI;
	SMPL_ITEM sample;
	
	@Override
	public void setContext(UserContext context) {

		this.context=context;
		
	}

	@Override
	public UserContext getContext() {

		return context;
	}

	@Override
	public void setURI(String uri) throws Exception {

		strURI=uri;
		
		URIToObject uto=new URIToObject(strURI);
		
		// Takes the first transaction object the URI resolves to and casts it, so a URI naming any
		// other object type throws here.
		sample=(SMPL_ITEM)uto.getFirstTransactionDBO(context);
		
		
		return;
	}

	@Override
	public String getURI() {

		return strURI;
	}

	@Override
	public Object getValue(String name, int row) {
		
		// No fields are bound on this page, so every name and row reads as null.
		Object result=null;
		
				
		return result;
	}

		@Override
	public void setValue(String name, int row, Object value) {
		
	
		return;
	}
	
	@Override
	public void addAllFiles(File[] files){
		
		// Acts only when exactly one file was given and a sample was loaded; an empty selection or
		// several files are ignored.
		if(files!=null && sample!=null && files.length==1){
			
			FileInputStream in=null;
			
			try{
				
				File file=files[0];
				
				byte[] byteImage=null;				
								
				in = new FileInputStream(file);
		    	// The buffer is sized from the stream's available() count and filled by a single
		    	// read.
		    	byteImage=new byte[in.available()];		    	
		    	in.read(byteImage);		
				// Closed here on the normal path; the finally block closes it again, which has no
				// effect on an already closed FileInputStream.
				in.close();
				
				sample.setPicture(byteImage);
			
				// The attachment row is keyed by the same DBID and kit ID as the sample.
				SMPL_ITEM_ATTACHMENTS attatch=new SMPL_ITEM_ATTACHMENTS(this.getContext(),sample.getDBID(),sample.getSampleKitID());
				
				
				attatch.setAttachment(byteImage);
				// For part number "AB-100" both description and file name become "AB-100 Photo
				// Gallery 1.png".
				attatch.setDescription(sample.getPartNumber() + " Photo Gallery " + "1" + ".png");
				attatch.setFileName(sample.getPartNumber() + " Photo Gallery " + "1" + ".png");
				AttachmentAttributes att = new AttachmentAttributes(attatch);
				att.setGallery(true);
				// Both saves go through connections from the same context, and one commit then
				// covers them; an exception before the commit is only logged.
				attatch.save(this.getContext().getAnyConnection());
				
				
				sample.save(this.getContext().getAnyConnection());

				context.commit();
				
				
			}catch(Exception ex){
				
				Debug.getInstance().log(ex);
				
			}finally{
				
				try{
				
					if(in!=null){
						in.close();
					}
					
				}catch(IOException ex){
					
					Debug.getInstance().log(ex);
					
				}
				
			}
			
		}
		
	}

	/**
	 * Returns "samples:DBID:kitID", e.g. "samples:5:12" for DBID 5 and kit 12; null when no sample
	 * is loaded or a getter throws.
	 */
	public String createImageSampleURI(){
		
		
		if(sample!=null){
			
			try{
				
				String newURI="samples" + ":" + sample.getDBID() + ":" + sample.getSampleKitID();
				return newURI;
				
			}catch(Exception ex){
				
				Debug.getInstance().log(ex);
				return null;
			
			}
			
		}else{
			
			return null;			
			
		}
		

		
	}
	

	@Override
	public void actionPerformed(ActionEvent e) {


        // With no event or no sample loaded, the page is left as it is.
        if (e != null && sample != null) {
            if (e.getActionCommand().equals("continue")) {
                String newURI = "samples" + ":" + sample.getDBID() + ":" + sample.getSampleKitID();
                e.getEnvironment().setNextPage(newURI);
                
            }
        }
    
			
	}
		
}
