/*
 * Declares no members; HttpErrorBodyV1.getCatastrophe names it as its return type.
 */
package com.melberix.creativecenter.http;

public class Catastrophe {
}
