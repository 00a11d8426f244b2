/*
 * Handles the output download request. It rebuilds the OP:<Name>:<Instance> session key that
 * OutputProcessor stored and reads the processor class name from it. The class is loaded and, only
 * if it implements IDoOutput, its process runs inside a transaction to fill a temp file. That file
 * is then sent under the requested name.
 */
package ingen.oasis.core.awi.nww.widgets;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IDoOutput;
import ingen.oasis.core.awi.IWaitForMeProcess;

import istad.chs.UserContext;

import java.io.File;

import norian.io.FileName;
import norian.io.TempFile;
import norian.pref.IArea;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.WaitForMeMonitor;
import norian.web.widgets.IGetFile;
import norian.web.widgets.PageContext;

// NWW IGetFile 
public class OutputProcessor_GetFile implements IGetFile
{
	UserContext context;
	public OutputProcessor_GetFile(UserContext context){this.context=context;}
	@Override
	public void getFile(PageContext pc) throws Exception
	{
		// 1) find the data stored in the session for OP:Name:Instance
		// 2) find the appropriate processor
		// 3) set up the things for it
		// 4) run it
		
		String strInstance = pc.getQueryStringParsed().getValue("Instance"); // the frame instance
		
		String strOutputControlName = pc.getQueryStringParsed().getValue("Name");
		String strKey="OP:"+strOutputControlName+":"+strInstance;
		String strFileName = pc.getQueryStringParsed().getValue("FileName");
		strFileName = Internet.url_decode(strFileName); 
		// Decoding comes before cleaning, so encoded bad characters are removed too.
		strFileName = FileName.zapBadCharacters(strFileName);
		String strOutputData = pc.getQueryStringParsed().getValue("OutputData");
		strOutputData = Internet.url_decode(strOutputData);
		IArea apref = context.getSessionPreferences(strKey);
		String strProcessor = apref.get("OutputProcessor", "class name");
		Class c = this.getClass().getClassLoader().loadClass(strProcessor);
		// A class not implementing IDoOutput is never instantiated; o stays null and the request
		// sends nothing.
		Object o = IDoOutput.class.isAssignableFrom(c) ? c.newInstance() : null;
		if(o instanceof IDoOutput)
		{
			// The temp file uses the cleaned name, and its extension goes to the processor, e.g.
			// report.pdf passes pdf.
			File file = TempFile.createTempFile(strFileName);
			String strExt = FileName.getExtension(strFileName);
			IDoOutput ido = (IDoOutput) o;
			IControlRegistry cr=null;
			// The monitor only logs progress messages and keeps the latest status number for
			// getStatus.
			WaitForMeMonitor mon = new WaitForMeMonitor()
			{
				int n = 0;

				@Override
				public void setComments(String string) 
				{
					Debug.getInstance().log("MON: "+string);
				}

				@Override
				public void setStatus(int i, String string) 
				{
					n=i;
					Debug.getInstance().log("MON: "+ string+" "+i);
				}
				public int getStatus(){return n;}
			};
			// No control registry exists in this request, so cr is passed as null.
			IWaitForMeProcess proc = ido.getProcess(cr, mon, strOutputData, strExt, file);
			// The process runs in its own transaction, closed by try-with-resources before the
			// file is sent.
			try(UserContext contextT = context.startTransaction())
			{
				proc.run(contextT);
			}
			pc.setContentPDFFileName(strFileName);
			pc.send(file);
		}
	}
}
