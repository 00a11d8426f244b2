package ingen.oasis.core.awi.nww.controls.style;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IUploader;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.ListPanel;

import istad.chs.UserContext;

import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.IScript;

/**
 * applys the file uploader style.
 */
public class FileUploader implements INWWStyle {

    /**
     * acceptable file extensions to select.
     */
    String extensions;
    /**
     * acceptable file extensions user friendly name.
     */
    String extensionsTitle;
    /**
     * the model to send the selected files to.
     */
    IUploader uploader;
    /**
     * model string.
     */
    String strModel;
    /**
     * page to include.
     */
    String nextPage;
    /**
     * uri of item to upload to.
     */
    String uri;

    /**
     * Default constructor.
     */
    public FileUploader() {
        super();
    }

    /**
     * Apply the current style.
     *
     * @param context the current user context
     * @param cf the control factory
     * @param cr the current control registry
     * @param set the entire scss style set
     * @param cmp the component
     * @param strKey the current chs value to use
     */
    public void applyStyle(UserContext context
            , AControlFactory cf
            , IControlRegistry cr
            , OCSS_StyleSet set
            , Component cmp
            , String strKey) {
        // The style value is the uploader model class name; it is only stored here and travels to
        // the service inside the click script.
        String strValue = set.getStyleValue(strKey);
        strModel = strValue;
        nextPage = set.getStyleValue("file-page");
        String strExtensions = set.getStyleValue("file-extensions");
        // file-extensions is a comma-separated list, lower-cased for the title, with a leading dot
        // added where missing; "PDF,.Doc" becomes ".pdf,.doc". Entries are not trimmed.
        if(!NString.blank(strExtensions)) {
            this.extensionsTitle = strExtensions;
            this.extensionsTitle = this.extensionsTitle.toLowerCase();
            String[] exts = this.extensionsTitle.split(",");

            // When no list is given, extensions keeps its previous value, null on a new instance,
            // which string concatenation writes as the text null.
            this.extensions = "";
            for(int i = 0; i < exts.length; i++) {
                if(this.extensions.isEmpty()) {
                    if(!exts[i].startsWith(".")) {
                        this.extensions += ".".concat(exts[i]);
                    } else {
                        this.extensions += exts[i];

                    }
                } else {
                    if(!exts[i].startsWith(".")) {
                        this.extensions += ",.".concat(exts[i]);
                    } else {
                        this.extensions += ("," + exts[i]);
                    }
                }
            }
        }
        
        // The upload target is the bound data's URI; without bound data it falls back to a
        // ListPanel frame's window XML, and otherwise uri keeps its previous value.
        if(cr.getControlData() != null) {
            this.uri = cr.getControlData().getURI();
        } else {
            if(cr.getFrame() instanceof ListPanel) {
                ListPanel panel = (ListPanel) cr.getFrame();
                if((panel != null) && (panel.getWindowXML() != null)) {
                    this.uri = panel.getWindowXML().getURI();
                }
            }
        }

        // Only IControl components get the click handler.
        if(cmp instanceof IControl) {
            cmp.addOnClick(new UploadFile());
        }
    }


    /**
     * Launches a file chooser dialog then sends selected files to model.
     *
     * @see norian.web.widgets.IScript
     */
    public class UploadFile implements IScript {
        @Override
        public String getScript() {
            // Built from the fields when the script is requested, so it reflects the last
            // applyStyle call on this instance. Model and uri are inserted as they are into the
            // query part.
            return  ("uploadFile(null,'" + nextPage + "','"
                    + "FileUploadService" + "&model="
                    + strModel + "&"
                    + "uri=" + uri + "','"
                    + extensions
                    + "');")
                    + "event.stopPropagation();return false;"//returning false prevents other listeners from calling
                    ;
        } 
    }    
}
