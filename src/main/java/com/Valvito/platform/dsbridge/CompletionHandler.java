/*
 * Answers one page call: complete delivers the value to the page's callback and drops the
 * callback; setProgressData delivers it and keeps the callback for later values.
 */
package com.Valvito.platform.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
