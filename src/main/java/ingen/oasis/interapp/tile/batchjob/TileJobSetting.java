/*
 * Stores and reads the default database name for tile batch jobs under one key in the global "WEB"
 * preference area. Each call opens its own context through startTransaction, and
 * try-with-resources closes it when the call ends, also on exceptions.
 */
package ingen.oasis.interapp.tile.batchjob;

import istad.chs.UserContext;

import norian.pref.IArea;

public class TileJobSetting {


    private static final String TILE_JOB_KEY = "DEFAULT_TILE_JOB_DB";
    private static final String WEB_AREA_KEY = "WEB";

    public static void setDefaultDatabase(UserContext context, String defaultDatabase) throws Exception {
            try (UserContext newContext = context.startTransaction()) {
                IArea o4WebGlobalSettings = newContext.getGlobalPreferences(WEB_AREA_KEY);
                o4WebGlobalSettings.set(TILE_JOB_KEY, defaultDatabase);
            }
    }

    /**
     * Passes "" as the fallback for an unset key.
     */
    public static String getDefaultDatabase(UserContext context) throws Exception {
        try (UserContext newContext = context.startTransaction()) {
            IArea o4WebGlobalSettings = newContext.getGlobalPreferences(WEB_AREA_KEY);
            return o4WebGlobalSettings.get(TILE_JOB_KEY,"");
        }
    }
}
