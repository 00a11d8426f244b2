/*
 * Exports forecast quote data and catalog-number totals as comma-separated text files in the
 * directory of a given file, and returns the files it wrote. The constructor fixes the extension,
 * the row-type mode, the comma handling and a file-name suffix. process then takes project
 * summaries and catalog totals from inherited methods. It writes either one combined file with a
 * leading row-type column or three separate header, line and specifier files, and in both modes it
 * then writes a catalog totals file. Every row written for a quote carries its RepDBID and
 * QuoteID, so rows in different files can be joined back together.
 */
package ingen.oasis.forecast.awi.Reports.export;

import ingen.oasis.forecast.awi.Reports.export.model.P2PForecastQuote;
import ingen.oasis.forecast.awi.Reports.export.model.P2PForecastQuoteLine;
import ingen.oasis.forecast.awi.Reports.export.model.P2PForecastQuoteSpecifiers;

import istad.chs.UserContext;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import norian.io.TempFile;
import norian.util.DateUtil;

/**
 * Extends Report_base, which supplies getProjectSummaries, getCatalogTotals and getFileSuffix;
 * process is an override of that base class's hook.
 */
public class Report_csv extends Report_base
{
    /**
     * Either ".txt" or ".csv", appended to every output file name and to the temp file name used
     * when no file is given.
     */
    private final String strExtension;
    /**
     * Chooses between one combined file with a leading row-type column and three separate files.
     * Being a boxed Boolean, a null here throws NullPointerException when process unboxes it in
     * the if test.
     */
    private final Boolean bUseRowType;
    private final Boolean bRemoveCommas;
    /**
     * Computed once in the constructor, so every file written by one instance shares the same
     * suffix.
     */
    private final String strFileSuffix;
    /**
     * Only this file's parent directory is used by process, to place the output files; the file
     * itself is never written here.
     */
    File file;
    public Report_csv(File file) throws Exception
    {
        // Defaults give ".csv" files, three separate data files, no comma removal in the summary
        // query and a suffix from getFileSuffix(false).
        this(file,false,false,false,false);
    }

    public Report_csv(File file, Boolean bUseRowType, Boolean bUseTxtExtension, Boolean bRemoveCommas, boolean bUseYYYYMMDD) throws Exception
    {
        // bUseTxtExtension is unboxed here, so passing null throws NullPointerException before any
        // field is set.
        if (bUseTxtExtension)
            strExtension = ".txt";
        else
            strExtension = ".csv";
        this.bUseRowType = bUseRowType;
        this.bRemoveCommas = bRemoveCommas;
        strFileSuffix = getFileSuffix(bUseYYYYMMDD);
        // With no file given, a temp file named "MFGForecast" plus the extension is created; its
        // directory then receives all the output files.
        if (file == null)
            this.file = TempFile.createTempFile("MFGForecast" + strExtension);
        else
            this.file = file;
    }

    /**
     * Applies CSV quoting only when the value holds a comma: wraps it in double quotes and doubles
     * any quote inside, so a,b"c becomes "a,b""c". Null and comma-free values come back unchanged,
     * even if they contain quotes or newlines.
     */
    private static String quoteIfComma(String value)
    {
        if (value == null || value.indexOf(',') < 0)
            return value;
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }

    @Override
    protected List<File> process(UserContext context) throws Exception 
    {
        // bRemoveCommas is passed to the summary query rather than applied here. Apart from the
        // project names, cities and address lines, which are quoted when they hold a comma,
        // values are appended without quoting, so any comma left in such a text field shifts the
        // columns that follow it.
        Map<String, List<P2PForecastQuote>> hmProjectSummary = getProjectSummaries(context,bRemoveCommas);
        // Each value holds two counts: index 0 is written as Total Quantity and index 1 as
        // Transaction Count in the totals file.
        Map<String,Integer[]> hmCatalogTotal = getCatalogTotals(context);
        List<File> alFiles = new ArrayList<>();

        // The combined file's name is the parent directory, the separator, the context's DBID,
        // "RepData", the suffix and the extension; with DBID 42, suffix S and ".csv" that is
        // 42RepDataS.csv.
        String strFileName = file.getParent() + System.getProperty("file.separator")
              + context.getDBID() + "RepData" + strFileSuffix + strExtension;
        if (bUseRowType)
        {
            try (final FileWriter fileWithRowType = new FileWriter(strFileName))
            {
                // Three heading rows, one per row type, are written first. Each starts with the
                // same type word as its data rows, so a reader can match any row to its headings
                // by the first column.
                fileWithRowType.append("header");
                fileWithRowType.append(",").append("RepDBID");
                fileWithRowType.append(",").append("QuoteID");
                fileWithRowType.append(",").append("ProjectName");
                fileWithRowType.append(",").append("City");
                fileWithRowType.append(",").append("State");
                fileWithRowType.append(",").append("Bid Date");
                fileWithRowType.append(",").append("Quote Status");
                fileWithRowType.append(",").append("Last Update");
                fileWithRowType.append("\n");

                fileWithRowType.append("line");
                fileWithRowType.append(",").append("RepDBID");
                fileWithRowType.append(",").append("QuoteID");
                fileWithRowType.append(",").append("LineNumber");
                fileWithRowType.append(",").append("FixtureType");
                fileWithRowType.append(",").append("Quantity");
                fileWithRowType.append(",").append("Catalog Number");
                fileWithRowType.append("\n");

                fileWithRowType.append("specifiers");
                fileWithRowType.append(",").append("RepDBID");
                fileWithRowType.append(",").append("QuoteID");
                fileWithRowType.append(",").append("Account");
                fileWithRowType.append(",").append("Name");
                fileWithRowType.append(",").append("Role");
                fileWithRowType.append(",").append("Line1");
                fileWithRowType.append(",").append("Line2");
                fileWithRowType.append(",").append("City");
                fileWithRowType.append(",").append("State");
                fileWithRowType.append(",").append("Zip");
                fileWithRowType.append(",").append("County");
                fileWithRowType.append(",").append("Country");
                fileWithRowType.append("\n");

                // strRep is used only to look up its list. Rows come out in whatever order the
                // map's key set gives, and a null value in a getter is written as the text "null"
                // by Writer.append.
                for (String strRep : hmProjectSummary.keySet()) {
                    for (P2PForecastQuote row : hmProjectSummary.get(strRep)) {
                        fileWithRowType.append("header");
                        fileWithRowType.append(",").append(row.getRepDBID());
                        fileWithRowType.append(",").append(Integer.toString(row.getQuoteID()));
                        fileWithRowType.append(",").append(quoteIfComma(row.getProjectName()));
                        fileWithRowType.append(",").append(quoteIfComma(row.getCity()));
                        fileWithRowType.append(",").append(row.getState());
                        // Both dates go through DateUtil.getDatabaseStandard with the same flag,
                        // so the header rows in both modes format dates identically.
                        fileWithRowType.append(",").append(DateUtil.getDatabaseStandard(row.getBidDate(), true));
                        fileWithRowType.append(",").append(row.getQuoteStatus());
                        fileWithRowType.append(",").append(DateUtil.getDatabaseStandard(row.getLastUpdate(), true));
                        fileWithRowType.append("\n");

                        // A quote's line rows follow its header row at once, and then come its
                        // specifier rows, so all rows of one quote stay together in the combined
                        // file.
                        for (P2PForecastQuoteLine line : row.getLineData()) {
                            fileWithRowType.append("line");
                            fileWithRowType.append(",").append(row.getRepDBID());
                            fileWithRowType.append(",").append(Integer.toString(row.getQuoteID()));
                            fileWithRowType.append(",").append(Integer.toString(line.getLineNumber()));
                            fileWithRowType.append(",").append(line.getFixtureType());
                            // Double.toString writes a quantity of 12 as 12.0, and a quantity of
                            // 10,000,000 or more in E notation, such as 1.0E7.
                            fileWithRowType.append(",").append(Double.toString(line.getQuantity()));
                            fileWithRowType.append(",").append(line.getCatalogNumber());
                            fileWithRowType.append("\n");
                        }

                        // Only the address lines and the city are quoted here; account, name,
                        // role, state, zip, county and country are written raw.
                        for (P2PForecastQuoteSpecifiers spec: row.getSpecData()) {
                            fileWithRowType.append("specifiers");
                            fileWithRowType.append(",").append(row.getRepDBID());
                            fileWithRowType.append(",").append(Integer.toString(row.getQuoteID()));
                            fileWithRowType.append(",").append(spec.getAccount());
                            fileWithRowType.append(",").append(spec.getName());
                            fileWithRowType.append(",").append(spec.getRole());
                            fileWithRowType.append(",").append(quoteIfComma(spec.getLine1()));
                            fileWithRowType.append(",").append(quoteIfComma(spec.getLine2()));
                            fileWithRowType.append(",").append(quoteIfComma(spec.getCity()));
                            fileWithRowType.append(",").append(spec.getState());
                            fileWithRowType.append(",").append(spec.getZip());
                            fileWithRowType.append(",").append(spec.getCounty());
                            fileWithRowType.append(",").append(spec.getCountry());
                            fileWithRowType.append("\n");
                        }
                    }

                    // Flushes after each rep's quotes; closing the writer at the end of the try
                    // also flushes whatever remains.
                    fileWithRowType.flush();

                }
            }

            // The file is listed only after its writer has closed; if writing throws, the
            // exception leaves process and nothing is listed, though a partly written file may
            // stay on disk.
            alFiles.add(new File(strFileName));
        }
        else
        {
            // The three names differ only by the "-Header", "-Line" and "-Specifier" stems, and
            // they sit in the same directory as the combined-mode name would.
            String strHeaderFileName = file.getParent() + System.getProperty("file.separator")
                    + context.getDBID() + "RepData-Header" + strFileSuffix + strExtension;
            String strLineFileName =  file.getParent() + System.getProperty("file.separator")
                    + context.getDBID() + "RepData-Line" +strFileSuffix+ strExtension;
            String strSpecifierFileName = file.getParent() + System.getProperty("file.separator")
                    + context.getDBID() + "RepData-Specifier" +strFileSuffix+ strExtension;
            // All three writers are opened in one try-with-resources block. They are closed in
            // reverse order, and if a later one fails to open, the ones already opened are still
            // closed.
            try (final FileWriter fileHeader = new FileWriter(strHeaderFileName);
                 final FileWriter fileLine = new FileWriter(strLineFileName);
                 final FileWriter fileSpecifier = new FileWriter(strSpecifierFileName))
            {
                // The heading columns match the combined mode without its leading type column, so
                // a column's position is one less than in the combined file.
                fileHeader.append("RepDBID");
                fileHeader.append(",").append("QuoteID");
                fileHeader.append(",").append("ProjectName");
                fileHeader.append(",").append("City");
                fileHeader.append(",").append("State");
                fileHeader.append(",").append("Bid Date");
                fileHeader.append(",").append("Quote Status");
                fileHeader.append(",").append("Last Update");
                fileHeader.append("\n");

                fileLine.append("RepDBID");
                fileLine.append(",").append("QuoteID");
                fileLine.append(",").append("LineNumber");
                fileLine.append(",").append("FixtureType");
                fileLine.append(",").append("Quantity");
                fileLine.append(",").append("Catalog Number");
                fileLine.append("\n");

                fileSpecifier.append("RepDBID");
                fileSpecifier.append(",").append("QuoteID");
                fileSpecifier.append(",").append("Account");
                fileSpecifier.append(",").append("Name");
                fileSpecifier.append(",").append("Role");
                fileSpecifier.append(",").append("Line1");
                fileSpecifier.append(",").append("Line2");
                fileSpecifier.append(",").append("City");
                fileSpecifier.append(",").append("State");
                fileSpecifier.append(",").append("Zip");
                fileSpecifier.append(",").append("County");
                fileSpecifier.append(",").append("Country");
                fileSpecifier.append("\n");

                for (String strRep : hmProjectSummary.keySet()) {
                    for (P2PForecastQuote row : hmProjectSummary.get(strRep)) {

                        // One header row is written per quote; its lines and specifiers go to
                        // their own files, each row repeating RepDBID and QuoteID as the join key.
                        fileHeader.append(row.getRepDBID());
                        fileHeader.append(",").append(Integer.toString(row.getQuoteID()));
                        fileHeader.append(",").append(quoteIfComma(row.getProjectName()));
                        fileHeader.append(",").append(quoteIfComma(row.getCity()));
                        fileHeader.append(",").append(row.getState());
                        fileHeader.append(",").append(DateUtil.getDatabaseStandard(row.getBidDate(), true));
                        fileHeader.append(",").append(row.getQuoteStatus());
                        fileHeader.append(",").append(DateUtil.getDatabaseStandard(row.getLastUpdate(), true));
                        fileHeader.append("\n");

                        for (P2PForecastQuoteLine line : row.getLineData()) {
                            fileLine.append(row.getRepDBID());
                            fileLine.append(",").append(Integer.toString(row.getQuoteID()));
                            fileLine.append(",").append(Integer.toString(line.getLineNumber()));
                            fileLine.append(",").append(line.getFixtureType());
                            fileLine.append(",").append(Double.toString(line.getQuantity()));
                            fileLine.append(",").append(line.getCatalogNumber());
                            fileLine.append("\n");
                        }

                        for (P2PForecastQuoteSpecifiers spec: row.getSpecData()) {

                            fileSpecifier.append(row.getRepDBID());
                            fileSpecifier.append(",").append(Integer.toString(row.getQuoteID()));
                            fileSpecifier.append(",").append(spec.getAccount());
                            fileSpecifier.append(",").append(spec.getName());
                            fileSpecifier.append(",").append(spec.getRole());
                            fileSpecifier.append(",").append(quoteIfComma(spec.getLine1()));
                            fileSpecifier.append(",").append(quoteIfComma(spec.getLine2()));
                            fileSpecifier.append(",").append(quoteIfComma(spec.getCity()));
                            fileSpecifier.append(",").append(spec.getState());
                            fileSpecifier.append(",").append(spec.getZip());
                            fileSpecifier.append(",").append(spec.getCounty());
                            fileSpecifier.append(",").append(spec.getCountry());
                            fileSpecifier.append("\n");
                        }
                    }

                    // Each file is flushed after every rep, the same way as in combined mode.
                    fileHeader.flush();
                    fileLine.flush();
                    fileSpecifier.flush();

                }

                // These File objects only name the paths. The writers close when the try block
                // exits, which completes the last writes.
                alFiles.add(new File(strHeaderFileName));
                alFiles.add(new File(strLineFileName));
                alFiles.add(new File(strSpecifierFileName));
            }
        }

        // strFileName is reused for the totals file, which is written in both modes.
        strFileName = file.getParent() + System.getProperty("file.separator")
                + context.getDBID() + "CatalogNumberTotals" + strFileSuffix
                + strExtension;

        try (final FileWriter fileSummary = new FileWriter(strFileName))
        {
            fileSummary.append("Catalog Number");
            fileSummary.append(",").append("Total Quantity");
            fileSummary.append(",").append("Transaction Count");
            fileSummary.append("\n");
            // Writes one row per catalog number, in the key set's order. The catalog number itself
            // is not quoted, and the Integer counts are unboxed for Integer.toString.
            for (String strCatalogNumber : hmCatalogTotal.keySet()) {
                fileSummary.append(strCatalogNumber);
                    fileSummary.append(",").append(Integer.toString(hmCatalogTotal.get(strCatalogNumber)[0]));
                    fileSummary.append(",").append(Integer.toString(hmCatalogTotal.get(strCatalogNumber)[1]));
                    fileSummary.append("\n");
                }
        }
        // The list holds the data file or files first and the totals file last: two files in
        // row-type mode and four otherwise.
        alFiles.add(new File(strFileName));

        return alFiles;
    }
}
