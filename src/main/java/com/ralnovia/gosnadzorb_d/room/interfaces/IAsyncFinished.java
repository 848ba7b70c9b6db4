/*
 * Callback with one generic method that receives a result of any type.
 */
package com.ralnovia.gosnadzorb_d.room.interfaces;

public interface IAsyncFinished {

    <T> void finished(T t);

}
