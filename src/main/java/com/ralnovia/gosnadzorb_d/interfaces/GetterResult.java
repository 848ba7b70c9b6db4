/*
 * Callback that receives a result as an index and a tag.
 */
package com.ralnovia.gosnadzorb_d.interfaces;

public interface GetterResult {
    void getterResult(int index, int tag);
}
