/*
 * Stand-in for GPHContentType of the GIPHY UI SDK (com.giphy.sdk:ui), which no registry serves
 * here. Own code written from the app's calls: the kind of content a pick is (GIFs only here).
 */
package com.giphy.sdk.ui;

public enum GPHContentType {
    gif
}
