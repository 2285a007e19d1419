package coreTest;

import junit.framework.TestCase;

import utils.Utilities;

public class UtilitiesTests extends TestCase {
	/** Cells are numbered from 1; rows 1 to 3 are the top half and rows 4 to 6 the bottom. */
	public void testQuadrantsOfACell() {
		assertEquals(1, Utilities.getClueTableQuadrant(36, 13));
		assertEquals(2, Utilities.getClueTableQuadrant(36, 18));
		assertEquals(3, Utilities.getClueTableQuadrant(36, 19));
		assertEquals(4, Utilities.getClueTableQuadrant(36, 24));
	}

	/** Each step's digit is its clue plus the step's value, kept to one digit. */
	public void testEvaluatePassCode() {
		int[] table = new int[36];
		table[8] = 4; // B3
		table[0] = 9; // A1
		assertEquals("40", Utilities.EvaluatePassCode(table, "B3;A11"));
	}
}
