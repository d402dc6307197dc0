package com.zalvevio.api.base.math.misc;

/**
  	A source for retrieving values of a certain type
    
    @param T the type of value that is retrieved
*/

public interface Source<T> {
  
  T get();
  
}
