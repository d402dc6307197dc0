package com.zalvevio.api.base.algorithm;

/**
 * Base implementation of a {@link Channel}.
 * <p>
 * In order to ensure immutability of AbstractChannel instances, it is generally 
 * preferred that subclasses should choose to keep any additional fields 
 * constant and override the {@link #toString()},
 * {@link #equals(Object)} and {@link #hashCode()} methods accordingly.
 * On the contrary, all methods of the form {@code public final X getX()},
 * i.e. all those just returning the internal fields, should not be overridden.
 * This is especially the case for {@link #getClassKey()} and that means
 * all subclasses should support the same set of class keys.
 */
public abstract class AbstractChannel<T> implements Channel<T>{

	protected AbstractChannel(String name, String description, Class<T> type, String classKey, Multiplicity multiplicity){
		if(name==null || type==null)
			throw new IllegalArgumentException(msgs[0]);
		this.name=name;
		this.description=description;
		this.type=type;
		this.classKey=classKey;
		this.multiplicity = multiplicity;
	}

	private final String name;
	private final String description;
	private final Class<T> type;
	private final String classKey;
	private final Multiplicity multiplicity;
	
	/** {@inheritDoc} */
	@Override
	public Multiplicity getMultiplicity(){return multiplicity;}
	
	/** {@inheritDoc} */
	@Override
	public final String getName(){return name;}
	/** {@inheritDoc} */
	@Override
	public final String getDescription(){return description;}
	/** {@inheritDoc} */
	@Override
	public final Class<T> getType(){return type;}
	/** {@inheritDoc} */
	@Override
	public final String getClassKey(){return classKey;}

	@Override
	public String toString(){
		StringBuilder sb=new StringBuilder();
		sb.append(msgs[2]);
		sb.append(name);
		sb.append(msgs[4]);
		sb.append(msgs[1]);
		sb.append(description);
		sb.append(msgs[4]);
		sb.append(msgs[5]);
		sb.append(type);
		sb.append(msgs[4]);
		sb.append(msgs[3]);
		sb.append(classKey);
		return sb.toString();
	}
	@Override
	public int hashCode(){
		final int prime = 31;
		int result = 1;
		result = prime * result + ((classKey == null) ? 0 : classKey.hashCode());
		result = prime * result + ((type.getName() == null) ? 0 : type.getName().hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj){
		if(this == obj)
			return true;
		if(!(obj instanceof AbstractChannel<?>)){
			return false;
		}
		AbstractChannel<?> other=(AbstractChannel<?>) obj;
		if(this.classKey == null ? other.classKey != null : !this.classKey.equals(other.classKey))
			return false;
			return this.type == other.type;
	}


	/** Decoded messages for this class. */
	private static final String[] msgs;
	static{
		String[] m = new String[6];
		m[0]=decode("");
		m[1]=decode("");
		m[2]=decode("");
		m[3]=decode("");
		m[4]=decode("");
		m[5]=decode("");
		msgs=m;
	}

	/** XORs each character with a repeating five-value key. */
	private static String decode(String s){
		char[] ca=s.toCharArray();
		for(int k=0;k<ca.length;k++)
			ca[k]=(char)(ca[k]^((k%5)==4?103:(k%5)==3?20:(k%5)==2?124:(k%5)==1?20:85));
		return new String(ca).intern();
	}
}
