package coreTest;

import core.ClueTable;
import core.PassRule;

import junit.framework.TestCase;

public class ClueTableTests extends TestCase {
	/*
	 * Tests to ensure that randomizeClueTable() behaves as expected. It creates
	 * a clueTable from a passrule, then determines if the number of 3s and 4s
	 * is correct.
	 */
	public void testRandomizeClueTable() {
		/*
		 * Creates a pattern
		 */
		PassRule pattern = new PassRule("A1,,;B1,,;C1,,;D1,,;");
		// The pattern only selects the constructor that randomizes. The table itself is what gets
		// checked.
		ClueTable test = new ClueTable(pattern); // Creates clueTable with pattern
		int[] valueArray = test.getClueTable();
		int[] usage = new int[10]; // Usage Array: records usage of each number
		for(int i = 0; i < valueArray.length; i++)
			usage[valueArray[i]]++;
		
		int fourthUsage = 0; // Counts how many numbers are used 4 times
		int thirdUsage = 0; // Counts how many numbers are used 3 times
		int elseUsage = 0; // Counts how many numbers are used 0, 1, 2, 5, etc times
		for(int i = 0; i < usage.length; i++){
			if(usage[i] == 4)
				fourthUsage++;
			else if(usage[i] == 3) 
				thirdUsage++;
			else
				elseUsage++;
		}
		
		// Randomization must give six digits used 4 times and four used 3 times: 24 + 12 = 36.
		assertTrue(elseUsage == 0);
		assertTrue(thirdUsage == 4);
		assertTrue(fourthUsage == 6);
	}
}
