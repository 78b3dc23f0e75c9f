/*
 * The kind of media a Tutorial entry shows; every Tutorial constant uses VIDEO.
 */
package com.garrovia.mainApp.model;

public enum MediaType {
    VIDEO, PIC
}
