package ui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/**
 * A label that paints a horizontal gradient from one colour to the other behind its text.
 */
class GradientLabel extends JLabel {

	private Color start;
	private Color end;

	public GradientLabel(String text, Color start, Color end) {
		super(text);
		this.start = start;
		this.end = end;
		// The gradient is the background, so the label must not fill it with a flat colour.
		setOpaque(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// The paint is set on a copy of the Graphics object, so the change does not reach later
		// painting. The copy is disposed afterwards.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setPaint(new GradientPaint(0, 0, start, getWidth(), 0, end));
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.dispose();
		// Called after the fill so that the text is drawn over the gradient.
		super.paintComponent(g);
	}
}
