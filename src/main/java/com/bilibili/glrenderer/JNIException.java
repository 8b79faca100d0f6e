/*
 * Declares a checked exception with no fields or constructors of its own.
 */
package com.bilibili.glrenderer;

public class JNIException extends Exception {

}
