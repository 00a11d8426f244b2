/*
 * Builds the client call that starts an output download. It also records in session preferences,
 * under OP:<Name>:<frame instance>, which processor class to run. OutputProcessor_GetFile rebuilds
 * that key from the Name and Instance it receives. The name and instance put into this script must
 * therefore match the stored key.
 */
package ingen.oasis.core.awi.nww.widgets;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;

import istad.chs.UserContext;

import norian.io.FileName;
import norian.pref.IArea;
import norian.util.Debug;
import norian.web.widgets.IScript;

public class OutputProcessor implements IScript
{
	IControl cmp;
	OCSS_StyleSet set;
	public OutputProcessor(IControl cmp, OCSS_StyleSet set)
	{
		this.cmp=cmp;
		this.set=set;
	}
	public String getScript() 
	{
		int n=1;	// default frame instance if it cannot be read
		// If anything in this block fails, the error is logged and the script still carries the
		// instance read so far, or 1.
		try(UserContext context = cmp.getControlRegistry().getUserContext().startTransaction())
		{
			n = cmp.getControlRegistry().getFrame().getFrameInstance();
			String strOutputControlName = set.getStyleValue("Name");
			String strKey="OP:"+strOutputControlName+":"+n;
			IArea apref = context.getSessionPreferences(strKey);
			apref.set("OutputProcessor", set.getStyleValue("OutputProcessor"));
			
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		String strFileName = set.getStyleValue("OutputFileName");
		// Characters unsafe in file names are removed before the name is embedded in the script.
		strFileName=FileName.zapBadCharacters(strFileName);
		String strScript="oasis_output_processor('"+set.getStyleValue("Name")+"'"
				+","+n
				+",'"+set.getStyleValue("OutputData")+"'"+
				","+"'"+	// the getFile differentiates with the Name and the instance, so multi can exist
				strFileName+"'"+
				")";		
		return strScript;
	}
}
