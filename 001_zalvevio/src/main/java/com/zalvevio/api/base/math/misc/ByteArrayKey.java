/*
 * Wraps a byte array so it can act as a key in hash maps and sorted collections, with equality,
 * hash code and ordering all taken from the array's contents.
 */
package com.zalvevio.api.base.math.misc;

import java.util.Arrays;

public class ByteArrayKey implements Comparable<ByteArrayKey>{

    private byte[] data;

    public ByteArrayKey(byte[] data){
        if(data == null)
            throw new NullPointerException();
        // The array is kept by reference, so changing it after construction changes this key's
        // hash code and order.
        this.data = data;
    }

    @Override
    public boolean equals(Object o){
        if(!(o instanceof ByteArrayKey))
            return false;
        else
            return Arrays.equals(data, ((ByteArrayKey)o).data);

    }
    @Override
    public int hashCode(){
        return Arrays.hashCode(data);
    }
    public int compareTo(ByteArrayKey other){

        byte[] otherData = other.data;
        // Bytes compare as signed values, so -1 sorts before 0. If the other array ends first it
        // is a prefix of this one, so this sorts after it: {1,2} against {1} returns 1.
        for (int i = 0; i < data.length; i++) {

            int thisDb, otherDb;
            
            if(i == otherData.length)
                return 1;
            else{
                thisDb = data[i];
                otherDb = otherData[i];
                if(thisDb < otherDb)
                    return -1;
                else if(otherDb < thisDb)
                    return 1;
                
            }
        }
        // All positions this array has were matched. A longer other array means this is its prefix
        // and sorts first.
        if(data.length == otherData.length)
            return 0;
        else
            return -1;
    }

    public byte[] getByteArray(){
        return data;
    }
    
    @Override
	public String toString(){
		return Arrays.toString(data);
	}
}
