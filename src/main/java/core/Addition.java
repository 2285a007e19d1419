package core;

/**
 * Calculates the terms sum from parameters 1 through 2.
 *
 */
class Addition extends Operator {
	/**
	 * Calculates the terms sum from parameters 1 through 2.
	 * Takes two values, specified by param1 & param2 and adds them together.
	 * The result returned, the sum, is the remainder of this value when 
	 * divided by 10. 
	 * 
	 * @param param1 Passed value from grid location specified by Term.
	 * @param param2 Another passed value from grid location specified by Term.
	 * @return The modulus of the sum of the passed values.
	 */
	public int operate(int param1, int param2) {
			// For digits 0 to 9 the sum is at most 18, so one digit always remains: 7 + 5 = 12
			// gives 2.
			return ((param1 + param2) % 10);
	}

	/**
	 * A String representation of this Operator.
	 * @return "+"
	 */
	public String toString() {
		return "+";
	}

}
