package ingen.oasis.core.ml.qr2;

import static ingen.oasis.home.awi.HomeTilesTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.util.Date;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.batch.service.OASISUserContext;
import istad.chs.DBLogin;
import istad.chs.UserContext;
import norian.util.DateUtil;

/**
 * The quote predictor's age-out rule: a quote line is assumed lost only once its predicted release
 * lies more than 60 days in the past, and a line without a predicted release never is.
 */
public class AnalysisSettingsTest
{
	@Test
	public void agedOutOnlyLongAfterThePredictedRelease() throws Exception
	{
		WebProgram.login();
		try (UserContext context = new OASISUserContext(DBLogin.getAnyConnection()))
		{
			AnalysisSettings settings = new AnalysisSettings(context);
			Date now = context.getDBTime();
			assertFalse(settings.isAgedOutFromPredictedReleaseDate(context, DateUtil.addDays(now, 30)));
			assertFalse(settings.isAgedOutFromPredictedReleaseDate(context, DateUtil.addDays(now, -20)));
			assertTrue(settings.isAgedOutFromPredictedReleaseDate(context, DateUtil.addDays(now, -90)));
			assertFalse(settings.isAgedOutFromPredictedReleaseDate(context, null));
		}
	}

	/** A phase whose later quote has no bid date yet keeps the earlier quote's bid date as its original one. */
	@Test
	public void originalBidDateSkipsAQuoteWithNoBidDate() throws Exception
	{
		WebProgram.login();
		try (Connection conn = WebProgram.connect(); UserContext context = new OASISUserContext(DBLogin.getAnyConnection()))
		{
			run(conn, "INSERT INTO CHSC_PROJECT (DBID, ProjectID, ProjectName, CreateDate) VALUES ('OASIS', 4601, 'Rebid Hall', '2026-02-01')");
			run(conn, "INSERT INTO CHSC_PROJECTBIDPACKAGE (DBID, ProjectID, PackageID, PackageName) VALUES ('OASIS', 4601, 1, 'Phase 1')");
			String strSQL = "INSERT INTO CHSC_QUOTE (DBID, QuoteID, QuoteNumber, Status, ParentType, ParentDBID, ParentID, ParentSubID, CreateDate, BidDate) VALUES ('OASIS', ?, ?, 0, 12, 'OASIS', 4601, 1, ?, ?)";
			run(conn, strSQL, 4611, "Q4611", "2026-02-02", "2026-03-02");
			run(conn, strSQL, 4612, "Q4612", "2026-03-10", null);
			ProjectModel pm = new ProjectModel(context, new AnalysisSettings(context), "OASIS", 4601, 1, "OASIS", 4612);
			assertEquals("2026-03-02", DateUtil.getDatabaseStandard(pm.getOriginalBidDate(), false));
		}
	}
}
