package core;

/**
 * The difference between two terms.
 *
 */
class Difference extends Operator {
	/**
	 * Implementation of Operator. Calculates the terms difference from parameters 1
	 * through 2. Takes two values, specified by param1 & param2 and subtracts them,
	 * the directional order of the subtraction depending on which difference is the
	 * largest. The result returned is the remainder of this value when divided by
	 * 10.
	 * 
	 * @param param1 Passed value from grid location specified by Term.
	 * @param param2 Another passed value from grid location specified by Term.
	 * @return The modulus of the difference of the passed values.
	 */
	public int operate(int param1, int param2) {
		// Parameter order does not matter: 3 and 8 either way give 5. For digits 0 to 9 the
		// difference is already below 10.
		return (Math.abs(param1 - param2) % 10);
	}

	/**
	 * A String representation of this Operator.
	 * @return "-"
	 */
	public String toString() {
		return "-";
	}
}
