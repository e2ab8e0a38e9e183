/*
 * A BaseState subclass with two public int fields, count and offset, both starting at zero; its
 * constructor passes 2 to BaseState.
 */
package app.install;

public final class CounterState extends BaseState {
	public int count = 0;
	public int offset = 0;

	public CounterState() {
		super(2);
	}
}
