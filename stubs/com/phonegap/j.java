// Stand-in for the JS bridge library's built-in Notification plugin (com.phonegap.j, an obfuscated
// name), not rebuilt: the web view registers it by class name, no page of the app calls it, and
// the PluginManager answers an error if one does.
package com.phonegap;

public class j {
}
