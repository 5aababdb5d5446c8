/*
 * Declares an empty class with no fields or methods.
 */
package com.talrorel.rap_trap_free_batallas._propiedades;

public class Idioma {
}
