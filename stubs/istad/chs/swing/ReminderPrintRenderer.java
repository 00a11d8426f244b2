// Stand-in for the istad.chs.swing library: prints a reminder (title, who it is for, when, message) through a PrinterJob.
package istad.chs.swing;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_REMINDER;
import istad.print.templates.Document;

import java.awt.Component;
import java.io.File;

public class ReminderPrintRenderer
{
	static final String TEMPLATE = "<Reminder margin=\"54\">"
		+ "<Text size=\"14\" bold=\"true\">{Title}</Text><Space height=\"8\"/>"
		+ "<Text>For: {ForUserID}</Text><Text>From: {CreateUserID}</Text><Text>Remind after: {RemindAfter}</Text>"
		+ "<Space height=\"12\"/><Text>{Note}</Text></Reminder>";

	Component cmp;
	String strPrinter;
	CHSC_REMINDER reminder;

	/**
	 * strPrinter as for PrinterJob ("file:pdf2:<path>", "file:excel:<path>", a printer name).
	 */
	public ReminderPrintRenderer(Component cmp, String strPrinter, CHSC_REMINDER reminder)
	{
		this.cmp = cmp;
		this.strPrinter = strPrinter;
		this.reminder = reminder;
	}

	/**
	 * Prints the reminder to the printer given at construction; file is the file that target
	 * names (printing to a printer leaves it empty).
	 */
	public void printO4(UserContext context, File file) throws Exception
	{
		Document doc = new Document(TEMPLATE);
		doc.setData("Title", reminder.getDescription());
		doc.setData("ForUserID", reminder.getForUserID());
		doc.setData("CreateUserID", reminder.getCreateUserID());
		doc.setData("RemindAfter", reminder.getRemindAfter());
		doc.setData("Note", reminder.getNote());
		PrinterJob job = new PrinterJob(context, cmp, strPrinter);
		job.setLaunch(false);
		job.setSubject("Reminder");
		job.print(doc);
		job.closePrinter();
	}
}
