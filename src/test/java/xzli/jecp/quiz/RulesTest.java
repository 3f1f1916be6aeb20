/*
 * Checks the rules that the jobs rely on: input checks in the new-quiz dialog, the demo answer
 * limit, report warnings, the text format of report lines, and the date fallback. Each test
 * reaches its case through the Desk helpers and compares the recorded message boxes or returned
 * values.
 */
package xzli.jecp.quiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules and error paths that the jobs rest on. */
class RulesTest extends Desk {
	/**
	 * Shown before the report whenever some questions are unanswered.
	 */
	static final String UNANSWERED = "Questions in the quiz have not been completed";

	@TempDir
	Path dir;

	@Test
	void newDialogWarnsOnBadNumbersAndBackRestores() throws Exception {
		answer_sheet s = start();
		new_dialog n = s.n_dialog;
		quiz(s, "B");
		SwingUtilities.invokeLater(item(s, "New")::doClick);
		until(n::isShowing);
		// Non-numeric input warns and restores the field to 100; the next step caps 1001 at 1000,
		// and the dialog stays open.
		on(() -> { n.loadJCB.doClick(); n.numberJTF.setText("ten"); n.resetButton.doClick(); });
		assertEquals(List.of("A number is required in this field !"), messages);
		assertEquals("100", n.numberJTF.getText());
		on(() -> { n.numberJTF.setText("1001"); n.resetButton.doClick(); });
		assertEquals("The number of questions is limit to 1000 !", messages.get(1));
		assertEquals("1000", n.numberJTF.getText());
		assertTrue(n.isShowing());
		// Keep closes the dialog and discards these edits, restoring the name, period and four
		// choices while the existing answers stay.
		on(() -> { n.sourceJTF.setText("Other"); n.periodJTF.setText("7"); n.fiveJRB.setSelected(true); n.keepButton.doClick(); });
		on(() -> {});
		assertFalse(n.isShowing());
		assertEquals("Name of the quiz", n.sourceJTF.getText());
		assertEquals("100", n.periodJTF.getText());
		assertTrue(n.fourJRB.isSelected());
		assertEquals('B', s.answer[0]);
	}

	@Test
	void demoModeTakesFourteenAnswers() throws Exception {
		answer_sheet s = start();
		click(item(s, "Start"));
		// Fourteen answers pass silently; the fifteenth warns, is not recorded, and disables its
		// row and Next.
		answer(s, "ABCDABCDABCDAB");
		assertTrue(messages.isEmpty());
		answer(s, "C");
		assertTrue(messages.get(0).startsWith("Limit to 15 in demo mode."));
		assertEquals('F', s.answer[14]);
		assertFalse(s.questions[4].cJRB.isEnabled());
		assertFalse(s.nextJBT.isEnabled());
	}

	@Test
	void reportWarnsWithoutKeyWithShorterKeyAndWhileRunning() throws Exception {
		answer_sheet s = start();
		File key = dir.resolve("key.txt").toFile();
		click(item(s, "Report"));
		// Without a key, both warnings appear in this order.
		assertEquals(List.of(UNANSWERED, "Please load the anwser sheet."), messages);
		quiz(s, "A");
		file(s, "Save (current sheet)", key);
		quiz(s, "B");
		// A key saved from a one-answer sheet triggers the incomplete-key warning.
		file(s, "Load (answer sheet)", key);
		messages.clear();
		click(item(s, "Report"));
		assertEquals(List.of(UNANSWERED, "Anwser sheet is not a complete one"), messages);
		click(item(s, "Start"));
		click(item(s, "Report"));
		// While the quiz runs, Report only warns and the report dialog stays hidden.
		assertTrue(messages.contains("Stop the quiz first then get the report!"));
		assertFalse(s.r_dialog.isShowing());
	}

	@Test
	void mychoiceLinesPadTheNumberDropTheHourAndHideColumns() {
		// Index 0 becomes "001", the hour is dropped from "1:02:07", and false flags show " - "
		// for both letters.
		assertEquals("001\t02:07\t - \t - \n", new mychoice(0, "1:02:07", 'B', 'C').toString(false, false));
		assertEquals("010\t0:5\tB\tC\n", new mychoice(9, "0:0:5", 'B', 'C').toString(true, true));
		// Index 99 becomes "100", and only the wrong column is shown.
		assertEquals("100\t1:0\tF\t - \n", new mychoice(99, "0:1:0", 'F', 'A').toString(true, false));
	}

	@Test
	void internetDateTakesTheServersDateElseTheComputers() throws Exception {
		// A loopback server on a free port reads the request headers up to the blank line, then
		// answers with a fixed Date header.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket c = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
					while (!in.readLine().isEmpty()) {}
					c.getOutputStream().write("HTTP/1.1 200 OK\r\nDate: Tue, 05 Mar 2019 12:00:00 GMT\r\nContent-Length: 0\r\n\r\n".getBytes());
				} catch (IOException e) {}
			}).start();
			internet_date date = new internet_date("http://127.0.0.1:" + server.getLocalPort());
			date.getCalendar();
			assertEquals("2019-3-5", date.year + "-" + date.month + "-" + date.day);
		}
		// Nothing listens on port 1, so the connection fails and the computer's own date is used.
		internet_date offline = new internet_date("http://127.0.0.1:1");
		offline.getCalendar();
		LocalDate today = LocalDate.now();
		assertEquals(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth(), offline.year + "-" + offline.month + "-" + offline.day);
	}
}
