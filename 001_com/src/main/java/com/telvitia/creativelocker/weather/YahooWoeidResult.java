/*
 * Declares an empty type with no fields or methods in the weather package.
 */
package com.telvitia.creativelocker.weather;

public class YahooWoeidResult {

}
