/*
 * Which corner of its anchor point a map label was placed at.
 */
package com.valdarel.localsearch;

enum LabelPosition {
    upperLeft,
    upperRight,
    bottomLeft,
    bottomRight
}
