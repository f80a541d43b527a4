/*
 * Callback interface that is handed data of type T through dataAvailable.
 */
package com.miterel.core.crawler;

public interface ICrawlerListener<T> {

    void dataAvailable(T data);

}
