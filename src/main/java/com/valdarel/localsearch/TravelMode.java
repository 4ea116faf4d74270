package com.valdarel.localsearch;

/**
 * Route type for directions: DRIVE uses the service default and the drive colour, while WALK adds
 * the walking parameter and uses the walk colour.
 */
public enum TravelMode {
    DRIVE,
    WALK
}
