/*
 * Turns a component into a click target that picks files and passes them to a dynamically loaded
 * uploader. applyStyle reads an uploader class name from the style value and instantiates it. It
 * gives the uploader the user context and, when the control's frame is a ListPanel, that window's
 * URI, then installs an UploadFile listener and a hand cursor. On a click the listener opens a
 * file dialog filtered by the file-extensions style, hands the chosen files to the uploader and
 * opens either the file-page page or the uploader's URI. The fields are filled by applyStyle and
 * read by the listener only at click time, so a later applyStyle on the same instance changes what
 * earlier listeners use.
 */
package ingen.oasis.core.awi.swing.controls.style;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IUploader;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.ListPanel;
import ingen.oasis.interapp.Launcher;

import istad.chs.UserContext;
import istad.util.Debug;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JComponent;

import norian.swing.FileDialog;
import norian.swing.Locate;
import norian.util.NString;

//---------------------------------------------
//
//  F I L E   U P L O A D E R
//
//---------------------------------------------
public class FileUploader implements ISwingStyle
{
    IUploader uploader;
    String [] extensions;
    String extensionsTitle;
    String nextPage;
    ListPanel frame;
    JComponent component;
    
    @Override
    public void applyStyle(UserContext context, AControlFactory cf, OCSS_StyleSet set, JComponent cmp, String strKey)
    {
        String strValue = set.getStyleValue(strKey);
        // Besides the key being styled, two fixed style keys feed this class: the extension filter
        // and the page to open after files are added.
        String extValue = set.getStyleValue("file-extensions");
        nextPage = set.getStyleValue("file-page");
        component= cmp;
        if (!NString.blank(extValue))
        {
            extensionsTitle = extValue;
            // The list is lowercased and split on commas with no trimming, so "PDF,Doc" gives the
            // filter ["pdf","doc"], while the title keeps the whole comma list "pdf,doc".
            extensionsTitle = extensionsTitle.toLowerCase();
            extensions = extensionsTitle.split(",");
        }
        
        if (!NString.blank(strValue))
        {
            if (cmp instanceof IControl)
            {
                try
                {
                    IControl ctrl = (IControl)cmp;
                    // The style value is taken as a fully qualified class name loaded through this
                    // class's own loader; newInstance needs an accessible no-argument constructor
                    // and the class must implement IUploader.
                    Class uploaderClass = this.getClass().getClassLoader().loadClass(strValue);
                    uploader = (IUploader)uploaderClass.newInstance();
                    uploader.setContext(context);
                    if (ctrl.getControlRegistry().getFrame() instanceof ListPanel)
                    {
                        frame = (ListPanel)ctrl.getControlRegistry().getFrame();
                    }
                    // The uploader only gets a URI when the frame is a ListPanel whose window XML
                    // has a non-blank URI; otherwise the uploader keeps whatever URI it starts
                    // with, which is later used as the fallback page.
                    if (frame!=null && !NString.blank(frame.getWindowXML().getURI()))
                    {
                        uploader.setURI(frame.getWindowXML().getURI());
                    }
                }
                catch(Exception ex)
                {
                    // Any failure while loading or setting up the uploader is only logged; if it
                    // happens before the assignment, uploader stays null and clicks are later
                    // ignored.
                    Debug.log(ex);
                    norian.util.Debug.getInstance().log("Error loading model: " + strValue);
                }   
            }
            // The listener is attached even when the component is not an IControl, in which case
            // no uploader is created by this call.
            if (cmp!=null)
            {
                cmp.addMouseListener(new UploadFile());
                cmp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
        }
    }
    
    //---------------------------------------------
    //
    //  U P L O A D   F I L E 
    //
    //---------------------------------------------
    public class UploadFile extends MouseAdapter
    {
        @Override
        public void mouseClicked(MouseEvent e)
        {
            // Without an uploader the click does nothing at all, not even open the dialog.
            if (uploader!=null)
            {
                File[] files = getFiles();
                // getFiles returns null after a logged dialog exception, and in that case neither
                // the upload nor the navigation happens.
                if (files!=null)
                {
                    uploader.addAllFiles(files);
                    // The window that contains the styled component is passed to the launcher as
                    // the owner for the page it opens.
                    Window w = Locate.locateWindow(component);
                    // An explicit file-page style takes priority; otherwise navigation goes to the
                    // uploader's own URI.
                    if (!NString.blank(nextPage))
                    {
                        Launcher.getInstance().openPage(w, nextPage);
                    }
                    else
                    {
                        Launcher.getInstance().openPage(w, uploader.getURI());
                    }
                }
            }
        }
        
        public File[] getFiles()
        {
            File[] files = null;
            try
            {
                // A filter is only used when the split produced entries; a value of just ","
                // splits into an empty array and, like a missing value, gives an unfiltered dialog
                // with an empty title.
                if (extensions!=null)
                {
                    if (extensions.length>0)
                    {
                        // The frame is the dialog's parent and is null when the control's frame is
                        // not a ListPanel.
                        files = FileDialog.selectFilesWithExtension(frame, "Add file ...", extensionsTitle, extensions);
                    }
                    else
                    {
                        files = FileDialog.selectFilesWithExtension(frame, "Add file ...", "",new String[0]);
                    }
                }
                else
                {
                    files = FileDialog.selectFilesWithExtension(frame, "Add file ...", "",new String[0]);
                }

                return files;
            }
            catch(Exception ex)
            {
                norian.util.Debug.getInstance().log(ex);
            }
            return null;
            
        }
        
    }
    
    
}
