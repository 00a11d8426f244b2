/*
 * Holds the state that handlers share during one action: user and page contexts, control registry
 * and data, the current action event, the next page and a write flag. Reloading the frame or
 * setting a next page also stops the current event's remaining listeners, so setActionEvent must
 * be called before either. saveFile sends a file through the page context when there is one, and
 * otherwise asks the user where to save it.
 */
package ingen.oasis.core.awi.event;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.swing.DefaultFrame;
import ingen.oasis.core.awi.swing.ListPanel;

import istad.chs.UserContext;

import java.awt.Component;
import java.io.File;

import norian.io.FileName;
import norian.swing.FileDialog;
import norian.web.widgets.PageContext;

public class Environment {
	UserContext context;
	PageContext pc;
	String strNextPage;
	IControlRegistry cr;
	IControlData cd;
	ActionEvent ae;
	boolean bDontWrite = false;

	public void setActionEvent(ActionEvent ae) {
		this.ae = ae;
	}

	public UserContext getContext() {
		return context;
	}

	/**
	 * Clears the event's continue flag first, then reloads whichever of the three known frame
	 * types the registry holds; any other frame is left as it is.
	 */
	public void reloadFrame() throws Exception {
		ae.setContinueFiringListeners(false);
		if (cr.getFrame() instanceof ListPanel) {
			ListPanel lp = (ListPanel) cr.getFrame();
			lp.reloadFrame();
		} else if (cr.getFrame() instanceof DefaultFrame) {
			DefaultFrame df = (DefaultFrame) cr.getFrame();
			df.reloadFrame();
		} else if (cr.getFrame() instanceof ingen.oasis.core.awi.nww.ListPanel) {
			ingen.oasis.core.awi.nww.ListPanel lp = (ingen.oasis.core.awi.nww.ListPanel) cr.getFrame();
			lp.reloadFrame();
		}
	}

	public void setContext(UserContext context) {
		this.context = context;
	}

	public String getNextPage() {
		return strNextPage;
	}

	/**
	 * Also stops the remaining listeners, so a handler that sets the next page is the last one to
	 * run for this event.
	 */
	public void setNextPage(String strNextPage) {
		ae.setContinueFiringListeners(false);
		this.strNextPage = strNextPage;
	}

	public void setDontWrite(boolean bWrite) {
		bDontWrite = bWrite;
	}

	public boolean isDontWrite() {
		return bDontWrite;
	}

	public IControlRegistry getControlRegistry() {
		return cr;
	}

	public void setControlRegistry(IControlRegistry cr) {
		this.cr = cr;
	}

	public void setPageContext(PageContext pc) {
		this.pc = pc;
	}

	public PageContext getPageContext() {
		return pc;
	}

	public IControlData getControlData() {
		return cd;
	}

	public void setControlData(IControlData cd) {
		this.cd = cd;
	}

	/**
	 * With a page context the file goes out through it and no dialog opens; without one, a save
	 * dialog opens only if the registry's frame is an AWT component.
	 */
	public void saveFile(File fileSource, String strFileName) throws Exception {
		if (pc != null) {
			pc.send(fileSource);
		} else if (cr.getFrame() instanceof Component) {
			String strType = FileName.getExtension(strFileName).toUpperCase();
			if (strType != null) {
				String strTypeDescription = strType;
				// Only xls and xlsx get a readable description; any other extension, such as
				// report.csv, is described by the extension alone, here CSV.
				switch (strType.toLowerCase()) {
				default:
					break;
				case "xls":
					strTypeDescription = "Excel 97-2004 Workbook (.xls)";
					break;
				case "xlsx":
					strTypeDescription = "Excel Workbook (.xlsx)";
					break;
				}
				File fileTo = FileDialog.newFileWithExtension((Component) cr.getFrame(), "Save file ...", strTypeDescription, strFileName, new String[] { strType });
				// A null result means the dialog gave no file, so nothing is copied.
				if (fileTo != null) {
					norian.io.File.copyFile(fileTo, fileSource);
				}
			}
		}
	}
}
