/*
 * Extends Image to show a chart or a model-backed picture as an image link. setValues takes a
 * value from the bound data, or from a script when the data attribute starts with "{", and turns
 * it into a link. An AImageModel value is used as the model directly. A TableData value becomes a
 * Bar or Pie chart configured from the XML attributes series, kind, orientation, ShowLabels,
 * title, width, height and ShowLegend. setupImage points the link at an image request carrying
 * this control's name and the image ID, and swaps in a prebuilt file's name when the model can
 * supply one.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.AImageModel;
import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.data.SeriesList;
import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.core.awi.graph.Bar;
import ingen.oasis.core.awi.graph.Pie;

import java.io.File;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class Graph extends Image {

    public void setValues() throws Exception {
        Object o = null;
        // When the inherited model is set, a link is built from the bound value and again when
        // strImage is not blank. The steps below may replace that link.
        if (model != null) {
            if (cd != null && !NString.isBlank(strData)) {
                o = cd.getValue(strData, nDataRow);
                setupImage(model, o);
            }
            if (!NString.isBlank(strImage)) {
                setupImage(model, o);
            }
        }
        if (cd != null && !NString.isBlank(strData)) {
            if (cd != null && !NString.isBlank(strData)) {
                // For a data attribute such as "{...}", the script runs with this control and
                // registry set, and its result is used in place of a data lookup.
                if (strData.startsWith("{")) {
                    AWIScriptEngine se = cr.getScriptEngine();
                    se.setControl(this);
                    se.setControlRegistry(cr);
                    se.eval(strData);
                    o = se.getResult();
                } else {
                    o = cd.getValue(strData, nDataRow);
                }
            }
            if (o instanceof AImageModel) {
                AImageModel model = (AImageModel) o;
                setupImage(model, o);
            } else if (o instanceof TableData) {
                IXMLNode nConfig = getAWWConfig();
                TableData td = (TableData) o;
                String strSeries = nConfig.getAttributeValue("series");
                SeriesList sl = new SeriesList();
                // Entries are separated by ";". Each must split into exactly three parts, which go
                // to SeriesList.add in order with the table; an entry with any other count is
                // skipped.
                for (String strS : NString.tokenize(strSeries, ";")) {
                    String[] astrS = NString.tokenize(strS, "=,");
                    if (astrS.length == 3) {
                        sl.add(td, astrS[0], astrS[1], astrS[2]);
                    }
                }
                String strKind = nConfig.getAttributeValue("kind");
                ingen.oasis.core.awi.graph.Graph model = null;
                // The kind attribute must be present, since it is upper-cased directly, so "bar"
                // and "Bar" both match. Any kind other than BAR or PIE leaves the model null, and
                // no chart link is set.
                switch (strKind.toUpperCase()) {
                    case "BAR" : {
                        Bar bar = new Bar(getControlData().getContext());
                        // Orientation values other than exactly "horizontal" or "vertical" keep
                        // the bar's own default.
                        if (NString.equals(nConfig.getAttributeValue("orientation"), "horizontal")) {
                            bar.setHorizontal();
                        } else if (NString.equals(nConfig.getAttributeValue("orientation"), "vertical")) {
                            bar.setVertical();
                        }
                        model = bar;
                        break;
                    }
                    case "PIE" : {
                        Pie pie = new Pie(getControlData().getContext());
                        // Only exactly "true" or "false" changes label display; anything else
                        // keeps the pie's default.
                        if (NString.equals(nConfig.getAttributeValue("ShowLabels"), "true")) {
                            pie.setShowLabels(true);    
                        } else if (NString.equals(nConfig.getAttributeValue("ShowLabels"), "false")) {
                            pie.setShowLabels(false);
                        }
                        model = pie;
                        break;
                    }
                }
                if (model != null) {
                    model.setData(sl);

                    String strTitle = nConfig.getAttributeValue("title");
                    model.setTitle(strTitle);
                    int nWidth = norian.math.Integer.parse(nConfig.getAttributeValue("width"));
                    int nHeight = norian.math.Integer.parse(nConfig.getAttributeValue("height"));
                    // Only positive parsed sizes are applied, so a zero or negative width or
                    // height keeps the model's own size.
                    if (nWidth > 0) {
                        model.setWidth(nWidth);
                    }
                    if (nHeight > 0) {
                        model.setHeight(nHeight);
                    }
                    
                    if (NString.equals(nConfig.getAttributeValue("ShowLegend"), "true")) {
                        model.setShowLegend(true);
                    } else if (NString.equals(nConfig.getAttributeValue("ShowLegend"), "false")) {
                        model.setShowLegend(false);
                    }
                    // The chart's image is keyed by the configuration node's name attribute
                    // instead of the table value.
                    setupImage(model, n.getAttributeValue("name"));
                }
            }
        }
    }

    void setupImage(AImageModel model, Object o) throws Exception {
        // nSize is the inherited size passed along with the value to pick the image ID.
        String strID = model.getImageIdentifier(o, nSize);
        // Set first so a link exists even when the ID is blank or no file is found.
        setHREF("?GetFile=Image.png&Model=" + getName() + "&PhotoID=" + strID);
        if (!NString.isBlank(strID)) {
            File file = model.getImageFile(strID, true);
            if (file != null) {
                // When the model can supply a file for the ID, the link is replaced by one naming
                // the file, with "PRE" as the model; otherwise the ID is logged and the first link
                // stays.
                setHREF("?GetFile=Image.png&Model=PRE&PhotoID=" + file.getName());
            } else {
                Debug.getInstance().log("Bad image ID: " + strID);
            }
        }
    }

}
