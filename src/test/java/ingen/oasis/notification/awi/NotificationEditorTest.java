package ingen.oasis.notification.awi;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.sql.Connection;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.core.awi.swing.DefaultFrame;
import ingen.oasis.home.awi.HomeTilesTest;
import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.UserContextAgency;
import istad.chs.UserLogin;

/**
 * The notification editor page (NotificationEditor:DBID:ID) on the desktop program, behind its
 * licence check, whose Save and Close button (a CloseEditorButton) saves the notification through
 * its source and goes to the notification list page, which then finds it by its new title.
 */
public class NotificationEditorTest
{
	@Test
	public void editedNotificationIsListed() throws Exception
	{
		// The editor is a desktop window, so without a screen the test is skipped rather than
		// failed.
		assumeFalse(GraphicsEnvironment.isHeadless(), "no screen");
		WebProgram wp = WebProgram.login();
		try (Connection conn = WebProgram.connect())
		{
			HomeTilesTest.run(conn, "INSERT INTO NOTIFICATION (DBID, NotificationID, Title, MessageText, CreateDate, Active, UserSelection, Filter) VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP, ?, ?, ?)",
					"OASIS", 8161, "Editor before 8161", "Before", "U", "ADMIN", "Tiles");
		}
		// Kept so the finally block puts back the user context this test replaces, and web mode
		// when it was on, for later tests in the same JVM.
		UserContext contextBefore = UserLogin.hasContext() ? UserLogin.getContext() : null;
		boolean bWeb = DBLogin.isWEB();
		try
		{
			// The context that the licence check lets through, as UserLogin builds it for a licensed user.
			UserLogin.setContext(new UserContextAgency(DBLogin.getAnyConnection(), "ADMIN", false));
			DefaultFrame.main(new String[] { "NotificationEditor:OASIS:8161" });
			// The frame opens on its own time, so it is polled for; titles match exactly, so this
			// is not the list's "OASIS - Notifications".
			Frame frm = waitFor(() -> find(null, Frame.class, "OASIS - Notification"));
			// The title field is found by the title inserted above.
			JTextComponent tfTitle = waitFor(() -> find(frm, JTextComponent.class, "Editor before 8161"));
			// Swing components are changed and clicked only on the event thread.
			SwingUtilities.invokeAndWait(() -> {
				tfTitle.setText("Editor after 8161");
				find(frm, AbstractButton.class, "Save and Close").doClick();
			});
			// The list frame showing is the sign that Save and Close went through.
			waitFor(() -> find(null, Frame.class, "OASIS - Notifications"));
		}
		finally
		{
			// Hidden, not closed: the program ends when its last window closes.
			for (Window w : Window.getWindows())
				w.setVisible(false);
			UserLogin.setContext(contextBefore);
			if (bWeb)
				DBLogin.setWEB();
		}
		String str = wp.post("UI?PageID=NotificationListPanel", "TF_FrameInstance=1&TF_Title=Editor+after*&TF_go=go").body();
		// The new title with the old message text "Before" shows only the title changed; the ID
		// shows with a grouping separator.
		assertTrue(str.contains("<td>8,161</td><td>Editor after 8161</td>") && str.contains("<td>Before</td>"), str);
	}

	/** The first component under cmp (every showing window when null) of the class, with the title or text when one is given. */
	static <T> T find(Component cmp, Class<T> c, String strText)
	{
		// With no root, every showing window is searched, so windows hidden by earlier tests are
		// passed over.
		if (cmp == null)
		{
			for (Window w : Window.getWindows())
			{
				T t = w.isShowing() ? find(w, c, strText) : null;
				if (t != null)
					return t;
			}
			return null;
		}
		// Only a frame's title, a button's text and a text component's text are compared; other
		// components match only when strText is null.
		if (c.isInstance(cmp) && (strText == null || strText.equals(cmp instanceof Frame ? ((Frame) cmp).getTitle()
				: cmp instanceof AbstractButton ? ((AbstractButton) cmp).getText() : cmp instanceof JTextComponent ? ((JTextComponent) cmp).getText() : null)))
			return c.cast(cmp);
		// Depth first: the first match in component order wins.
		for (Component cmpChild : cmp instanceof Container ? ((Container) cmp).getComponents() : new Component[0])
		{
			T t = find(cmpChild, c, strText);
			if (t != null)
				return t;
		}
		return null;
	}

	/** What the supplier gives once it gives something, asked on the event thread for up to 30 seconds. */
	@SuppressWarnings("unchecked")
	static <T> T waitFor(Supplier<T> s) throws Exception
	{
		// 300 tries 100 ms apart make the 30 seconds.
		for (int n = 0; n < 300; n++)
		{
			// A one-element array carries the answer out of the lambda, which can only capture
			// effectively final locals.
			Object[] ao = new Object[1];
			SwingUtilities.invokeAndWait(() -> ao[0] = s.get());
			if (ao[0] != null)
				return (T) ao[0];
			Thread.sleep(100);
		}
		throw new AssertionError("Not shown in 30 seconds");
	}
}
