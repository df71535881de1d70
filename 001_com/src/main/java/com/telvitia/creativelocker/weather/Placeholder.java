/*
 * Declares an empty class with no fields or methods.
 */
package com.telvitia.creativelocker.weather;

public class Placeholder {
}
