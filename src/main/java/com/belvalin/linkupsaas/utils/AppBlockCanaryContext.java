/*
 * An empty class with no fields or methods, adding no behaviour.
 */
package com.belvalin.linkupsaas.utils;

public class AppBlockCanaryContext {
}
