// Stand-in for the norian.swing library: file choosers that open files or name a new one, by extension.
package norian.swing;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileDialog
{
	static File fileLastFolder;

	/** Files picked to open; an empty list of extensions allows any file. Null when cancelled. */
	public static File[] selectFilesWithExtension(Component cmp, String strTitle, String strTypeDescription, String[] strExtensions)
	{
		JFileChooser fc = getChooser(strTitle, strTypeDescription, strExtensions);
		fc.setMultiSelectionEnabled(true);
		if (fc.showOpenDialog(cmp) != JFileChooser.APPROVE_OPTION) return null;
		fileLastFolder = fc.getCurrentDirectory();
		return fc.getSelectedFiles();
	}

	/** A file to save to, given the extension if it lacks one. Null when cancelled. */
	public static File newFileWithExtension(Component cmp, String strTitle, String strTypeDescription, String strFileName, String[] strExtensions)
	{
		JFileChooser fc = getChooser(strTitle, strTypeDescription, strExtensions);
		if (strFileName != null) fc.setSelectedFile(new File(fc.getCurrentDirectory(), strFileName));
		if (fc.showSaveDialog(cmp) != JFileChooser.APPROVE_OPTION) return null;
		fileLastFolder = fc.getCurrentDirectory();
		File file = fc.getSelectedFile();
		if (strExtensions != null && strExtensions.length > 0)
		{
			String strName = file.getName().toLowerCase();
			boolean bHas = false;
			for (String strExt : strExtensions) bHas |= strName.endsWith("." + strExt.toLowerCase());
			if (!bHas) file = new File(file.getParentFile(), file.getName() + "." + strExtensions[0]);
		}
		return file;
	}

	static JFileChooser getChooser(String strTitle, String strTypeDescription, String[] strExtensions)
	{
		JFileChooser fc = new JFileChooser(fileLastFolder);
		fc.setDialogTitle(strTitle);
		if (strExtensions != null && strExtensions.length > 0)
		{
			String strDesc = strTypeDescription == null || strTypeDescription.isEmpty() ? String.join(", ", strExtensions) : strTypeDescription;
			fc.setFileFilter(new FileNameExtensionFilter(strDesc, strExtensions));
		}
		return fc;
	}
}
