/*
 * Shows a confirmation dialog built from "SampleDeleteDialog_AWI.xml" and deletes the current
 * sample when the user answers "Yes". The sample is found from the URI of the window behind the
 * dialog, which can be a DefaultFrame or a ListPanel. The delete is committed and the user is sent
 * to "SamplesIndex". Any other answer does nothing, and exceptions are only logged.
 */
package ingen.oasis.samples.awi.editor;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.nww.ListPanel;
import ingen.oasis.core.awi.swing.DefaultFrame;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;

import norian.util.Debug;
import norian.util.NString;

public class SampleDeleteDialog extends Dialog{

	public SampleDeleteDialog() {

		super("SampleDeleteDialog_AWI.xml");
		
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		try{
			
			// NString.equals is used for the comparison, so only the exact "Yes" command proceeds.
			if (e != null && NString.equals(e.getActionCommand(),"Yes")) {
				
				UserContext context=this.getControlRegistry().getUserContext();
                                
                                URIToObject uti=null;
                                
                                // Frames of any other type leave uti null, so nothing is deleted.
                                if(this.getControlRegistry().getFrame() instanceof DefaultFrame){
                                
                                
                                    DefaultFrame jPanel=(DefaultFrame)this.getControlRegistry().getFrame();
				
                                    uti=new URIToObject(jPanel.getWindowXML().getURI());

                                }else if(this.getControlRegistry().getFrame() instanceof ListPanel){
				    
                                    ListPanel panel=(ListPanel)this.getControlRegistry().getFrame();
                                    
                                    uti=new URIToObject(panel.getWindowXML().getURI());
                     
				}
					
                                if(uti!=null){
					
                                    SMPL_ITEM item=(SMPL_ITEM)uti.getFirstTransactionDBO(context);
						
                                    // When the URI resolves to no object, nothing is deleted and
                                    // the page stays where it is.
                                    if(item!=null){
						
                                        item.delete(context.getAnyConnection());
				
                                        context.commit();
						
                                        e.getEnvironment().setNextPage ( "SamplesIndex" );
						
                                    }
				
						
				}
				
			}
		
		}catch(Exception ex){
			
			Debug.getInstance().log(ex);
			
		}
				
	}
	

	
	
}
