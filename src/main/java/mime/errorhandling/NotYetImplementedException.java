/*
 * Checked exception naming a class or function that has no implementation yet; getMessage builds
 * the text on each call from the stored kind and name.
 */
package mime.errorhandling;

public class NotYetImplementedException extends Exception {
	private static final long serialVersionUID = -3855905170051075949L;

	public static enum Type {
		CLASS {
			@Override
			public String toString() {
				return "Class";
			}
		},
		FUNCTION {
			@Override
			public String toString() {
				return "Function";
			}
		};
	}

	private Type type;
	private String name;

	public NotYetImplementedException(Type type, String name) {
		this.type = type;
		this.name = name;
	}

	@Override
	public String getMessage() {
		// FUNCTION with name run gives "Function run() has not yet been implemented"; CLASS leaves
		// out the parentheses, and a null type throws here.
		return this.type + " " + name + (this.type.equals(Type.FUNCTION) ? "()" : "") + " has not yet been implemented";
	}
}
