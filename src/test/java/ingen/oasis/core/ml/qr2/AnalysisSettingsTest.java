package ingen.oasis.core.ml.qr2;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
}
