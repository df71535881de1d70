/*
 * Unchecked exception thrown when a component's XML configuration is rejected, such as when a
 * setter's tag check fails; its four constructors mirror IllegalArgumentException's.
 */
package com.telvitia.creativelocker.config;

import java.io.Serializable;

public class IllegalConfigException extends IllegalArgumentException implements Serializable{

    private static final long serialVersionUID = -1903374141840875245L;

    public IllegalConfigException() {
        super();
    }

    public IllegalConfigException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public IllegalConfigException(String detailMessage) {
        super(detailMessage);
    }

    public IllegalConfigException(Throwable throwable) {
        super(throwable);
    }


}
