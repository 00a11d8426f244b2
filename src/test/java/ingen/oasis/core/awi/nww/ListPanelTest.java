package ingen.oasis.core.awi.nww;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.core.awi.nww.login.TestUser;

/**
 * The list-page frame: a menu entry of a Boot.xml shows on Home and leads to its list page, whose
 * task bar posts back to the page's class, and a control named by its class (the BOM canvas) is
 * built into it; a window the user has no security for shows the no-access page instead.
 */
public class ListPanelTest
{
	@Test
	public void menuLeadsToListPage() throws Exception
	{
		WebProgram wp = WebProgram.login();
		String str = wp.page("Home");
		assertTrue(str.contains("<a href=\"?PageID=FrameTestIndex\" class=\"nmenu-item\">FRAME TEST</a>"), str);

		str = wp.page("FrameTestIndex");
		assertTrue(str.contains("<title>OASIS - Frame Test</title>") && str.contains("name=\"TF_Name\"") && str.contains("<canvas id='bom'")
				&& str.contains("bom = initBOM('bom','FrameQuery'") && str.contains("bom.setActions( new FrameActions());"), str);
		// The panel named by its xml attribute alone shows the controls of that file.
		assertTrue(str.contains("name=\"TF_Part\""), str);

		str = wp.post("UI?PageID=FrameTestIndex", "TF_Name=Acme&TF_Find=Find").body();
		assertTrue(str.contains(">Found Acme</span>"), str);
	}

	@Test
	public void windowWithoutSecurityShowsNoAccess() throws Exception
	{
		String str = WebProgram.login().page("FrameTestLocked");
		assertTrue(str.contains("Locked content"), str);

		TestUser.create("FRAMETEST", "frametest@oasis.local", "FrameTest1");
		str = WebProgram.login("frametest@oasis.local", "FrameTest1").page("FrameTestLocked");
		assertTrue(str.contains("<title>OASIS - No Access</title>") && str.contains("You do not have access to this page (FrameTestLocked_AWI.xml, security Users=Admin).")
				&& !str.contains("Locked content"), str);
	}
}
