package ingen.oasis.core.ml.stats;

import norian.util.NString;

/**
 * This is a full test of quote/order generation process
 */
public class GenerateStatistics_test {
	public static void main(String[] args) {
		String strParams = "DBKind SQLServer DBServer dbserver.example DBPort 1433 DBUser GeneralSQL DBPassword YOUR_DB_PASSWORD";
		// Runs the full generation with connection settings given as space-separated name/value
		// tokens.
		GenerateStatistics.main(NString.tokenize(strParams, " "));
	}
}
