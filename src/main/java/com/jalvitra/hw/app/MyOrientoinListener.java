/*
 * Declares an empty class that holds no state and no behavior.
 */
package com.jalvitra.hw.app;

public class MyOrientoinListener {
}
