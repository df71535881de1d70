package com.telvitia.creativelocker.kit.util;

/**
 * The stream helpers of kit.utils.IOUtils (closeQuietly, copy, toString) under the package the
 * newer code imports.
 */
public class IOUtils extends com.telvitia.creativelocker.kit.utils.IOUtils {
}
