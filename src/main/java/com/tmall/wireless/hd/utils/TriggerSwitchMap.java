/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tmall.wireless.hd.utils;

class TriggerSwitchMap
{
}
