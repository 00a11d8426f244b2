/*
 * Renders one removable filter as a delete icon followed by a caption, and both navigate to a page
 * URI with that filter taken out. Filters are the colon-separated "key=value" segments of the
 * owning RemovableLinks control's URI, and segments matching that parent's ignore list are left
 * untouched. The redirect target is computed in the constructor when the click handlers are wired,
 * so the caption must exist before the delete button is built. The REMOVE_ALL_CAPTION caption
 * gives a link that strips every non-ignored filter instead of one.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.JavaScriptEscapeRoutines;
import ingen.oasis.core.awi.nww.DeleteImage;
import ingen.oasis.core.awi.nww.widgets.Page;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.PageContext;

public class RemovableLink extends HorizontalContainer{

    private norian.web.widgets.Label caption;
    private DeleteImage deleteButton;
    /**
     * Owning list; it supplies the current URI through its control data and decides which links
     * are ignored.
     */
    private final RemovableLinks parent;

    /**
     * This caption switches getRedirectUri into strip-everything mode before getEncodedCaption is
     * reached; it contains no '='.
     */
    public static final String REMOVE_ALL_CAPTION = "Remove All Filters";
    
    public RemovableLink(RemovableLinks parent, String caption) {
        super();
        this.parent = parent;
        // initLink must run first, because initDeleteButton computes the redirect URI, which reads
        // the caption's text.
        initLink(caption);
        initDeleteButton();
    }

    @Override
    public void write(PageContext pc, Writer os) throws IOException {
        os.write("<div class= \"leften-container removablelink\"" +
                    getAttributeSetters() + 
                    " " + 
                    getOnScripts() + ">\n");
        
        // The delete icon precedes the caption in the markup.
        deleteButton.write(pc, os);
        caption.write(pc, os);
        os.write("</div>\n");
    }

    @Override
    public void post(PageContext pc) {
    }

    private void initLink(String text){
        caption = new norian.web.widgets.Label(text);                
        caption.setBackground("none");
        caption.addCSSClass("removablelink");
        caption.addCSSClass(".nlbl-break");
        caption.removeCSSClass(".nlbl");
        caption.setWidth(200);
        caption.setMarginBottom(5);
        caption.setMarginLeft(5);
        caption.setMarginRight(5);
        caption.setMarginTop(5);
        caption.addOnClick(new Page(getRedirectUri()));
    }
    
    /**
     * we need to remove the link from the uri.
     */
    private String getRedirectUri() {
        // Works on the decoded URI so segments compare against the decoded caption text. Example:
        // decoded URI "/p:a=x:b=y" with caption "b=y" is stripped to "/p", rebuilt as
        // "/p:a=x:b=y", then ":b=y" is removed, giving "/p:a=x".
        String uri = parent.getControlData().getURI();
        uri = JavaScriptEscapeRoutines.getInstance().url_decode(uri);
        List<String> allLinks = getAllLinks(uri);
        if (caption.stringValue().equals(REMOVE_ALL_CAPTION)) {
            return removeAllFilters(uri, allLinks);
        }
        
        /**
         * remove removable links then reencode
         */
        StringBuilder newUri = new StringBuilder(removeAllFilters(uri, allLinks));
        // Ignored links were never stripped, so appending them again would duplicate them.
        for(String link: allLinks) {
            if(parent.isIgnoreLink(link)) {
                continue;
            }
            // encoded here for substring
            String[] tokens = NString.splitBy(link, '=');
            // Only the value part is URL-encoded, so the final removal must search for the same
            // form, which getEncodedCaption builds.
            String encodedFilter = JavaScriptEscapeRoutines.getInstance().url_encode(tokens[1]);
           
            StringBuilder encodedLink = new StringBuilder(tokens[0]);
            encodedLink.append("=").append(encodedFilter);
            newUri.append(":").append(encodedLink);
        }
        
        /**
         * remove adding the current removable link from the uri
         */
        String encodedFilter = getEncodedCaption();
        return NString.replace(newUri.toString(), encodedFilter, "");
    }

    /**
     * Builds ":key=encodedValue" from the caption, the same form the loop in getRedirectUri
     * appends.
     */
    private String getEncodedCaption(){
        StringBuilder encodedCaption = new StringBuilder();
        String[] captionTokens = NString.splitBy(caption.stringValue(), '=');
        encodedCaption.append(captionTokens[0]);
        String encodedFilter = JavaScriptEscapeRoutines.getInstance().url_encode(captionTokens[1]);
        encodedCaption.append("=").append(encodedFilter);
        encodedCaption.insert(0, ":");
        return encodedCaption.toString();
    }
    private void initDeleteButton() {
        try {
            deleteButton = new DeleteImage();
            deleteButton.setBackground("none");
            deleteButton.setValues();
            caption.setMarginBottom(5);
            caption.setMarginLeft(5);
            caption.setMarginRight(5);
            caption.setMarginTop(5);
            deleteButton.addOnClick(new Page(getRedirectUri()));
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

    /**
     * Deletes each non-ignored link, with a ':' in front, from the URI text; ignored links stay
     * where they are.
     */
    private String removeAllFilters(String uri, List<String> allLinks) {
        
        String newUri = uri;
        for(String link: allLinks) {
            if(parent.isIgnoreLink(link)) {
                continue;
            }
            String newLink = new StringBuilder(link)
                    .insert(0, ":")
                    .toString();
            
            newUri = NString.replace(newUri, newLink, "");
        }
   
        return newUri;
    }

    /**
     * Keeps only segments containing '=', so a leading path segment without one is never treated
     * as a filter.
     */
    private List<String> getAllLinks(String uri) {
        List<String> links = new ArrayList<>();
        String [] tokens = NString.splitByColon(uri);
        for(String token: tokens) {
            if(token.contains("=")) {
                links.add(token);
            }
        }
        return links; 
    }
}
