package core;

/**
 * Two term object used for grids. Returns the modulo of the product of the input params.
 * A part of PassRule's Operator series.
 *
 */
class Multiplication extends Operator {
	/**
	 * Calculates the terms product from parameters 1 through 2.
	 * Takes two values, specified by param1 & param2 and multiplies them together.
	 * The result returned, the product, is the remainder of this value when 
	 * divided by 10. 
	 * 
	 * @param param1 Passed value from grid location specified by Term.
	 * @param param2 Another passed value from grid location specified by Term.
	 * @return The modulus of the product of the passed values.
	 */
	public int operate(int param1, int param2) {
		// Only the last digit of the product is kept: 7 * 8 = 56 gives 6. Digits 0 to 9 give at
		// most 81, far from int overflow.
		return ((param1 * param2) % 10);
	}
	/**
	 * A String representation of this Operator.
	 * @return "*"
	 */
	public String toString() {
		return "*";
	}

}
