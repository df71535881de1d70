/*
 * Gives each thread its own Stack of Long values, created empty the first time that thread reads
 * it.
 */
package com.telvitia.creativelocker.content;

import java.util.Stack;

class LongStackThreadLocal extends ThreadLocal
{

    LongStackThreadLocal()
    {
    }

    public Object initialValue()
    {
        return createStack();
    }

    public Stack<Long> createStack()
    {
        return new Stack<Long>();
    }
}
