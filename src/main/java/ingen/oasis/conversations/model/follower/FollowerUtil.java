/*
 * Expands the follower alias keys "Sales Team", "Quoter" and "CSR" into concrete user IDs, using
 * the records that a conversation's transactions point to. A transaction with oasis type 2 is
 * loaded as a purchase order, and any other type is loaded as a project bid package, called a
 * phase. For each record the requested followers are walked in order: alias keys pull user IDs
 * from the record, other followers pass through, and a per-record ID set keeps each user once. The
 * list-of-transactions entry also drops duplicates across records, keeping the first occurrence.
 */
package ingen.oasis.conversations.model.follower;

import ingen.oasis.conversations.model.transaction.ITransaction;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.projects.awi.editor.model.UserDetail;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POSPLIT;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTESPLIT;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import norian.util.NString;

public class FollowerUtil {

    /**
     * Follower IDs are compared to these keys with equals, so a follower whose ID matches one
     * exactly is always expanded and never kept as itself.
     */
    public static String SALES_TEAM_KEY = "Sales Team";
    public static String QUOTER_KEY = "Quoter";
    public static String CSR_KEY = "CSR";
    /**
     * With a null or empty transaction list the input is returned as is, with aliases unexpanded.
     * Example: followers [Quoter, u1] with two purchase order transactions that both have quoter
     * q1 give [q1, u1] from the first; the second adds nothing, so the result is [q1, u1].
     */
    public static List<IFollower> getFollowerAliasByTransaction(UserContext context, List<IFollower> followers,List<ITransaction> transactions) throws SQLException, Exception{
        if(transactions == null || transactions.isEmpty())
            return followers;
        else {
            // Shared across all transactions, unlike the set each per-record helper keeps, so one
            // user appears once in the combined result.
            Set<String> uniqueFollowerIds = new HashSet<>();
            List<IFollower> aliasFollowers = new ArrayList<>();
            for(ITransaction transaction : transactions)
            {
                    if(transaction.getOasisType() == 2){
                        // Purchase orders are looked up by database id and id only; the sub id is
                        // used only for phases.
                        CHSC_PO po = CHSC_PO_Factory.getInstance().getPO(context, transaction.getOasisDbId(), transaction.getOasisId());

                        List<IFollower> poTeam = getFollowersByPoAliases(context, followers, po);
                        for (IFollower poTeammate : poTeam) {
                            if (uniqueFollowerIds.add(poTeammate.getId())) {
                                aliasFollowers.add(poTeammate);
                            }
                        }
                    }
                    else {

                        CHSC_PROJECTBIDPACKAGE phase = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(),
                                transaction.getOasisDbId(), transaction.getOasisId(), transaction.getOasisSubId());

                        List<IFollower> phaseTeam = getFollowersByPhaseAliases(context, followers, phase);
                        for (IFollower phaseTeammate : phaseTeam) {
                            if (uniqueFollowerIds.add(phaseTeammate.getId())) {
                                aliasFollowers.add(phaseTeammate);
                            }
                        }
                    }
            }
            return aliasFollowers;
        }
    }

    /**
     * A null transaction returns the input unchanged; otherwise only that record's expansion is
     * returned, which is deduplicated within that one record.
     */
    public static List<IFollower> getFollowerAliasByTransaction(UserContext context, List<IFollower> followers, ITransaction transaction) throws SQLException, Exception{
        if (transaction == null)
            return followers;
        else {
            if (transaction.getOasisType() == 2) {

                CHSC_PO po = CHSC_PO_Factory.getInstance().getPO(context, transaction.getOasisDbId(), transaction.getOasisId());
                return getFollowersByPoAliases(context, followers, po);

            } else {
                CHSC_PROJECTBIDPACKAGE phase = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(),
                        transaction.getOasisDbId(), transaction.getOasisId(), transaction.getOasisSubId());

                return getFollowersByPhaseAliases(context, followers, phase);
            }
        }
    }
    /**
     * followerIds is shared with every helper, so overlapping aliases add a user only once.
     * Example: [Sales Team, Quoter] on a phase whose last bid quoter is q1 and whose sales team is
     * [s1, q1] gives [q1, s1], because Sales Team adds q1 then s1, and Quoter finds q1 already
     * present.
     */
    private static List<IFollower> getFollowersByPhaseAliases(UserContext context, List<IFollower> potentailFollwers, CHSC_PROJECTBIDPACKAGE phase) throws SQLException, Exception {
        List<IFollower> followers = new ArrayList<>();
        Set<String> followerIds = new HashSet<>();
        for(IFollower potentailFollower: potentailFollwers){
            if (potentailFollower.getId().equals(SALES_TEAM_KEY)) {
                handlePhaseSalesTeam(context, phase, followerIds, followers);
            }
            else if(potentailFollower.getId().equals(QUOTER_KEY)){
                addPhaseQuoter(context, phase, followerIds, followers);
            }
            else if(potentailFollower.getId().equals(CSR_KEY)){
                addPhaseCSR(context, phase, followerIds, followers);
            }
            else if(followerIds.add(potentailFollower.getId())){
                followers.add(potentailFollower);
            }
        }

        return followers;
    }

    private static List<IFollower> getFollowersByPoAliases(UserContext context, List<IFollower> potentailFollowers, CHSC_PO po) throws SQLException {
        List<IFollower> followers = new ArrayList<>();
        Set<String> followerIds = new HashSet<>();
        for(IFollower potentailFollower: potentailFollowers){
            if (potentailFollower.getId().equals(SALES_TEAM_KEY)) {
                handlePoSalesTeam(context, po, followerIds, followers);
            }
            else if(potentailFollower.getId().equals(QUOTER_KEY)){
                addPoQuoter(po, followerIds, followers);
            }
            else if(potentailFollower.getId().equals(CSR_KEY)){
                addPoCsr(po, followerIds, followers);
            }
            else if(followerIds.add(potentailFollower.getId())){
                followers.add(potentailFollower);
            }
        }

        return followers;
    }

    /**
     * For a phase, "Sales Team" covers the last bid's quoter followed by the project's sales team,
     * but not the CSR, unlike the purchase order case.
     */
    private static void handlePhaseSalesTeam(UserContext context, CHSC_PROJECTBIDPACKAGE phase, Set<String> followerIds, List<IFollower> followers) throws SQLException, Exception {
        addPhaseQuoter(context, phase, followerIds, followers);
        addPhaseSalesTeam(phase, context, followerIds, followers);

    }

    /**
     * The sales team comes from a Project_model built from the phase's URI; entries whose user was
     * not found are skipped.
     */
    private static void addPhaseSalesTeam(CHSC_PROJECTBIDPACKAGE phase, UserContext context, Set<String> followerIds, List<IFollower> followers) throws SQLException, Exception {
        String phaseUri = new URICreator(phase).getURI();

        Project_model project = new Project_model(context, phaseUri);

        List<UserDetail> users = project.getSalesTeam();

        for (UserDetail userdetail : users) {
            if (userdetail.isUserFound() && followerIds.add(userdetail.getUserID())) {
                followers.add(new Follower(userdetail.getUserID()));
            }
        }
    }

    /**
     * For a purchase order, "Sales Team" means the sales account users, then the quoter, then the
     * CSR, and this order sets the order of the list.
     */
    private static void handlePoSalesTeam(UserContext context, CHSC_PO po, Set<String> followerIds, List<IFollower> followers) throws SQLException {
        addSalesAccounts(context, po, followerIds, followers);
        addPoQuoter(po, followerIds, followers);
        addPoCsr(po, followerIds, followers);


    }

    /**
     * A blank CSR ID is skipped, and an ID already in followerIds is not added again.
     */
    private static void addPoCsr(CHSC_PO po, Set<String> followerIds, List<IFollower> followers) {
        if (!NString.isBlank(po.getCSRUserID()) && followerIds.add(po.getCSRUserID())) {
            followers.add(new Follower(po.getCSRUserID()));
        }
    }

    private static void addPoQuoter(CHSC_PO po, Set<String> followerIds, List<IFollower> followers) {
        if(!NString.isBlank(po.getQuoterUserID()) && followerIds.add(po.getQuoterUserID())){
            followers.add(new Follower(po.getQuoterUserID()));
        }
    }

    private static void addSalesAccounts(UserContext context, CHSC_PO po, Set<String> followerIds, List<IFollower> followers) throws SQLException {
        List<String> accountUserIds = getAccountUserIds(context, po);

        for (String accountUserId : accountUserIds) {
            if (followerIds.add(accountUserId)) {
                followers.add(new Follower(accountUserId));
            }
        }
    }

    /**
     * Only splits with a non-blank account ID contribute, one user ID each; repeats are possible
     * here and are filtered by the caller's set.
     */
    private static List<String> getAccountUserIds(UserContext context, CHSC_PO po) throws SQLException {
        CHSC_POSPLIT[] splits = CHSC_POSPLIT.getAllForPO(context, po);
        List<String> salesAccountUserIds = new ArrayList<>();

        for (CHSC_POSPLIT split : splits) {
            if (!NString.isBlank(split.getAccountID()) ) {

                String userId = getUserIdBySalesAccountId(context, split);
                salesAccountUserIds.add(userId);
            }
        }

        return salesAccountUserIds;
    }

    /**
     * Maps a sales account to the first user that has it; if the lookup returns null or an empty
     * array, the account ID itself becomes the follower ID.
     */
    private static String getUserIdBySalesAccountId(UserContext context, CHSC_POSPLIT split) throws SQLException {
        CHSC_USERS[] salesAccountUsers = CHSC_USERS.getUsersWithSalesAccount(context, split.getAccountID());

        return salesAccountUsers != null && salesAccountUsers.length > 0 ?
                salesAccountUsers[0].getUserID() : split.getAccountID();
    }

    private static String getUserIdBySalesAccountId(UserContext context, CHSC_QUOTESPLIT split) throws SQLException {
        CHSC_USERS[] salesAccountUsers = CHSC_USERS.getUsersWithSalesAccount(context, split.getAccountID());

        return salesAccountUsers != null && salesAccountUsers.length > 0 ?
                salesAccountUsers[0].getUserID() : split.getAccountID();
    }

    /**
     * The quoter comes from the phase's last bid and is added only when non-blank and not already
     * present.
     */
    private static void addPhaseQuoter(UserContext context, CHSC_PROJECTBIDPACKAGE phase, Set<String> followerIds, List<IFollower> followers) throws SQLException {
        CHSC_QUOTE quote = phase.getLastBid(context);
        if (!NString.isBlank(quote.getQuoterUserID()) && followerIds.add(quote.getQuoterUserID())) {
            followers.add(new Follower(quote.getQuoterUserID()));
        }
    }

    /**
     * Same rule as addPhaseQuoter, but reads the last bid's CSR user ID.
     */
    private static void addPhaseCSR(UserContext context, CHSC_PROJECTBIDPACKAGE phase, Set<String> followerIds, List<IFollower> followers) throws SQLException {
        CHSC_QUOTE quote = phase.getLastBid(context);
        if (!NString.isBlank(quote.getCSRUserID()) && followerIds.add(quote.getCSRUserID())) {
            followers.add(new Follower(quote.getCSRUserID()));
        }
    }

}
