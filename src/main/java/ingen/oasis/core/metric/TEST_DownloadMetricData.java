/*
 * A command-line diagnostic that connects to the database named by its arguments and loads one
 * fixed metric (dbid DATA_EXTRACT, id 45). It writes the metric's calculation parameters to a
 * local file. It then parses the raw XML of the metric's current snapshot, logs entry counts keyed
 * by number from 600 down to 0, and writes the raw XML to another file. It exits with 0 on success
 * and 16 on any exception.
 */
package ingen.oasis.core.metric;

import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;

import istad.chs.UserContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import norian.io.RWFile;
import norian.util.CLI;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class TEST_DownloadMetricData {
    //~ Methods ------------------------------------------------------------------------------------

    public static void main(String[] args) {
        try {
            // Initialisation must run before the database is opened, and caches are prepared only
            // once a connection exists.
            SystemIntalizer.beforeDatabaseConnect();
            SystemIntalizer.getPreferencesPath();
            Database db = new Database(new CLI(args));
            UserContext context = new OASISUserContext(db);
            SystemIntalizer.prepareCaches(context.getAnyConnection());

            // Maps each entry's key to the text "key:count" built from a data child node.
            HashMap hmTest = new HashMap();
            String dbid = "DATA_EXTRACT";
            int metricId = 45;

            METRIC metric = METRIC.getMetric(context.getAnyConnection(), dbid, metricId);
            METRIC_SNAPSHOT snap = metric.getCurrentSnapshot(context);

            String strMetric = null;
            String strParameters = metric.getCalculationParameters();
            if(strParameters != null)
            {
                RWFile.writeString(new File("C:\\Users\\testuser\\Desktop\\MetricParametersTEST.html"), strParameters);
            }

            if(snap != null)
            {
                strMetric = snap.getRawData(context);
                IXMLNode xmlNode = DocReader.getInstance().parse(strMetric, false);
                // Expects the snapshot XML nesting DataSets, then DataSet, then data, whose
                // children are the entries read below.
                IXMLNode xmlSubNode = xmlNode.getNodeAtPath("DataSets").getNodeAtPath("DataSet").getNodeAtPath("data");
                ArrayList<IXMLNode> xmlSubChildNodes = xmlSubNode.getChildren();

                for(Object objTest:xmlSubChildNodes)
                {
                    IXMLNode xmlTest = (IXMLNode)objTest;
                    String strTest1 = xmlTest.getNodeValue();
                    // The key is the second colon-separated field of the node value. For example,
                    // a value "x:42" with count attribute 5 stores key "42" mapped to "42:5".
                    String[] astrKey = NString.splitBy(strTest1, ':');
                    String strKey = astrKey[1];
                    String strTest3 = strKey + ":" + xmlTest.getAttributeValue("count");
                    hmTest.put(strKey, strTest3);
                }

                //Now list out all the values that we can find in the HashMap
                for(int i=600;i > -1; i--)
                {
                    Object strPrint = hmTest.get(i + "");
                    if(strPrint != null)
                    {
                        Debug.getInstance().log(strPrint.toString());
                    }
                }

                Debug.getInstance().log("--------- Done ---------");

                //Write the complete metric out for viewing
                RWFile.writeString(new File("C:\\Users\\testuser\\Desktop\\MetricSnapshotTEST.html"), strMetric);
            }
            System.exit(0);
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
            System.exit(16);
        }
    }
}
