/*
 * Draws the tree column's cells. A Rule cell is colored by the status in its StatusInfo tag, and a
 * removed rule also gets a tooltip. An FTerm cell shows HTML text. The default renderer builds the
 * label first, and this class then overrides its background, text and tooltip.
 */
package ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import logic.core.FTerm;
import logic.core.Rule;
import logic.program.reasoners.HtmlWriter;
import logic.program.reasoners.StatusInfo;
import logic.utils.Tree;

final class QueryTreeRenderer extends DefaultTreeCellRenderer {
	/**
	 * Saved from the renderer's starting background so that cells without a status can be reset to
	 * it, since one component is reused for every cell.
	 */
	Color backgroundColor;
	{
		backgroundColor = getBackground();
	}
	HtmlWriter writer = HtmlWriter.rulesWritter();

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
			int row, boolean hasFocus) {
		JComponent c = (JComponent) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		// Only a removed rule's cell has a tooltip; the reused component drops an earlier one.
		c.setToolTipText(null);
		
		Object info = ((Tree) value).getInfo();
		
		if (info instanceof Rule) {
			Rule rule = (Rule) info;
			if (rule != null) {
				String s = value.toString();
				// A rule with no tag keeps the plain background.
				if (rule.getTag() == null) {
					c.setBackground(backgroundColor);
				} else {
					// The tag is cast to StatusInfo, so a tag of any other type throws here.
					switch ( ((StatusInfo)rule.getTag()).getStatus()) {
					case TO_EXPAND:
						c.setBackground(Color.green);
						break;
					case TO_REMOVE:
						c.setBackground(Color.red.darker());
						break;
					case REMOVED:
						c.setBackground(Color.getHSBColor(1.0f, 0.3f, 1.0f));
						// The tooltip lists the removal properties.
						c.setToolTipText(((StatusInfo)rule.getTag()).getAdditionalProperties().toString());
						break;
					default:
						c.setBackground(backgroundColor);
						HtmlWriter.rulesWritter().getHTMLWithTags(rule);
						break;
					}
				}
				
				// Without opaque the background set above would not be painted. The text is the
				// node's toString, not HTML.
				c.setOpaque(true);
				((JLabel) c).setText(s);
			}
		}
		// FTerm nodes get the plain background and HTML from the bag writer.
		if (info instanceof FTerm) {		
			c.setBackground(backgroundColor);	
			String s = HtmlWriter.bagWritter().getHTMLWithTags(info);
			c.setOpaque(true);
			((JLabel) c).setText(s);
		}
		
		return c;
	}
}
