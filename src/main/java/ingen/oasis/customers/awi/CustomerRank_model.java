/*
 * Offers customer ranks as combo entries with a leading "None" entry. bind loads the ranks through
 * the context's connection, and registers their descriptions, not their ids, as available values.
 * Index 0 is "None" and every other index n maps to rank[n-1].
 */
package ingen.oasis.customers.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_CUSTOMER_RANK;

import java.sql.Connection;

public class CustomerRank_model extends DefaultMultiSelectModel implements IComboModel{

	UserContext context;
	CHSC_CUSTOMER_RANK[] rank;
	public CustomerRank_model(){
	}



	@Override
	public void bind(IControlData cd, int nRow) throws Exception{
		super.bind(cd, nRow);
		context = cd.getContext();
		Connection conn = context.getAnyConnection();

		rank = CHSC_CUSTOMER_RANK.getAll(conn);
		for( CHSC_CUSTOMER_RANK r : rank){
			addAvailable(r.getDescription());
		}
	}

	@Override
	public int getItemCount() {
		// One more than the rank count to make room for "None"; for example, 3 ranks give 4 items.
		return rank.length+1;
	}

	@Override
	public String getItemStringValue(int n) {
		if( n == 0 ){
			return "None";
		}else{
			return rank[n-1].getDescription();
		}
	}

	@Override
	public Object getNativeValue(int n) {
		if( n == 0 ){
			return "None";
		}else{
			// Index 0 returns the string "None" where the other indexes return a rank id.
			return rank[n-1].getRankID();
		}
	}
}
