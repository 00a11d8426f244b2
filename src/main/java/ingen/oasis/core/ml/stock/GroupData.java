package ingen.oasis.core.ml.stock;

import java.util.HashSet;

/**
 * Holding class for learning purposes. Unit of statistics. Internal to
 * TrainingSet
 *
 */
public class GroupData {
   String strGroup;
   HashSet<String> hsLastSixMonths = new HashSet<>(); // month/year combi

   public GroupData(String groupName) {
      strGroup = groupName;
   }

   public String getGroupName() {
      return strGroup;
   }

   /**
    * Duplicates collapse in the set, so counting the same month twice still counts once toward
    * coverage.
    */
   public void countOneOfLastSixMonths(String month) {
      hsLastSixMonths.add(month);
   }

   /**
    * True once six distinct month keys were seen; more than six also qualifies, so the set is not
    * limited to recent months.
    */
   public boolean hasLastSixMonthCoverage() {
      return hsLastSixMonths.size() >= 6;
   }
}
