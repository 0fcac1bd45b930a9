/*
 * Renders table cells as gradient labels, with HTML text for Rule and OrSpecialTerm values. The
 * default renderer is called first only to get the background for the current selection state. Its
 * component is then replaced by a new GradientLabel, created for every cell.
 */
package ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

import logic.core.Rule;
import logic.core.structures.OrSpecialTerm;
import logic.program.reasoners.HtmlWriter;

final class RulesRenderer extends DefaultTableCellRenderer {
	
	Color backgroundColor;
	{
		backgroundColor = getBackground();
	}
	HtmlWriter writer = HtmlWriter.rulesWritter();
	HtmlWriter writerBag = HtmlWriter.bagWritter();

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Cells that are neither selected nor focused fade from light grey to white. Other cells
		// start from the background the default renderer chose.
		if(!isSelected && !hasFocus)
			c = new GradientLabel("",new Color(229,230,230), Color.white);
			else	c = new GradientLabel("",c.getBackground(), Color.white);
		

		if (value instanceof Rule) {
			Rule rule = (Rule) value;
			JLabel c2 = (JLabel)c;
			// Pads the text 10 pixels from the left. Values of any other type show an empty label,
			// because their text is never set.
			c2.setBorder(new EmptyBorder(0, 10, 0, 0));
			c2.setText(writer.getHTMLWithTags(rule));
		}
		if (value instanceof OrSpecialTerm) {
			OrSpecialTerm t = (OrSpecialTerm) value;
			JLabel c2 = (JLabel)c;
			c2.setBorder(new EmptyBorder(0, 10, 0, 0));
			c2.setText(writerBag.getHTMLWithTags(t));
		}
		
		return c;
	}
}
