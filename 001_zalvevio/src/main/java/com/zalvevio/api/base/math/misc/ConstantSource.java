/*
 * Supplies the value fixed at construction on every get call.
 */
package com.zalvevio.api.base.math.misc;

public class ConstantSource<T> implements Source<T>{
    private final T t;
    
    public ConstantSource(T t){
        this.t = t;
    }

    public T get(){
        return t;
    }
}
