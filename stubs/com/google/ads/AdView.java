// Stand-in for the ads class com.google.ads.AdView: holds and shows nothing.
package com.google.ads;

public class AdView {
}
