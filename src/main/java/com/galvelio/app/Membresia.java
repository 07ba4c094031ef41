/*
 * Declares an empty class with no fields or methods.
 */
package com.galvelio.app;

public class Membresia {
}
