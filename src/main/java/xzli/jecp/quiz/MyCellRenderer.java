/*
 * Renders each report list entry by splitting its text on tabs and newlines into four centred
 * labels laid out in a one-row grid. The single panel instance is returned for every cell, so each
 * call resets every label's text, font and colours before the list paints it. The row width is
 * measured from the header text, which keeps the columns lined up under the report header.
 */
package xzli.jecp.quiz;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * Draws one mychoice line, "number\ttime\twrong\tcorrect\n", as the four columns under the
 * report header "List | Time | Wrong | Correct", in the list's selection colours when selected.
 */
public class MyCellRenderer extends JPanel implements ListCellRenderer<Object> {
	private static final long serialVersionUID = 1L;
	/**
	 * Reused for every row, so nothing set for one cell may be left over for the next.
	 */
	private JLabel[] columns = new JLabel[4];

	public MyCellRenderer() {
		setLayout(new GridLayout(1, 4));
		for (int i=0; i<4; i++) {
			columns[i] = new JLabel(" ", JLabel.CENTER);
			add(columns[i]);
		}
	}

	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// For "002\t3:05\tF\tB\n" this gives {"002","3:05","F","B"}, because split drops the empty
		// trailing field left by the newline.
		String[] fields = value.toString().split("[\t\n]");
		FontMetrics metrics = list.getFontMetrics(list.getFont());
		// Width of the header string in the list's font and one line of height, so every row gets
		// the same size.
		setPreferredSize(new Dimension(metrics.stringWidth("List | Time | Wrong | Correct"), metrics.getHeight()));
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		for (int i=0; i<4; i++) {
			// An entry with fewer than four fields leaves the remaining columns blank instead of
			// keeping text from the previously drawn cell.
			columns[i].setText(i<fields.length ? fields[i] : "");
			columns[i].setFont(list.getFont());
			columns[i].setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		}
		return this;
	}
}
