/*
 * Runs each user-facing job end to end through the Desk helpers: menus are clicked, rows are
 * answered, and files are saved or loaded via the automatic chooser. The resulting sheet state,
 * saved text, message boxes and printed output are then checked. Most tests begin with a guest
 * sheet from `start`, and every test relies on Desk closing all windows afterwards.
 */
package xzli.jecp.quiz;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Mixer;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test for each job of ../shared/JOBS.md, run the way a user reaches it. */
class JobsTest extends Desk {
	/**
	 * JUnit creates a fresh empty directory for each test, so saved sheets never carry over
	 * between tests.
	 */
	@TempDir
	Path dir;

	@Test
	void j01_guestSignsInAndAnyOtherNameNeedsAKey() throws Exception {
		// Started directly instead of through `start`, so that a name other than Guest can be
		// tried first.
		SwingUtilities.invokeLater(answer_sheet::new);
		signin_dialog d = signIn("bob");
		until(() -> d.messageJLB.getText().equals("Get registration or sign in as Guest."));
		assertTrue(d.isShowing());
		signIn("Guest");
		answer_sheet s = until(() -> showing(answer_sheet.class));
		assertTrue(s.demo);
		// Row labels are numbered with a leading space and a trailing period; the tenth row reads
		// " 10.".
		assertEquals(" 10.", s.numberJLB[9].getText());
	}

	@Test
	void j02_newQuizRebuildsTheSheetWithFiveChoices() throws Exception {
		answer_sheet s = start();
		// A planted answer shows that Take resets every answer to 'F'.
		s.answer[0] = 'C';
		on(() -> s.n_dialog.sourceJTF.setText("Physics"));
		newQuiz(s, "20", "30", true);
		assertEquals("Physics", s.sourceJLB.getText());
		assertEquals(20, s.n_dialog.number);
		// Thirty minutes are stored as 1800 seconds.
		assertEquals(1800, s.n_dialog.period);
		assertTrue(s.questions[0].eJRB.isShowing());
		assertEquals('F', s.answer[0]);
	}

	@Test
	void j03_takingTheQuizRecordsAndTurnsPages() throws Exception {
		answer_sheet s = start();
		newQuiz(s, "12", "30", false);
		click(item(s, "Start"));
		answer(s, "B");
		assertEquals('B', s.answer[0]);
		// An answered row is disabled and the next row becomes the clickable one.
		assertFalse(s.questions[0].bJRB.isEnabled());
		assertTrue(s.questions[1].aJRB.isEnabled());
		answer(s, "CDABCDABC");
		// Answers one to ten fill the first page, so the page starting at 11 replaces it and its
		// top row is reset to 'F'.
		assertEquals(" 11.", s.numberJLB[0].getText());
		assertEquals('F', s.questions[0].getAnswer());
		answer(s, "DA");
		// The twelfth answer completes the twelve-question quiz, which triggers this message and
		// disables Next.
		assertEquals("You made it! Now click Stop and then Report.", messages.get(0));
		assertEquals("BCDABCDABCDA", new String(s.answer, 0, 12));
		assertFalse(s.nextJBT.isEnabled());
	}

	@Test
	void j04_backCleanAndNextMoveAcrossPages() throws Exception {
		answer_sheet s = start();
		click(item(s, "Start"));
		answer(s, "ABCDABCDAB");
		// Back from next 10 goes to 9, which brings the first page back into view.
		click(s.backJBT);
		assertEquals(9, s.next);
		assertEquals(" 1.", s.numberJLB[0].getText());
		assertEquals('D', s.questions[7].getAnswer());
		// Clean clears the current row on screen and in the answer array.
		click(s.cleanJBT);
		assertEquals('F', s.questions[9].getAnswer());
		assertEquals('F', s.answer[9]);
		click(s.nextJBT);
		assertEquals(" 11.", s.numberJLB[0].getText());
		assertEquals('F', s.answer[9]);
		// Going forward keeps the cleared answer cleared and leaves earlier answers untouched.
		assertEquals('C', s.answer[2]);
		NextButtonListener alternative = new NextButtonListener(s);
		// The listener is called directly ten times, each time as Next would be, and moves the
		// view from the page at 11 to the page at 21.
		for (int i=0; i<10; i++) on(() -> alternative.actionPerformed(null));
		assertEquals(" 21.", s.numberJLB[0].getText());
		assertTrue(s.questions[0].aJRB.isEnabled());
	}

	@Test
	void j05_stopDisablesTheSheet() throws Exception {
		answer_sheet s = start();
		click(item(s, "Start"));
		answer(s, "A");
		// The time is taken just before Stop, so the stop time recorded in the same format must
		// not sort earlier.
		String now = s.formatter.format(new java.util.Date());
		click(item(s, "Stop"));
		assertFalse(s.quiz_bool);
		assertFalse(s.backJBT.isEnabled() || s.cleanJBT.isEnabled() || s.nextJBT.isEnabled());
		for (multichoice row : s.questions) assertFalse(row.aJRB.isEnabled());
		assertTrue(s.time_stop.compareTo(now) >= 0);
	}

	@Test
	void j06_saveWritesTheSheetOnlyWhenStopped() throws Exception {
		answer_sheet s = start();
		File f = dir.resolve("sheet.txt").toFile();
		click(item(s, "Start"));
		answer(s, "AC");
		// Saving while the quiz runs only warns and creates no file.
		file(s, "Save (current sheet)", f);
		assertEquals("Stop the quiz first then get the report!", messages.get(0));
		assertFalse(f.exists());
		click(item(s, "Stop"));
		file(s, "Save (current sheet)", f);
		List<String> lines = Files.readAllLines(f.toPath());
		assertEquals(203, lines.size());
		assertEquals("Name of the quiz", lines.get(0));
		assertTrue(lines.get(1).startsWith("1.A\t2.C\t3.F\t"));
		assertTrue(lines.get(2).matches("(\\d+:\\d+:\\d+\t){10}"));
		assertEquals("100\t100\t4", lines.get(201));
		assertTrue(lines.get(202).startsWith(LocalDate.now() + "\t0:0:"));
	}

	@Test
	void j07_loadingAnExerciseSheetGivesBackWhatWasSaved() throws Exception {
		answer_sheet s = start();
		File f = dir.resolve("sheet.txt").toFile();
		on(() -> s.n_dialog.sourceJTF.setText("History"));
		newQuiz(s, "13", "5", true);
		quiz(s, "ABCDEABCDEA");
		file(s, "Save (current sheet)", f);
		String durations = Files.readAllLines(f.toPath()).get(2);
		answer_sheet t = start();
		file(t, "Load (exercise sheet)", f);
		// The same file is loaded a second time, and the values must be the same as after a single
		// load.
		file(t, "Load (exercise sheet)", f);
		assertArrayEquals(s.answer, t.answer);
		assertEquals(durations, String.join("\t", Arrays.copyOf(t.time2, 10)) + "\t");
		assertEquals("History", t.sourceJLB.getText());
		assertEquals(13, t.n_dialog.number);
		assertEquals(300, t.n_dialog.period);
		assertEquals(5, t.n_dialog.number_choice);
		// Eleven answers were loaded, so the sheet resumes at question 11 on the second page.
		assertEquals(11, t.next);
		assertEquals(" 11.", t.numberJLB[0].getText());
		assertEquals('A', t.questions[0].getAnswer());
		// The previous time is the second tab field of the saved date line.
		assertEquals(Files.readAllLines(f.toPath()).get(202).split("\t")[1], t.time_prev);
	}

	@Test
	void j08_loadingAnAnswerSheetFillsTheKey() throws Exception {
		answer_sheet s = start();
		File f = dir.resolve("key.txt").toFile();
		click(item(s, "Start"));
		answer(s, "DB");
		// Waits over a second so the saved elapsed time cannot be 0:0:0.
		Thread.sleep(1100);
		click(item(s, "Stop"));
		file(s, "Save (current sheet)", f);
		assertFalse(Files.readAllLines(f.toPath()).get(202).endsWith("\t0:0:0"));
		answer_sheet t = start();
		file(t, "Load (answer sheet)", f);
		// An answer sheet fills the key array `answer2` and leaves the user's answers and previous
		// time reset.
		assertEquals("DBF", new String(t.answer2, 0, 3));
		assertEquals('F', t.answer[0]);
		assertEquals("0:0:0", t.time_prev);
	}

	@Test
	void j09_reportScoresAgainstTheKeyAndShowsTheWrongOnes() throws Exception {
		answer_sheet s = start();
		File f = dir.resolve("key.txt").toFile();
		newQuiz(s, "3", "30", false);
		// Saves the key ABC. The second run answers A, skips question 2 with Next and answers C,
		// giving 2 of 3 correct, shown as 67%.
		quiz(s, "ABC");
		file(s, "Save (current sheet)", f);
		newQuiz(s, "3", "30", false);
		click(item(s, "Start"));
		answer(s, "A");
		click(s.nextJBT);
		answer(s, "C");
		click(item(s, "Stop"));
		file(s, "Load (answer sheet)", f);
		click(item(s, "Report"));
		report_dialog r = s.r_dialog;
		assertTrue(r.isShowing());
		assertTrue(messages.contains("Questions in the quiz have not been completed"));
		assertEquals("Number: 3", r.numberJLB.getText());
		assertEquals("Score: 67%", r.scoreJLB.getText());
		assertTrue(r.timeJLB.getText().matches("Time: \\d+ min"));
		// Only the skipped question is listed.
		assertEquals(1, r.report_model.size());
		click(r.wrongJCB);
		// Ticking both boxes shows the letters in the wrong and correct columns instead of " - ".
		click(r.correctJCB);
		AtomicReference<String> drawn = new AtomicReference<>();
		on(() -> {
			// Renders the first line as if selected, to check its columns and its selection
			// background.
			JPanel line = (JPanel) r.report_jlist.getCellRenderer().getListCellRendererComponent(r.report_jlist, r.report_model.get(0), 0, true, false);
			drawn.set(find(line, JLabel.class).stream().map(JLabel::getText).collect(Collectors.joining("|")) + "|" + line.getBackground().equals(r.report_jlist.getSelectionBackground()));
		});
		// Reads as number 002 padded to three digits, a minutes:seconds time, the user's F and the
		// key's B.
		assertTrue(drawn.get().matches("002\\|[-\\d]+:[-\\d]+\\|F\\|B\\|true"), drawn.get());
		// Selecting a report line moves the sheet to that question, so row 1 becomes the clickable
		// one.
		on(() -> r.report_jlist.setSelectedIndex(0));
		assertEquals(1, s.next);
		assertTrue(s.questions[1].aJRB.isEnabled());
		assertFalse(s.questions[0].aJRB.isEnabled());
	}

	@Test
	void j10_optionsToolbarLetterAndTimer() throws Exception {
		answer_sheet s = start();
		click(item(s, "Toolbar"));
		assertFalse(s.toolbar.isVisible());
		// Letter switches the choice labels to lower case on every row.
		click(item(s, "Letter"));
		assertEquals("a", s.questions[0].aJRB.getText());
		assertEquals("d", s.questions[9].dJRB.getText());
		// A zero-minute period with Timer switched on makes the sound start as soon as the quiz
		// runs.
		newQuiz(s, "10", "0", false);
		click(item(s, "Timer"));
		click(item(s, "Start"));
		answer(s, "C");
		assertEquals('C', s.answer[0]);
		// Waits for an audio line to open while capturing output, to check that no sound error was
		// printed.
		String out = printed(() -> until(() -> openLines() > 0));
		assertFalse(out.contains("Error with playing sound."), out);
		Thread.sleep(2000);
		// Two seconds later fewer than three lines may still be open.
		assertTrue(openLines() < 3, "clips left open: " + openLines());
	}

	static int openLines() {
		int n = 0;
		// Counts the source lines currently open on every mixer.
		for (Mixer.Info info : AudioSystem.getMixerInfo()) n += AudioSystem.getMixer(info).getSourceLines().length;
		return n;
	}

	@Test
	void j11_helpShowsComputerContactAndAbout() throws Exception {
		answer_sheet s = start();
		click(item(s, "Computer"));
		click(item(s, "Contact"));
		// Computer shows the host name and Contact shows the address, each in its own message box,
		// in that order.
		assertEquals(List.of(InetAddress.getLocalHost().getHostName(), "info@answersheet.example"), messages);
		click(item(s, "About"));
		assertTrue(s.a_dialog.isShowing());
		String text = find(s.a_dialog, JLabel.class).stream().map(JLabel::getText).collect(Collectors.joining("\n"));
		assertEquals("PASS - Paperless Answer Sheet Solution\nEXAMPLESOFT products\ninfo@answersheet.example", text);
		// A window-closing event hides About while the main sheet stays up.
		on(() -> s.a_dialog.dispatchEvent(new WindowEvent(s.a_dialog, WindowEvent.WINDOW_CLOSING)));
		assertFalse(s.a_dialog.isShowing());
		assertTrue(s.isShowing());
	}

	@Test
	void j12_exitAsksAndNoKeepsTheWindow() throws Exception {
		answer_sheet s = start();
		// Answers No to the exit confirmation.
		reply = JOptionPane.NO_OPTION;
		String out = printed(() -> click(item(s, "Exit")));
		assertEquals(List.of("Really Exit ?"), messages);
		assertTrue(s.isShowing());
		// The goodbye line is printed only when the exit goes ahead.
		assertFalse(out.contains("Have a nice day"));
	}

	@Test
	void j13_clockTicks() throws Exception {
		answer_sheet s = start();
		String before = s.digitalclock.getText();
		assertTrue(before.trim().matches("\\d\\d:\\d\\d:\\d\\d"));
		// Passes once the clock text changes within the `until` limit.
		until(() -> !s.digitalclock.getText().equals(before));
	}

	@Test
	void j14_passKeyToolWritesAndReadsAKey() throws Exception {
		// The tool's main runs on its own thread and is joined at the end.
		Thread tool = new Thread(() -> passkey_dialog.main(null));
		tool.start();
		passkey_dialog d = until(() -> showing(passkey_dialog.class));
		File key = new File("guest_pass.key");
		click(d.writeButton);
		// The file written to the working directory must differ from this text, while Read prints
		// this text back.
		String plain = "guest:" + LocalDate.now() + ":2020:7:24:computer";
		assertNotEquals(plain, Files.readString(key.toPath()));
		assertEquals(plain, printed(() -> click(d.readButton)).trim());
		key.delete();
		on(d::dispose);
		// After the first dispose the tool shows its dialog again, so it is disposed a second time
		// to let the thread finish.
		until(d::isShowing);
		on(d::dispose);
		tool.join(5000);
	}

	@Test
	void j15_timePeriodDialogsPrintThePick() throws Exception {
		on(() -> time_dialog.main(null));
		SwingUtilities.invokeLater(() -> registration_dialog.main(null));
		time_dialog t = until(() -> showing(time_dialog.class));
		registration_dialog r = until(() -> showing(registration_dialog.class));
		// Picking "50 min" in either dialog prints the minutes after "SampleText : ".
		assertTrue(printed(() -> on(() -> t.timeJCB.setSelectedItem("50 min"))).contains("SampleText : 50"));
		assertTrue(printed(() -> on(() -> r.timeJCB.setSelectedItem("50 min"))).contains("SampleText : 50"));
	}

	@Test
	void j16_consoleClockPrintsTheTime() throws Exception {
		String java = System.getProperty("java.home") + "/bin/java";
		// Runs the console clock class from pass.jar in the working directory as a separate JVM,
		// and destroys it after reading two lines.
		Process p = new ProcessBuilder(java, "-cp", "pass.jar", "xzli.jecp.quiz.timer").start();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
			assertTrue(in.readLine().matches("Current time is  \\d+ : \\d+ : \\d+"));
			assertTrue(in.readLine().startsWith("Current time is  "));
		} finally {
			p.destroy();
		}
	}

	@Test
	void j17_computerNamePanel() throws Exception {
		// The panel's main opens a "Computer Name" dialog whose first label contains the host
		// name.
		on(() -> myPanel.main(null));
		JDialog d = until(() -> showing(JDialog.class));
		assertEquals("Computer Name", d.getTitle());
		assertTrue(find(d, JLabel.class).get(0).getText().contains(InetAddress.getLocalHost().getHostName()));
	}
}
