// Stand-in for the Facebook Audience Network ad SDK, which is not available: it never fills an ad.
package com.facebook.ads;

public interface Ad {
}
