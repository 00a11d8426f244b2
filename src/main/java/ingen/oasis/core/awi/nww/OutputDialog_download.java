/*
 * A panel shown when output is finished: a "Report ready ..." label and a link to the given
 * download URL that opens in a new window. Its name, strWFM+"_status", is the same as the progress
 * panel's.
 */
package ingen.oasis.core.awi.nww;

import norian.web.widgets.Color;
import norian.web.widgets.Label;
import norian.web.widgets.Link;
import norian.web.widgets.VerticalContainer;

public class OutputDialog_download extends VerticalContainer
{
    String strWFM;
    String strInstance;
    Label lblTitle = new Label("Report ready ...");
    Link link = new Link();

    public OutputDialog_download(String strWFM, String strInstance, String strHREF) 
    {
        this.strWFM = strWFM;
        this.strInstance = strInstance;
        setName(strWFM + "_status");
        add(lblTitle);
        link.setHREF(strHREF);
        link.setTargetNewWindow();
        link.setValue("click to download");
        add(link);
        setBackground(Color.white);
        setStyle("padding", "5px");
        setStyle("margin-top", "15px");
    }
}
