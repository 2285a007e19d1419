package core;

/**
 * Two term object used for grids. Returns the larger of the input params.
 * A part of PassRule's Operator series.
 *
 */
class GreaterThan extends Operator {
	/**
	 * Implementing operate() from Operator. Returns the larger
	 * of the input params.
	 *
	 */
	public int operate(int param1, int param2) {
		// On a tie param2 is returned, which equals param1. No modulo is applied.
		if (param1 > param2)
			return param1;
		else
			return param2;
	}

	/**
	 * A String representation of this Operator.
	 * 
	 * @return ">"
	 */
	public String toString() {
		return ">";
	}
}
