/*
 * Drives the Swing program the way a person would, for the test classes that extend it. A daemon
 * thread started once per JVM polls every showing window every 50 ms. It records each new option
 * pane's message and answers it with `reply`, and gives each new file chooser the file in
 * `chosen`. The helpers run work on the event thread, find menu items by text, poll with `until`
 * and capture standard output. After each test every window is disposed and the shared reply and
 * messages are reset, so a test must set `reply` or `chosen` before the click that opens the box.
 */
package xzli.jecp.quiz;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;

/** Uses the program as a person would, and answers its modal message boxes and file choosers. */
class Desk {
	/**
	 * Written by the answerer thread and read by the test thread, hence a copy-on-write list;
	 * messages keep the order in which the boxes appeared.
	 */
	static final List<String> messages = new CopyOnWriteArrayList<>();
	/**
	 * Volatile because the answerer thread reads it while a test may have just changed it.
	 */
	static volatile int reply = JOptionPane.YES_OPTION;
	static volatile File chosen;

	static {
		// Ensures each pane or chooser is answered only once, even though it stays findable while
		// it closes; weak keys let disposed dialogs be collected.
		Set<Object> answered = Collections.newSetFromMap(new WeakHashMap<>());
		Thread answerer = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					if (!w.isShowing()) continue;
					for (JOptionPane p : find(w, JOptionPane.class)) {
						if (answered.add(p)) {
							messages.add(String.valueOf(p.getMessage()));
							// Setting the value on the event thread ends the modal wait of the
							// showing call, which then returns this reply.
							SwingUtilities.invokeLater(() -> p.setValue(reply));
						}
					}
					for (JFileChooser f : find(w, JFileChooser.class)) {
						// Approving makes the chooser's show call return APPROVE_OPTION with
						// `chosen` as the selected file.
						if (answered.add(f)) SwingUtilities.invokeLater(() -> { f.setSelectedFile(chosen); f.approveSelection(); });
					}
				}
				// Interrupting the thread is the only way out of the loop.
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		// Daemon, so the polling loop never keeps the JVM alive after the tests end.
		answerer.setDaemon(true);
		answerer.start();
	}

	interface Call { void run() throws Exception; }

	@AfterEach
	void closeAll() throws Exception {
		on(() -> {
			for (Window w : Window.getWindows()) {
				// The sheet's timer is cancelled before its window is disposed, so it does not
				// keep running into later tests.
				if (w instanceof answer_sheet) ((answer_sheet) w).timer.cancel();
				w.dispose();
			}
		});
		messages.clear();
		reply = JOptionPane.YES_OPTION;
	}

	/** Starts the main window as answer_sheet.main does and signs in as Guest. */
	static answer_sheet start() throws Exception {
		AtomicReference<answer_sheet> sheet = new AtomicReference<>();
		// Queued rather than waited for, so the test thread stays free to fill in the sign-in
		// dialog while the sheet is being built.
		SwingUtilities.invokeLater(() -> sheet.set(new answer_sheet()));
		signIn("Guest");
		// Returns once the constructor has finished and stored the sheet, or fails after the
		// `until` limit.
		return until(sheet::get);
	}

	static signin_dialog signIn(String user) throws Exception {
		signin_dialog d = until(() -> showing(signin_dialog.class));
		on(() -> { d.userJTF.setText(user); d.signinButton.doClick(); });
		return d;
	}

	static void on(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static void click(AbstractButton b) throws Exception {
		on(b::doClick);
	}

	static JMenuItem item(answer_sheet s, String text) {
		for (int i=0; i<s.getJMenuBar().getMenuCount(); i++) {
			JMenu menu = s.getJMenuBar().getMenu(i);
			for (int j=0; menu != null && j<menu.getItemCount(); j++) {
				// JMenu.getItem gives null for separators and other non-item components, so those
				// are skipped before their text is read.
				if (menu.getItem(j) != null && menu.getItem(j).getText().equals(text)) return menu.getItem(j);
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/** Quiz > New with the load box unticked, then Take. */
	static void newQuiz(answer_sheet s, String number, String minutes, boolean five) throws Exception {
		new_dialog n = s.n_dialog;
		// Queued instead of waited for, because the click opens the new dialog and would otherwise
		// hold up the test thread.
		SwingUtilities.invokeLater(item(s, "New")::doClick);
		until(n::isShowing);
		on(() -> {
			// Unticks the load box if it is ticked, so Take builds a fresh sheet instead of
			// loading a file.
			if (n.loadJCB.isSelected()) n.loadJCB.doClick();
			n.numberJTF.setText(number);
			n.periodJTF.setText(minutes);
			(five ? n.fiveJRB : n.fourJRB).setSelected(true);
			n.resetButton.doClick();
		});
		// An empty task waited for on the event thread lets everything queued by the Take click
		// finish first.
		on(() -> {});
	}

	/** Clicks the given letters into the clickable row, one after another. */
	static void answer(answer_sheet s, String letters) throws Exception {
		for (char c : letters.toCharArray()) {
			// The clickable row is `next` modulo ten; for example, next 13 is row 3 on the page
			// that starts at 11.
			multichoice row = s.questions[s.next % 10];
			// Any letter other than A to D clicks E.
			click(c == 'A' ? row.aJRB : c == 'B' ? row.bJRB : c == 'C' ? row.cJRB : c == 'D' ? row.dJRB : row.eJRB);
		}
	}

	/** Quiz > Start, the answers, Quiz > Stop. */
	static void quiz(answer_sheet s, String letters) throws Exception {
		click(item(s, "Start"));
		answer(s, letters);
		click(item(s, "Stop"));
	}

	/** File > Save or Load, with the file chooser given this file. */
	static void file(answer_sheet s, String menu, File f) throws Exception {
		// Must be set before the click, because the answerer thread reads it as soon as the
		// chooser appears.
		chosen = f;
		click(item(s, menu));
	}

	static String printed(Call c) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush is on, so everything printed during the call is in `bytes` before it is read.
		System.setOut(new PrintStream(bytes, true));
		// The real stream is put back even if the call throws.
		try { c.run(); } finally { System.setOut(old); }
		return bytes.toString();
	}

	/**
	 * Polls up to 200 times, 50 ms apart (about ten seconds). Null and Boolean.FALSE count as not
	 * ready; any other value, including true, is returned.
	 */
	static <T> T until(Supplier<T> s) throws InterruptedException {
		for (int i=0; i<200; i++) {
			T t = s.get();
			if (t != null && !Boolean.FALSE.equals(t)) return t;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	static <T extends Window> T showing(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) return type.cast(w);
		}
		return null;
	}

	/**
	 * Depth-first search that also descends into nested containers, returning matches in component
	 * order.
	 */
	static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(find((Container) child, type));
		}
		return found;
	}
}
