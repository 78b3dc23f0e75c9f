package com.garrovia.mainApp.model;

/**
 * GarroviaPlace reads these names from JSON, so renaming a constant breaks that parsing.
 */
public enum PlaceType {
    HOME, WORK,FAVORITE,HISTORY
}
