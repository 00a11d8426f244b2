/*
 * Process-wide registry that gives each user one of ten preset colour sets. A user's set comes
 * from a COLOR_PREFERENCE stored per user when registerAllActiveUsers runs, from
 * updateUserColorSet when a user picks one, or else from a random pick held only in memory.
 * getInstance builds the singleton and its colour list on the first call, and the user map grows
 * as users are looked up.
 */
package ingen.oasis.core.awi.tsview.api;

import ingen.oasis.core.preferences.OldUserArea;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import norian.pref.IArea;
import norian.util.Debug;
import norian.util.NString;

/**
 * UserColorRegistry.java - Static instance to manage user colors in the tshow views
 *
 */
public class UserColorRegistry {
    static UserColorRegistry one = null;

    /**
     * Filled by initColors. getAllColors returns this same list, not a copy.
     */
    ArrayList<ColorSet> allColorSets = new ArrayList<ColorSet>();
    HashMap<String, ColorSet> hmUserColors = new HashMap<String, ColorSet>();
    /**
     * Lets registerAllActiveUsers load preferences only once per registry.
     */
    boolean bRegistered=false;
    String COLOR_PREFERENCE = "COLOR_PREFERENCE";

    public static UserColorRegistry getInstance() {
        if ( one == null) {
            one = new UserColorRegistry();
            one.initColors();
        }
        return one;
    }
    /**
     * Pairs background and text colour strings with a display name and initials. The name is what
     * user preferences store and what getColorSet matches.
     */
    public class ColorSet {
        String strColorBackground;
        String strColorText;
        String strColorName;
        String strColorInitials;

        public ColorSet(String strBack, String strText, String strColorName, String strColorInitials) {
            this.strColorBackground = strBack;
            this.strColorText = strText;
            this.strColorName = strColorName;
            this.strColorInitials = strColorInitials;
        }
        public String getBackgroundColor() {
            return strColorBackground;
        }
        public String getTextColor() {
            return strColorText;
        }
        public String getColorName() {
            return this.strColorName;
        }
        public String getColorInitials() {
            return this.strColorInitials;
        }
    }
    private void initColors() {
        allColorSets.add(new ColorSet("#E6FFF4", "#2D805A", "Seaweed", "SW"));
        allColorSets.add(new ColorSet("#EAFEFF", "#007D8B", "Splash Zone", "SZ"));
        allColorSets.add(new ColorSet("#EEF8FF", "#0368C3", "Shark Bait", "SB"));
        allColorSets.add(new ColorSet("#F1EDFE", "#6B0ECE", "Jellyfish", "FJ"));
        allColorSets.add(new ColorSet("#FFF3FD", "#D012A5", "Sun-Kissed", "SK"));
        allColorSets.add(new ColorSet("#FFECEC", "#BD1013", "Lobster Fest", "LF"));
        allColorSets.add(new ColorSet("#FFF4E9", "#BA5100", "Fake Bake", "FB"));
        allColorSets.add(new ColorSet("#FFF8C2", "#8D6000", "Banana Boat", "BB"));
        allColorSets.add(new ColorSet("#FFFDF4", "#7D7461", "Seashell", "SS"));
        allColorSets.add(new ColorSet("#FBFDFF", "#37435E", "Shore-Averse", "SA"));

    }
    public ArrayList<ColorSet> getAllColors() {
        return allColorSets;
    }
    /**
     * A user not yet in the map gets a random set through addUser. That pick is not written to
     * preferences here, so it can differ once the registry is rebuilt.
     */
    public ColorSet getUserColorSet(String strUserID) {
        if ( hmUserColors.get(strUserID) == null) {
            return addUser(strUserID);

        } else {
            return hmUserColors.get(strUserID);
        }
    }
    private ColorSet addUser(String strUserID) {
        ColorSet returnSet = null;

        Random rand = new Random();
        // The index ranges from 0 to size minus one, so 0 to 9 for the ten sets. Several users can
        // draw the same set.
        int nRandom = rand.nextInt(allColorSets.size());
        returnSet = allColorSets.get(nRandom);

        hmUserColors.put(strUserID, returnSet);

        return returnSet;
    }
    /**
     * Writes the name to the user's preference area first, then updates the map. A name not in the
     * list maps the user to null, which the next getUserColorSet treats as unassigned and replaces
     * with a random set.
     */
    public void updateUserColorSet(UserContext context, String strUserID, String strColorName) throws Exception{
        IArea area = new OldUserArea (context,strUserID);
        area.set(COLOR_PREFERENCE, strColorName);

        hmUserColors.put(strUserID, this.getColorSet(strColorName));
    }
    public ColorSet getColorSet(String strColorName) {
        // Returns the first set whose name matches, or null when none does.
        for ( ColorSet set : allColorSets) {
            if ( NString.equals(strColorName , set.getColorName())) {
                return set;

            }
        }
        return null;
    }

    /**
     * Sorts the users by ID, then reads each stored preference. A blank or unknown name gets a
     * random set that is saved back, and a known name is mapped directly.
     */
    public void registerAllActiveUsers(UserContext context) {
        if ( !bRegistered) {
            try(UserContext contextT = context.startTransaction()) {
                CHSC_USERS[] users = CHSC_USERS.getActiveUsers(contextT);
                if ( users != null) {
                    List<CHSC_USERS> alUsers = Arrays.asList(users);
                    alUsers.sort(new UserSorter());

                    for ( CHSC_USERS user : alUsers) {
                        IArea area = new OldUserArea (context,user.getUserID());
                        String strColor = area.get(COLOR_PREFERENCE, "");
                        if ( NString.isBlank(strColor) || getColorSet(strColor) == null) {
                            ColorSet set = addUser(user.getUserID());

                            area.set(COLOR_PREFERENCE, set.getColorName());
                        } else {
                            hmUserColors.put(user.getUserID(),getColorSet(strColor));
                        }
                    }
                }
            } catch (Exception ex) {
                // Failures are logged, not thrown. The flag is still set afterwards, so later
                // calls skip loading even if it stopped partway.
                Debug.getInstance().log(ex);
            }
            bRegistered = true;
        }

    }

    /**
     * Orders by user ID ascending and places null users or null IDs after all others.
     */
    public class UserSorter implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            CHSC_USERS u1 = (CHSC_USERS)o1;
            CHSC_USERS u2 = (CHSC_USERS)o2;
            if ( u1 == null || u1.getUserID() == null)
                return 1;
            if ( u2 == null || u2.getUserID() == null)
                return -1;

            return u1.getUserID().compareTo(u2.getUserID());
        }
    }

}
