/*
 * Renders a list of sample items as HTML cards on a web widget page, one card per item. Each card
 * has a link on its part number, optional manufacturer, tag and bin rows, and a status row. The
 * framework calls initControl first, which stores the control registry and registers the
 * container. setSamples then appends the items, and write reads both. The child-component methods
 * and most value and binding methods do nothing or return fixed values, so the card list is the
 * container's only content.
 */
package ingen.oasis.samples.awi;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;
import ingen.oasis.interapp.objects.URICreator;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.Container;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class SamplesSearchContainer extends Container implements IControlNWW {

    /**
     * Items are only ever appended by setSamples; nothing in the container clears them.
     */
    private final List<SMPL_ITEM> samples = new ArrayList<>();
    private OCSS_StyleSet styleSet;
    private AControlFactory controlFactory;
    private IControlRegistry controlRegistry;

    /**
     * Children added through the Container methods are ignored; the rendered cards come only from
     * samples.
     */
    @Override
    public void add(Component arg0) {
        return;
    }

    public void add(Component arg0, Object arg1) {
        return;
    }

    public void remove(Component arg0) {
        return;
    }

    @Override
    public void removeAll() {
        return;
    }

    /**
     * Reports the number of samples rather than of child components, since no child components are
     * held.
     */
    public int getComponentCount() {
        return samples.size();
    }

    @Override
    public Component[] getComponents() {
        return null;
    }

    @Override
    public void write(PageContext pageContext, Writer outputStream) throws IOException {
        // With no samples, a single No Samples were found message is written instead of the
        // scrolling wrapper.
        if ((samples != null) && (!samples.isEmpty())) {
            // The wrapper scrolls vertically and takes the viewport height less 175 pixels.
            String sampleView = "<div style=\"overflow-y:auto; height:calc(100vh - 175px);\">";
            for (SMPL_ITEM sample : this.samples) {
                SampleModel model = new SampleModel(sample);
                // Each sample gets its own transaction context, which is closed once its card is
                // built. controlRegistry comes from initControl. If the transaction or a lookup
                // fails, the exception is logged and the loop goes on with the next sample.
                try (UserContext context = this.controlRegistry.getUserContext().startTransaction()) {
                    String sampleUrl = new URICreator(sample).getURI();
                    String bin = model.getBin(context);
                    String manufacturer = model.getManufacturer(context);
                    String tag = model.getTag();
                    sampleView += "<div class=\"Editor_card\">\n";
                    // Clicking the part number navigates to the sample's URI through the PageID
                    // query parameter.
                    sampleView += "    <div style=\"display:flex; justify-content: center; margin-bottom:8px;\">\n" + "  <div>"
                            + "   <p class=\"link\" onclick=\"window.location.href = '?PageID=" + sampleUrl + "'\" "
                            + " style=\"font-size:16px;\" class=\"Editor_field-data\"> " + escapeHtml(model.getPartNumber()) + "</p>" + " </div>\n" + "    </div>\n";

                    // Manufacturer, tag and bin rows are emitted only when their value is not
                    // blank, while the status row is always written.
                    if (!NString.isBlank(manufacturer)) {
                        sampleView += "    <div style=\"margin-bottom:8px\">\n"
                                + "        <label class=\"Editor_field-label\">Manufacturer</label>\n"
                                + "        <p class=\"Editor_field-data\">" + escapeHtml(manufacturer) + "</p>\n" + "    </div>\n";
                    }

                    if (!NString.isBlank(tag)) {
                        sampleView += "    <div style=\"margin-bottom:8px\">\n" + "        <label class=\"Editor_field-label\">Tag</label>\n"
                                + "        <p class=\"Editor_field-data\">" + escapeHtml(tag) + "</p>\n" + "    </div>\n";
                    }

                    if (!NString.isBlank(bin)) {
                        sampleView += "    <div style=\"margin-bottom:8px;\">\n"
                                + "        <label class=\"Editor_field-label\">Bin</label>\n"
                                + "        <p class=\"Editor_field-data\">" + escapeHtml(bin) + " </p>\n" + "    </div>\n";
                    }

                    sampleView += "    <div style=\"margin-bottom:8px;\">\n" + "        <label class=\"Editor_field-label\">Status</label>\n"
                            + "        <p class=\"Editor_field-data\">" + escapeHtml(model.getStatus(context)) + " </p>\n" + "    </div>\n";

                    sampleView += "</div>\n";
                } catch (Exception ex) {
                    Debug.getInstance().log(ex);
                }
            }
            sampleView += "</div>";
            // All the markup is built in one string and written in a single call after every
            // sample is processed.
            outputStream.write(sampleView);
        } else {
            outputStream.write("<p class=\"Editor_field-data\" style=\"font-size:16px;\">No Samples were found...</p>");
        }

    }

    @Override
    public void post(PageContext context) {

    }

    @Override
    public void initControl(AControlFactory controlFactory, IControlRegistry controlRegistry, OCSS_StyleSet styleSet) {
        // The style set and factory are kept in fields; the registry stored here is the one write
        // uses for its transactions.
        this.styleSet = styleSet;
        this.controlFactory = controlFactory;
        this.controlRegistry = controlRegistry;
        OCSS_Application.getInstance().applyAttributes(controlRegistry.getUserContext(), controlFactory, controlRegistry, this, styleSet);
        // Registering with the registry is the final step, after the style attributes have been
        // applied.
        controlRegistry.addComponent(this);
    }

    @Override
    public void setValues(Page page, PageContext pageContext, UserContext context) throws Exception {
        return;
    }

    @Override
    public String getStringValue() {
        return "";
    }

    @Override
    public void setStringValue(String arg0) {
        return;
    }

    @Override
    public Object getNativeValue() {
        // The native value is the container itself.
        return this;
    }

    @Override
    public void setNativeValue(Object arg0) {
        return;
    }

    @Override
    public void bind(IControlData arg0, int arg1) throws Exception {
        return;
    }

    @Override
    public void getValues() throws Exception {
        return;
    }

    @Override
    public void setValues() throws Exception {
        return;
    }

    @Override
    public IControlData getControlData() {
        return null;
    }

    @Override
    public int getRow() {
        return -1;
    }

    @Override
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
        return null;
    }

    @Override
    public IControl getAWWParent() {
        return null;
    }

    @Override
    public ArrayList<IControl> getAWWChildren() {
        return null;
    }

    @Override
    public IXMLNode getAWWConfig() {
        return null;
    }

    @Override
    public void setHorizontalAlignment(String arg0) {
        return;
    }

    @Override
    public void setEditable(boolean arg0) {
        return;
    }

    @Override
    public void setDataAttribute(String arg0) {
        return;
    }

    @Override
    public void setDataFormat(String arg0) {
        return;
    }

    @Override
    public void setCaption(String arg0) {
        return;
    }

    @Override
    public void setCaptionColor(String arg0) {
        return;
    }

    public void setSamples(List<SMPL_ITEM> samples) {
        // Appends to the existing items, so calling it twice shows both lists; passing a null list
        // throws.
        this.samples.addAll(samples);
    }

    private static String escapeHtml(Object value) {
        // String.valueOf turns null into the text null, so a missing value renders as that word.
        // Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
