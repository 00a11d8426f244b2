// Stand-in for the norian.swing library: makes a component accept files and text dropped on it, each handed to process().
package norian.swing.dnd;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

import norian.util.Debug;

public abstract class Dropper
{
	public Dropper(Component cmp)
	{
		new DropTarget(cmp, DnDConstants.ACTION_COPY, new DropTargetAdapter()
		{
			@Override
			public void drop(DropTargetDropEvent e)
			{
				e.acceptDrop(DnDConstants.ACTION_COPY);
				try
				{
					if (e.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
					{
						@SuppressWarnings("unchecked")
						List<File> al = (List<File>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
						for (File file : al) process(file);
					}
					else if (e.isDataFlavorSupported(DataFlavor.stringFlavor))
					{
						process(e.getTransferable().getTransferData(DataFlavor.stringFlavor));
					}
					e.dropComplete(true);
				}
				catch (Exception ex)
				{
					Debug.getInstance().log(ex);
					e.dropComplete(false);
				}
			}
		}, true);
	}

	/** One dropped item: a File, or the String of dropped text. */
	public abstract void process(Object o) throws Exception;
}
