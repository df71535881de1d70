/*
 * Supplies a new empty Stack of Long the first time each thread calls get.
 */
package com.telvitia.creativelocker.content;

import java.util.Stack;

class ShareTransactionStack extends ThreadLocal<Stack<Long>> {
    @Override
    public Stack<Long> initialValue() {
        return createStack();
    }

    public Stack<Long> createStack() {
        return new Stack<Long>();
    }
}
