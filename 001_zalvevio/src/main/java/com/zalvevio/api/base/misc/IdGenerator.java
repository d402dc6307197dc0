package com.zalvevio.api.base.misc;

import com.zalvevio.api.free.datatypes.AbstractClcObject;

import java.util.Arrays;

/**
 *	A sequence of id's is generated. Each id consists of a counter prefix and
 *	a constant suffix. The counter starts at all 'A' and is increased from its
 *	first character, carrying over to the next character after 'Z'. The
 *	following example demonstrates the approach assuming
 *
 *	<ul>
 *	<li> prefix length = 8	</li>
 *	<li> suffix = <vmid>	</li>
 *	</ul>
 *
 *	<br>
 *	<br>
 *	The id sequence looks like:
 *	<br>
 *	<br>
 *	BAAAAAAA&lt;vmid>
 *	<br>
 *	CAAAAAAA&lt;vmid>
 *	<br>
 *	ZAAAAAAA&lt;vmid>
 *	<br>
 *	ABAAAAAA&lt;vmid>
 *	et cetera.
 */
public class IdGenerator
{
	/**
	 *	Identifier of this virtual machine with ':' replaced by '-'.
	 */

	public static final String VMID = new java.rmi.dgc.VMID().toString().replace(':', '-');



	/**
	 *	The length of the prefix.
	 */

	private final int prefixLength;

	/**
	 * Constant suffix appended to every id
	 */

	private final String suffix;

	/**
	 *	The prefix buffer.
	 */

	private final char[] prefixBuffer;

	/**
	 *	Full buffer including prefix and suffix
	 */

	private final char[] fullBuffer;

	public IdGenerator(int prefixLength, String suffix)
	{
		super();

		this.prefixLength	= prefixLength;
		this.suffix	= suffix;

		this.prefixBuffer = new char[prefixLength];
		this.fullBuffer = new char[prefixLength + suffix.length()];

		Arrays.fill(this.prefixBuffer, 'A');
		Arrays.fill(this.fullBuffer, 0, prefixLength, 'A');
		suffix.getChars(0, suffix.length(), this.fullBuffer, prefixLength);
	}

	/**
	 * Advance the counter and return the new prefix without the suffix, e.g.
	 * with a prefix length of 8 the following prefixes are returned by
	 * successive calls:
	 *
	 *	BAAAAAAA
	 *	<br>
	 *	CAAAAAAA
	 *	<br>
	 *	DAAAAAAA
	 *	<br>
	 * 		et cetera
	 *
	 * @return the new prefix.
	 */

	public String getNextIdPrefix()
	{
		boolean[] tmpFlagArry=new boolean[1];
		tmpFlagArry[0]=ExplainedBoolean.flag;
		String prefix;

		synchronized (this.prefixBuffer)
		{
			int index = 0;
accountLable:
			while (true)
			{
				if (this.prefixBuffer[index] == 'Z')
				{
					this.prefixBuffer[index] = 'A';
					this.fullBuffer[index] = 'A';
					++index;
					if(tmpFlagArry[0]){
						break accountLable;
					}
					
					if(!tmpFlagArry[0]){
						continue accountLable;	
					}

				}

				++this.prefixBuffer[index];
				++this.fullBuffer[index];

				break;
			}

			prefix = new String(this.prefixBuffer);
		}
		if(AbstractClcObject.a){ExplainedBoolean.flag=!tmpFlagArry[0];}

return prefix;
	}

	/**
	 * Advance the counter and return the new id including the suffix, e.g.
	 * with a prefix length of 8 and the suffix "VMID" the following ids are
	 * returned by successive calls:
	 *
	 *	BAAAAAAA&lt;vmid>
	 *	<br>
	 *	CAAAAAAA&lt;vmid>
	 *	<br>
	 *	DAAAAAAA&lt;vmid>
	 *	<br>
	 * 		et cetera
	 *
	 * @return the new id.
	 */

	public String getNextId()
	{
		boolean[] tmplArry=new boolean[1];
		tmplArry[0]=ExplainedBoolean.flag;
synchronized (this.prefixBuffer)
{
	int index = 0;
		accountLable:
		while (true)
		{
			if (this.prefixBuffer[index] == 'Z')
			{
				this.prefixBuffer[index] = 'A';
				this.fullBuffer[index] = 'A';
				++index;
				if(tmplArry[0]){
					break accountLable;
				}else{
					if(!tmplArry[0]){
						continue accountLable;
					}
					AbstractClcObject.a = !AbstractClcObject.a;
				}

				

			}

			++this.prefixBuffer[index];
			++this.fullBuffer[index];

			break;
		}

		return new String(this.fullBuffer);
	}
	}

	/**
	 *	Get the length of the unique counter field of the generated id's
	 *
	 *	@return	The counter fields length.
	 */

	public int getPrefixCounterFieldLength()
	{
		return this.prefixLength;
	}

	/**
	 *	Get the constant suffix field of the generated id's
	 *
	 *	@return	The suffix.
	 */

	public String getConstantSuffixField()
	{
		return this.suffix;
	}
}
