/*
 * Image control that shows either a picture from an image model or a rendered bar or pie chart.
 * setValues first picks an icon from the inherited image model, then resolves a value from the
 * bound data or from an inline script. A value that is an image model replaces the icon. Table
 * data is turned into series and drawn using width, height, title and display settings read from
 * the control's configuration attributes.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.AImageModel;
import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.data.SeriesList;
import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.core.awi.graph.Bar;
import ingen.oasis.core.awi.graph.Pie;

import javax.swing.Icon;

import norian.iui.UIScaling;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class Graph extends Image {

    /**
     * Shows an image from the image model, or renders a bar or pie chart
     * when the bound value is table data.
     */
    @Override
    public void setValues() throws Exception {
        Object value = null;
        Icon icon = null;
        // Clears any text before an icon is chosen.
        setText("");
        //if using image source instead of having call from server
        if (model != null) {
            if (cd != null && !NString.isBlank(strData)) {
                value = cd.getValue(strData, nDataRow);
                icon = model.getImage(value, nSize);
            }
            // A fixed image name overrides the icon chosen from the bound value.
            if (!NString.isBlank(strImage)) icon = model.getImage(strImage, nSize);
        }
        //if retrieving values for graph from server. handle if is more like an inlineScript with curly braces
        if (cd != null && !NString.isBlank(strData)) {
            //yes cd check repeated here
            if (cd != null && !NString.isBlank(strData)) {
                // A data attribute that starts with a brace is evaluated as a script, with this
                // control set on the engine, and the script's result becomes the value; otherwise
                // the value is read from the bound row.
                if (strData.startsWith("{")) {
                    AWIScriptEngine scriptEngine = cr.getScriptEngine();
                    scriptEngine.setControl(this);
                    scriptEngine.eval(strData);
                    value = scriptEngine.getResult();
                } else {
                    value = cd.getValue(strData, nDataRow);
                }
            }
        }
        if (value instanceof AImageModel) {
            // This local model shadows the inherited image model for the rest of the branch.
            AImageModel model = (AImageModel) value;
            icon = model.getImage(strImage, nSize);
        } else if (value instanceof TableData) {
            IXMLNode nConfig = getAWWConfig();
            // series entries are separated by ';', each split on '=' or ',' into three parts
            TableData td = (TableData) value;
            String strSeries = nConfig.getAttributeValue("series");
            SeriesList sl = new SeriesList();
            // Example: series a=b,c;d=e,f yields the entries a=b,c and d=e,f, and each is split
            // into three parts such as a, b and c, then added together with the table data; any
            // entry that does not give exactly three parts is skipped.
            for (String strS : NString.tokenize(strSeries, ";")) {
                String[] astrS = NString.tokenize(strS, "=,");
                if (astrS.length == 3) {
                    sl.add(td, astrS[0], astrS[1], astrS[2]);
                }
            }
            
            String strKind=nConfig.getAttributeValue("kind");
            ingen.oasis.core.awi.graph.Graph model=null;
            // Kind is matched case-insensitively; any kind other than BAR or PIE leaves the chart
            // model null, so no chart is drawn and the earlier icon stays.
            switch (strKind.toUpperCase()) {
                case "BAR": {
                    Bar bar=new ingen.oasis.core.awi.graph.Bar(getControlData().getContext());
                    // Orientation and ShowLabels change the chart only for the exact values
                    // tested; any other value keeps the chart's default.
                    if (NString.equals(nConfig.getAttributeValue("orientation"), "horizontal")) bar.setHorizontal();
                    else if (NString.equals(nConfig.getAttributeValue("orientation"), "vertical")) bar.setVertical();
                    model=bar;
                    break;
                }
                case "PIE": {
                    Pie pie=new ingen.oasis.core.awi.graph.Pie(getControlData().getContext());
                    if(NString.equals(nConfig.getAttributeValue("ShowLabels"),"true")){
                    	pie.setShowLabels(true);
                    }else if(NString.equals(nConfig.getAttributeValue("ShowLabels"),"false")){
                    	pie.setShowLabels(false);
                    }
                    model=pie;
                    break;
                }
            }

            if (model != null) {
                model.setData(sl);
                model.setTitle(nConfig.getAttributeValue("title"));
                int nWidth=norian.math.Integer.parse(nConfig.getAttributeValue("width"));
                int nHeight=norian.math.Integer.parse(nConfig.getAttributeValue("height"));
                // Width and height are scaled for the display and applied only when positive, so a
                // missing or zero size leaves the chart's own default.
                nWidth=UIScaling.getInstance().getRatio(nWidth);
                nHeight=UIScaling.getInstance().getRatio(nHeight);
                if (nWidth > 0) model.setWidth(nWidth);
                if (nHeight > 0) model.setHeight(nHeight);
                // As with ShowLabels, only the exact strings true and false change the legend
                // setting.
                if(NString.equals(nConfig.getAttributeValue("ShowLegend"),"true")){
                	model.setShowLegend(true);
                }else if(NString.equals(nConfig.getAttributeValue("ShowLegend"),"false")){
                	model.setShowLegend(false);
                }
                icon = model.getImage(strImage, nSize);
            }
        }
        // A null icon leaves the previous icon in place.
        if (icon != null) {
            setIcon(icon);
        }
    }
}
