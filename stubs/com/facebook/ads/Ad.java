// Stand-in for the ad service's SDK (not served here): an ad, as its listener callbacks name it.
package com.facebook.ads;

public interface Ad {
}
