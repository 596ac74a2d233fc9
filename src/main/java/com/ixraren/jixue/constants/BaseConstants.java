/*
 * Empty class that holds no constants and no behaviour.
 */
package com.ixraren.jixue.constants;

public class BaseConstants {
}
