/*
 * Keeps a metric's banner rows in line with a tile's current user list. edit collects user ids
 * from the metric's saved banners and from the tile users. When the two lists differ, it deletes
 * banners for users who were dropped and creates banners for users who were added. If the
 * parameters report a location change, it then rewrites the application field of every banner
 * found for the metric. Database errors are logged per row and do not stop the rest of the work.
 */
package ingen.oasis.interapp.banner;

import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.util.BannerUtil;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.tile.UserId;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import norian.util.Debug;

public class BannerEditor {

    public static void edit(UserContext context, METRIC metric, BaseMetricParameter metricParameter, List<UserId> tileUsers) {
        List<String> oldBannerUsers = getOldBannerUsers(context, metric);
        List<String> possibleNewBannerUsers = getPossibleNewBannerUsers(tileUsers);
        // Deletion runs before creation, and both are skipped when the two user lists match.
        if (wereNewUsersAdded(oldBannerUsers, possibleNewBannerUsers)) {
            deleteRemovedUsersBanners(context, metric, oldBannerUsers, possibleNewBannerUsers);
            addNewUsersBanners(context, metric, oldBannerUsers, possibleNewBannerUsers, metricParameter.getMetricDisplayLocation());
        }
        if (metricParameter.didDisplayLocationChange()) {
            // Banners are read again here, after any additions, so banners created above are also
            // re-saved.
            updateBannersLocation(context, metric, metricParameter.getMetricDisplayLocation());
        }
    }

    private static List<String> getOldBannerUsers(UserContext context, METRIC metric) {
        List<BANNER> banners = BannerUtil.getBannersFromMetric(context, metric);
        List<String> userIds = new LinkedList<>();
        
        for (BANNER banner : banners) {
            userIds.add(banner.getUserID());
        }
       
        return userIds;
    }
    
    private static List<String> getPossibleNewBannerUsers(List<UserId> newUsers) {
        List<String> userIds = new LinkedList<>();
        for (UserId userId : newUsers) {
            userIds.add(userId.getId());
        }
        
        return userIds;
    }
    
    /**
     * Returns true when the sizes differ or when adding the old ids to a set of the new ids makes
     * it grow. Example: old [a,b] and new [a,c] have equal sizes; the set {a,c} grows to {a,b,c},
     * so 2 != 3 gives true.
     */
    private static boolean wereNewUsersAdded(List<String> oldUserIds, List<String> newUserIds) {
        if(newUserIds.size() != oldUserIds.size()) {
            return true;
        }
        
        Set<String> uniqueUserIds = new HashSet<>(newUserIds);
        int oldNewUserIdsCount = uniqueUserIds.size();
        for (String oldUserId : oldUserIds) {
            uniqueUserIds.add(oldUserId);
        }
        
        int currentNewUserIds = uniqueUserIds.size();
        
        return (oldNewUserIdsCount != currentNewUserIds);
    }
    
    /**
     * Each dropped user is deleted twice: once under the plain "metric:" URI and once under the
     * URI built by URICreator, so banners saved in either form are removed.
     */
    private static void deleteRemovedUsersBanners(UserContext context, METRIC metric, List<String> oldUserIds, List<String> newUserIds) {
        List<String> deletedIds = getDeletedUserIds(oldUserIds, newUserIds);
        String metricUri = getMetricUri(metric);
        for (String deletedUserId : deletedIds) {
            deleteUsersBanner(context, deletedUserId, metricUri);
        }
        // Also remove banners stored under the encoded metric URI
        for (String deletedUserId : deletedIds) {
            String encodedMetricUri = getEncodedMetricUri(metric);
            deleteUsersBanner(context, deletedUserId, encodedMetricUri);
        }
    }

    /**
     * An old id counts as deleted when Set.add reports it was absent from the new ids; for old
     * [a,b] and new [a,c] the result is [b]. Ids are collected in a HashSet, so duplicates
     * collapse and the order is not fixed.
     */
    private static List<String> getDeletedUserIds(List<String> oldUserIds, List<String> newUserIds) {
        Set<String> deletedIds = new HashSet<>();
        
        Set<String> uniqueUserIds = new HashSet<>(newUserIds);
        for (String oldUserId: oldUserIds) {
            boolean newElementAdded = uniqueUserIds.add(oldUserId);
            if (newElementAdded) {
                deletedIds.add(oldUserId);
            }
        }
        
        return new LinkedList<>(deletedIds);
    }

    private static String getMetricUri(METRIC metric) {
        String metricUri = "metric:" + metric.getDBID() + ":" + metric.getMetricID();
        return metricUri;
    }

    private static String getEncodedMetricUri(METRIC metric) {
        String metricUri =  new URICreator(metric).getURI();
        return metricUri;
    }

    private static void deleteUsersBanner(UserContext context, String deletedUserId,
                                          String metricUri) {
        try {
            BANNER.deleteByUserIdsAndParams(context, deletedUserId, metricUri);
        } catch (SQLException ex) {
            Debug.getInstance();
            Debug.getInstance().log(ex);
        }
    }

    /**
     * New banners are always saved with the plain metric URI, and the display location is passed
     * to BannerCreator.create as given, with no HOME fallback.
     */
    private static void addNewUsersBanners(UserContext context, METRIC metric, List<String> oldBannerUsers, List<String> possibleNewBannerUsers, String displayLocation) {
        List<String> newUserids = getNewUserIds(oldBannerUsers, possibleNewBannerUsers);
        
        String metricUri = getMetricUri(metric);
        
        for (String newUserid : newUserids) {
            addNewBanner(context, newUserid, displayLocation, metricUri);
        }
        
    }
    
    private static void addNewBanner(UserContext context, String newUserid, String displayLocation, String metricUri) {
        BannerCreator.create(context, newUserid, displayLocation, metricUri);
    }

    /**
     * Mirror of getDeletedUserIds: for old [a,b] and new [a,c] it returns [c], with duplicates
     * removed and no fixed order.
     */
    private static List<String> getNewUserIds(List<String> oldUserIds, List<String> potentionNewUserIds) {
        Set<String> newUserIds = new HashSet<>();
        
        Set<String> uniqueOldUsers = new HashSet<String>(oldUserIds);
        for (String newUserId : potentionNewUserIds) {
            boolean wasNewElementAdded = uniqueOldUsers.add(newUserId);
            if (wasNewElementAdded) {
                newUserIds.add(newUserId);
            }
        }
        
        return new LinkedList<String>(newUserIds);
    }

    /**
     * Each banner is saved on its own, so a failed save leaves the others updated.
     */
    private static void updateBannersLocation(UserContext context, METRIC metric, String metricDisplayLocation) {
        List<BANNER> banners = BannerUtil.getBannersFromMetric(context, metric);
        for (BANNER banner : banners) {
            try {
                banner.setApplication(metricDisplayLocation);
                banner.save(context.getAnyConnection());
            } catch (SQLException ex) {
                Debug.getInstance().log(ex);
            }
        }
    }
}
