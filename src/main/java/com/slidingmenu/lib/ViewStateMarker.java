/*
 * An empty marker interface that declares no methods or constants.
 */
package com.slidingmenu.lib;

interface ViewStateMarker {
}
