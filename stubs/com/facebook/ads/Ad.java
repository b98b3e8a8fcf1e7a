// Stand-in for the Facebook Audience Network SDK (not served by any registry): an ad the SDK loads.
package com.facebook.ads;

public interface Ad {
}
