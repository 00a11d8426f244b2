package ingen.oasis.core.util;

import java.awt.Component;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Asks the desktop user where to save a file.
 */
public class File
{
	/**
	 * The file chosen in a save dialog that proposes strName with strExtension (e.g. ".xlsx"),
	 * the extension added when the user left it off; null when the user cancels or declines to
	 * replace an existing file.
	 */
	public static java.io.File getFile(Component cmp, String strTitle, String strName, String strExtension)
	{
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle(strTitle);
		fc.setSelectedFile(new java.io.File(strName + strExtension));
		if (fc.showSaveDialog(cmp) != JFileChooser.APPROVE_OPTION)
			return null;
		java.io.File file = fc.getSelectedFile();
		// The extension is compared without case, so "Report.XLSX" keeps its name rather than
		// becoming "Report.XLSX.xlsx".
		if (!file.getName().toLowerCase().endsWith(strExtension.toLowerCase()))
			file = new java.io.File(file.getParentFile(), file.getName() + strExtension);
		// The replace question comes after the extension is added, so it asks about the file that
		// will actually be used.
		if (file.exists() && JOptionPane.showConfirmDialog(cmp, "Replace " + file.getName() + "?", strTitle, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return null;
		return file;
	}
}
