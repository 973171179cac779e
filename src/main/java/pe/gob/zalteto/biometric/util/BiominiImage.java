/*
 * Holds a raw image of width*height bytes and can centre it on a larger canvas filled with a given
 * byte.
 */
package pe.gob.zalteto.biometric.util;

import java.util.Arrays;

public class BiominiImage {
	
	private int width;
	private int height;
	private byte[] raw;
	
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public byte[] getRaw() {
		return raw;
	}
	public void setRaw(byte[] raw) {
		this.raw = raw;
	}
	
	/**
	 * Throws IllegalArgumentException if the target is smaller than the image in either size. For
	 * example, a 3x2 image placed in 5x4 gives startRow 1, endRow 2, startCol 1 and endCol 3. Rows
	 * 0 and 3 are all fill, and column 0 and column 4 pad rows 1 and 2.
	 */
	public byte[] getDesiredRaw(int desiredWidth, int desiredHeight, byte val) {
		if (desiredWidth < width || desiredHeight < height)
			throw new IllegalArgumentException();
		
		byte[] row = new byte[desiredWidth];			
		Arrays.fill(row, val);

		byte[] desiredRaw = new byte[desiredWidth * desiredHeight];
		
		// Integer division puts an odd extra row or column at the bottom or right; 3 spare rows
		// give 1 above and 2 below.
		int startRow = (desiredHeight - height) / 2;
		int endRow = startRow + height - 1;		
		int startCol = (desiredWidth - width) / 2;
		int endCol = startCol + width - 1;
		
		int rawRow = 0;
		for (int r = 0; r < desiredHeight; r++) {
			if (r >= startRow && r <= endRow) {
				System.arraycopy(row, 0, desiredRaw, r * desiredWidth, startCol);
				System.arraycopy(raw, rawRow++ * width, desiredRaw, r * desiredWidth + startCol, width);
				// right padding: from the column after endCol up to the end of the row
				System.arraycopy(row, 0, desiredRaw, r * desiredWidth + endCol + 1, desiredWidth - endCol - 1);
			} else 
				System.arraycopy(row, 0, desiredRaw, r * desiredWidth, desiredWidth);
		}
				
		return desiredRaw;
	}
	
}
