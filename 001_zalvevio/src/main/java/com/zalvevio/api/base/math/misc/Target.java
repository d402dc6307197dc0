package com.zalvevio.api.base.math.misc;

/**
  Something that can be targeted for bulding objects
  
  @param T The products type
*/

public interface Target<T> {

  void put(T  product);

}
