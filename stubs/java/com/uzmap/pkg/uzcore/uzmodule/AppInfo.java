// Stand-in for the script engine's app description, handed to the delegate's hooks.
package com.uzmap.pkg.uzcore.uzmodule;

public class AppInfo {
}
