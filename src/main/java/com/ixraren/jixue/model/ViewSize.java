/*
 * Mutable holder pairing a public integer width with an integer height.
 */
package com.ixraren.jixue.model;

public class ViewSize {
    public int width;
    public int height;
}
