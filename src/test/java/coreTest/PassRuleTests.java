package coreTest;

import core.ClueTable;
import core.PassRule;

import junit.framework.TestCase;

public class PassRuleTests extends TestCase {
	/*
	 * Tests to ensure that retrieving a location in a ClueTable/Grid works as expected.
	 * It builds a ClueTable from a valueArray.
	 */
	public void testValueAt() {
		/*
		 * Creating an array to put in clueTable.getClueTable()
		 */
		int[] valueArray = new int[36];
		// Each cell holds its own index, so valueAt(i, j) should equal i * 6 + j, which count
		// tracks.
		valueArray[1] = 1; valueArray[2] = 2; valueArray[3] = 3; valueArray[4] = 4; valueArray[5] = 5; valueArray[6] = 6; valueArray[7] = 7; valueArray[8] = 8; valueArray[9] = 9; valueArray[10] = 10;
		valueArray[11] = 11; valueArray[12] = 12; valueArray[13] = 13; valueArray[14] = 14; valueArray[15] = 15; valueArray[16] = 16; valueArray[17] = 17; valueArray[18] = 18; valueArray[19] = 19; valueArray[20] = 20;
		valueArray[21] = 21; valueArray[22] = 22; valueArray[23] = 23; valueArray[24] = 24; valueArray[25] = 25; valueArray[26] = 26; valueArray[27] = 27; valueArray[28] = 28; valueArray[29] = 29; valueArray[30] = 30;
		valueArray[31] = 31; valueArray[32] = 32; valueArray[33] = 33; valueArray[34] = 34; valueArray[35] = 35;
		/*
		 * Creates a clueTable with a valueArray and random passcode/encrypted passRule
		 */
		ClueTable test = new ClueTable(valueArray, "12345");
		int count = 0; // Keeps track of the desired location in valueArray, same increment as clueTable index
		for(int i = 0; i < 6; i++)
			for(int j = 0; j < 6; j++) { // Iterates through the clueTables locations
				int tempVal = test.valueAt(i, j);
				/*
				 * Asserts that the clueTables location is correct. Counter should be
				 *  equal to clueTable index.
				 */ 
				assertTrue(count == tempVal); 
				count++; // Increment counter
			}
	}	
	
	/*
	 * Tests to ensure that applying to table works as expected. It creates
	 * a clueTable from a valueArray and a passrule from a pattern. Then, it
	 * creates a passCode from the grid, and asserts that it is correct.
	 */
	public void testApplyToTable() {
		/*
		 * Creating an array to put in clueTable.getClueTable()
		 */
		int[] valueArray = new int[36];
		// Every cell holds its index mod 10, and cells 10, 20 and 30 stay 0.
		valueArray[1] = 1; valueArray[2] = 2; valueArray[3] = 3; valueArray[4] = 4; valueArray[5] = 5; valueArray[6] = 6; valueArray[7] = 7; valueArray[8] = 8; valueArray[9] = 9; 
		valueArray[11] = 1; valueArray[12] = 2; valueArray[13] = 3; valueArray[14] = 4; valueArray[15] = 5; valueArray[16] = 6; valueArray[17] = 7; valueArray[18] = 8; valueArray[19] = 9;
		valueArray[21] = 1; valueArray[22] = 2; valueArray[23] = 3; valueArray[24] = 4; valueArray[25] = 5; valueArray[26] = 6; valueArray[27] = 7; valueArray[28] = 8; valueArray[29] = 9;
		valueArray[31] = 1; valueArray[32] = 2; valueArray[33] = 3; valueArray[34] = 4; valueArray[35] = 5;
		/*
		* Creates a clueTable with a valueArray and random passcode/ecnrypted passRule
		*/
		ClueTable test = new ClueTable(valueArray, "");
		// A1 is index 0 with value 0 and A2 is index 6 with value 6, so 0 + 6 gives passcode 6.
		PassRule passrule = new PassRule("A1,+,;A2,,;");
		int passCode = passrule.applyToTable(test);
		assertTrue(passCode == 6);
		
		/*
		* Same tests, but using .setPattern(String)
		*/
		passrule.setPattern("A1,+,;F6,,;");
		// F6 is index 35 with value 5, so 0 + 5 gives 5.
		passCode = passrule.applyToTable(test);
		assertTrue(passCode == 5);
		
		passrule.setPattern("A1,,;A3,+,;B1,,;F3,,;C4,+,;D5,,;");
		// A1 gives 0, A3 + B1 gives 2 + 1 = 3, F3 gives 7 and C4 + D5 gives 0 + 7 = 7: 0377.
		passCode = passrule.applyToTable(test);
		assertTrue(passCode == 377);
		
		// Column letters may be lowercase: a1 + f6 is read as A1 + F6.
		passrule.setPattern("a1,+,;f6,,;");
		assertEquals(5, passrule.applyToTable(test));
	}
	
	/*
	 * Tests to ensure that the validate method behaves as expected. It runs through
	 * a sample of possible inputs. Those that should be validated are checked with
	 * assertTrue(), those that should not are checked with assertFalse().
	 */
	public void testPatternMatch(){
		// Valid patterns
		assertTrue(PassRule.validatePattern("A1,+,;B1,,;")); // 2 terms, A + B
		assertTrue(PassRule.validatePattern("A1,+,;B1,,;C3,,;C4,+,1;B2,*,;B4,,;")); // mixed pattern example 1
		assertTrue(PassRule.validatePattern("A1,+,;B1,,;C3,,;C4,+,1;B2,*,;B4,,;D1,>,;D2,,;")); // mixed pattern example 2
		assertTrue(PassRule.validatePattern("A1,>,;B1,,;")); // greater than operator
		assertTrue(PassRule.validatePattern("A1,<,;B1,,;")); // less than operator
		assertTrue(PassRule.validatePattern("A1,-,;B1,,;")); // difference operator
		// Invalid patterns
		assertFalse(PassRule.validatePattern("A1,+,;B1,,;C3,,;C4,+,1;B2,*,;")); // missing term
		// A1 and B1 each appear twice.
		assertFalse(PassRule.validatePattern("A1,+,;B1,,;A1,+,;B1,,;")); // A+B then A+B, no 2x
		// A2 is A1's second operand, so it may not carry an operator.
		assertFalse(PassRule.validatePattern("A1,+,;A2,+,;A3,+,;A4,,;")); // A+B then B+C although patterns match
		// B1,; has one comma, but the regex requires two.
		assertFalse(PassRule.validatePattern("A1,+,;B1,;")); // should have two commas
		assertFalse(PassRule.validatePattern("A0,,;")); // rows are 1 to 6
		assertFalse(PassRule.validatePattern("A1,+,0;")); // a scalar of 0 would read as "+ Next Cell"
		assertFalse(new PassRule().validatePattern()); // no pattern set
		// The regex needs at least one term.
		assertFalse(PassRule.validatePattern("")); // should have something inside of it
		assertFalse(PassRule.validatePattern("A1,++,B1,,;")); // invalid operator 1/2
		assertFalse(PassRule.validatePattern(",__;,@#$;")); // invalid operator 2/2
		// A1-- lacks the two commas, so the whole-string regex fails.
		assertFalse(PassRule.validatePattern("A1,+,;A1--;C3,,;C4,+,1;B2,*,;")); // correctly matching pattern, but invalid symbols present
	}
	
	/**
	 * Tests to ensure that the .toString() method behaves as expected. It builds
	 * a PassRule from a pattern, then checks that its String form matches the
	 * pattern, also after setting the pattern from that String form.
	 */
	public void testToString(){
		// The round trip holds only for uppercase columns and nonzero scalars, since toString
		// writes those forms.
		String input = "A1,+,1;B1,>,;C3,,;C4,<,;B2,,;B4,*,;B3,,;D1,-,;D3,,;";
		PassRule passrule = new PassRule(input);
		String pr = passrule.toString();
		assertTrue(pr.equals(input)); // checks if the toString is equal to input pattern
		passrule.setPattern(pr); // sets pattern with toString
		assertTrue(passrule.toString().equals(input)); // checks again
	}
}
