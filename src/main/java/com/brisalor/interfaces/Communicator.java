/*
 * Single-method callback through which one component passes a string to another.
 */
package com.brisalor.interfaces;

public interface Communicator {
    void passData(String data);
}
