// Stand-in for the ad service's SDK (not served here): the error an ad listener is told of. The
// stand-in loads without a network, so it never reports one.
package com.facebook.ads;

public class AdError {
}
