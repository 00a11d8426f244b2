/*
 * Holds fixed pipeline limits and process-wide settings in static fields: the quote level read
 * once from global preferences, the worker thread count, whether JDBM storage is used, and verbose
 * output. setup fills the last three from command-line switches. Because the class is named
 * System, it hides java.lang.System in this package, so standard output is reached by its full
 * name.
 */
package ingen.oasis.reports.pipeline;

import istad.chs.UserContext;

import norian.util.CLI;
import norian.util.NString;

public class System
{
    public static final int ANALYSIS_START_MONTHS = 54;
    public static final int ANALYSIS_END_MONTHS = 6;
    public static final int INCOME_START_MONTHS = 36;
    public static final long DAYS_TO_BE_ACTIVE = 180;
    public static final long DAYS_MAX_FOR_TODAY_GRACE_PERIOD = 10;
    /**
     * 10*1024*1024 is 10,485,760.
     */
    public static final int SORT_DATA_SIZE = 10*1024*1024;
    public static final int OLD_QUOTE_ACTIVITY_CUTOFF = 35;
    public static final int MAX_PAYMENT_PROJECTION = 18;
    
    public static final int MIN_DAYS_TO_SUBMITTAL = 30;
    public static final int MIN_EVENTS = 7;
    
    public static final boolean COMPRESS_STATS = true;
    
    /**
     * -1 marks the level as not yet loaded; after the first read the cached value is returned,
     * though a negative stored preference would be read again on each call.
     */
    static int nQuoteLevel = -1;
    public static int getPipelineQuoteLevel(UserContext context) throws Exception
    {
        if (nQuoteLevel < 0)
        {
            // The preference is read in a transaction of its own that try-with-resources closes,
            // with 0 passed as the default.
            try (UserContext contextT = context.startTransaction())
            {
                nQuoteLevel = contextT.getGlobalPreferences("Pipeline").get("QuoteLevel",0);
            }
        }
        
        return nQuoteLevel;
    }
    
    /**
     * Starts at the machine's processor count until setup or setConcurrency changes it.
     */
    static int nConcurrency = Runtime.getRuntime().availableProcessors();
    public static int getConcurrency()
    {
        return nConcurrency;
    }
    
    public static void setConcurrency(int nThreads)
    {
        nConcurrency = nThreads;
    }
    
    static boolean bUseJDBM = true;
    public static boolean isUseJDBM()
    {
        return bUseJDBM;
    }
    
    public static void setUseJDBM(boolean useJDBM)
    {
        bUseJDBM = useJDBM;
    }
    
    static boolean bVerbose = false;
    public static boolean isVerbose()
    {
        return bVerbose;
    }
    
    public static void setVerbose(boolean verbose)
    {
        bVerbose = verbose;
    }

    public static void setup(CLI cli)
    {
        int nConcurrencyLocal = norian.math.Integer.parse(cli.getNextAfterBasicSwitch("Concurrency"));
        // Only values above 1 replace the default, so Concurrency 1 leaves the processor count in
        // place.
        if (nConcurrencyLocal>1)
        {
            java.lang.System.out.println("Concurrency=" + nConcurrencyLocal);
            System.setConcurrency(nConcurrencyLocal);
        }
        
        if (NString.equals(cli.getNextAfterBasicSwitch("JDBM"),"Y"))
            bUseJDBM = true;
                    
        // RAM is checked after JDBM, so if both are Y the in-memory choice wins.
        if (NString.equals(cli.getNextAfterBasicSwitch("RAM"),"Y"))
            bUseJDBM = false;
        
        // Verbose can only be switched on here, never off.
        if (NString.equals(cli.getNextAfterBasicSwitch("Verbose"),"Y"))
            bVerbose = true;
    }
}
