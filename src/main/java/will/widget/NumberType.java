/*
 * Records which boxed Number class a value came from and turns a double back into that class, so
 * the arithmetic can run in double while callers get their own type back.
 */
package will.widget;

/**
 * The Number class a RangeSeekBar works in; values are converted back to it from double.
 */
enum NumberType {
	LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE;

	static NumberType fromNumber(Number value) {
		if (value instanceof Long)
			return LONG;
		if (value instanceof Double)
			return DOUBLE;
		if (value instanceof Integer)
			return INTEGER;
		if (value instanceof Float)
			return FLOAT;
		if (value instanceof Short)
			return SHORT;
		if (value instanceof Byte)
			return BYTE;
		// A null value passes none of the instanceof checks and fails here with a
		// NullPointerException; other Number classes get this exception.
		throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
	}

	Number toNumber(double value) {
		switch (this) {
		case LONG:
			// Casts truncate toward zero, so 2.9 becomes 2.
			return Long.valueOf((long) value);
		case DOUBLE:
			return Double.valueOf(value);
		case INTEGER:
			return Integer.valueOf((int) value);
		case FLOAT:
			return Float.valueOf((float) value);
		// Narrowing to short or byte goes through int and wraps, so 300.0 as a byte becomes 44.
		case SHORT:
			return Short.valueOf((short) value);
		default:
			return Byte.valueOf((byte) value);
		}
	}
}
