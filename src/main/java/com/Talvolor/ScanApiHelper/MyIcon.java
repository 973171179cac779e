/*
 * Swing Icon that draws the last BufferedImage passed to setImage at the given position. With no
 * image set it paints nothing and reports a size of 0 by 0.
 */
package com.Talvolor.ScanApiHelper;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * Preview of the fingerprint: paints the last image set.
 */
public class MyIcon implements Icon {

	private BufferedImage m_Image;

	public void setImage(BufferedImage image) {
		m_Image = image;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (m_Image != null)
			g.drawImage(m_Image, x, y, c);
	}

	@Override
	public int getIconWidth() {
		return m_Image == null ? 0 : m_Image.getWidth();
	}

	@Override
	public int getIconHeight() {
		return m_Image == null ? 0 : m_Image.getHeight();
	}
}
