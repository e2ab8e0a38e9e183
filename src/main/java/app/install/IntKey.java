/*
 * Wraps an int as a value key: two keys are equal when their values match, and the hash is the
 * value itself.
 */
package app.install;

public final class IntKey 
{
	public final int value;
	
	public IntKey(int value) 
	{
		this.value = value;
	}
	
	@Override
	public final boolean equals(Object obj) 
	{
		if (obj instanceof IntKey) {
			if(((IntKey)obj).value == value)
			{
				return true;
			}
		}			
		return false;
	}
	
	@Override
	public final int hashCode() 
	{
		return value;
	}
}
